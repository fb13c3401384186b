/*
 * Draws a small filled dot under a line of text, as a LineBackgroundSpan. Depending on position,
 * the dot is centered on the line or shifted 10 px left or right. The paint's color is swapped in
 * only while drawing and then put back.
 */
package com.talsazo.hrd.custom.view

import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.LineBackgroundSpan

class DotBackgroundSpan(
    private val radius: Float,
    private val color: Int,
    private var position: Int
) : LineBackgroundSpan {

    /**
     * Only the center constant is exposed. A position of 1 or 2 still matches SHAPE_LEFT or
     * SHAPE_RIGHT, and any other value draws nothing because the when has no else branch.
     */
    companion object {
        private const val SHAPE_CENTER = 0
        private const val SHAPE_LEFT = 1
        private const val SHAPE_RIGHT = 2
        fun getCenterType(): Int {
            return SHAPE_CENTER
        }

    }

    override fun drawBackground(
        canvas: Canvas, paint: Paint,
        left: Int, right: Int,
        top: Int, baseline: Int, bottom: Int,
        text: CharSequence, start: Int, end: Int,
        lineNumber: Int
    ) {
        val oldColor = paint.color
        val centerXPx = (left + right) / 2
        // A color of 0 keeps whatever color the incoming paint already has.
        if (this.color != 0) {
            paint.color = this.color
        }

        // The dot's center sits radius below bottom, so its top edge touches the line's bottom.
        // For example, left 0, right 100, bottom 40 and radius 3 give a center of (50, 43), or
        // (60, 43) for right and (40, 43) for left.
        when (position) {
            SHAPE_CENTER -> canvas.drawCircle(
                centerXPx.toFloat(),
                (bottom + radius),
                this.radius,
                paint
            )
            SHAPE_RIGHT -> canvas.drawCircle(
                ((left + right) / 2 + 10).toFloat(),
                (bottom + radius),
                this.radius,
                paint
            )
            SHAPE_LEFT -> canvas.drawCircle(
                ((left + right) / 2 - 10).toFloat(),
                (bottom + radius),
                this.radius,
                paint
            )
        }

        // Restores the caller's color so later drawing with the same Paint is unaffected.
        paint.color = oldColor
    }
}
