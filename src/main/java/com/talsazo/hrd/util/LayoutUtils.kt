/*
 * Converts theme and system dimension resources to pixel sizes and applies dp margins to views.
 * The height getters fall back to 0 when a resource is missing. The margin setters convert dp to
 * pixels using the display density and write the margins back to the view's layout params.
 */
package com.talsazo.hrd.util

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import com.karumi.dexter.R

/**
 * Layout Utilities
 *
 * Centralizes layout calculations
 */
object LayoutUtils {

    /**
     * Get half of the theme's action bar height in pixels, or 0 if it cannot be resolved
     */
    fun getActionBarHeight(context: Context): Int {
        val tv = TypedValue()
        // resolveAttribute returns false when the theme lacks the attribute, which gives 0;
        // otherwise the dimension is converted to pixels and halved with integer division.
        return if (context.theme.resolveAttribute(R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics) / 2
        } else {
            0
        }
    }

    /**
     * Get status bar height
     */
    fun getStatusBarHeight(context: Context): Int {
        // getIdentifier returns 0 when no such system dimen exists, so the branch below then
        // returns 0 instead of looking it up.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    /**
     * Set margins from DP values
     */
    fun setMargins2(context: Context, layoutParams: ViewGroup.LayoutParams, left: Int, top: Int,
                          right: Int, bottom: Int, view: View) {
        val density = context.resources.displayMetrics.density
        // The params must be MarginLayoutParams, or this cast throws ClassCastException.
        val lp = layoutParams as ViewGroup.MarginLayoutParams
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.625, 8 dp gives
        // 21.5, stored as 21.
        lp.setMargins(
                (left * density + 0.5f).toInt(),
                (top * density + 0.5f).toInt(),
                (right * density + 0.5f).toInt(),
                (bottom * density + 0.5f).toInt()
        )
        view.layoutParams = lp
    }

    /**
     * Set item margins based on status
     */
    fun setMarginsForState(context: Context, layoutParams: ViewGroup.LayoutParams, view: View, status: Int) {
        val density = context.resources.displayMetrics.density

        // Status 0 gets an 8 dp left margin and every other status gets 4 dp; right is fixed at 4
        // dp, and top and bottom at 0.
        val left = if (status == 0) 8 else 4
        val top = 0
        val right = 4
        val bottom = 0

        val lp = layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(
                (left * density + 0.5f).toInt(),
                (top * density + 0.5f).toInt(),
                (right * density + 0.5f).toInt(),
                (bottom * density + 0.5f).toInt()
        )
        view.layoutParams = lp
    }
}
