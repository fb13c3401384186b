/*
 * Shows one dot per ViewPager page, with the current page highlighted, by rendering all dots into
 * a single bitmap held by an ImageView child. setViewPager reads the page count, draws with page 0
 * selected, and registers a listener that redraws on each page selection. setSize, setAlpha and
 * setDrawShadow only apply on the next redraw, so they should be called before setViewPager. Each
 * redraw replaces the previous ImageView rather than updating it.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import con.conicle.aia.betogether.R

class ViewPagerDotIndicatorCustom(
    context: Context,
    attrs: AttributeSet,
) : LinearLayout(context, attrs) {
    private var pageCount = 0
    private var viewPager: ViewPager? = null
    private var indicatorView: ImageView? = null
    private var pagerAdapter: PagerAdapter? = null
    /**
     * Measured in dp. It sets both the dot size and the slot spacing.
     */
    private var size: Int = 4 // default size
    private var drawShadow: Boolean = true
    /**
     * Paint alpha, in the range 0..255.
     */
    private var dotAlpha: Int = 127 // max = 255

    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

    fun setColor(color: Int) {
    }

    private fun drawIndicator(
        size: Int,
        currentIndex: Int
    ) {
        try {
            // Removes the previous strip so the layout holds only one indicator.
            indicatorView?.let { removeView(it) }

            // Here padding is the drawn circle radius, and radius is half of one slot. At density
            // 2 with size 4, padding is 8, radius is 12 and width is 24. Three pages then give a
            // 72x24 bitmap with dot centers at x 12, 36 and 60, y 12.
            val padding = dpToPx(size)
            val radius = dpToPx(size + 2)
            val height = dpToPx(size - 2)
            val width = radius * 2
            // With pageCount 0 the width is 0, so createBitmap throws. The catch below logs it and
            // no indicator is shown.
            val bitmap = Bitmap.createBitmap(
                width * pageCount,
                radius * 2,
                Bitmap.Config.ARGB_8888
            )

            val canvas = Canvas(bitmap)

            for (i in 0..pageCount - 1) {
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                paint.alpha = dotAlpha
                if (drawShadow) {
                    // Adds a gray shadow, blurred by 1 dp and offset 1 dp downward.
                    paint.setShadowLayer(
                        dpToPx(1).toFloat(), 0f, dpToPx(1).toFloat(),
                        ContextCompat.getColor(context, R.color.gray)
                    )
                }

                // The current page's dot uses the primary color, and every other dot uses gray.
                if (i == currentIndex) {
                    paint.color = ContextCompat.getColor(context, R.color.colorPrimary)
                    canvas.drawCircle(
                        radius + (i * width).toFloat(),
                        radius.toFloat(),
                        padding.toFloat(),
                        paint
                    )
                } else {
                    paint.color = ContextCompat.getColor(context, R.color.gray)
                    canvas.drawCircle(
                        radius + (i * width).toFloat(),
                        radius.toFloat(),
                        padding.toFloat(),
                        paint
                    )
                }
            }
            indicatorView = ImageView(context)
            indicatorView!!.setImageBitmap(bitmap)
            this.addView(indicatorView)
        } catch (e: Exception) {
            // The error is logged only when it has a message. Either way the old indicator has
            // already been removed.
            if (e.message != null) Log.e(
                "drawIndicator",
                e.message.toString()
            )
        }
    }

    private fun registerPageListener() {
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // not used
            }

            override fun onPageScrollStateChanged(position: Int) {
                // not used
            }

            // Redraws the whole strip on every page selection.
            override fun onPageSelected(position: Int) {
                drawIndicator(size, position)
            }
        })
    }

    fun setAlpha(alpha: Int) {
        dotAlpha = alpha
    }

    fun setDrawShadow(drawShadow: Boolean) {
        this.drawShadow = drawShadow
    }

    fun setSize(size: Int) {
        this.size = size
    }

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
        pagerAdapter = viewPager.adapter
        // The adapter must already be set on the pager. The page count is read only here, so later
        // adapter changes are not reflected in the dots.
        pageCount = pagerAdapter!!.count
        drawIndicator(size, 0)
        registerPageListener()
    }
}
