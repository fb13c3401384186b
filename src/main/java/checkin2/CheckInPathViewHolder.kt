/*
 * Binds one outer list row by building a new CheckInPathAdapter for the given check-in and
 * attaching it, with a LinearLayoutManager, to the row's inner RecyclerView. bind must set
 * mCheckIn before setupAdapter reads it, and setupAdapter must run before setupRecyclerView
 * attaches the adapter.
 */
package checkin2

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.CheckInPath

class CheckInPathViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {
    lateinit var adapter: CheckInPathAdapter
    lateinit var mCheckIn: CheckInPath.Progress.Detail
    fun bind(mCheckIn: CheckInPath.Progress.Detail) {
        this.mCheckIn = mCheckIn
        setupAdapter()
        setupRecyclerView()
    }

    /**
     * absoluteAdapterPosition becomes checkInGroup, so only the outer row at position 0 shows its
     * date column; a fresh adapter per bind also starts collapsed again.
     */
    fun setupAdapter() {
        adapter = CheckInPathAdapter()
        adapter.setup(
            context,
            mDataManager,
            mCheckIn,
            absoluteAdapterPosition
        )
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvCheckIn).layoutManager =
            LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.rvCheckIn).adapter =
            adapter
    }
}
