/*
 * Hosts a nested rvMenu RecyclerView that lists the menu models it is given. The constructor
 * builds a MoreMenuAdapter from the supplied context, DataManager, list and listener, then
 * attaches it with a vertical LinearLayoutManager.
 */
package app.moremenu

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.moremenu.MoreMenuAdapterModel

class MoreMenuContainerHolder(private val context: Context, itemView: View, private val dataManager: DataManager,
                              private val moreMenuAdapterModels: MutableList<MoreMenuAdapterModel>,
                              private val clickListener: MoreMenuAdapter.MoreMenuListener) : RecyclerView.ViewHolder(itemView) {

    /**
     * This is lateinit and is assigned by initAdapter during construction.
     */
    lateinit var adapter: MoreMenuAdapter

    /**
     * The order matters: setupRecyclerView reads adapter, so initAdapter must run first.
     */
    init {
        initAdapter()
        setupRecyclerView()
    }

     fun initAdapter() {
        adapter = MoreMenuAdapter()
        adapter.setup(context, dataManager, moreMenuAdapterModels)
        adapter.setClickListener(clickListener)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvMenu).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.rvMenu).adapter = adapter
    }
}
