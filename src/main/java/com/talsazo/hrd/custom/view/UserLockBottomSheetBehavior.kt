/*
 * A BottomSheetBehavior that ignores user input: its touch and nested-scroll callbacks are
 * overridden so that neither dragging the sheet nor scrolling content inside it moves the sheet,
 * while setting its state from code is not overridden.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class UserLockBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {

  constructor() : super()

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  /***************************
   * prevent user-drag sheet *
   ***************************/

  override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
    // Returning false from both touch callbacks means the behavior never claims a drag on the
    // sheet.
    return false
  }

  override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
    return false
  }

  /***************************
   * prevent scroll-drag sheet *
   ***************************/

  override fun onNestedPreFling(coordinatorLayout: CoordinatorLayout, child: V, target: View,
                 velocityX: Float, velocityY: Float) = false

  /**
   * Leaves consumed untouched, so the scrolling child keeps its full dx and dy.
   */
  override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View,
                 dx: Int, dy: Int, consumed: IntArray) {

  }

  override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View) {

  }

  /**
   * Declining every nested scroll means CoordinatorLayout does not send the later nested-scroll
   * calls for this child, and the empty overrides above keep the base class from moving the sheet
   * if they do arrive.
   */
  override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int) = false
}
