/*
 * Declares one callback that receives a RectF when a rectangle changes.
 */
package app.gesture;

import android.graphics.RectF;

public interface RectChangeListener {
    void onRectChanged(RectF r);
}
