/*
 * Text view that, on construction, loads a regular or bold font from assets, choosing bold from
 * the current typeface or the XML textStyle attribute.
 */
package com.talsazo.core.utils.view

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.talsazo.core.R

class TextViewCustom(
    context: Context,
    attrs: AttributeSet
) : AppCompatTextView(context, attrs) {

    init {
        applyCustomFont(attrs)
    }

    // determine if font change to bold

    private fun applyCustomFont(attrs: AttributeSet?) {

        // In the layout editor on pre-Lollipop versions the font is left unchanged.
        if (isInEditMode() && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return

        var textStyle = Typeface.NORMAL
        if (attrs != null) {
            val attributes = intArrayOf(android.R.attr.textStyle)
            val typefacedArray = context.obtainStyledAttributes(attrs, attributes)
            textStyle = typefacedArray.getInt(0, Typeface.NORMAL)
            typefacedArray.recycle()
        }

        var assets = context.getString(R.string.custom_font_regular)
        val typeface = getTypeface()
        // Bold needs a non-null current typeface; for example textStyle bold|italic gives 3, and 3
        // and BOLD (1) equals BOLD, so the bold font is used.
        if (typeface != null && ((typeface.style and Typeface.BOLD) == Typeface.BOLD || (textStyle and Typeface.BOLD) == Typeface.BOLD))
            assets = context.getString(R.string.custom_font_bold)

        val customFont = Typeface.createFromAsset(
            context.assets,
            assets
        )

        setTypeface(customFont)
    }

}
