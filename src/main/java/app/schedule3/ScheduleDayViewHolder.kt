/*
 * Binds one day of a schedule: a title line built from a dictionary label, the day's number and
 * its date, plus a nested vertical list of that day's sessions. bind stores the date and index and
 * writes the title. It then builds a fresh ScheduleDayAdapter with the day's sessions and the
 * shared click listener, and attaches it. The adapter must be created before setupRecyclerView
 * runs, since that method reads the lateinit adapter.
 */
package app.schedule3

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.util.DateTimeUtil

class ScheduleDayViewHolder(
    private val context: Context,
    itemView: View,
    mDataManager: DataManager,
    clickListener: ScheduleDayAdapter.ThemeListener
) :
    RecyclerView.ViewHolder(itemView) {
    private lateinit var mScheduleDate: ScheduleList.Date
    private lateinit var adapter: ScheduleDayAdapter
    private var dayIndex = 0
    private val dataManager = mDataManager
    private val clickListener = clickListener

    fun bind(mScheduleDate: ScheduleList.Date, dayIndex: Int) {
        this.mScheduleDate = mScheduleDate
        this.dayIndex = dayIndex
        bindDate()
        setupAdapter()
        setupRecyclerView()
    }

    fun setupAdapter() {
        // A new adapter is made on every bind, so a recycled holder never shows the previous day's
        // sessions.
        adapter = ScheduleDayAdapter()
        // session_list is asserted non-null, so a date with a null session list throws here. An
        // empty list just yields a day with no rows.
        adapter.setSessions(context, mScheduleDate.session_list!!)
        adapter.setClickListener(clickListener)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
            LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    fun bindDate() {
        // For dayIndex 0 the number shown is 1. The date gets " 00:00:00" appended, so
        // formatDisplayDate receives a date with a midnight time part.
        itemView.findViewById<TextViewCustom>(
            ViewIds.dayTitle
        ).text = String.format(
            "%s %d : %s",
            dataManager.getDict("schedule_day"), dayIndex + 1,
            DateTimeUtil.formatDisplayDate(String.format("%s 00:00:00", mScheduleDate.date))
        )
    }
}
