/*
 * Renders the main block of a live item: its code, its title, a description that collapses to
 * three lines with a clickable read-more or read-less label, and, when asked, an enroll button and
 * an add-to-playlist button. Everything is bound once from init through bindView. The description
 * toggle runs as a loop. bindView's pre-draw listener makes the first call to expandText, which
 * saves the full text in the view's tag and registers an ExpandLayoutListener. That listener cuts
 * the text, appends the label and has applyExpandSpan attach an ExpandClickSpan, whose click
 * restores the tagged text and calls expandText again with the opposite state.
 */
package app.live.holder

import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.Loadable
import com.talsazo.hrd.util.PlaylistActions
import con.conicle.aia.betogether.R
import style.hide
import style.setBackgroundTintHex
import style.setStrokeAndColorHex
import style.setTextColorHex
import style.setTextColorRes

class LiveContentViewHolder(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    private val mLive: Live,
    private val showEnrollButton: Boolean,
    private val fromPlaylist: Boolean,
    private val startLearningListener: Loadable,
    private val enrollClickedListener: Dismissible,
    private val addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The context must be an Activity; the cast throws ClassCastException otherwise.
     */
    private val ctx = context as Activity
    /**
     * Guards the pre-draw listener in bindView so the first collapse is requested only once, even
     * though that listener keeps firing on every draw.
     */
    private var expandPending = true
    init {
        bindView()
    }

    /**
     * Click target placed over the read-more or read-less label. The expanded flag records what
     * the click switches to: true means the text is collapsed now and the click shows all of it.
     */
    class ExpandClickSpan(
        private val tv: TextView,
        private val expanded: Boolean,
        private val holder: LiveContentViewHolder
    ) :
        ClickableSpan() {

        override fun onClick(widget: View) {
            val params1 = tv.layoutParams
            // Reassigning the same params requests a new layout pass, so the global layout
            // listener registered by the expandText call below gets to run.
            tv.layoutParams = params1
            // Restores the full text that expandText saved in the tag on its first run; toString
            // drops any spans that text carried.
            tv.setText(tv.tag.toString(), TextView.BufferType.SPANNABLE)
            tv.invalidate()
            if (expanded) {
                // A limit of -1 skips both truncating branches in ExpandLayoutListener, so the
                // whole text is shown followed by the read_less label.
                holder.expandText(
                    tv,
                    -1,
                    holder.mDataManager.getDict("read_less"),
                    false,
                    isLong = true
                )
            } else {
                holder.expandText(
                    tv,
                    3,
                    holder.mDataManager.getDict("read_more"),
                    true,
                    isLong = true
                )
            }
        }
    }

    private fun bindEnrollButton() {
        itemView.findViewById<LinearLayout>(ViewIds.linearEnrollButton).visibility = View.VISIBLE
        // The button caption is the dictionary entry keyed by the enroll condition code.
        itemView.findViewById<TextViewCustom>(ViewIds.tvBuyButton).text = mDataManager.getDict(mLive.enroll_condition.code)
        // With explore enabled, only condition case 24 keeps the condition's own color and every
        // other case gets the disabled color; case -2 below forces the disabled color in either
        // mode.
        if (mDataManager.configExploreisEnable && mLive.enroll_condition.case != 24) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvBuyButton).setBackgroundTintHex(mDataManager.buttonDisableColor)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvBuyButton).setBackgroundTintHex(mLive.enroll_condition.color)
        }

        if (mLive.enroll_condition.case == -2) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvBuyButton).setBackgroundTintHex(mDataManager.buttonDisableColor)
        }

        // Non-clickable conditions get no click listener and keep their default text color.
        if (mLive.enroll_condition.is_clickable) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvBuyButton).setTextColorRes(R.color.white)
            itemView.findViewById<TextViewCustom>(ViewIds.tvBuyButton).setOnClickListener {
                // With explore enabled, case 2 starts learning, case 24 enrolls, and any other
                // case does nothing on click; with explore disabled, every click goes to dismiss2.
                if (mDataManager.configExploreisEnable) {
                    when (mLive.enroll_condition.case) {
                        2 -> startLearningListener.load()
                        24 -> enrollClickedListener.dismiss2()
                    }
                } else {
                    enrollClickedListener.dismiss2()
                }
            }
        }
        // The add-to-playlist button is hidden when the screen was opened from a playlist; a
        // missing content type is sent as id 0.
        if (!fromPlaylist && mDataManager.learningPlaylistIsEnable){
            itemView.findViewById<TextViewCustom>(ViewIds.tvBuyAddToPlaylist).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvBuyAddToPlaylist).setOnClickListener {
                addToPlaylistListener.onAddToPlaylistClicked(mLive.content_type?.id?:0,mLive.id)
            }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvBuyAddToPlaylist).visibility = View.GONE
        }
    }

    /**
     * Does nothing unless isLong is true. The text is stored in the tag only while the tag is
     * null, so later calls, which see the cut text, keep the original. The cut itself waits for
     * the next global layout, because it needs the measured Layout of the view.
     */
    fun expandText(
        tv: TextView,
        lineLimit: Int,
        expandText: String,
        expanded: Boolean,
        isLong: Boolean
    ) {
        if (isLong) {
            if (tv.tag == null) {
                tv.tag = tv.text
            }
            val vto = tv.viewTreeObserver
            vto.addOnGlobalLayoutListener(
                ExpandLayoutListener(
                    tv,
                    lineLimit,
                    expandText,
                    this,
                    expanded
                )
            )
        }
    }

    private class ExpandLayoutListener(
        private val tv: TextView,
        private val lineLimit: Int,
        private val expandText: String,
        private val holder: LiveContentViewHolder,
        private val isExpanded: Boolean
    ) : ViewTreeObserver.OnGlobalLayoutListener{
        override fun onGlobalLayout() {
            // Removed first so each registration handles exactly one layout pass; otherwise every
            // later layout would cut the text again.
            tv.viewTreeObserver.removeGlobalOnLayoutListener(this)
            // Cut the text at the line limit and append the expand/collapse label
            val text: CharSequence
            val end: Int
            // There are three cases. Limit 0 keeps one line, and a positive limit that the text
            // reaches keeps that many lines. Anything else keeps all the text: the -1 used for the
            // expanded state, or text shorter than the limit. In the first two cases the cut point
            // is the line end minus the label length minus 5. Example: limit 3, third line ending
            // at offset 120 and a 9-character label give 120 - 9 - 5 = 106, so the first 106
            // characters, a space and the label are shown.
            if (lineLimit == 0) {
                end = tv.layout.getLineEnd(0)
                text = "${tv.text.subSequence(
                    0,
                    end - expandText.length - 5
                )} $expandText"
            } else if (lineLimit > 0 && tv.lineCount >= lineLimit) {
                end = tv.layout.getLineEnd(lineLimit - 1)
                text = "${tv.text.subSequence(
                    0,
                    (end - expandText.length - 5).coerceAtLeast(0)
                )} $expandText"
            } else {
                end = tv.layout.getLineEnd(tv.layout.lineCount - 1)
                text = "${tv.text.subSequence(0, end)} $expandText"
            }
            tv.text = text
            // LinkMovementMethod is what lets the ClickableSpan react to taps.
            tv.movementMethod = LinkMovementMethod.getInstance()
            // The text goes through Html.fromHtml, so HTML tags in the description are rendered
            // and the span is placed on the parsed result.
            val html = Html.fromHtml("${tv.text}")
            tv.setText(
                holder.applyExpandSpan(html, tv, end,expandText,isExpanded),
                TextView.BufferType.SPANNABLE
            )
        }

    }

    private fun applyExpandSpan(
        spanned: Spanned,
        view: TextView,
        lineEnd:Int,
        expandText: String,
        expanded: Boolean
    ): SpannableStringBuilder {
        // The span covers the first occurrence of the label in the plain text, with flags 0; if
        // the label is absent, the text is returned without a span.
        val plainText: String = spanned.toString()
        val spannable = SpannableStringBuilder(spanned)
        // Make the expand/collapse label clickable
        if (plainText.contains(expandText)) {
            spannable.setSpan(
                ExpandClickSpan(
                    view,
                    expanded,
                    this
                ),
                plainText.indexOf(expandText),
                plainText.indexOf(expandText) + expandText.length,
                0
            )
        }
        return spannable
    }

    fun bindView() {
        // The code line reads as the dictionary word for id, a spaced colon, then the live code.
        itemView.findViewById<TextViewCustom>(ViewIds.tvCode).text = String.format(
            "%s : %s",
            mDataManager.getDict("id"), mLive.code
        )
        itemView.findViewById<TextViewCustom>(ViewIds.tvCode).setTextColorHex(mDataManager.contentLiveColor)
        // A stroke of width 3 in the live color frames the code label.
        itemView.findViewById<LinearLayout>(ViewIds.layoutId).setStrokeAndColorHex(3,mDataManager.contentLiveColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mLive.name
        if (mLive.desc.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvDescription).hide()
        }else{
            (itemView.findViewById<TextViewCustom>(ViewIds.tvDescription)).text = mLive.desc
        }
        (itemView.findViewById<TextViewCustom>(ViewIds.tvDescription)).viewTreeObserver.addOnPreDrawListener {
            // Runs before every draw; the layout stays null until the view has been measured, so
            // nothing happens until a layout exists.
            val layout = (itemView.findViewById<TextViewCustom>(ViewIds.tvDescription)).layout
            layout?.let {
                val linesCount = layout.lineCount
                // Only descriptions longer than three lines are collapsed. For shorter ones
                // expandText returns at once, but expandPending is still cleared, so no later draw
                // checks again.
                val isLong = (linesCount > 0 && linesCount > 3)
                if (expandPending) {
                    expandPending = false
                    expandText(
                        (itemView.findViewById<TextViewCustom>(ViewIds.tvDescription)),
                        3,
                        mDataManager.getDict("read_more"),
                        true,
                        isLong
                    )
                }
            }
            // Returning true lets the draw go ahead.
            true
        }
        // The enroll and playlist buttons are bound only when showEnrollButton is set.
        if (showEnrollButton) bindEnrollButton()

    }
}
