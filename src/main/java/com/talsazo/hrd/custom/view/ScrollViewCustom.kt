/*
 * A ScrollView that stops intercepting a gesture once its summed horizontal movement exceeds its
 * summed vertical movement, leaving horizontally dragged children with the touch.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import kotlin.math.abs

class ScrollViewCustom : ScrollView {
    private var lastX: Float = 0.toFloat()
    private var lastY: Float = 0.toFloat()
    private var totalDy: Float = 0.toFloat()
    private var totalDx: Float = 0.toFloat()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val x: Float
        val y: Float
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // The totals reset on each down event, so every gesture is judged on its own.
                totalDy = 0f
                totalDx = 0f
                lastX = ev.x
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                x = ev.x
                y = ev.y
                totalDx += abs(x - lastX)
                totalDy += abs(y - lastY)
                lastX = x
                lastY = y
                // The totals add absolute steps, so back-and-forth motion counts: moves of (+5,
                // +2) then (-5, +2) give dx 10 and dy 4, so it returns false.
                if (totalDx > totalDy) {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
