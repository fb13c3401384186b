/*
 * Lists the days of a schedule, with each day drawn by a ScheduleDayViewHolder from one entry of
 * mScheduleList.date_list. Calls must come in order: setData, then setClickListener, then
 * setViewMode before the list is shown. The row count stays 0 until setViewMode runs. In mode 1
 * only the first day is shown, and the last row changes its margin or divider depending on the
 * mode.
 */
package app.schedule2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.schedule3.ScheduleDayAdapter
import app.schedule3.ScheduleDayViewHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.ViewInflater

class ScheduleAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var context: Context

    private lateinit var mDataManager: DataManager

    private lateinit var clickListener: ScheduleDayAdapter.ThemeListener

    private var viewMode: Int = 0

    private var itemCount: Int = 0

    private lateinit var mScheduleList: ScheduleList

    fun setData(context: Context, mDataManager: DataManager, mScheduleList: ScheduleList) {
        this.context = context
        // The cast throws ClassCastException unless the context is an Activity.
        val activity = context as Activity
        this.mDataManager = mDataManager
        this.mScheduleList = mScheduleList
    }

    fun setClickListener(clickListener: ScheduleDayAdapter.ThemeListener) {
        this.clickListener = clickListener
    }

    fun setViewMode(viewMode: Int) {
        this.viewMode = viewMode

        // For example, with five dates, mode 1 shows only date_list[0] and mode 0 shows five rows.
        itemCount = if (viewMode == 1) {
            1
        } else {
            // This line reads mScheduleList, so setData must come first or the lateinit access
            // throws.
            mScheduleList.date_list.size
        }
    }


    override fun getItemCount(): Int {
        return itemCount
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = ViewInflater.inflate(parent, R.layout.vh_schedule_item)
        // Reads clickListener, so setClickListener must have run before any row is created.
        return ScheduleDayViewHolder(
            parent.context,
            itemView,
            mDataManager,
            clickListener
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder: ScheduleDayViewHolder = holder as ScheduleDayViewHolder
        viewHolder.bind(mScheduleList.date_list[position], position)


        // itemCount is the shown count, so in mode 1 position 0 counts as the last row.
        if (position == itemCount - 1) { // last item

            if (viewMode != 1) {
                val params =
                    holder.itemView.layoutParams as RecyclerView.LayoutParams
                // The bottom margin equals the action bar height, which keeps the last day clear
                // of the bar.
                LayoutUtils.setMargins2(
                    context,
                    params,
                    0,
                    0,
                    0,
                    LayoutUtils.getActionBarHeight(context),
                    holder.itemView
                )
            } else { // in single-item mode the divider is hidden instead
                holder.itemView.findViewById<View>(ViewIds.divider).visibility = View.GONE
            }

        }


    }

}
