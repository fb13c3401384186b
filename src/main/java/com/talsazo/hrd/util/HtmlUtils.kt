package com.talsazo.hrd.util

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * HTML as displayed text, e.g. to count the characters a rich-text post shows.
 */
object HtmlUtils {
    /**
     * Null gives empty text. Legacy mode separates block elements with blank lines, which count
     * toward the text's length.
     */
    fun fromHtml2(html: String?): Spanned =
        HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
}
