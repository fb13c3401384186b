/*
 * Shows a content provider's card: a label, an avatar, a coloured name, a description whose web
 * URLs open in an in-app web view, and a "see more" button that leads to the provider's detail
 * screen. bindProvider stores the provider and calls refreshView. refreshView fills the card only
 * when a provider is present and DataManager's providerIsEnabled flag is set. Otherwise it
 * collapses the row to zero height. The constructor casts the context to Activity, so it throws
 * for any other context.
 */
package app.ui.provider

import android.app.Activity
import android.content.Context
import android.text.util.Linkify
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import de.hdodenhof.circleimageview.CircleImageView
import app.ui.UrlClickMovementMethod
import style.loadImageWithDefaultIcon
import style.setTextColorHex

class ContentProviderViewHolder(private val context: Context,
                                itemView: View,
                                private val mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {
    /**
     * When this is null there is nothing to show, so refreshView collapses the row and never
     * attaches the button listener.
     */
    private var provider: ContentProvider? = null
    val activity = context as Activity

    /**
     * The double !! relies on the listener being set only after a non-null provider was bound. A
     * provider with no id throws here.
     */
    private fun openProviderDetail(view: View) {
        ContentProviderDetailActivity.LAUNCHER.launch(activity, provider!!.id!!.toInt())
    }

    fun bindProvider(provider: ContentProvider?) {
        this.provider = provider

        refreshView()
    }

    fun refreshView() {
        if (provider != null && mDataManager.providerIsEnabled) {
            bindContent()
            setupClickListener()
        } else {
            itemView.rootView.layoutParams.height = 0
        }
    }

    fun bindLearningPath(mLearningPath: LearningPath) {}

    fun setupClickListener() {
        itemView.findViewById<ButtonCustom>(ViewIds.btnViewProfile).setOnClickListener { view -> openProviderDetail(view) }
    }

    fun bindContent() {
        provider?.let {
            itemView.findViewById<TextViewCustom>(ViewIds.tvProviderLabel).text = mDataManager.getDict("provider")
            val imageView = itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)
            imageView.loadImageWithDefaultIcon(it.image)
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = it.name
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).setTextColorHex(mDataManager.primaryColor)
            // The mask has to be set before the text for URLs in the description to become link
            // spans that the movement method below can catch.
            itemView.findViewById<TextViewCustom>(ViewIds.tvDesc).autoLinkMask = Linkify.WEB_URLS
            itemView.findViewById<TextViewCustom>(ViewIds.tvDesc).text = it.desc
            // Replaces the default link handling so that tapping a URL found by the auto-link mask
            // opens it in WebviewActivity.
            itemView.findViewById<TextViewCustom>(ViewIds.tvDesc).movementMethod = object : UrlClickMovementMethod() {
                override fun onUrlClick(url: String) {
                    WebviewActivity.start(activity, url)
                }
            }
            itemView.findViewById<ButtonCustom>(ViewIds.btnViewProfile).setTextColorHex(mDataManager.primaryColor)
            itemView.findViewById<ButtonCustom>(ViewIds.btnViewProfile).text = mDataManager.getDict("see_more")
        }
    }
}
