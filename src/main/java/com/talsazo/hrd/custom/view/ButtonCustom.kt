/*
 * A button that, in both constructors, replaces its typeface with a font loaded from the app
 * assets, using the asset path held in the custom_font_regular string resource.
 */
package com.talsazo.hrd.custom.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import con.conicle.aia.betogether.R

class ButtonCustom : androidx.appcompat.widget.AppCompatButton{

    internal lateinit var context : Context

    constructor(context: Context) : super(context){
        this.context = context
        val custom_font = context.getString(R.string.custom_font_regular)
        // The asset is read again for every button created, and createFromAsset throws during
        // inflation if no asset matches the resource's path.
        val themeFont = Typeface.createFromAsset(getContext().assets, custom_font)
        typeface = themeFont
    }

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
