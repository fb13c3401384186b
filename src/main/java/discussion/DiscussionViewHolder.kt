/*
 * Binds one discussion post into a RecyclerView row: the author, avatar, time-ago date and like
 * count, the HTML body in a WebView, a nested reply list, and two rich-text editors (one for
 * editing the post, one for replying). bind must run first, because it stores the Discussion that
 * every later listener reads and then wires the reply editor, the see-replies button, reply
 * visibility, the reply adapter and list, and the click handlers, in that order. Toolbar
 * formatting flags are kept as fields and redrawn through updateFormatButtons. User actions are
 * forwarded to the DiscussionPostListener with the post id. Results come back through
 * onLinkSelected (from WebLinkDialog) and onItemClicked (from the reply adapter).
 */
package discussion

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.ChoiceFormatter

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.WebLinkDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.discussion.Discussion
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionAdapter
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionReplyAdapter
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.HtmlUtils
import com.talsazo.hrd.util.KeyboardUtil

import con.conicle.aia.betogether.R

import de.hdodenhof.circleimageview.CircleImageView

import jp.wasabeef.richeditor.RichEditor

import style.openExternalLinks
import style.loadUserThumbnailUrl
import style.setImageTintHex
import style.setStrokeHexAndColor
import style.setTextColorHex

import logging.Logger

/**
 * Serves as the callback for both the link dialog and the reply adapter that it creates, so both
 * callbacks act on this row's own editors.
 */
class DiscussionViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val postListener: DiscussionAdapter.DiscussionPostListener
) : RecyclerView.ViewHolder(itemView), WebLinkDialog.LinkSubmitListener
    , DiscussionReplyAdapter.ReplyClickListener {

    // True while the reply composer is open. The tvReply click toggles it and onItemClicked forces
    // it on. bind does not reset it, so a recycled holder keeps its previous value when
    // updateReplyVisibility runs.
    private var isExpanded = false
    // These five flags mirror the post editor's toolbar state. Button clicks toggle them and the
    // decoration callback rewrites them, and only updateFormatButtons reads them.
    private var isBold = false
    private var isItalic = false
    private var isUnderline = false
    private var isBulletList = false
    private var isNumberList = false
    // Set only by bind. Any listener or method that reads it before the first bind throws
    // UninitializedPropertyAccessException.
    private lateinit var mDiscussion : Discussion
    // A new adapter is created on every bind by setupAdapter, and setupReplyList must run after it
    // to attach that adapter.
    private lateinit var adapter : DiscussionReplyAdapter

    init {
        val activity = context as Activity
    }

    // The expanded state shows the reply layout and focuses its editor. The collapsed state hides
    // the layout, clears focus and hides the keyboard, and this collapse path runs on every bind
    // of a collapsed row.
    private fun updateReplyVisibility() {
        with(itemView) {
            if (isExpanded) {
                findViewById<View>(ViewIds.layoutReply).visibility = View.VISIBLE
                findViewById<RichEditor>(ViewIds.edtReply).focusEditor()
                findViewById<RichEditor>(ViewIds.edtReply).requestFocus()
            } else {
                findViewById<View>(ViewIds.layoutReply).visibility = View.GONE
                findViewById<RichEditor>(ViewIds.edtReply).clearFocusEditor()
                findViewById<RichEditor>(ViewIds.edtReply).clearFocus()
                KeyboardUtil.hideKeyboard(context, findViewById<RichEditor>(ViewIds.edtReply))
            }

        }
    }

    // The button is hidden once isSeeReply is set, or when there are two or fewer replies.
    // Otherwise the label shows the number of replies beyond two; for example, count_replies 5
    // gives "(3)" after the dictionary text.
    private fun bindSeeRepliesButton() {
        with(itemView) {
            if(mDiscussion.isSeeReply) {
                findViewById<LinearLayout>(ViewIds.layoutSeeReply).visibility = View.GONE
            } else {
                if (mDiscussion.count_replies > 2) {
                    findViewById<LinearLayout>(ViewIds.layoutSeeReply).visibility = View.VISIBLE
                    findViewById<TextViewCustom>(ViewIds.tvSeeReply).text =
                        String.format(
                            "%s (%d)",
                            mDataManager.getDict("see_previous_replies"),
                            mDiscussion.count_replies - 2
                        )
                    findViewById<LinearLayout>(ViewIds.layoutSeeReply).setOnClickListener {
                        // Clicking the button only reports the post id; this holder does not
                        // change isSeeReply itself.
                        postListener.onPostPinRequested(mDiscussion.id)
                    }
                } else {
                    findViewById<LinearLayout>(ViewIds.layoutSeeReply).visibility = View.GONE
                }
            }
        }
    }

    private fun updateFormatButtons() {
        with(itemView) {
            // The five flags and the five toolbar buttons are passed together so ColorShadeUtils
            // can style each button from its matching flag.
            ColorShadeUtils.updateEditorToolbar(
                isBold,
                isItalic,
                isUnderline,
                isBulletList,
                isNumberList,
                btnBold = findViewById<LinearLayout>(ViewIds.btnBold),
                btnItalic = findViewById<LinearLayout>(ViewIds.btnItalic),
                btnUnderline = findViewById<LinearLayout>(ViewIds.btnUnderline),
                btnBullet = findViewById<LinearLayout>(ViewIds.btnBullet),
                btnNumber = findViewById<LinearLayout>(ViewIds.btnNumber)
            )
        }

    }

    // Length is taken from the text returned by HtmlUtils.fromHtml2, not from the raw HTML string.
    // "post" uses a limit of 4000 and "reply" a limit of 2000; any other type changes nothing. For
    // example, a 150-character reply shows "150/2000".
    fun updateCharacterCount(htmlString: String, type : String) {
        with(itemView) {
            val textLength = HtmlUtils.fromHtml2(htmlString).length
            if(type == "post") {
                findViewById<TextViewCustom>(ViewIds.tvPostCount).text =
                    String.format("%d/%d", textLength, 4000)
                ColorShadeUtils.updateSubmitButton(
                    textLength,
                    4000,
                    findViewById(ViewIds.btnPost),
                    mDataManager
                )
            } else if(type == "reply") {
                findViewById<TextViewCustom>(ViewIds.tvReplyCount).text =
                    String.format("%d/%d", textLength, 2000)
                ColorShadeUtils.updateSubmitButton(
                    textLength,
                    2000,
                    findViewById(ViewIds.btnReplyPost),
                    mDataManager
                )
            }
        }
    }

    // Swaps the rendered body for the edit layout, then reloads the editor from the current post.
    fun showEditor() {
        with(itemView) {
            findViewById<LinearLayout>(ViewIds.layoutEditPost).visibility = View.VISIBLE
            findViewById<WebView>(ViewIds.tvBody).visibility = View.GONE
            setupEditor()
        }
    }

    // The editor is filled from mDiscussion.body, with null treated as an empty string, and
    // counted at once so the counter matches. Each listener is set with a setter, so calling this
    // again on each showEditor replaces the earlier listeners instead of adding more.
    fun setupEditor() {
        with(itemView) {
            findViewById<TextViewCustom>(ViewIds.btnCancel).text = mDataManager.getDict("cancel")
            findViewById<TextViewCustom>(ViewIds.btnPost).text = mDataManager.getDict("save")
            findViewById<LinearLayout>(ViewIds.layoutEditor).setStrokeHexAndColor(2, "#ECECED")
            findViewById<RichEditor>(ViewIds.edtComment).apply {
                setEditorFontSize(14)
                setEditorFontColor(ContextCompat.getColor(itemView.context, R.color.black))
                setPadding(12, 8, 12, 8)
                setPlaceholder(mDataManager.getDict("reply_discussion"))
                setHtml(mDiscussion.body ?: "")
                focusEditor()
                updateCharacterCount(mDiscussion.body ?: "", type = "post")
                // While a finger is down, the parent is told not to intercept touches, so a
                // scrolling container does not steal drags inside the editor. The claim is
                // released on ACTION_UP, and returning false lets the editor still handle the
                // event.
                setOnTouchListener { v, event ->
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    // Masking with ACTION_MASK removes the pointer-index bits, so the comparison
                    // also matches when more than one pointer is involved.
                    if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                    false
                }
                setOnTextChangeListener { text ->
                    updateCharacterCount(text, type = "post")
                }

                setOnDecorationChangeListener { text, types ->
                    Logger.log("type text is : ${text}")
                    Logger.log("type is : $types ")

                    // Reset inline formatting first
                    isBold = false
                    isItalic = false
                    isUnderline = false

                    // Update based on current types
                    types.forEach { type ->
                        when (type.name) {
                            "BOLD" -> isBold = true
                            "ITALIC" -> isItalic = true
                            "UNDERLINE" -> isUnderline = true
                            "UNORDEREDLIST" -> isBulletList = true
                            "ORDEREDLIST" -> isNumberList = true
                        }
                    }

                    // Mutually exclusive List logic
                    val listTypes =
                        types.filter { it.name == "UNORDEREDLIST" || it.name == "ORDEREDLIST" }

                    when (listTypes.size) {
                        0 -> {
                            isBulletList = false
                            isNumberList = false
                        }

                        1 -> {
                            isBulletList = false
                            isNumberList = true
                        }

                        2 -> {
                            isBulletList = true
                            isNumberList = false
                        }
                    }

                    // Redraws the toolbar after every decoration change, so caret moves also
                    // update the buttons.
                    updateFormatButtons()
                }
            }

            // Set up click listeners with visual feedback
            findViewById<LinearLayout>(ViewIds.btnBold).setOnClickListener {
                // The formatting is applied in the editor first, and then the local flag is
                // flipped. A later decoration callback can overwrite this guess with the editor's
                // reported state.
                findViewById<RichEditor>(ViewIds.edtComment).setBold()
                isBold = !isBold
                updateFormatButtons()
            }

            findViewById<LinearLayout>(ViewIds.btnItalic).setOnClickListener {
                findViewById<RichEditor>(ViewIds.edtComment).setItalic()
                isItalic = !isItalic
                updateFormatButtons()
            }

            findViewById<LinearLayout>(ViewIds.btnUnderline).setOnClickListener {
                findViewById<RichEditor>(ViewIds.edtComment).setUnderline()
                isUnderline = !isUnderline
                updateFormatButtons()
            }

            findViewById<LinearLayout>(ViewIds.btnBullet).setOnClickListener {
                findViewById<RichEditor>(ViewIds.edtComment).setBullets()
                // The toolbar keeps at most one list flag on: turning bullets on clears the number
                // flag first.
                if (isNumberList) isNumberList = !isNumberList
                isBulletList = !isBulletList
                updateFormatButtons()
            }

            findViewById<LinearLayout>(ViewIds.btnNumber).setOnClickListener {
                findViewById<RichEditor>(ViewIds.edtComment).setNumbers()
                // The same rule applies in reverse: turning numbering on clears the bullet flag.
                if (isBulletList) isBulletList = !isBulletList
                isNumberList = !isNumberList
                updateFormatButtons()
            }

            findViewById<LinearLayout>(ViewIds.btnLink).setOnClickListener {
                // The dialog reports back through onLinkSelected on this holder, which inserts
                // into the post editor.
                WebLinkDialog(context, mDataManager, this@DiscussionViewHolder).show()
            }

            // Add cancel functionality
            findViewById<TextViewCustom>(ViewIds.btnCancel).setOnClickListener {
                // Cancel only hides the editor without saving. Its text is discarded and reloaded
                // from mDiscussion.body the next time setupEditor runs.
                KeyboardUtil.hideKeyboard(context, findViewById<RichEditor>(ViewIds.edtComment))
                findViewById<LinearLayout>(ViewIds.layoutEditPost).visibility = View.GONE
                findViewById<WebView>(ViewIds.tvBody).visibility = View.VISIBLE
            }

            // Add save functionality
            findViewById<TextViewCustom>(ViewIds.btnPost).setOnClickListener {
                val editorContent = findViewById<RichEditor>(ViewIds.edtComment).html
                // The HTML is sent only when it is non-empty. The editor stays visible here, so
                // hiding it depends on the listener and a later bind.
                if (editorContent.isNotEmpty() == true) {
                    postListener.onOrderingChanged(mDiscussion.id, findViewById<RichEditor>(ViewIds.edtComment).html)
                }
            }
        }

    }

    // Runs on every bind, so the reply counter is reset to "0/2000" and the listeners are replaced
    // for the post now held.
    fun setupReplyEditor() {
        with(itemView) {
            findViewById<RichEditor>(ViewIds.edtReply).apply {
                setEditorFontSize(12)
                setEditorFontColor(ContextCompat.getColor(itemView.context, R.color.black))
                setPadding(12, 8, 12, 8)
                setPlaceholder(mDataManager.getDict("reply_discussion"))
            }
            findViewById<TextViewCustom>(ViewIds.btnReplyPost).text = mDataManager.getDict("reply")
            updateCharacterCount("", type = "reply")
            findViewById<RichEditor>(ViewIds.edtReply).setOnTextChangeListener { text ->
                updateCharacterCount(text, type = "reply")
            }

            // After hiding the keyboard, the editor's HTML is sent with the post id and the editor
            // is cleared. The clear fires the text-change listener, which updates the counter.
            findViewById<TextViewCustom>(ViewIds.btnReplyPost).setOnClickListener {
                KeyboardUtil.hideKeyboard(
                    context,
                    findViewById<TextViewCustom>(ViewIds.btnReplyPost)
                )
                postListener.onReportSubmitted(mDiscussion.id, findViewById<RichEditor>(ViewIds.edtReply).html)
                findViewById<RichEditor>(ViewIds.edtReply).setHtml("")
            }

            findViewById<RichEditor>(ViewIds.edtReply).setOnTouchListener { v, event ->
                // Prevent parent from intercepting touches
                v.parent.requestDisallowInterceptTouchEvent(true)
                if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
                false // Let editor handle its own touch events
            }

        }

    }

    // Wires the reply toggle, the long-press handlers and the like icon. All of them read
    // mDiscussion when clicked, so they act on whichever post was bound last.
    private fun setupClickListeners() {
        with(itemView) {
            findViewById<TextViewCustom>(ViewIds.tvReply).setOnClickListener {
                isExpanded = !isExpanded
                updateReplyVisibility()
            }

            // A long press reports the post only when it is both deletable and editable. Returning
            // true consumes the press in every case.
            setOnLongClickListener {
                if(mDiscussion.is_deletable) {
                    if(mDiscussion.is_editable) {
                        postListener.onPostDeleteRequested(mDiscussion.id)
                    }
                }
                true
            }

            // The body WebView gets the same handler because it is its own view and receives long
            // presses directly.
            findViewById<WebView>(ViewIds.tvBody).setOnLongClickListener {
                if(mDiscussion.is_deletable) {
                    if(mDiscussion.is_editable) {
                        postListener.onPostDeleteRequested(mDiscussion.id)
                    }
                }
                true
            }

            findViewById<ImageView>(ViewIds.iconLike).setOnClickListener {
                // The like icon forwards only the post id; the liked colors and count change only
                // when bind runs with new data.
                postListener.onEditRequested(mDiscussion.id)
            }
        }

    }

    // Depends on setupAdapter having run first; otherwise reading adapter throws
    // UninitializedPropertyAccessException.
    fun setupReplyList() {
        with(itemView) {
            findViewById<RecyclerView>(ViewIds.rvReply).layoutManager = LinearLayoutManager(context)
            findViewById<RecyclerView>(ViewIds.rvReply).adapter = adapter
        }
    }

    // Called by the reply adapter; it always opens the composer instead of toggling it.
    override fun onItemClicked() {
        isExpanded = true
        updateReplyVisibility()
    }

    fun bind(mDiscussion: Discussion) {
        this.mDiscussion = mDiscussion
        with(itemView) {
            itemView.findViewById<CircleImageView>(ViewIds.imgProfile).loadUserThumbnailUrl(mDiscussion.author!!.image)
            // The reply avatar shows the current user's image from DataManager, not the author's.
            itemView.findViewById<CircleImageView>(ViewIds.imgProfileReply).loadUserThumbnailUrl(mDataManager.imageProfile)
            // All action colors are reset to grey on each bind, so a recycled row from a liked
            // post does not stay highlighted.
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeReply).setStrokeHexAndColor(1, "#AFB1B4", R.color.white)
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeReply).setTextColorHex("#8F9295")
            itemView.findViewById<ImageView>(ViewIds.iconDown).setImageTintHex("#8F9295")
            itemView.findViewById<TextViewCustom>(ViewIds.tvLike).setTextColorHex("#8F9295")
            itemView.findViewById<TextViewCustom>(ViewIds.tvReply).setTextColorHex("#8F9295")
            itemView.findViewById<ImageView>(ViewIds.iconLike).setImageTintHex("#8F9295")
            itemView.findViewById<TextViewCustom>(ViewIds.tvDate).setTextColorHex("#8F9295")
            // Only liked posts switch the like text and icon to the primary color, overriding the
            // grey set just above.
            if (mDiscussion.is_liked) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvLike).setTextColorHex(mDataManager.primaryColor)
                itemView.findViewById<ImageView>(ViewIds.iconLike).setImageTintHex(mDataManager.primaryColor)
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvReply).text = mDataManager.getDict("reply")

            // Any role other than "User" is shown in brackets; for example, role "Admin" gives
            // "<name> [Admin]".
            if (mDiscussion.author_role != "User") {
                itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = String.format(
                    "%s [%s]",
                    mDiscussion.author.name,
                    mDiscussion.author_role
                )
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvName).text =
                    mDiscussion.author.name
            }
            itemView.findViewById<WebView>(ViewIds.tvBody).openExternalLinks()
            findViewById<WebView>(ViewIds.tvBody)?.settings?.setJavaScriptEnabled(true)
            itemView.findViewById<WebView>(ViewIds.tvBody).isLongClickable = true
            // A style block that loads the font from the app's assets and sets a 13px body size is
            // prepended to the post HTML before loading.
            itemView.findViewById<WebView>(ViewIds.tvBody).loadDataWithBaseURL(
                "",
                "<style type=\"text/css\">@font-face {font-family: ibmplexsansmedium;src: url(\"file:///android_asset/IBMPlexSans-Medium.ttf\")} body{font-size:13px !important;font-family:ibmplexsansmedium;}</style>" + mDiscussion.body,
                "text/html",
                "UTF-8",
                ""
            )
            // The creation time is normalized first, then shown relative to now using dictionary
            // strings from DataManager.
            val date = DateTimeUtil.normalizeDateTime(mDiscussion.datetime_create)
            itemView.findViewById<TextViewCustom>(ViewIds.tvDate).text =
                DateTimeUtil.formatTimeAgo(mDataManager, date)
            // The pattern from the "like_unit" dictionary entry is applied to count_likes by
            // ChoiceFormatter.
            itemView.findViewById<TextViewCustom>(ViewIds.tvLike).text =
                ChoiceFormatter.formatChoice(
                    mDataManager.getDict("like_unit"),
                    mDiscussion.count_likes
                )
            // setupAdapter must run before setupReplyList, and setupReplyEditor runs before
            // updateReplyVisibility so the editor is configured before it may take focus.
            setupReplyEditor()
            bindSeeRepliesButton()
            updateReplyVisibility()
            setupAdapter()
            setupReplyList()
            setupClickListeners()
            // The post editor opens only when the post is flagged and no reply in reply_list is
            // flagged. If a reply is flagged, the edit layout's visibility is left as it was.
            if(mDiscussion.isEditClicked) {
                val editClickedReply  = mDiscussion.reply_list.lastOrNull { it.isEditClicked }
                if(editClickedReply == null) {
                    showEditor()
                }
            } else {
                // When the post is not being edited, the body is shown and the edit layout is
                // hidden, undoing any state left by a recycled row.
                findViewById<LinearLayout>(ViewIds.layoutEditPost).visibility = View.GONE
                findViewById<WebView>(ViewIds.tvBody).visibility = View.VISIBLE
            }
        }
    }

    fun setupAdapter() {
        // A fresh adapter is built from this post's reply_list, with the post listener and this
        // holder as its listeners, so reply clicks can open this row's composer.
        adapter =  DiscussionReplyAdapter()
        adapter.initialize(context, mDataManager, mDiscussion.reply_list)
        adapter.setListeners(postListener, this)
    }

    override fun onLinkSelected(url: String, textDisplay: String) {
        with(itemView) {
            Logger.log("http :: ${url} ${textDisplay}")
            // The link is always inserted into the post editor, even if the reply editor was the
            // one in use.
            findViewById<RichEditor>(ViewIds.edtComment).insertLink(url,textDisplay)
        }
    }

}
