/*
 * Binds an information block in a list row: a localized title chosen by the section key, a body
 * shown either as parsed HTML or as auto-linked plain text, and a see-more button that switches
 * the body between 4 and 1000 lines. bindInfo stores the text and the HTML flag, then calls
 * bindText. bindText collapses the row to height 0 for null or empty text. Otherwise it restores
 * the saved height and calls bindContent before attaching the toggle listener. After layout, a
 * pre-draw check shows the button once the body reaches four lines, and isExpanded carries the
 * toggle state between clicks.
 */
package adapter.info

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Layout
import android.text.Spanned
import android.text.util.Linkify
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.UrlClickMovementMethod
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import style.setTextColorHex

class InfoViewHolder(private val context: Context, itemView: View, private val mDataManager: DataManager, private val title: String):
    RecyclerView.ViewHolder(itemView) {

    /**
     * Text from the last bindInfo call; bindContent dereferences it with !! in the HTML branch,
     * which holds because bindText only reaches bindContent after checking it is not null or
     * empty.
     */
    private var textInfo: String? = null
    /**
     * Toggle state read by the see-more listener; true means the body was animated to 1000 lines
     * and the button shows the see_less entry.
     */
    private var isExpanded: Boolean = false
    /**
     * Casting here means constructing with a non-Activity context throws ClassCastException; the
     * activity is used to open links in WebviewActivity.
     */
    private var activity = context as Activity
    private var isHtml = false
    /**
     * Original root height, saved the first time empty text collapses the row so that a later
     * non-empty bind can put it back; stays null until then.
     */
    private var restoreHeight: Int? = null

    companion object

    fun bindInfo(text: String?, isHtml: Boolean = false)
    {
        this.textInfo = text
        this.isHtml = isHtml
        bindText()
    }

    fun bindText()
    {
        if(this.textInfo.isNullOrEmpty())
        {
            // Saving only while null keeps the original height instead of overwriting it with the
            // 0 set below when empty text is bound repeatedly.
            if (restoreHeight == null) restoreHeight = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
            return
        }
        restoreHeight?.let { itemView.rootView.layoutParams.height = it }

        bindContent()
        setSeeMoreClickListener()
    }

    fun setSeeMoreClickListener() {
        val root = itemView
        val btn = root.findViewById<ButtonCustom>(ViewIds.btnSeeMore)

        btn.setOnClickListener {
            if (!isExpanded) {
                isExpanded = true
                // Animates maxLines from its current value to 1000 over 100 ms, and the collapse
                // branch animates it back to 4.
                ObjectAnimator.ofInt(root.findViewById<TextViewCustom>(ViewIds.tvInformation), "maxLines", 1000).setDuration(100).start()
                root.findViewById<ButtonCustom>(ViewIds.btnSeeMore).setText(mDataManager.getDict("see_less"))
            } else {
                isExpanded = false
                ObjectAnimator.ofInt(root.findViewById<TextViewCustom>(ViewIds.tvInformation), "maxLines", 4).setDuration(100).start()
                root.findViewById<ButtonCustom>(ViewIds.btnSeeMore).setText(mDataManager.getDict("see_more"))
            }
        }
    }

    /**
     * Returns true so the pending draw goes ahead. The layout is null until the text view has been
     * laid out, and then nothing changes. Example: a body that wraps to 5 lines makes the button
     * visible, while one with 3 lines leaves its visibility as it was.
     */
    private fun showSeeMoreIfNeeded(root: View): Boolean {
        val layout: Layout? = root.findViewById<TextViewCustom>(ViewIds.tvInformation).layout
        if (layout != null) {
            val lineCount = layout.lineCount
            if (lineCount >= 4) {
                root.findViewById<ButtonCustom>(ViewIds.btnSeeMore).visibility = View.VISIBLE
            }
        }
        return true
    }

    fun bindContent() {
        val root = itemView

        // Any title other than these four keys leaves tvTitle unchanged.
        when (title) {
            "INSTRUCTION" -> root.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("instruction")
            "DESCRIPTION" -> root.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("description")
            "CONTACT" -> root.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("contact")
            "CONDITION" -> root.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("condition")
        }

        root.findViewById<ButtonCustom>(ViewIds.btnSeeMore).text = mDataManager.getDict("see_more")

        if (isHtml) {
            // From API 24 HtmlCompat with legacy mode is used; older devices fall back to the
            // deprecated one-argument Html.fromHtml.
            val spanned: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                HtmlCompat.fromHtml(textInfo!!, HtmlCompat.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(textInfo)
            }

            root.findViewById<TextViewCustom>(ViewIds.tvInformation).text = spanned
            root.findViewById<TextViewCustom>(ViewIds.tvInformation).movementMethod =
                object : UrlClickMovementMethod() {
                    override fun onUrlClick(url: String) {
                        WebviewActivity.start(activity, url)
                    }
                }
        } else {
            root.findViewById<TextViewCustom>(ViewIds.tvInformation).text = textInfo
            // Plain text still gets links detected by Linkify, but the no-op movement method
            // ignores clicks on them.
            root.findViewById<TextViewCustom>(ViewIds.tvInformation).autoLinkMask = Linkify.ALL
            root.findViewById<TextViewCustom>(ViewIds.tvInformation).movementMethod = NoOpLinkMovement()
        }

        // The listener runs before each draw, so the line count is checked only once the text has
        // a layout.
        root.findViewById<TextViewCustom>(ViewIds.tvInformation).viewTreeObserver
            .addOnPreDrawListener { showSeeMoreIfNeeded(root) }

        root.findViewById<ButtonCustom>(ViewIds.btnSeeMore).setTextColorHex(mDataManager.getPrimaryColor())
    }
    class NoOpLinkMovement : UrlClickMovementMethod() {
        override fun onUrlClick(url: String) {
            // Link clicks are ignored for plain text.
        }
    }
}
