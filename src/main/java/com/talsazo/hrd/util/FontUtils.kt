package com.talsazo.hrd.util

import android.content.Context
import android.graphics.Typeface
import con.conicle.aia.betogether.R

/**
 * The app's regular font, the asset named by custom_font_regular, as the custom text views use.
 */
object FontUtils {
    /**
     * Makes a new Typeface on every call. createFromAsset throws if the named asset is missing.
     */
    fun getAppTypeface(context: Context): Typeface =
        Typeface.createFromAsset(context.assets, context.getString(R.string.custom_font_regular))
}
