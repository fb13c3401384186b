/*
 * Row holder that hosts a horizontal RecyclerView of material counts. It builds a
 * MaterialCountAdapter from the list given at construction and attaches it with a horizontal
 * LinearLayoutManager.
 */
package materialcount

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.MaterialCount

class MaterialCountListViewHolder(
        private val context: Context,
        itemView: View,
        private val dataManager: DataManager,
        private val materialCounts: List<MaterialCount>?
) : RecyclerView.ViewHolder(itemView) {
    private lateinit var adapter: MaterialCountAdapter
    fun createAdapter() {
        adapter = MaterialCountAdapter()
        adapter.setData(context, dataManager, materialCounts)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvMaterialCount).layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.rvMaterialCount).adapter = adapter
    }

    /**
     * createAdapter must run first, because setupRecyclerView reads the lateinit adapter and would
     * throw if it were unset.
     */
    init {
        createAdapter()
        setupRecyclerView()
    }
}
