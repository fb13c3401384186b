/*
 * Binds one titled section of the screen: a header with a see-more link and a horizontal list of
 * provider cards. `bind` stores the title, list and flag, then `render` does all the work. An
 * empty list collapses the row to height 0 and remembers the first real height, so a recycled
 * holder can restore it once data arrives. A non-empty list sets up the header, link styling, link
 * click, a fresh adapter, and finally the RecyclerView. The holder acts as the cards' click
 * listener and opens the detail screen for the tapped provider.
 */
package app.contentprovider

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity
import com.talsazo.hrd.util.AnalyticsTracker
import con.conicle.aia.betogether.R
import style.setTextColorHex
import style.setTextColorRes

class ProviderViewHolder(private val context: Context,
                         itemView: View,
                         private val mDataManager: DataManager,
                         private val clickListener: AnalyticsTracker
) :
    RecyclerView.ViewHolder(itemView),
    ContentProviderViewHolder.ContentProviderClickListener {

    /**
     * The constructor context must be an `Activity`; the cast happens when the holder is created.
     */
    private var activity: Activity = context as Activity
    private lateinit var adapter: ContentProviderAdapter
    private lateinit var mContentProviderList: List<ContentProvider>
    private var typeName: String = ""
    private var viewAll : Boolean = false
    /**
     * Stays null until the row first collapses. It then keeps the height the row had before any
     * collapse.
     */
    private var defaultHeight: Int? = null


    fun bind(
            typeName: String,
            mContentProviderList: List<ContentProvider>,
            viewAll: Boolean = false) {
        this.typeName = typeName
        this.mContentProviderList = mContentProviderList
        this.viewAll = viewAll
        render()
    }

    fun render() {
        // Calling `render` before `bind` throws, because `mContentProviderList` is `lateinit`.
        if (mContentProviderList.isNullOrEmpty()) {
            // The height is captured only once, so a second collapse cannot record 0 as the height
            // to restore.
            if (defaultHeight == null) defaultHeight = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
        } else {
            // If the row never collapsed, `defaultHeight` is null and the height is left as it is.
            defaultHeight?.let { itemView.rootView.layoutParams.height = it }
            bindHeader()
            applySeeMoreStyle()
            setupSeeAllClick()
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        // A new adapter is built on every render and only attached in `setupRecyclerView`, so that
        // call must come after this one.
        adapter = ContentProviderAdapter()
        adapter.setData(context, mDataManager, mContentProviderList)
        adapter.setClickListener(this)
    }

    override fun onContentProviderClick(mContentProvider: ContentProvider) {
        // The provider id must be non-null; it is converted with `toInt` before launching the
        // detail activity.
        ContentProviderDetailActivity.LAUNCHER.launch(activity, mContentProvider.id!!.toInt())
    }

    fun setupSeeAllClick() {
        val btnSeeAll = itemView.findViewById<LinearLayout>(ViewIds.layoutSeeAll)
        btnSeeAll.setOnClickListener {
            onSeeAllClicked(it)
        }
    }

    private fun onSeeAllClicked(it: View) {
        // Tapping see-more only reports `typeName` to the tracker; this holder performs no
        // navigation itself.
        clickListener.trackDownload(typeName)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvContentProvider).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.rvContentProvider).adapter = adapter
    }

    fun bindHeader() {
        // Resetting to visible first undoes a `GONE` left over from an earlier `viewAll` bind on a
        // recycled holder.
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeAll).visibility = View.VISIBLE
        // `viewAll` wins: it hides the link whatever `dynamicCardIsEnable` says. Otherwise that
        // flag picks the "view_all" or "see_more" dictionary text.
        if (viewAll) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeAll).visibility = View.GONE
        } else if (mDataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("view_all")
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("see_more")
        }
        // `toUpperCase` uses the default locale.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = (typeName).toUpperCase()
    }

    fun applySeeMoreStyle() {
        // In the dynamic-card case only the text turns gray and the icon's tint is not touched.
        // Otherwise `Color.parseColor` throws `IllegalArgumentException` if `informationColor` is
        // not a parsable color string.
        if (mDataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorRes(R.color.gray)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorHex(mDataManager.informationColor)
            itemView.findViewById<ImageView>(ViewIds.imgSeeMore).setColorFilter(Color.parseColor(mDataManager.informationColor))
        }
    }
}
