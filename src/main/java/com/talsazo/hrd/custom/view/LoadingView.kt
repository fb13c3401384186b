package com.talsazo.hrd.custom.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

/**
 * A spinning loader: start shows it while a page loads, stop hides it again.
 */
class LoadingView(context: Context, attributeSet: AttributeSet?) : ProgressBar(context, attributeSet) {

    init {
        isIndeterminate = true
    }

    fun start() {
        visibility = View.VISIBLE
    }

    fun stop() {
        // GONE rather than INVISIBLE, so the hidden loader takes no layout space.
        visibility = View.GONE
    }
}
