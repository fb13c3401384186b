/*
 * Declares a touch zone built from a bounds rectangle and four optional callbacks for tap, drag,
 * release and cancel.
 */
package app.touch

import callback.VoidCallback
import geometry.Bounds

class TouchZone constructor(
    rect: Bounds = Bounds.empty(),
    private var onTap: VoidCallback<Unit>? = null,
    private var onDrag: VoidCallback<Unit>? = null,
    private var onRelease: VoidCallback<Unit>? = null,
    private var onCancel: VoidCallback<Unit>? = null
)
