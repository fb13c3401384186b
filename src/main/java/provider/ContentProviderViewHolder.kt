/*
 * Shows a content provider in a RecyclerView row with its image, a title and a description clipped
 * to four lines, plus a button that expands or collapses that description. bind stores the
 * provider and calls updateView. When there is a provider and providers are enabled, updateView
 * restores any saved size and fills the row. Otherwise it saves the row's original height and
 * margins, then shrinks the row to zero. bindContent hides the toggle button, and a pre-draw
 * listener shows it once the laid-out text runs past four lines.
 */
package provider

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.text.util.Linkify
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import com.talsazo.hrd.util.LayoutUtils
import de.hdodenhof.circleimageview.CircleImageView
import style.loadImageWithDefaultIcon
import style.setTextColorHex
import app.ui.UrlClickMovementMethod

class ContentProviderViewHolder(private val context: Context, itemView: View, private val mDataManager: DataManager) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

    private var provider : ContentProvider? = null
    /**
     * True after the toggle has opened the description to 1000 lines; each click flips it.
     */
    private var expanded = false
    private var defaultHeight: Int? = null
    private var defaultMargins: RecyclerView.LayoutParams? = null

    /**
     * The cast throws if the holder is built with a Context that is not an Activity; it is needed
     * to start WebviewActivity on URL taps.
     */
    val activity = context as Activity

    fun bind(provider: ContentProvider?) {
        this.provider = provider
        updateView()
    }

    fun updateView() {
        val provider = provider
        if (provider != null && mDataManager.providerIsEnabled) {
            // Both saved values stay null until the row has been collapsed once. A reused holder
            // that was hidden gets its real height and margins back here.
            defaultHeight?.let { itemView.rootView.layoutParams.height = it }
            defaultMargins?.let { (itemView.layoutParams as RecyclerView.LayoutParams).setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) }
            bindContent()
            setupClickListener()
        } else {
            // Collapse the item when there is nothing to show
            val params = itemView.layoutParams as androidx.recyclerview.widget.RecyclerView.LayoutParams
            // The margins are copied only on the first collapse. A later collapse would otherwise
            // save the zero margins over the real ones.
            if (defaultMargins == null) defaultMargins = RecyclerView.LayoutParams(itemView.layoutParams as ViewGroup.MarginLayoutParams)
            LayoutUtils.setMargins2(context, params, 0, 0, 0, 0, itemView)
            // The height is captured once, for the same reason, before it is set to 0.
            if (defaultHeight == null) defaultHeight = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
        }
    }

    fun setupClickListener() {
        itemView.findViewById<ButtonCustom>(ViewIds.btnViewProfile).setOnClickListener {
            onToggleClick(itemView, it)
        }
    }

    private fun onToggleClick(view: View, v: View) {
        // The description is animated over 100 ms between 1000 lines and 4 lines. The button label
        // switches between the dictionary entries see_less and see_more.
        if (!expanded) {
            expanded = true
            ObjectAnimator.ofInt(view.findViewById<TextViewCustom>(ViewIds.tvDescription), "maxLines", 1000).setDuration(100).start()
            view.findViewById<ButtonCustom>(ViewIds.btnViewProfile).text = mDataManager.getDict("see_less")
        } else {
            expanded = false
            ObjectAnimator.ofInt(view.findViewById<TextViewCustom>(ViewIds.tvDescription), "maxLines", 4).setDuration(100).start()
            view.findViewById<ButtonCustom>(ViewIds.btnViewProfile).text = mDataManager.getDict("see_more")
        }
    }

    // Shows the toggle button only when the description is longer than the collapsed height
    private fun onPreDraw(view: View): Boolean {
        // layout is null until the TextView has been measured, so the button stays hidden until a
        // later pass. For example, 6 lines shows it, while 4 lines leaves it GONE.
        val layout = view.findViewById<TextViewCustom>(ViewIds.tvDescription).layout
        if (layout != null) {
            val lines = layout.lineCount
            if (lines > 4) {
                view.findViewById<ButtonCustom>(ViewIds.btnViewProfile).setVisibility(android.view.View.VISIBLE)
            }
        }
        // Returning true lets the current draw go ahead.
        return true
    }

    fun bindContent() {
        provider?.let {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("about")
            itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider).loadImageWithDefaultIcon(it.image)
            itemView.findViewById<TextViewCustom>(ViewIds.tvDescription).text = it.desc

            // The row goes back to four lines on every bind, because holders are reused.
            itemView.findViewById<TextViewCustom>(ViewIds.tvDescription).maxLines = 4
            itemView.findViewById<TextViewCustom>(ViewIds.tvDescription).autoLinkMask = Linkify.WEB_URLS

            itemView.findViewById<TextViewCustom>(ViewIds.tvDescription).movementMethod = object: UrlClickMovementMethod() {
                override fun onUrlClick(url: String) {
                    WebviewActivity.start(activity, url)
                }
            }

            // The button starts GONE, and only onPreDraw makes it visible again.
            itemView.findViewById<TextViewCustom>(ViewIds.tvHidden).visibility = View.GONE
            itemView.findViewById<ButtonCustom>(ViewIds.btnViewProfile).visibility = View.GONE
            itemView.findViewById<ButtonCustom>(ViewIds.btnViewProfile).text = mDataManager.getDict("see_more")
            // This listener fires before every draw of the description, so the button appears as
            // soon as the text wraps to more than four lines.
            itemView.findViewById<TextViewCustom>(ViewIds.tvDescription).viewTreeObserver.addOnPreDrawListener { onPreDraw(itemView) }

            itemView.findViewById<ButtonCustom>(ViewIds.btnViewProfile).setTextColorHex(mDataManager.primaryColor)
        }
    }
}
