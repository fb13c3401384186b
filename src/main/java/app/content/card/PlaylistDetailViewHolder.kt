/*
 * Binds a playlist's header card: image, name, description, last-update label, up to five tags,
 * and either creator and follow details or a collaborator avatar stack. The description is cut to
 * three lines with a tappable phrase in stages. A pre-draw listener calls truncateText once, which
 * registers a one-shot DescriptionLayoutListener. That listener cuts the text at a line end, and
 * buildReadMoreText attaches a ClickableSpan to the phrase. Tapping the span restores the full
 * text saved in the view's tag and runs the same chain with the opposite phrase, so the card
 * switches between read more and read less.
 */
package app.content.card

import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.learningplaylist.CollaborateGroupList
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.selecttag.SelectTagActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.collaborator.CollaboratorActivity
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.google.android.flexbox.FlexboxLayout
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import app.ui.AvatarStackBinder
import app.ui.ChoiceFormatter
import style.loadImage
import style.loadUserThumbnailUrl
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setTextColorHex

/**
 * Holder for one playlist detail row; bind is called with a Playlist each time the holder is
 * reused, and mDataManager supplies the localized strings and theme colors.
 */
class PlaylistDetailViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * True until the first pre-draw pass truncates the description; cleared afterwards so later
     * draws leave the text, and any state set by tapping, alone.
     */
    private var expanded = true
    /**
     * Passed as canToggle to the first truncation, so tapping read more leads to a read-less
     * state.
     */
    private val canToggle = true

    // region Binding
    fun bind(playlist: Playlist) {
        itemView.findViewById<ImageView>(ViewIds.imgPlaylist).loadImage(playlist.image)
        itemView.findViewById<TextViewCustom>(ViewIds.tvPlaylistName).text = playlist.name

        // An empty description is hidden, and a non-empty one is made visible again, so a
        // reused holder shows it.
        if (playlist.desc.isNullOrEmpty()) {
            itemView.findViewById<TextView>(ViewIds.tvDescription)?.visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(ViewIds.tvDescription)?.visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.tvDescription)?.text = playlist.desc
        }

        // The label is the localized "last_update" word, a colon and the timestamp, normalized and
        // then formatted.
        itemView.findViewById<TextView>(ViewIds.tvLastUpdate).text =
            String.format(
                "%s: %s",
                mDataManager.getDict("last_update"),
                DateTimeUtil.formatDateTime(
                    DateTimeUtil.normalizeDateTime(playlist.datetimeLastUpdate)
                )
            )

        // Truncate the description once, on the first draw after layout
        itemView.findViewById<TextView>(ViewIds.tvDescription)?.viewTreeObserver?.addOnPreDrawListener {
            if (itemView.findViewById<TextViewCustom>(ViewIds.tvDescription) != null) {
                val lineCount = itemView.findViewById<TextViewCustom>(ViewIds.tvDescription).lineCount
                // Only descriptions laid out on more than three lines get the read-more suffix;
                // truncateText does nothing for shorter ones.
                val isTruncate = lineCount > 0 && lineCount > 3
                if (expanded) {
                    truncateText(
                        itemView.findViewById(ViewIds.tvDescription),
                        3,
                        mDataManager.getDict("read_more"),
                        canToggle,
                        isTruncate
                    )
                    expanded = false
                }
            }
            // Returning true lets the current draw go ahead.
            true
        }

        // Tags show only when the playlist has some and the data manager's tag display setting is
        // on.
        if (!playlist.tagList.isNullOrEmpty() && mDataManager.tagMaterialIsDisplay) {
            itemView.findViewById<FlexboxLayout>(ViewIds.flexTag).visibility = View.VISIBLE

            bindTags(playlist)
        } else {
            itemView.findViewById<FlexboxLayout>(ViewIds.flexTag).visibility = View.GONE
        }

        // Playlist type 1 shows follow/duplicate counts and its creator
        if (playlist.playlistType == 1) {
            // For example, 12 followers and 3 duplicators give "12 <follow> • 3 <duplicate>", with
            // the localized words in place of the brackets.
            if (playlist.isDuplicable == true || playlist.isFollowable == true) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvFollowDuplicate).text = String.format(
                    "%s %s \u2022 %s %s",
                    playlist.countFollower, mDataManager.getDict("follow"),
                    playlist.countDuplicator, mDataManager.getDict("duplicate")
                )
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvFollowDuplicate).text =
                    mDataManager.getDict("unavailable_for_follow_duplicate")
            }

            // Show the creator when known
            if (playlist.createdBy != null) {
                // Creator mode reuses the collaborator row: the fourth-avatar group is hidden and
                // only the first avatar is shown, with the creator's picture.
                itemView.findViewById<LinearLayout>(ViewIds.layoutCollaborator).visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(ViewIds.layoutImageStack4).visibility = View.GONE
                itemView.findViewById<CircleImageView>(ViewIds.imgStack1).visibility = View.VISIBLE
                itemView.findViewById<CircleImageView>(ViewIds.imgStack1)
                    .loadUserThumbnailUrl(playlist.createdBy.image)
                itemView.findViewById<TextViewCustom>(ViewIds.tvCollaborator).text =
                    String.format("%s %s", playlist.createdBy.firstName, playlist.createdBy.lastName)
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCollaborator).visibility = View.GONE
            }
        } else {
            // Other playlist types list collaborators instead and never offer follow or duplicate.
            bindCollaborators(
                playlist.collaborateGroupListList,
                playlist.id
            )

            itemView.findViewById<TextViewCustom>(ViewIds.tvFollowDuplicate).text =
                mDataManager.getDict("unavailable_for_follow_duplicate")
        }
    }

    /**
     * An empty or null list hides the row. Otherwise tapping the row opens the collaborator screen
     * for id, and AvatarStackBinder fills the four avatar slots, the fourth-slot group and the
     * amount label from the list.
     */
    private fun bindCollaborators(playlistCollaborators: List<CollaborateGroupList>?, id: Int) {
        if (playlistCollaborators.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCollaborator).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCollaborator).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutCollaborator).setOnClickListener {
                openCollaborators(id, it)
            }

            AvatarStackBinder.bindCollaboratorStack(
                itemView.findViewById(ViewIds.imgStack1),
                itemView.findViewById(ViewIds.imgStack2),
                itemView.findViewById(ViewIds.imgStack3),
                itemView.findViewById(ViewIds.imgStack4),
                itemView.findViewById(ViewIds.layoutImageStack4),
                itemView.findViewById(ViewIds.tvAmount),
                playlistCollaborators
            )

            // ChoiceFormatter picks the unit text based on the collaborator count.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCollaborator).text = ChoiceFormatter.formatChoice(
                mDataManager.getDict("collaborator_unit"),
                playlistCollaborators.size
            )
        }
    }

    /**
     * Precondition: tagList is non-null, as bind checks; the !! below throws otherwise.
     */
    private fun bindTags(data: Playlist) {
        val tagList: List<BaseTagType.TagContent>
        val tagIsMore: Boolean

        // At most five tags are shown: with eight tags, the first five become chips and a see-more
        // chip follows.
        if (data.tagList!!.size > 5) {
            tagList = data.tagList.subList(0, 5)
            tagIsMore = true
        } else {
            tagList = data.tagList
            tagIsMore = false
        }

        var tagView: View

        itemView.findViewById<FlexboxLayout>(ViewIds.flexTag).removeAllViews()
        for (tagData in tagList) {
            tagView = LayoutInflater.from(itemView.context)
                .inflate(R.layout.view_tag_with_close_ic, null)
            tagView.findViewById<TextViewCustom>(ViewIds.tvTagName).text = tagData.name
            // The close icon is hidden because these chips are display-only.
            tagView.findViewById<ImageView>(ViewIds.btnClose).visibility = View.GONE
            // Tags are appended after the layout is cleared above, so binding again replaces the
            // old set.
            itemView.findViewById<FlexboxLayout>(ViewIds.flexTag).addView(tagView)
        }

        // The see-more chip uses the close-icon slot for a right arrow and is tinted with
        // informationColor, with its background at opacity 10 of that color.
        if (tagIsMore) {
            tagView = LayoutInflater.from(itemView.context)
                .inflate(R.layout.view_tag_with_close_ic, null)
            tagView.findViewById<TextViewCustom>(ViewIds.tvTagName).text =
                mDataManager.getDict("see_more")
            tagView.findViewById<ImageView>(ViewIds.btnClose).setImageResource(R.drawable.ic_arrow_right)

            tagView.findViewById<LinearLayout>(ViewIds.viewTag).setBackgroundTintHex(ColorShadeUtils.withOpacity(mDataManager.informationColor, 10))
            tagView.findViewById<TextViewCustom>(ViewIds.tvTagName).setTextColorHex(mDataManager.informationColor)
            tagView.findViewById<ImageView>(ViewIds.btnClose).setImageTintHex(mDataManager.informationColor)

            // The chip opens SelectTagActivity with the full tag list, not the five shown.
            tagView.setOnClickListener { openTagSelection(data, it) }

            itemView.findViewById<FlexboxLayout>(ViewIds.flexTag).addView(tagView)
        }
    }

    // endregion

    // region Controller
    private fun openTagSelection(data: Playlist, view: View) {
        // The cast assumes the chip sits in an Activity context; any other context throws
        // ClassCastException.
        val context = view.context as Activity
        SelectTagActivity.startJustShow(context, data.tagList ?: arrayListOf())
    }

    private fun openCollaborators(playlistId: Int, v: View) {
        // Uses the item view's context rather than the tapped view, under the same Activity
        // precondition.
        val context = itemView.context as Activity
        CollaboratorActivity.start(context, playlistId)
    }

    /**
     * Does nothing unless isTruncate is set. The untruncated text is saved in tv.tag on the first
     * call only, so every later toggle can restore it. trimmedTextLength is expandText's length
     * minus 5 when it is longer than 5, else 0; a 9-character phrase such as "Read more" drops 4
     * characters before the phrase is appended. The cut itself happens in
     * DescriptionLayoutListener after the next layout.
     */
    private fun truncateText(
        tv: TextView,
        maxLines: Int,
        expandText: String,
        canToggle: Boolean,
        isTruncate: Boolean
    ) {
        if (isTruncate) {
            if (tv.tag == null) {
                tv.tag = tv.text
            }
            var trimmedTextLength = 0

            if (expandText.length > 5) trimmedTextLength = expandText.length - 5
            tv.viewTreeObserver.addOnGlobalLayoutListener(
                DescriptionLayoutListener(
                    tv,
                    maxLines,
                    trimmedTextLength,
                    expandText,
                    canToggle
                )
            )
        }
    }

    /**
     * One-shot layout listener that performs the cut once the TextView has a layout to measure
     * line ends against.
     */
    private inner class DescriptionLayoutListener(
        private val textView: TextView,
        private val maxLines: Int,
        private val trimmedTextLength: Int,
        private val expandText: String,
        private val canToggle: Boolean
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {

            val lineEndIndex: Int
            val text: String

            // Removed first, because setting the text below triggers another layout that would
            // otherwise run this listener again.
            textView.viewTreeObserver.removeGlobalOnLayoutListener(this)
            when {
                // With maxLines 0, the first line minus trimmedTextLength characters is kept.
                maxLines == 0 -> {
                    lineEndIndex = textView.layout.getLineEnd(0)
                    text = textView.text.subSequence(
                        0,
                        lineEndIndex - trimmedTextLength
                    ).toString() + " " + expandText
                }
                // Keeps the text up to the end of line maxLines, minus trimmedTextLength, clamped
                // at 0. With maxLines 3, a third line ending at 150 and trimmedTextLength 4, the
                // first 146 characters remain, followed by a space and the phrase.
                maxLines > 0 && textView.lineCount >= maxLines -> {
                    lineEndIndex = textView.layout.getLineEnd(maxLines - 1)
                    text = textView.text.subSequence(
                        0,
                        (lineEndIndex - trimmedTextLength).coerceAtLeast(0)
                    ).toString() + " " + expandText
                }
                else -> {
                    // Reached with maxLines -1 from the read-less step, or when there are fewer
                    // lines than maxLines: the whole text stays and the phrase is appended.
                    lineEndIndex = textView.layout.getLineEnd(textView.layout.lineCount - 1)
                    text = textView.text.subSequence(0, lineEndIndex).toString() + " " + expandText
                }
            }
            textView.text = text
            // LinkMovementMethod is what makes the ClickableSpan respond to taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
            // The plain text is parsed as HTML, and the span is attached to the parsed result.
            val sp = buildReadMoreText(
                Html.fromHtml(textView.text.toString()),
                textView,
                lineEndIndex,
                expandText,
                canToggle
            )
            textView.setText(sp, TextView.BufferType.SPANNABLE)
        }
    }

    private fun buildReadMoreText(
        ssb: Spanned,
        textView: TextView,
        lineEndIndex: Int,
        readMore: String,
        canToggle: Boolean
    ): SpannableStringBuilder {
        val text = ssb.toString()
        val ssbuilder = SpannableStringBuilder(ssb)
        // The span covers the first occurrence of readMore; if the phrase is absent, no span is
        // added and the builder holds the text unchanged.
        if (text.contains(readMore)) {
            ssbuilder.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Reassigning the same layout params requests a new layout, so the
                        // restored text is measured again.
                        textView.layoutParams = textView.layoutParams
                        // Restores the full description that truncateText saved in the tag.
                        textView.setText(textView.tag.toString(), TextView.BufferType.SPANNABLE)
                        textView.invalidate()
                        // canToggle true means the text is collapsed, so it is expanded fully with
                        // the read-less phrase (maxLines -1, canToggle false). Otherwise it
                        // collapses back to three lines with read-more and canToggle true, so the
                        // two states alternate.
                        if (canToggle) {
                            truncateText(
                                textView,
                                -1,
                                mDataManager.getDict("read_less"),
                                false,
                                true
                            )
                        } else {
                            truncateText(
                                textView,
                                3,
                                mDataManager.getDict("read_more"),
                                true,
                                true
                            )
                        }
                    }
                },
                text.indexOf(readMore),
                text.indexOf(readMore) + readMore.length,
                0
            )
        }
        return ssbuilder
    }

    // endregion
}
