/*
 * Draws a stroked indicator line across the canvas. Style 1 is a quadratic curve from the top-left
 * to the middle of the right edge, style 2 is the same curve starting at the bottom-left, and any
 * other style is a horizontal line through the vertical middle. An optional secondary stroke is
 * drawn on top in the same geometry with its own paint. Call setDoubleStroke before setColors and
 * setStrokeWidths, since both read hasSecondary. setStrokeWidths also sets halfStrokeWidth, which
 * the curves use for their start and control x.
 */
package com.talsazo.hrd.custom.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.drawable.Drawable

class IndicatorLineDrawable(private val style: Int) : Drawable() {
    private val paintMain: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val paintSecondary: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Half of the main stroke width. It is used as the start x so the stroke, which is centered on
     * the path, does not spill past the left edge.
     */
    private var halfStrokeWidth = 0f
    private var hasSecondary = false

    private fun getCurve(
        cStart: PointF,
        cEnd: PointF,
        myWidth: Int
    ): Path {
        val path = Path()
        path.moveTo(cStart.x, cStart.y)
        // The control point at (halfStrokeWidth, height/2) makes the curve leave the start
        // vertically and reach the end horizontally. For example, a 100x40 canvas with
        // halfStrokeWidth 3 gives start (3, 0), control (3, 20) and end (100, 20).
        path.quadTo(halfStrokeWidth, cEnd.y / 2, cEnd.x, cEnd.y / 2)
        return path
    }

    private fun getMirror(
        cStart: PointF,
        cEnd: PointF,
        myWidth: Int
    ): Path {
        val path = Path()
        path.moveTo(cStart.x, cStart.y)
        path.quadTo(halfStrokeWidth, cEnd.y / 2, cEnd.x, cEnd.y / 2)
        return path
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot parse. The secondary
     * color is parsed only when double stroke is already enabled.
     */
    fun setColors(colorBase: String, secondaryColor: String?) {
        paintMain.color = Color.parseColor(colorBase)
        if (hasSecondary) {
            paintSecondary.color = Color.parseColor(secondaryColor)
        }
    }

    fun setDoubleStroke(hasSecondary: Boolean) {
        this.hasSecondary = hasSecondary
    }

    override fun draw(canvas: Canvas) {
        // Paint styles are reapplied on every draw, so they do not depend on the order of the
        // setters.
        paintMain.isAntiAlias = true
        paintMain.style = Paint.Style.STROKE
        if (hasSecondary) {
            paintSecondary.isAntiAlias = true
            paintSecondary.style = Paint.Style.STROKE
        }
        // Sizes come from the canvas rather than the drawable's bounds.
        val width = canvas.width
        val height = canvas.height
        val halfWidth = width / 2
        val halfHeight = height / 2

        when (style) {
            1 -> {
                val cStart = PointF(halfStrokeWidth, 0f)
                val cEnd = PointF(width.toFloat(), height.toFloat())
                val path = getCurve(cStart, cEnd, halfWidth)
                canvas.drawPath(path, paintMain)
                if (hasSecondary) {
                    val mirrorPath = getMirror(cStart, cEnd, halfWidth)
                    canvas.drawPath(mirrorPath, paintSecondary)
                }
            }
            2 -> {
                val cStart = PointF(halfStrokeWidth, height.toFloat())
                val cEnd = PointF(width.toFloat(), height.toFloat())
                val path = getCurve(cStart, cEnd, halfWidth)
                canvas.drawPath(path, paintMain)
                if (hasSecondary) {
                    val mirrorPath = getMirror(cStart, cEnd, halfWidth)
                    canvas.drawPath(mirrorPath, paintSecondary)
                }
            }
            else -> {
                canvas.drawLine(
                    0f, halfHeight.toFloat(), 2000f, halfHeight.toFloat(),
                    paintMain
                )
                if (hasSecondary) {
                    canvas.drawLine(
                        0f, halfHeight.toFloat(), 2000f, halfHeight.toFloat(),
                        paintSecondary
                    )
                }
            }
        }
    }

    override fun setAlpha(alpha: Int) {
                // Not supported
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
                // Not supported
    }

    override fun getOpacity(): Int {
        return paintMain.alpha
    }

    fun setStrokeWidths(
        mainStrokeWidth: Int,
        secondaryStrokeWidth: Int
    ) {
        if (hasSecondary) {
            // With double stroke, the main width grows by the difference between the two inputs.
            // For example, main 4 and secondary 2 give (4 + 2) * 2.3 = 13.8 and 2 * 2.8 = 5.6.
            // Without double stroke, 4 gives 11.2.
            paintMain.strokeWidth =
                ((mainStrokeWidth +(mainStrokeWidth- secondaryStrokeWidth)) * 2.3f)
            paintSecondary.strokeWidth = (secondaryStrokeWidth * 2.8f)
        } else paintMain.strokeWidth = (mainStrokeWidth * 2.8f)
        // Computed after the width is final, so the curve inset matches the stroke that is
        // actually drawn.
        halfStrokeWidth = paintMain.strokeWidth / 2
    }
}
