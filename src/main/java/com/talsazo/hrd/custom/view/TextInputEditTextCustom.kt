/*
 * A TextInputEditText that applies the regular font asset named by a string resource; it has only
 * the layout-inflation constructor, so it cannot be built in code with just a Context.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import con.conicle.aia.betogether.R

class TextInputEditTextCustom : TextInputEditText {

    internal lateinit var context : Context

    constructor(context: Context, attrs: AttributeSet) : super(context,attrs){
        this.context= context
        val custom_font = context.getString(R.string.custom_font_regular)
        val themeFont = Typeface.createFromAsset(getContext().assets, custom_font)
        typeface = themeFont
    }

    override fun setIncludeFontPadding(includepad: Boolean) {
        super.setIncludeFontPadding(includepad)
    }

}
