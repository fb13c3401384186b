/*
 * Shows one explore section as a row that holds a horizontal RecyclerView of content items.
 * setContents is the entry point: it stores the list and, for a non-empty one, builds a fresh
 * ExploreContentAdapter and attaches it with a horizontal layout manager. The constructor's
 * context, DataManager and click listener are handed to every adapter it builds.
 */
package explore3

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.explore.Explore

class ExploreSectionViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val clickListener: ExploreContentAdapter.OnContentClickListener
) :
    RecyclerView.ViewHolder(itemView) {

    //Member variable
    private var contents: List<Explore.Content> = arrayListOf()
    private lateinit var adapter: ExploreContentAdapter

    fun setContents(list: List<Explore.Content>?) {
        // A null list is treated as empty.
        contents = list ?: arrayListOf()
        // An empty or null list shrinks the root to zero height and skips building the adapter, so
        // any adapter set up by an earlier call stays attached. A list restores the height.
        if (contents.isEmpty()) itemView.rootView.layoutParams.height = 0 else {
            itemView.rootView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            initAdapter()
            initRecyclerView()
        }
    }

    /**
     * Builds a new adapter over the current contents on each call; it must run before
     * initRecyclerView, which reads the lateinit adapter field.
     */
    fun initAdapter() {
        adapter = ExploreContentAdapter()
        adapter.setup(
            context,
            dataManager,
            contents
        )
        adapter.setClickListener(
            clickListener
        )
    }

    fun initRecyclerView() {
        itemView.apply {
            this.findViewById<RecyclerView>(ViewIds.recyclerExploreContent).apply {
                // Horizontal and not reversed; a new layout manager is created on every call.
                layoutManager = LinearLayoutManager(
                    itemView.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
            }

            this.findViewById<RecyclerView>(ViewIds.recyclerExploreContent).apply {
                // The qualified this selects the holder's field, because inside apply a bare
                // adapter refers to the RecyclerView's own property.
                adapter = this@ExploreSectionViewHolder.adapter
            }
        }
    }
}
