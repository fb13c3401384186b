/*
 * Builds styled text by running each helper through `applySpan`, which covers the whole text with
 * one style object. `plus` joins two results into a new SpannableString that keeps their spans.
 */
package app.ui

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

/**
 * Funções utilitárias que aplicam formatação (span) a textos:
 * negrito, cor e sublinhado. Permite concatenar strings formatadas.
 */
fun bold(s: CharSequence): SpannableString = applySpan(s, StyleSpan(Typeface.BOLD))

fun underline(s: CharSequence): SpannableString =
    applySpan(s, UnderlineSpan())

/**
 * Not marked `operator`, so it is called as `a.plus(b)`, not with `+`.
 */
fun SpannableString.plus(other: SpannableString): SpannableString =
    SpannableString(TextUtils.concat(this, other))

fun build(func: () -> SpannableString): SpannableString {
    return func()
}

fun underline(s: SpannableString): SpannableString =
    applySpan(s, UnderlineSpan())

fun wrap(s: CharSequence): SpannableString =
    applySpan(s, SpannableString(s))

fun colored(color: Int, s: SpannableString): SpannableString =
    applySpan(s, ForegroundColorSpan(color))

private fun applySpan(text: CharSequence, span: Any): SpannableString {
    // A SpannableString input is reused, so the new span is added to the caller's own object. Any
    // CharSequence other than String or SpannableString becomes empty text.
    val spannableString = when (text) {
        is String -> SpannableString(text)
        is SpannableString -> text as? SpannableString ?: SpannableString("")
        else -> SpannableString("")
    }

    // `SPAN_EXCLUSIVE_EXCLUSIVE` keeps text inserted later at either end out of the span.
    spannableString.setSpan(span, 0, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannableString
}
