/*
 * Runs an inline rich-text comment composer inside a list row. Setup happens once, at
 * construction. It styles the editor and wires the toolbar buttons, link dialog, touch handling
 * and submit button. Five boolean flags hold the formatting state that the toolbar shows. Button
 * clicks flip these flags, and the editor's decoration callback recomputes them; updateToolbar
 * then passes them to ColorShadeUtils. Each text change updates a character count against 4000.
 * Submitting passes the editor's HTML to postListener and then empties the editor.
 */
package discussion

import android.app.Activity
import android.content.Context
import android.view.ContextMenu
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.WebLinkDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionAdapter
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.HtmlUtils
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import jp.wasabeef.richeditor.RichEditor
import style.loadUserThumbnailUrl
import style.setBackgroundTintHex
import style.setStrokeAndColorHex
import logging.Logger

class PostEditorViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val postListener: DiscussionAdapter.DiscussionPostListener
) : RecyclerView.ViewHolder(itemView),
    WebLinkDialog.LinkSubmitListener,
    View.OnCreateContextMenuListener {

    /**
     * The editor commands return no state, so these flags are kept in line only by the toggle
     * handlers and by onDecorationChanged.
     */
    private var bold = false
    private var italic = false
    private var underline = false
    private var bullet = false
    /**
     * The bullet and ordered-list toggles each clear the other flag, so at most one list flag is
     * set after a toolbar click.
     */
    private var numbered = false

    init {
        // The cast throws before setup runs if the context is not an Activity.
        val activity = context as Activity
        setup()
    }

    private fun setup() {
        val imgCover = itemView.findViewById<CircleImageView>(ViewIds.imgProfileEditor)
        imgCover.loadUserThumbnailUrl(dataManager.imageProfile)

        val editorContainer = itemView.findViewById<LinearLayout>(ViewIds.layoutEditor)
        editorContainer.setStrokeAndColorHex(2, "#ECECED")

        val editor = itemView.findViewById<RichEditor>(ViewIds.edtComment)
        editor.setEditorFontSize(14)
        editor.setEditorFontColor(ContextCompat.getColor(itemView.context, R.color.black))
        editor.setPadding(12, 8, 12, 8)
        editor.setPlaceholder(dataManager.getDict("join_discussion"))

        val txtSubmit = itemView.findViewById<TextViewCustom>(ViewIds.btnPost)
        // This is the tint before any typing, at opacity 50. The first text change restyles the
        // button through updateCharCount.
        txtSubmit.setBackgroundTintHex(
            ColorShadeUtils.withOpacity(
                dataManager.primaryColor,
                50
            )
        )

        // The context menu listener only logs; it adds no menu items.
        itemView.setOnCreateContextMenuListener(this)
        // Focus is requested only after the editor reports its initial load, through
        // focusEditorOnLoad.
        editor.setOnInitialLoadListener { focusEditorOnLoad(it) }
        editor.setOnTextChangeListener { text -> onTextChanged(text) }
        editor.setOnDecorationChangeListener { text, types ->
            onDecorationChanged(
                text,
                types
            )
        }

        editor.setOnTouchListener { v, event -> onEditorTouch(v, event) }

        itemView.findViewById<LinearLayout>(ViewIds.btnBold).setOnClickListener { toggleBold(it) }
        itemView.findViewById<LinearLayout>(ViewIds.btnItalic).setOnClickListener { toggleItalic(it) }
        itemView.findViewById<LinearLayout>(ViewIds.btnUnderline).setOnClickListener { toggleUnderline(it) }
        itemView.findViewById<LinearLayout>(ViewIds.btnBullet).setOnClickListener { toggleBullet(it) }
        itemView.findViewById<LinearLayout>(ViewIds.btnNumber).setOnClickListener { toggleOrderedList(it) }
        itemView.findViewById<LinearLayout>(ViewIds.btnLink).setOnClickListener { showLinkDialog(it)  }

        itemView.findViewById<TextViewCustom>(ViewIds.btnPost).setOnClickListener { submitComment(it) }
    }

    private fun focusEditorOnLoad(isLoaded: Boolean) {
        if (isLoaded) {
            itemView.findViewById<RichEditor>(ViewIds.edtComment).focusEditor()
        }
    }

    private fun onTextChanged(text: String) {
        Logger.debug("$text")
        updateCharCount(text)
    }

    private fun toggleOrderedList(view: View) {
        itemView.findViewById<RichEditor>(ViewIds.edtComment).setNumbers()
        // The if only turns a true bullet flag to false, so the ordered-list flag never ends up
        // set alongside it.
        if (bullet) {
            bullet = !bullet
        }

        numbered = !numbered

        updateToolbar()
    }

    private fun showLinkDialog(view: View) {
        // Passing this as the LinkSubmitListener sends the dialog's result back to onLinkSelected.
        val webLinkDialog = WebLinkDialog(itemView.context, dataManager, this)
        webLinkDialog.show()
    }

    private fun submitComment(view: View) {
        val editor = itemView.findViewById<RichEditor>(ViewIds.edtComment)
        // The HTML must be read before the editor is cleared; in the reverse order an empty
        // comment would be posted.
        val htmlText = editor.html
        postListener.onPostSubmitted(htmlText)
        editor.html = ""
    }

    private fun onDecorationChanged(text: String, types: MutableList<RichEditor.Type>) {
        Logger.debug("type text is : $text")
        Logger.debug("type is : $types ")
        // Bold, italic and underline are reset and then rebuilt only from the reported types. The
        // list flags are settled by the count that follows.
        bold = false
        italic = false
        underline = false

        // Matching is on the enum's name string, so types not listed here are ignored.
        types.forEach { type ->
            when (type.name) {
                "BOLD" -> bold = true
                "ITALIC" -> italic = true
                "UNDERLINE" -> underline = true
                "UNORDEREDLIST" -> bullet = true
                "ORDEREDLIST" -> numbered = true
            }
        }

        // The list flags are decided by how many list-type entries are reported. For example,
        // [BOLD, ORDEREDLIST] gives one entry, so bullet becomes false and numbered becomes true.
        // Three or more entries match no branch, so the values set by the loop stay.
        val listToggle = types.filter {
            it.name == "UNORDEREDLIST" || it.name == "ORDEREDLIST"
        }
        when (listToggle.size) {
            0 -> {
                bullet = false
                numbered = false
            }
            1 -> {
                // We only allow either bullet or numbered list to be shown
                bullet = false
                numbered = true
            }
            2 -> {
                bullet = true
                numbered = false
            }
        }
        updateToolbar()
    }

    private fun onEditorTouch(view: View, event: MotionEvent): Boolean {
        // Keep the parent from intercepting touches until the finger is lifted
        view.parent.requestDisallowInterceptTouchEvent(true)
        // Masking with ACTION_MASK removes the pointer-index bits, so the release check compares
        // only the base action.
        if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_UP) {
            view.parent.requestDisallowInterceptTouchEvent(false)
        }
        // Returning false lets the editor still handle the touch itself.
        return false
    }

    private fun toggleBold(view: View) {
        itemView.findViewById<RichEditor>(ViewIds.edtComment).setBold()
        // The flag is flipped locally and not read back from the editor. A later decoration
        // callback overwrites it.
        bold = !bold
        updateToolbar()
    }

    private fun toggleItalic(view: View) {
        itemView.findViewById<RichEditor>(ViewIds.edtComment).setItalic()
        italic = !italic
        updateToolbar()
    }

    private fun toggleUnderline(view: View) {
        itemView.findViewById<RichEditor>(ViewIds.edtComment).setUnderline()
        underline = !underline
        updateToolbar()
    }

    private fun toggleBullet(view: View) {
        itemView.findViewById<RichEditor>(ViewIds.edtComment).setBullets()
        if (numbered) {
            numbered = !numbered
        }

        bullet = !bullet

        updateToolbar()
    }

    fun updateCharCount(htmlString: String) {
        // The count is the length of the string that HtmlUtils.fromHtml2 returns from the HTML,
        // not the raw HTML length.
        val charCount = HtmlUtils.fromHtml2(htmlString).length
        val txtCharCount = itemView.findViewById<TextViewCustom>(ViewIds.tvCharCount)
        // For example, 120 characters shows "120/4000". The same 4000 goes to updateSubmitButton
        // as the limit for restyling the button.
        txtCharCount.text = String.format("%d/4000", charCount)
        val txtSubmit = itemView.findViewById<TextViewCustom>(ViewIds.btnPost)
        ColorShadeUtils.updateSubmitButton(
            charCount,
            4000,
            txtSubmit,
            dataManager
        )
    }

    private fun updateToolbar() {
        val boldButton = itemView.findViewById<LinearLayout>(ViewIds.btnBold)
        val italicButton = itemView.findViewById<LinearLayout>(ViewIds.btnItalic)
        val underlineButton = itemView.findViewById<LinearLayout>(ViewIds.btnUnderline)
        val bulletButton = itemView.findViewById<LinearLayout>(ViewIds.btnBullet)
        val numberButton = itemView.findViewById<LinearLayout>(ViewIds.btnNumber)

        // The five flags and the five buttons are passed in matching order: bold, italic,
        // underline, bullet, number.
        ColorShadeUtils.updateEditorToolbar(
            bold,
            italic,
            underline,
            bullet,
            numbered,
            boldButton,
            italicButton,
            underlineButton,
            bulletButton,
            numberButton
        )
    }

    override fun onLinkSelected(url: String, textDisplay: String) {
        // The URL and display text from the dialog go straight to the editor's insertLink.
        itemView.findViewById<RichEditor>(ViewIds.edtComment).insertLink(url, textDisplay)
    }

    override fun onCreateContextMenu(
        menu: ContextMenu,
        view: View,
        info: ContextMenu.ContextMenuInfo?
    ) {
        Logger.debug("onCreateContextMenu")
    }
}
