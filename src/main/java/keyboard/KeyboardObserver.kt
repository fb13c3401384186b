package keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells an activity when the soft keyboard opens or closes: after each layout pass the visible part
 * of the window is compared with the whole; a keyboard takes more than 15 % of the height.
 */
object KeyboardObserver {

    fun observe(activity: Activity, listener: (isOpen: Boolean) -> Unit) {
        val root: View = activity.findViewById(android.R.id.content)
        // Null until the first layout pass, so the first measurement is always reported, whether
        // open or closed.
        var wasOpen: Boolean? = null
        root.viewTreeObserver.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            val fullHeight = root.rootView.height
            // Example: root view 2000 px, visible bottom 1400 gives 600 px hidden. That is above
            // 300, so it counts as open.
            val isOpen = fullHeight - visible.bottom > fullHeight * 0.15
            if (isOpen != wasOpen) {
                wasOpen = isOpen
                listener(isOpen)
            }
        })
    }
}
