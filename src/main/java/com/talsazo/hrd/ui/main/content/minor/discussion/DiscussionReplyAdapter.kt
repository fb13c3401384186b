/*
 * Shows a discussion's replies as rows, each with author, like count, relative date and an HTML
 * body in a WebView, plus an inline rich-text editor that opens when the reply's isEditClicked
 * flag is set. initialize supplies the DataManager and list, and setListeners the two callbacks;
 * both must run before the list lays out, since the fields are lateinit. Rows change no data
 * themselves: likes, saves and deletes go to DiscussionPostListener with the parent post id and
 * the reply id, and the reply link goes to ReplyClickListener.
 */
package com.talsazo.hrd.ui.main.content.minor.discussion

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds.btnCancelEdit
import com.talsazo.hrd.ViewIds.btnPostEdit
import com.talsazo.hrd.ViewIds.edtReplyEdit
import com.talsazo.hrd.ViewIds.iconLike
import com.talsazo.hrd.ViewIds.imgProfile
import com.talsazo.hrd.ViewIds.layoutEditReply
import com.talsazo.hrd.ViewIds.tvBody
import com.talsazo.hrd.ViewIds.tvCount
import com.talsazo.hrd.ViewIds.tvDate
import com.talsazo.hrd.ViewIds.tvLike
import com.talsazo.hrd.ViewIds.tvName
import com.talsazo.hrd.ViewIds.tvReply
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.discussion.Discussion
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.HtmlUtils
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.ColorShadeUtils
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import jp.wasabeef.richeditor.RichEditor
import style.inflate
import style.openExternalLinks
import style.loadUserThumbnailUrl
import style.setBackgroundColorHex
import style.setImageTintHex
import style.setStrokeHexAndColor
import style.setTextColorHex

class DiscussionReplyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mDataManager: DataManager

    private lateinit var postListener: DiscussionAdapter.DiscussionPostListener
    private lateinit var clickListener: ReplyClickListener
    private lateinit var discussionList: ArrayList<Discussion>

    /**
     * Every holder comes from onCreateViewHolder, so the cast to ReplyViewHolder holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ReplyViewHolder).bind(discussionList[position])
    }

    /**
     * There is a single view type; the holder takes the parent's context.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.vh_discussion_reply)
        return ReplyViewHolder(parent.context, view, mDataManager)
    }

    /**
     * The list is kept by reference, not copied. The context must be an Activity, or the cast
     * throws.
     */
    fun initialize(context: Context, mDataManager: DataManager, discussionList: ArrayList<Discussion>) {
        setContext(context)
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.discussionList = discussionList
    }

    fun setListeners(postListener: DiscussionAdapter.DiscussionPostListener, clickListener: ReplyClickListener) {
        this.postListener = postListener
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return discussionList.size
    }

    /**
     * Inner, so the click handlers read the adapter's postListener and clickListener. The
     * constructor's mDataManager is not a property, so inside the methods that name resolves to
     * the adapter's field.
     */
    inner class ReplyViewHolder(context: Context, itemView: View, mDataManager: DataManager) :
            RecyclerView.ViewHolder(itemView) {

        private lateinit var mDiscussion: Discussion

        /**
         * Rows are recycled, so every bind resets colors, visibility and listeners before applying
         * this reply's state. author must be non-null, or the !! throws.
         */
        fun bind(mDiscussion: Discussion) {
            this.mDiscussion = mDiscussion

            val settings: WebSettings?
            itemView.findViewById<CircleImageView>(imgProfile)
                    .loadUserThumbnailUrl(mDiscussion.author!!.image)
            // Any role other than "User" is appended in brackets after the author's name, such as
            // "[Admin]".
            if (mDiscussion.author_role != "User") {
                itemView.findViewById<TextViewCustom>(tvName)
                        .text = String.format("%s [%s]", mDiscussion.author!!.name, mDiscussion.author_role)
            } else {
                itemView.findViewById<TextViewCustom>(tvName)
                        .text = mDiscussion.author!!.name
            }
            // Grey defaults come first so a recycled row that showed a liked reply doesn't keep
            // the primary color.
            itemView.findViewById<TextViewCustom>(tvLike)
                    .setTextColorHex("#8F9295")
            itemView.findViewById<ImageView>(iconLike)
                    .setImageTintHex("#8F9295")
            itemView.findViewById<TextViewCustom>(tvDate)
                    .setTextColorHex("#8F9295")
            itemView.findViewById<WebView>(tvBody)
                    .setBackgroundColorHex("#EFEFF0")
            itemView.findViewById<TextViewCustom>(tvReply)
                    .setTextColorHex("#8F9295")
            itemView.findViewById<TextViewCustom>(tvReply)
                    .text = mDataManager.getDict("reply")

            if (mDiscussion.is_liked) {
                itemView.findViewById<TextViewCustom>(tvLike)
                        .setTextColorHex(mDataManager.primaryColor)
                itemView.findViewById<ImageView>(iconLike)
                        .setImageTintHex(mDataManager.primaryColor)
            }
            // The raw timestamp is normalized before formatTimeAgo renders it as relative text.
            val normalizedDate = DateTimeUtil.normalizeDateTime(mDiscussion.datetime_create)

            itemView.findViewById<TextViewCustom>(tvDate)
                    .text = DateTimeUtil.formatTimeAgo(mDataManager, normalizedDate)
            // The like label is built from the "like_unit" dictionary entry and count_likes.
            itemView.findViewById<TextViewCustom>(tvLike)
                    .text = ChoiceFormatter.formatChoice(mDataManager.getDict("like_unit"), mDiscussion.count_likes)

            // JavaScript stays off for the body, which renders reply HTML.
            itemView.findViewById<WebView>(tvBody).openExternalLinks()
            settings = itemView.findViewById<WebView>(tvBody)?.settings
            settings?.javaScriptEnabled = false

            // Long clicks stay enabled so the body's listener below receives them. The body is
            // then loaded with a style block that sets a 12px size and the font bundled in the
            // app's assets, ahead of the reply HTML.
            itemView.findViewById<WebView>(tvBody).isLongClickable = true

            // Load data with custom CSS
            itemView.findViewById<WebView>(tvBody).loadDataWithBaseURL(
                    "",
                    "<style type=\"text/css\">@font-face {font-family: ibmplexsansmedium;src: url(\"file:///android_asset/IBMPlexSans-Medium.ttf\")}" +
                            " body{font-size:12px !important;font-family:ibmplexsansmedium;}</style>" + mDiscussion.body,
                    "text/html", "UTF-8", ""
            )

            // Always returns true, consuming the press; the delete request goes out only when the
            // reply is both deletable and editable, and parent must be non-null.
            itemView.setOnLongClickListener {
                if (mDiscussion.is_deletable && mDiscussion.is_editable)
                    postListener.onReplyDeleteRequested(mDiscussion.parent!!, mDiscussion.id)
                true
            }

            // A long press on the body reports a reply delete, as on the rest of the row.
            itemView.findViewById<WebView>(tvBody).setOnLongClickListener {
                if (mDiscussion.is_deletable && mDiscussion.is_editable)
                    postListener.onReplyDeleteRequested(mDiscussion.parent!!, mDiscussion.id)
                true
            }

            // Resets to read mode first, since a recycled row may have been left in edit mode.
            itemView.findViewById<WebView>(tvBody).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(layoutEditReply).visibility = View.GONE
            if (mDiscussion.isEditClicked) {
                itemView.findViewById<WebView>(tvBody).visibility = View.GONE
                itemView.findViewById<LinearLayout>(layoutEditReply).visibility = View.VISIBLE
                showEditor()
            }

            // Like taps pass the parent post id and this reply's id; the list isn't changed here.
            itemView.findViewById<ImageView>(iconLike).setOnClickListener {
                postListener.onLikeClicked(mDiscussion.parent!!, mDiscussion.id)
            }

            itemView.findViewById<TextViewCustom>(tvReply).setOnClickListener {
                clickListener.onItemClicked()
            }
        }

        /**
         * Counts the characters of the text with HTML removed against a fixed limit of 2000, so 15
         * visible characters show "15/2000". The same length and limit go to updateSubmitButton,
         * which styles the save button.
         */
        fun updateCharacterCount(htmlString: String) {
            val cleanText = HtmlUtils.fromHtml2(htmlString)
            itemView.findViewById<TextViewCustom>(tvCount)
                    .text = String.format("%d/%d", cleanText.length, 2000)
            ColorShadeUtils.updateSubmitButton(cleanText.length, 2000,
                    itemView.findViewById<TextViewCustom>(btnPostEdit), mDataManager)
        }

        /**
         * Called from bind on each bind of an editing row, so the labels, content and listeners
         * are set afresh every time.
         */
        fun showEditor() {
            itemView.findViewById<TextViewCustom>(btnCancelEdit)
                    .text = mDataManager.getDict("cancel")
            itemView.findViewById<TextViewCustom>(btnPostEdit)
                    .text = mDataManager.getDict("save")
            itemView.findViewById<LinearLayout>(layoutEditReply)
                    .setStrokeHexAndColor(2, "#ECECED")
            itemView.findViewById<RichEditor>(edtReplyEdit).setEditorFontSize(14)
            itemView.findViewById<RichEditor>(edtReplyEdit).setEditorFontColor(ContextCompat.getColor(itemView.context, R.color.black))
            itemView.findViewById<RichEditor>(edtReplyEdit).setPadding(12, 8, 12, 8)
            itemView.findViewById<RichEditor>(edtReplyEdit).setPlaceholder(mDataManager.getDict("reply_discussion"))
            // A null body leaves the editor empty.
            itemView.findViewById<RichEditor>(edtReplyEdit).html = mDiscussion.body ?: ""

            // Focus is requested only once the editor's content has loaded and reports ready.
            itemView.findViewById<RichEditor>(edtReplyEdit)
                    .setOnInitialLoadListener { isReady ->
                        if (isReady) {
                            itemView.findViewById<RichEditor>(edtReplyEdit).focusEditor()
                            itemView.findViewById<RichEditor>(edtReplyEdit).requestFocus()
                        }
                    }

            // Sets the count once from the stored body, because the text listener fires only on
            // later edits.
            updateCharacterCount(mDiscussion.body ?: "")
            itemView.findViewById<RichEditor>(edtReplyEdit)
                    .setOnTextChangeListener { text ->
                        updateCharacterCount(text)
                    }

            // Cancel only drops focus, hides the keyboard and swaps back to the body view; nothing
            // is sent.
            itemView.findViewById<TextViewCustom>(btnCancelEdit)
                    .setOnClickListener {
                        itemView.findViewById<RichEditor>(edtReplyEdit).clearFocusEditor()
                        itemView.findViewById<RichEditor>(edtReplyEdit).clearFocus()
                        KeyboardUtil.hideKeyboard(itemView.context, itemView.findViewById<RichEditor>(edtReplyEdit))

                        itemView.findViewById<LinearLayout>(layoutEditReply).visibility = View.GONE
                        itemView.findViewById<WebView>(tvBody).visibility = View.VISIBLE
                    }

            // If the editor's html is empty, nothing is sent. Otherwise focus and the keyboard are
            // dropped, and the parent id, reply id and current html go to onReplySaved.
            itemView.findViewById<TextViewCustom>(btnPostEdit)
                    .setOnClickListener {
                        val html = itemView.findViewById<RichEditor>(edtReplyEdit).html
                        if (html.isNotEmpty()) {
                            itemView.findViewById<RichEditor>(edtReplyEdit).clearFocusEditor()
                            itemView.findViewById<RichEditor>(edtReplyEdit).clearFocus()
                            KeyboardUtil.hideKeyboard(itemView.context, itemView.findViewById<RichEditor>(edtReplyEdit))

                            postListener.onReplySaved(mDiscussion.parent!!,
                                    mDiscussion.id, itemView.findViewById<RichEditor>(edtReplyEdit).html)
                        }
                    }

            // While a finger is down on the editor, its parent is asked not to intercept, so the
            // editor can scroll inside the list; ACTION_UP lifts that. ACTION_MASK strips the
            // pointer index bits. Returning false lets the editor handle the touch as usual.
            itemView.findViewById<RichEditor>(edtReplyEdit).setOnTouchListener { v, event ->
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }
                false
            }
        }
    }

    fun setContext(context: Context) {
        // The context is not kept
    }

    // Activity
    fun setActivity(activity: Activity) {
        // The activity is not kept
    }

    /**
     * Raised with no arguments when the reply label on any row is tapped.
     */
    interface ReplyClickListener {
        fun onItemClicked()
    }
}
