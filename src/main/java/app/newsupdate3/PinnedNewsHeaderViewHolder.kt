/*
 * Header row that shows pinned news as a horizontal list, or collapses to zero height when there
 * are none. All setup runs once from init with the list given to the constructor, so a later
 * change to pinList is not picked up here. For a non-empty list the steps run in a fixed order,
 * and the adapter has to exist before setupRecyclerView reads it.
 */
package app.newsupdate3

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListAdapter.NewsUpdateClickListener

class PinnedNewsHeaderViewHolder(private val context: Context,
                                 itemView: View,
                                 private val dataManager: DataManager,
                                 private val pinList: ArrayList<NewsUpdate>,
                                 private val listener: NewsUpdateClickListener?) : RecyclerView.ViewHolder(itemView) {

    private lateinit var adapter: PinnedNewsAdapter

    init{
        val activity = context as Activity
        setupVisibility()
    }

    fun setupVisibility() {
        if (pinList.isEmpty()) {
            // Setting the height to 0 hides the header without removing it; none of the other
            // setup runs, so the adapter is never created in this case.
            itemView.rootView.layoutParams.height = 0
        } else {
            setTitle()
            setupListeners()
            setupAdapter()
            setupRecyclerView()
        }
    }

    /**
     * The adapter gets the same list object, dataManager and listener that this holder received.
     */
    fun setupAdapter(){
        adapter = PinnedNewsAdapter()
        adapter.setData(context, dataManager, pinList)
        adapter.setListener(listener)
    }

    fun setupRecyclerView(){
        // Horizontal and not reversed, so pinned items scroll sideways in list order.
        val layoutManager = LinearLayoutManager(itemView.context, OrientationHelper.HORIZONTAL, false) // layout manager

        itemView.findViewById<RecyclerView>(ViewIds.Fi).apply {
            this.layoutManager = layoutManager
            // Inside apply, a bare adapter means the RecyclerView's property, so the holder's own
            // field has to be named through this@PinnedNewsHeaderViewHolder.
            adapter = this@PinnedNewsHeaderViewHolder.adapter
        }
    }

    fun setupListeners() {

    }

    fun setTitle() {
        // The title is looked up from dataManager's dictionary under the key pinned_news.
        itemView.findViewById<TextViewCustom>(ViewIds.Ku).text = dataManager.getDict("pinned_news")

    }

}
