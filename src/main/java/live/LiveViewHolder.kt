/*
 * Binds one live section row of the home list: a title, a see-more link and a horizontal strip of
 * live cards. Card clicks come back to this holder through MultiTypeClickListener and open the
 * content's detail screen.
 */
package live

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.ui.main.content.main.live.list.LiveListAdapter
import com.talsazo.hrd.util.AnalyticsTracker
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.MultiTypeClickListener

/**
 * Home's live section: its title, a "see more" link to the live list (the tracker's trackSearch
 * with the section's filter) and the lives as cards of the live list, each opening its detail.
 */
class LiveViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val clickListener: AnalyticsTracker
) : RecyclerView.ViewHolder(itemView), MultiTypeClickListener {

    /**
     * Each call rebuilds everything from its arguments, including a new adapter and layout
     * manager, so a recycled holder keeps nothing of its previous section.
     */
    fun bind(typeName: String, liveList: List<Live>, filter: String, hideSeeMore: Boolean) {
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = typeName
        itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("see_more")
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).apply {
            visibility = if (hideSeeMore) View.GONE else View.VISIBLE
            // The lambda captures this bind's title and filter, and a later bind replaces it with
            // new values.
            setOnClickListener { clickListener.trackSearch(typeName, filter) }
        }
        val adapter = LiveListAdapter()
        // The list is copied into a new ArrayList of nullable lives, the type that setup takes,
        // and its size is passed as the count.
        adapter.setup(context, dataManager, ArrayList<Live?>(liveList), liveList.size, false)
        adapter.setMultiContentListener(this)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
        }
    }

    override fun onMultiTypeItemClicked(objectId: Int, item: ContentTypeLite, clearOtherFilters: Boolean, subCategoryId: Int) {
        // The context is cast to Activity here, so a holder built with another kind of context
        // fails with ClassCastException on the first click.
        ContentTypeHelper.openContentDetail(context as Activity, false, item.code, objectId, clearOtherFilters, subCategoryId)
    }
}
