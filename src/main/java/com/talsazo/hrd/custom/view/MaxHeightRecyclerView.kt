/*
 * A RecyclerView whose height is capped at 170 dp by replacing the parent's height constraint
 * before it is measured.
 */
package com.talsazo.hrd.custom.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.util.DisplayHelper

class MaxHeightRecyclerView(context: Context, attributeSet: AttributeSet?) : RecyclerView(context, attributeSet) {

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val displayHelper = DisplayHelper(context)
        val maxHeight = displayHelper.dpToPx(170)
        // AT_MOST lets the list shrink to fit its content but never grow past 170 dp, and the
        // parent's own height spec is dropped entirely.
        val mHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec)
    }
}
