package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

internal class ExpandCollapseSpan(
    private val textView: TextView,
    private val expanded: Boolean,
    private val playlistManagementFragment: PlaylistManagementFragment
) : ClickableSpan() {

    /**
     * Restores the full text stored in the tag, then truncates it again. An expanded span
     * re-renders with -1 lines and "read_less"; a collapsed one re-renders with 3 lines and
     * "read_more".
     */
    override fun onClick(widget: View) {
        textView.layoutParams = textView.layoutParams
        textView.setText(textView.tag.toString(), TextView.BufferType.SPANNABLE)
        textView.invalidate()
        if (expanded)
            playlistManagementFragment
                .createExpandableText(
                    textView, -1,
                    playlistManagementFragment.getDataManager().getDict("read_less"),
                    false, true
                )
        else
            playlistManagementFragment
                .createExpandableText(
                    textView, 3,
                    playlistManagementFragment.getDataManager().getDict("read_more"),
                    true, true
                )
    }
}
