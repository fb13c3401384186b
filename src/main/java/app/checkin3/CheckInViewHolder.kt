/*
 * A row holder that fills its nested RecyclerView with check-in progress details. bind stores the
 * list, builds a new CheckInAdapter for it and attaches that adapter with a vertical list layout,
 * so each rebind replaces the inner adapter and layout manager.
 */
package app.checkin3

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.CheckInPath

class CheckInViewHolder(context: Context, itemView: View, mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {
    lateinit var checkInDateItems: ArrayList<CheckInPath.Progress.Detail>
    lateinit var adapter: CheckInAdapter
    private val dataManager = mDataManager
    private val context: Context = context

    fun bind(checkInDateItem: ArrayList<CheckInPath.Progress.Detail>){
        this.checkInDateItems = checkInDateItem
        setupAdapter()
        // Must follow setupAdapter, since it reads the lateinit adapter field.
        setupRecyclerView()
    }

    fun setupAdapter() {
        adapter = CheckInAdapter()
        adapter.initialize(context, dataManager, checkInDateItems)
    }

    fun setupRecyclerView(){
        itemView.findViewById<RecyclerView>(ViewIds.rvView).layoutManager =
            LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.rvView).adapter = adapter
    }
}
