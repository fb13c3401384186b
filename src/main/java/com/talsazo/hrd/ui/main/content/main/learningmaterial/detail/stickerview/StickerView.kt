/*
 * A sticker can be attached to a window more than once, but its kind's main view is added only
 * while that view has no parent. Layout passes reach onStickerLayout only when the bounds changed
 * and the sticker sits inside a View parent. Such calls always pass false as the ratio flag. The
 * base onStickerLayout does nothing, so only kinds that override it react.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.stickerview

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * A movable piece (text, image or video) placed on a flashcard. Each kind supplies its main view;
 * the sticker adds it once it is attached and, after every layout pass, lets the kind rescale
 * itself against the card it sits on.
 */
abstract class StickerView(context: Context) : FrameLayout(context) {

    /** The flip control; this sticker has none, so kinds that hide it find it null. */
    protected var imageViewFlip: ImageView? = null

    abstract fun getMainView(): View

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val mainView = getMainView()
        // A view can have only one parent, and addView throws IllegalStateException for a view
        // that already has one. This check stops a second attach from adding it again.
        if (mainView.parent == null) addView(mainView)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Passes this sticker and false, so an override sees the ratio flag off on every
        // layout-driven call.
        if (changed && parent is View) onStickerLayout(false, this)
    }

    /**
     * Called after the sticker was laid out in its card; the kinds read their size against the
     * card's here.
     */
    open fun onStickerLayout(ignoreWidthHeightRatio: Boolean, stickerView: StickerView) {
    }
}
