/*
 * Button that replaces its typeface with a font loaded from the asset path named by a string
 * resource.
 */
package com.talsazo.core.utils.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.talsazo.core.R

class ButtonCustom (
    internal var context: Context,
    attrs: AttributeSet
) : AppCompatButton(context, attrs) {
    /**
     * Runs after the superclass constructor, so this font overrides any typeface set from XML.
     */
    init {
        setTypeface(
            Typeface.createFromAsset(
                getContext().assets,
                context.getString(R.string.custom_font_regular)
            )
        )
    }

    override fun setIncludeFontPadding(includeFontPadding: Boolean) {
        super.setIncludeFontPadding(includeFontPadding)
    }
}
