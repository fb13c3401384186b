/*
 * A ViewPager whose swipe paging can be switched off: while it is disabled, both touch
 * interception and touch handling return false, so drags neither change pages nor are consumed by
 * the pager.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class NoSwipePagerCustom : ViewPager {
    private var pagingEnabled: Boolean = true

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {

    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (this.pagingEnabled) {
            super.onInterceptTouchEvent(event)
        } else false

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (this.pagingEnabled) {
            super.onTouchEvent(event)
        } else false

    }

    /**
     * Paging starts enabled, and a change takes effect from the next touch event.
     */
    fun setPagingEnabled(pagingEnabled: Boolean) {
        this.pagingEnabled = pagingEnabled
    }

}
