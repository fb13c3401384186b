/*
 * Uses an editable text field as the sticker's content and rescales its font on each sticker
 * layout, so the text grows with the sticker's height and shrinks as lines are added. Layout first
 * stores a scale ratio on the field as a tag, then sets the size from that ratio and the line
 * count. The other methods restyle the field from string keys for colour, alignment and bold,
 * italic or underline, and expose its text.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.stickerview

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.talsazo.hrd.custom.view.EditTextCustom
import con.conicle.aia.betogether.R
import style.setTextColorHex

class TextSticker(context: Context?) : StickerView(context!!) {

    private var textView: EditTextCustom? = null

    companion object {
        fun pxToSp(context: Context, px: Float) = px / context.resources.displayMetrics.scaledDensity

    }


    /**
     * Builds the field once: black text, no background, full parent width and wrapping height;
     * later calls return the same instance.
     */
    override fun getMainView(): View {
        if (textView != null) {
            return textView!!
        }
        textView = EditTextCustom(context)


        textView!!.setTextColor(0xFF000000.toInt())

        textView!!.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

        textView!!.includeFontPadding = false
        textView!!.setLineSpacing(0F, 1.57F);
        textView!!.setTypeface(Typeface.DEFAULT);

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )


        textView!!.background = null
        textView!!.setContentDescription("text");
        textView!!.layoutParams = layoutParams
        // Hides the inherited flip view, but only on the call that first creates the field.
        if (imageViewFlip != null) {
            imageViewFlip!!.visibility = View.GONE;
        }
        textView!!.addTextChangedListener(NoOpTextWatcher())
        return textView!!
    }

    override fun onStickerLayout(ignoreWidthHeightRatio: Boolean, stickerView: StickerView) {
        // Throws if the sticker has no parent or its parent is not a View.
        val liveView = stickerView.parent as View
        val liveViewHeight = liveView.height

        // With a parent 1000 px tall, parentHeight is 1000 * 20.80497 / 100 ≈ 208.05, so a sticker
        // 416 px tall gets scaleRatio ≈ 2.0.
        val widthHeightRatio = 20.80497f
        val parentHeight = liveViewHeight * widthHeightRatio / 100
        val selectViewHeight = stickerView.height
        val scaleRatio =
            selectViewHeight / parentHeight
        textView!!.setTag(R.string.view_scale, scaleRatio)

        val defaultFontSize = 36f
        textView!!.lineCount

        // lineCount is 0 before the field has a text layout, and dividing by it would give an
        // infinite size.
        if (textView!!.lineCount != 0) {
            textView?.let {
                // At ratio 2.0 with two lines this sets 2.0 * 36 / 2 = 36 dip.
                it.setTextSize(TypedValue.COMPLEX_UNIT_DIP, scaleRatio * (defaultFontSize / it.lineCount))
            }
        }
        super.onStickerLayout(ignoreWidthHeightRatio, stickerView)
    }

    fun setTextSize(textSize: Float) {
        // The argument is a factor of 36 dip, so 1f gives 36 dip.
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize * 36)
    }

    fun getTextSize(): Float {

        // Converts the pixel size with scaledDensity, so after setTextSize(1f) at default font
        // scale this returns about 36, not 1.
        return pxToSp(context, textView!!.textSize)
    }

    fun setTextColorExt(color: String) {
        textView?.setTextColorHex(color)
    }

    fun setAlignmentTextExt(alignment: String) {
        // An unknown key leaves gravity unchanged; "left" and "right" set no TOP flag.
        when (alignment) {
            "center" -> {
                textView?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
            "left" -> {
                textView?.gravity = Gravity.START
            }
            "right" -> {
                textView?.gravity = Gravity.END
            }
            "justify" -> {
                textView?.gravity = Gravity.TOP or Gravity.FILL_HORIZONTAL
            }
        }
    }

    fun setStyleTextExt(textStyle: ArrayList<String>) {
        // Resets typeface and clears all paint flags first, so styles missing from the list are
        // removed.
        textView?.typeface = Typeface.DEFAULT
        textView?.setPaintFlags(0)
        textStyle.forEach { style ->
            when (style) {
                "bold" -> {
                    // Both bold and italic check the whole list, so either order yields
                    // BOLD_ITALIC.
                    if (textStyle.contains("bold") && textStyle.contains("italic")) {
                        textView?.setTypeface(textView?.typeface, Typeface.BOLD_ITALIC)
                    } else {
                        textView?.setTypeface(textView?.typeface, Typeface.BOLD)
                    }
                }
                "underline" -> {
                    // Flags were cleared above, so one "underline" sets the flag and a second
                    // entry in the list clears it again.
                    if (textView?.paintFlags == Paint.UNDERLINE_TEXT_FLAG) {
                        textView?.setPaintFlags(0)
                    } else {
                        textView?.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                    }
                }
                "italic" -> {
                    if (textStyle.contains("bold") && textStyle.contains("italic")) {
                        textView?.setTypeface(textView?.typeface, Typeface.BOLD_ITALIC);
                    } else {
                        textView?.setTypeface(textView?.typeface, Typeface.ITALIC);
                    }
                }

            }

        }
    }

    fun resetStyle() {
        // Paint flags, and with them any underline, are left as they are.
        textView?.setTypeface(textView?.typeface, Typeface.NORMAL);
    }

    var text: String?
        get() {
            return textView?.text?.toString()
        }
        set(value) {
            textView?.setText(value)
        }


}
