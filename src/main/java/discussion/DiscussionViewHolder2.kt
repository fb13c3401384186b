/*
 * Renders one discussion post in a RecyclerView row. The row shows the author, role, time-ago,
 * like count and an HTML body in a WebView, plus a nested reply list and two rich-text editors,
 * one for editing the post and one for replying. bind is the entry point: it styles the row and
 * fills the views, then calls setupReplyEditor, bindSeeReplies, toggleEditor, setupAdapter,
 * setupReplyList and bindClickListeners in that order, so the discussion and adapter fields are
 * set before anything reads them. User actions are not handled here; each is forwarded with the
 * post id to the DiscussionPostListener. The post editor's toolbar keeps its own boolean flags,
 * which button clicks and editor decoration callbacks update and updateFormatButtons repaints.
 */
package discussion

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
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
import app.ui.ChoiceFormatter
import style.openExternalLinks
import style.loadUserThumbnailUrl
import style.setImageTintHex
import style.setStrokeAndColorHex
import style.setTextColorHex
import logging.Logger

/**
 * Acts as its own WebLinkDialog.LinkSubmitListener and DiscussionReplyAdapter.ReplyClickListener,
 * so a chosen link and a click on a reply both come back into this row.
 */
class DiscussionViewHolder2(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val postListener: DiscussionAdapter.DiscussionPostListener,
) : RecyclerView.ViewHolder(itemView),
    WebLinkDialog.LinkSubmitListener,
    DiscussionReplyAdapter.ReplyClickListener {
    /**
     * Set only by bind; any setup method or listener that runs before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var discussion: Discussion
    /**
     * A new adapter is built on every bind by setupAdapter, which must run before setupReplyList
     * attaches it.
     */
    private lateinit var adapter: DiscussionReplyAdapter
    /**
     * Whether the reply editor is shown. toggleEditor reads it, the tvReply click flips it, and
     * onItemClicked forces it to true.
     */
    private var replyVisible = false

    /** Formatting toggle states */
    private var boldActive = false
    private var italicActive = false
    private var underlineActive = false
    /**
     * bulletActive and numberedActive are kept mutually exclusive by the two list buttons' click
     * handlers.
     */
    private var bulletActive = false
    private var numberedActive = false

    init {
        val activity = context as Activity
    }

    // Toggle reply editor visibility
    private fun toggleEditor() {
        // When replyVisible is true, the reply editor is shown and focused. Otherwise it is
        // hidden, loses focus and the keyboard is dismissed, so no soft keyboard stays open for a
        // collapsed row.
        if (replyVisible) {
            itemView.findViewById<View>(R.id.editor).visibility = View.VISIBLE
            itemView.findViewById<RichEditor>(R.id.edtReply).focusEditor()
            itemView.findViewById<RichEditor>(R.id.edtReply).requestFocus()

        } else {
            itemView.findViewById<View>(R.id.editor).visibility = View.GONE
            itemView.findViewById<RichEditor>(R.id.edtReply).clearFocusEditor()
            itemView.findViewById<RichEditor>(R.id.edtReply).clearFocus()
            KeyboardUtil.hideKeyboard(
                itemView.context,
                itemView.findViewById<RichEditor>(R.id.edtReply)
            )

        }
    }

    private fun bindSeeReplies() {
        // The bar stays hidden once replies are expanded (isSeeReply). Otherwise it shows only for
        // more than two replies, and the count excludes the two already shown: count_replies 5
        // gives the label followed by (3).
        if (discussion.isSeeReply) {
            itemView.findViewById<LinearLayout>(R.id.layoutSeeReply).visibility = View.GONE
        } else {
            if (discussion.count_replies > 2) {
                itemView.findViewById<LinearLayout>(R.id.layoutSeeReply).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(R.id.tvSeeReply).text =
                    String.format(
                        "%s (%d)",
                        mDataManager.getDict("see_previous_replies"),
                        discussion.count_replies - 2
                    )

                // Tapping the bar passes the post id to postListener.onPostPinRequested.
                itemView.findViewById<LinearLayout>(R.id.layoutSeeReply).setOnClickListener {
                    postListener.onPostPinRequested(discussion.id)
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.layoutSeeReply).visibility = View.GONE
            }
        }
    }

    private fun updateFormatButtons() {
        // The five buttons are looked up on each call and handed, with the current flags, to
        // ColorShadeUtils.updateEditorToolbar, so this must be called after every flag change.
        val btnBold = itemView.findViewById<LinearLayout>(R.id.btnBold)
        val btnItalic = itemView.findViewById<LinearLayout>(R.id.btnItalic)
        val btnUnderline = itemView.findViewById<LinearLayout>(R.id.btnUnderline)
        val btnBullet = itemView.findViewById<LinearLayout>(R.id.btnBullet)
        val btnNumber = itemView.findViewById<LinearLayout>(R.id.btnNumber)

        ColorShadeUtils.updateEditorToolbar(
            boldActive,
            italicActive,
            underlineActive,
            bulletActive,
            numberedActive,
            btnBold,
            btnItalic,
            btnUnderline,
            btnBullet,
            btnNumber
        )
    }


    // Set up reply list
    fun setupReplyList() {
        // The this@ label selects the holder's adapter field; inside apply, a bare adapter would
        // refer to the RecyclerView's own property.
        itemView.findViewById<RecyclerView>(R.id.rvReply).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DiscussionViewHolder2.adapter
        }
    }

    /**
     * Reached from the reply adapter through ReplyClickListener. It always opens the reply editor
     * rather than toggling it.
     */
    override fun onItemClicked() {
        replyVisible = true
        toggleEditor()
    }

    // Bind discussion data to views
    fun bind(mDiscussion: Discussion) {
        this.discussion = mDiscussion

        // The pinned frame gets a 1px stroke in the primary color over a fill of the same color
        // passed through ColorShadeUtils.withOpacity with 10.
        itemView.findViewById<RelativeLayout>(R.id.layoutCommentPinned).setStrokeAndColorHex(1,
            mDataManager.primaryColor,
            null,
            ColorShadeUtils.withOpacity(mDataManager.primaryColor, 10)
        )
        itemView.findViewById<ImageView>(R.id.btnPin).setImageTintHex(mDataManager.primaryColor
        )

        // author must be non-null; the !! throws NullPointerException for a post without one. The
        // second avatar is the signed-in user's image taken from DataManager.
        itemView.findViewById<CircleImageView>(R.id.imgProfile)
            .loadUserThumbnailUrl(mDiscussion.author!!.image)
        itemView.findViewById<CircleImageView>(R.id.imgProfileReply)
            .loadUserThumbnailUrl(mDataManager.imageProfile)
        itemView.findViewById<LinearLayout>(R.id.layoutSeeReply).setStrokeAndColorHex(1,
            "#AFB1B4",
            R.color.white,
            null,
        )

        // Transparent, so the row background shows behind the HTML body.
        itemView.findViewById<WebView>(R.id.tvBody).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }

        // The like, reply, date and see-reply views are reset to grey on every bind, so a recycled
        // row never keeps the primary-color tint of a previously liked post. The is_liked branch
        // below then overrides the like views.
        itemView.findViewById<TextViewCustom>(R.id.tvSeeReply).setTextColorHex("#8F9295"
        )

        itemView.findViewById<ImageView>(R.id.iconDown).setImageTintHex("#8F9295"
        )

        itemView.findViewById<TextViewCustom>(R.id.tvLike).setTextColorHex("#8F9295"
        )

        itemView.findViewById<TextViewCustom>(R.id.tvReply).setTextColorHex("#8F9295"
        )

        itemView.findViewById<ImageView>(R.id.iconLike).setImageTintHex("#8F9295"
        )

        itemView.findViewById<TextViewCustom>(R.id.tvDate).setTextColorHex("#8F9295"
        )

        if (mDiscussion.is_liked) {
            itemView.findViewById<TextViewCustom>(R.id.tvLike).setTextColorHex(mDataManager.primaryColor
            )
            itemView.findViewById<ImageView>(R.id.iconLike).setImageTintHex(mDataManager.primaryColor
            )
        }
        itemView.findViewById<TextViewCustom>(R.id.tvReply).text =
            mDataManager.getDict("reply")

        // Any role other than exactly "User" is appended in brackets: name Ann with role Admin
        // gives "Ann [Admin]".
        if (mDiscussion.author_role != "User") {
            itemView.findViewById<TextViewCustom>(R.id.tvUsername).text =
                String.format(
                    "%s [%s]",
                    mDiscussion.author!!.name,
                    mDiscussion.author_role
                )
        } else {
            itemView.findViewById<TextViewCustom>(R.id.tvUsername).text =
                mDiscussion.author!!.name
        }
        itemView.findViewById<WebView>(R.id.tvBody).openExternalLinks()
        // JavaScript stays off for the post HTML shown in this WebView.
        itemView.findViewById<WebView>(R.id.tvBody)?.settings?.javaScriptEnabled = false
        itemView.findViewById<WebView>(R.id.tvBody).isLongClickable = true
        // The post HTML is prefixed with a style block that declares the bundled font from
        // android_asset and forces 13px body text. It is loaded as text/html in UTF-8, with empty
        // base and history URLs.
        itemView.findViewById<WebView>(R.id.tvBody).loadDataWithBaseURL(
            "",
            "<style type=\"text/css\">" +
                    "@font-face {" +
                    "font-family: ibmplexsansmedium;" +
                    "src: url(\"file:///android_asset/IBMPlexSans-Medium.ttf\")" +
                    "}" +
                    " body{font-size:13px !important;" +
                    "font-family:ibmplexsansmedium;" +
                    "}" +
                    "</style>" + mDiscussion.body,
            "text/html",
            "UTF-8",
            ""
        )
        // The server timestamp is normalized first, and only that result is turned into relative
        // time text.
        val serverDateTime = DateTimeUtil.normalizeDateTime(mDiscussion.datetime_create)
        itemView.findViewById<TextViewCustom>(R.id.tvDate).text =
            DateTimeUtil.formatTimeAgo(mDataManager, serverDateTime)

        // The like_unit dictionary entry and the like count go to ChoiceFormatter, which builds
        // the label from both.
        itemView.findViewById<TextViewCustom>(R.id.tvLike).text =
            ChoiceFormatter.formatChoice(
                mDataManager.getDict("like_unit"),
                mDiscussion.count_likes
            )

        // Clearing the reply editor stops text typed in a recycled row from appearing under
        // another post.
        itemView.findViewById<RichEditor>(R.id.edtReply).setHtml("")
        // The order matters: setupAdapter must precede setupReplyList, and bindClickListeners
        // reads discussion only when a click happens.
        setupReplyEditor()
        bindSeeReplies()
        toggleEditor()
        setupAdapter()
        setupReplyList()
        bindClickListeners()

        // The reply list is scanned from its end, stopping at the first reply flagged
        // isEditClicked. When no reply is flagged, including when the list is empty, the post
        // editor opens.
        if (mDiscussion.isEditClicked) {
            // Open the post editor only when no reply is being edited
            val finalList = mDiscussion.reply_list.listIterator(mDiscussion.reply_list.size)
            var discussionData: Discussion? = null
            while (finalList.hasPrevious()) {
                val reply = finalList.previous()
                if (reply.isEditClicked) {
                    discussionData = reply
                    break
                }
            }
            if (discussionData == null) {
                showEditor()
            }
        } else {
            // When the post is not being edited, the rendered body replaces the editor.
            itemView.findViewById<LinearLayout>(R.id.layoutEditor).visibility = View.GONE
            itemView.findViewById<WebView>(R.id.tvBody).visibility = View.VISIBLE
        }
    }

    // Set up reply adapter
    fun setupAdapter() {
        // The adapter is built from the current reply_list, and this holder is registered as its
        // ReplyClickListener.
        adapter = DiscussionReplyAdapter().apply {
            initialize(context, mDataManager, discussion.reply_list)
            setListeners(postListener, this@DiscussionViewHolder2)
        }
    }

    // Handle selected link for rich editor
    override fun onLinkSelected(url: String, textDisplay: String) {
        // The link always goes into edtComment, the post editor, never into the reply editor.
        itemView.findViewById<RichEditor>(R.id.edtComment).insertLink(url, textDisplay)
    }

    // Update character count for post/reply
    fun updateCharacterCount(htmlString: String, type: String) {
        // Counts the length of what HtmlUtils.fromHtml2 returns for the HTML, not the raw markup
        // string.
        val count =
            HtmlUtils.fromHtml2(htmlString).length

        // Posts allow 4000 and replies 2000: a post count of 150 shows "150/4000". Any other type
        // value changes nothing.
        if (type.contentEquals("post")) {
            itemView.findViewById<TextViewCustom>(R.id.tvPostCharacter).text =
                String.format("%d/%d", count, 4000)

            ColorShadeUtils.updateSubmitButton(
                count, 4000,
                itemView.findViewById<TextViewCustom>(R.id.btnPost),
                mDataManager
            )
        } else if (type.contentEquals("reply")) {
            itemView.findViewById<TextViewCustom>(R.id.tvReplyCharacter).text =
                String.format("%d/%d", count, 2000)
            ColorShadeUtils.updateSubmitButton(
                count,
                2000,
                itemView.findViewById<TextViewCustom>(R.id.btnReplyPost),
                mDataManager
            )
        }
    }

    // Show editor view
    fun showEditor() {
        // Swaps the rendered body for the editor, then fills and wires the editor.
        itemView.findViewById<LinearLayout>(R.id.layoutEditor).visibility = View.VISIBLE
        itemView.findViewById<WebView>(R.id.tvBody).visibility = View.GONE
        setupEditor()
    }

    // Setup editor for post/reply
    fun setupEditor() {
        // Runs on every showEditor call. setOnClickListener replaces any earlier handler, so
        // repeated calls do not stack click handlers.
        itemView.findViewById<TextViewCustom>(R.id.btnCancel).text =
            mDataManager.getDict("cancel")

        itemView.findViewById<TextViewCustom>(R.id.btnPost).text =
            mDataManager.getDict("save")

        itemView.findViewById<RichEditor>(R.id.edtComment).setEditorFontSize(14)
        itemView.findViewById<RichEditor>(R.id.edtComment)
            .setEditorFontColor(ContextCompat.getColor(itemView.context, R.color.black))
        itemView.findViewById<RichEditor>(R.id.edtComment).setPadding(12, 8, 12, 8)
        itemView.findViewById<RichEditor>(R.id.edtComment)
            .setPlaceholder(mDataManager.getDict("reply_discussion"))
        // A null body loads as empty text, and the counter below starts from that same value.
        itemView.findViewById<RichEditor>(R.id.edtComment)
            .setHtml(discussion.body ?: "")
        itemView.findViewById<RichEditor>(R.id.edtComment).focusEditor()

        updateCharacterCount(discussion.body ?: "", "post")

        // While the finger is down, the parent may not intercept touches, so the list does not
        // steal the editor's scroll. ACTION_MASK strips the pointer index before comparing with
        // ACTION_UP, and returning false lets the editor still handle the event.
        itemView.findViewById<RichEditor>(R.id.edtComment).setOnTouchListener { v: View?, event: MotionEvent ->
            v!!.parent.requestDisallowInterceptTouchEvent(true)
            if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                v.parent.requestDisallowInterceptTouchEvent(false)

            }
            false
        }


        itemView.findViewById<RichEditor>(R.id.edtComment).setOnTextChangeListener { text ->
            updateCharacterCount(text, "post")
        }

        // The editor reports the decorations at the cursor. Bold, italic and underline are reset,
        // then set again from that report.
        itemView.findViewById<RichEditor>(R.id.edtComment).setOnDecorationChangeListener { text, types ->
            Logger.log("type text is : $text")
            Logger.log("type is : $types ")

            boldActive = false
            italicActive = false
            underlineActive = false

            // Update based on actual decorations
            types.forEach { type ->
                when (type.name) {
                    "BOLD" -> boldActive = true
                    "ITALIC" -> italicActive = true
                    "UNDERLINE" -> underlineActive = true
                    "UNORDEREDLIST" -> bulletActive = true
                    "ORDEREDLIST" -> numberedActive = true
                }
            }

            // Handle switching
            val listTypes = types.filter { it.name == "UNORDEREDLIST" || it.name == "ORDEREDLIST" }
            // The number of list decorations then overrides both list flags: none clears them, one
            // sets numbered, two sets bullet, and any other count keeps the values from the loop.
            when (listTypes.size) {
                0 -> {
                    bulletActive = false
                    numberedActive = false
                }

                1 -> {
                    bulletActive = false
                    numberedActive = true
                }

                2 -> {
                    bulletActive = true
                    numberedActive = false
                }
            }
            updateFormatButtons()
        }


        // Each format button applies the style in the editor and flips its flag at once. A later
        // decoration callback recomputes the flags from the editor.
        itemView.findViewById<LinearLayout>(R.id.btnBold).setOnClickListener {
            itemView.findViewById<RichEditor>(R.id.edtComment).setBold()
            boldActive = !boldActive
            updateFormatButtons()
        }

        itemView.findViewById<LinearLayout>(R.id.btnItalic).setOnClickListener {
            itemView.findViewById<RichEditor>(R.id.edtComment).setItalic()
            italicActive = !italicActive
            updateFormatButtons()
        }

        itemView.findViewById<LinearLayout>(R.id.btnUnderline).setOnClickListener {
            itemView.findViewById<RichEditor>(R.id.edtComment).setUnderline()
            underlineActive = !underlineActive
            updateFormatButtons()
        }

        // Turning on bullets clears numbered, and the number button below does the reverse, so at
        // most one list mode shows as active.
        itemView.findViewById<LinearLayout>(R.id.btnBullet).setOnClickListener {
            itemView.findViewById<RichEditor>(R.id.edtComment).setBullets()
            if (numberedActive) numberedActive = false
            bulletActive = !bulletActive
            updateFormatButtons()
        }

        itemView.findViewById<LinearLayout>(R.id.btnNumber).setOnClickListener {
            itemView.findViewById<RichEditor>(R.id.edtComment).setNumbers()
            if (bulletActive) bulletActive = false
            numberedActive = !numberedActive
            updateFormatButtons()
        }

        itemView.findViewById<LinearLayout>(R.id.btnLink).setOnClickListener {
            // The dialog gets this holder as its listener, and the chosen link arrives in
            // onLinkSelected.
            WebLinkDialog(itemView.context, mDataManager, this).show()
        }

        // Cancel only swaps the views back and hides the keyboard. The typed HTML is not sent
        // anywhere.
        itemView.findViewById<TextViewCustom>(R.id.btnCancel).setOnClickListener {
            itemView.findViewById<LinearLayout>(R.id.layoutEditor).visibility = View.GONE
            itemView.findViewById<WebView>(R.id.tvBody).visibility = View.VISIBLE
            // Hide keyboard
            KeyboardUtil.hideKeyboard(itemView.context, itemView.findViewById<RichEditor>(R.id.edtComment))
        }

        itemView.findViewById<TextViewCustom>(R.id.btnPost).setOnClickListener {
            // Only non-empty HTML is passed, with the post id, to onOrderingChanged.
            if (itemView.findViewById<RichEditor>(R.id.edtComment).getHtml().isNotEmpty()) {
                postListener.onOrderingChanged(
                    discussion.id,
                    itemView.findViewById<RichEditor>(R.id.edtComment).getHtml()
                )
            }
        }
    }

    // Setup reply editor
    fun setupReplyEditor() {
        // The reply editor uses 12 as its font size, against 14 in the post editor, and starts
        // with a count of 0/2000.
        itemView.findViewById<RichEditor>(R.id.edtReply).setEditorFontSize(12)
        itemView.findViewById<RichEditor>(R.id.edtReply)
            .setEditorFontColor(ContextCompat.getColor(itemView.context, R.color.black))
        itemView.findViewById<RichEditor>(R.id.edtReply).setPadding(12, 8, 12, 8)
        itemView.findViewById<RichEditor>(R.id.edtReply)
            .setPlaceholder(mDataManager.getDict("reply_discussion"))

        itemView.findViewById<TextViewCustom>(R.id.btnReplyPost)
            .text = mDataManager.getDict("reply")

        itemView.findViewById<RichEditor>(R.id.edtReply).focusEditor()
        itemView.findViewById<RichEditor>(R.id.edtReply).requestFocus()

        updateCharacterCount("", "reply")

        itemView.findViewById<RichEditor>(R.id.edtReply).setOnTextChangeListener { text ->
            updateCharacterCount(text, "reply")
        }

        // The keyboard is hidden and the HTML is sent with the post id to onReportSubmitted, with
        // no emptiness check, before the editor is cleared.
        itemView.findViewById<TextViewCustom>(R.id.btnReplyPost).setOnClickListener {
            KeyboardUtil.hideKeyboard(itemView.context, itemView.findViewById<TextViewCustom>(R.id.btnReplyPost))
            postListener.onReportSubmitted(discussion.id, itemView.findViewById<RichEditor>(R.id.edtReply).getHtml())

            itemView.findViewById<RichEditor>(R.id.edtReply).setHtml("")

        }

        // Same touch handling as the post editor, applied only when the touched view is edtReply
        // itself.
        itemView.findViewById<RichEditor>(R.id.edtReply)
            .setOnTouchListener(View.OnTouchListener { v, event ->

                if (v.getId() == R.id.edtReply) {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                    if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                false

            })
    }

    /**
     * Binds click listeners to UI elements.
     */
    private fun bindClickListeners() {
        // Each tap on Reply flips the editor between open and closed.
        itemView.findViewById<TextViewCustom>(R.id.tvReply).setOnClickListener {
            replyVisible = !replyVisible
            toggleEditor()
        }

        // A long press asks for deletion only when the post is both deletable and editable.
        // Returning true consumes the press in every case.
        itemView.setOnLongClickListener {
            if (discussion.is_deletable) {
                if (discussion.is_editable) {
                    postListener.onPostDeleteRequested(discussion.id)
                }

            }
            true
        }

        // The WebView gets the same handler, because long presses on the body reach the WebView
        // rather than itemView.
        itemView.findViewById<WebView>(R.id.tvBody).setOnLongClickListener {
            if (discussion.is_deletable) {
                if (discussion.is_editable) {
                    postListener.onPostDeleteRequested(discussion.id)
                }

            }
            true
        }

        // Tapping the like icon passes the post id to postListener.onEditRequested.
        itemView.findViewById<ImageView>(R.id.iconLike).setOnClickListener {
            postListener.onEditRequested(discussion.id)
        }
    }

}
