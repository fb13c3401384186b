/*
 * Extends the material AppBarLayout behavior so that a fling halts once the app bar has no further
 * to go. Both nested-scroll callbacks run the default handling first, then pass the vertical delta
 * to one check.
 */
package com.talsazo.hrd.helper

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout

class FixAppBarLayoutBehavior(context: Context?, attrs: AttributeSet?) :
    AppBarLayout.Behavior(
        context,
        attrs
    ) {

    // Acts on non-touch scrolling once the app bar has reached the end it is moving towards
    private fun updateAccessibilityImportance(dy: Int, view: AppBarLayout, target: View, type: Int) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // The offset is 0 when the bar is fully expanded and -totalScrollRange when fully
            // collapsed; for a range of 200 it runs from 0 to -200.
            val offset: Int = getTopAndBottomOffset()
            // Negative dy moves toward expanding and positive dy toward collapsing. With a range
            // of 200, dy = 15 at offset -200 or dy = -15 at offset 0 stops the scroll, while any
            // dy at offset -80 lets it continue.
            if (dy < 0 && offset == 0 || dy > 0 && offset == -view.getTotalScrollRange()) {
                // Type 1 is ViewCompat.TYPE_NON_TOUCH, so only the fling's nested scroll on target
                // is ended.
                ViewCompat.stopNestedScroll(target, 1)
            }
        }
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        updateAccessibilityImportance(dy, child, target, type)
    }

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        // Passes dyUnconsumed, the part of the scroll the target view could not use itself.
        updateAccessibilityImportance(dyUnconsumed, child, target, type)
    }
}
