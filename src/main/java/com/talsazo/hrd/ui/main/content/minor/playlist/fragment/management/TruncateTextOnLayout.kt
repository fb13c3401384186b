/*
 * Global layout listener that cuts a TextView's text once it has been laid out, adds a suffix,
 * parses the result as HTML and lets the fragment's addReadMoreSpan turn the suffix into a
 * clickable span. It has to wait for layout because the cut points come from textView.layout.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.ViewTreeObserver
import android.widget.TextView

internal class TruncateTextOnLayout(
    private val textView: TextView,
    private val maxLines: Int,
    private val trimOffset: Int,
    private val suffix: String,
    private val playlistManagementFragment: PlaylistManagementFragment,
    private val highlight: Boolean
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Removed first so the text changes below, which cause a new layout, do not run this
        // listener again.
        textView.viewTreeObserver.removeGlobalOnLayoutListener(this)
        val subStart: Int = when (maxLines) {
            0 -> {
                val lineEnd = textView.layout.getLineEnd(0)
                textView.text = "${textView.text.subSequence(0, lineEnd - trimOffset)} $suffix"
                lineEnd
            }
            else -> {
                if (maxLines > 0 && textView.lineCount >= maxLines) {
                    val lineEnd = textView.layout.getLineEnd(maxLines - 1)
                    textView.text =
                        "${textView.text.subSequence(0, lineEnd - trimOffset)} $suffix"
                    lineEnd
                } else {
                    val lineEnd = textView.layout.getLineEnd(textView.layout.lineCount - 1)
                    textView.text =
                        "${textView.text.subSequence(0, lineEnd)} $suffix"
                    lineEnd
                }
            }
        }
        // Needed so the ClickableSpan added by addReadMoreSpan receives taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        val html = Html.fromHtml(
            textView.text.toString()
        )
        textView.setText(
            playlistManagementFragment.addReadMoreSpan(
                html,
                textView,
                subStart,
                suffix,
                highlight
            ),
            TextView.BufferType.SPANNABLE
        )
    }
}
