/*
 * An EditText that sets a regular font, loaded from the asset path in the custom_font_regular
 * string resource, whether it is built in code or inflated from a layout.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.EditText
import con.conicle.aia.betogether.R

class EditTextCustom : EditText {

    internal lateinit var context : Context

    constructor(context: Context) : super(context){
        this.context = context
        val custom_font = context.getString(R.string.custom_font_regular)
        val themeFont = Typeface.createFromAsset(getContext().assets, custom_font)
        typeface = themeFont
    }

    /**
     * The regular font is applied whatever textStyle the XML gives, unlike TextViewCustom, which
     * can pick a bold asset from the attributes.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context,attrs){
        this.context = context
        val custom_font = context.getString(R.string.custom_font_regular)
        val themeFont = Typeface.createFromAsset(getContext().assets, custom_font)
        typeface = themeFont
    }

    override fun setIncludeFontPadding(includepad: Boolean) {
        super.setIncludeFontPadding(includepad)
    }
}
