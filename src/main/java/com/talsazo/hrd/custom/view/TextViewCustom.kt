/*
 * An AppCompatTextView that chooses a regular or bold font asset when it is built: applyFont reads
 * textStyle from the XML attributes and checks the current typeface, then loads the chosen asset.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import con.conicle.aia.betogether.R

class TextViewCustom : androidx.appcompat.widget.AppCompatTextView {

    /**
     * Without attributes, only the current typeface's bold bit can select the bold asset.
     */
    constructor(context: Context) : super(context) {
        applyFont(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyFont(attrs)
    }

    private fun applyFont(set: AttributeSet?) {
        // Skipped only in the layout editor below API 21.
        if (!isInEditMode || Build.VERSION.SDK_INT >= 21) {
            var style = Typeface.NORMAL
            if (set != null) {
                val attributes = intArrayOf(android.R.attr.textStyle)
                val a = context.obtainStyledAttributes(set, attributes)
                style = a.getInt(0, Typeface.NORMAL)
                a.recycle()
            }

            var font_name = context.getString(R.string.custom_font_regular)
            val typeFace = typeface
            // Bold is chosen when either source has the bold bit, e.g. bold|italic is 3, and 3 and
            // 1 gives 1; a null current typeface keeps the regular asset whatever the XML says.
            if (typeFace != null && ((typeFace.style and Typeface.BOLD) == Typeface.BOLD || style and Typeface.BOLD == Typeface.BOLD)) {
                font_name = context.getString(R.string.custom_font_bold)
            }

            val typeface = Typeface.createFromAsset(context.assets, font_name)
            setTypeface(typeface)
        }
    }

}
