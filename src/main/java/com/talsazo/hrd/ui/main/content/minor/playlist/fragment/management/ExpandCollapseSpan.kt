/*
 * Clickable span that toggles a TextView between full and shortened text: it first puts back the
 * string kept in the view's tag, then asks the fragment's setReadMoreText to trim it again.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

internal class ExpandCollapseSpan(
    private val textView: TextView,
    private val expanded: Boolean,
    private val playlistManagementFragment: PlaylistManagementFragment
) : ClickableSpan() {

    override fun onClick(widget: View) {
        textView.layoutParams = textView.layoutParams
        textView.setText(textView.tag.toString(), TextView.BufferType.SPANNABLE)
        textView.invalidate()
        with(playlistManagementFragment) {
            // When expanded is true, -1 lines and the read_less label show everything; otherwise
            // the text is cut to 3 lines with read_more.
            if (expanded)
                textView.setReadMoreText(
                    -1,
                    dataManager.getDict("read_less"),
                    false, true
                )
            else
                textView.setReadMoreText(
                    3,
                    dataManager.getDict("read_more"),
                    true, true
                )
        }
    }
}
