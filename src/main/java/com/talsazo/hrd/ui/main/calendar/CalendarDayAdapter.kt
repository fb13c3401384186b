/*
 * Lists the calendar events of one day in a RecyclerView, with one row per CalendarEvent. Every
 * row is a CalendarEventViewHolder. setData supplies the list, the DataManager and the click
 * listener to the adapter, and it must be called before the RecyclerView lays out any rows.
 */
package com.talsazo.hrd.ui.main.calendar

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import calendar.event.CalendarEventViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent
import con.conicle.aia.betogether.R
import style.ViewInflater

class CalendarDayAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_EVENT = 0
    }

    /**
     * These lateinit fields are assigned only in setData. If RecyclerView creates or binds a
     * holder before setData has run, reading them throws UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager
    private lateinit var calendarDayList: List<CalendarEvent>
    private lateinit var clickListener: CalendarEventViewHolder.CalendarEventClickListener
    /**
     * Holds the list size captured in setData. setData does not notify the adapter itself, so the
     * caller has to trigger the refresh.
     */
    private var itemCount = 0

    override fun getItemViewType(position: Int): Int {
        return VIEW_TYPE_EVENT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The when has only an else branch, so every view type gets a CalendarEventViewHolder
        // inflated from vh_calendar_item, and every holder shares the same dataManager and
        // clickListener.
        return when (viewType) {
            else -> CalendarEventViewHolder(
                parent.context,
                ViewInflater.inflate(
                    parent,
                    R.layout.vh_calendar_item
                ),
                dataManager,
                clickListener
            )
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Because of the safe cast, a holder of any other type is skipped and nothing is bound to
        // it.
        when (viewHolder) {
            else -> (viewHolder as? CalendarEventViewHolder)?.bind(calendarDayList!![position])
        }
    }

    fun setData(context: Context, mDataManager: DataManager, mCalendarDayList: List<CalendarEvent>, clickListener: CalendarEventViewHolder.CalendarEventClickListener) {
        setContext(context)
        // Both setters are empty, so the cast is the only effect of these two calls. A Context
        // that is not an Activity throws ClassCastException here, before any field is assigned.
        setActivity(context as Activity)
        dataManager = mDataManager
        calendarDayList = mCalendarDayList
        this.clickListener = clickListener
        itemCount = mCalendarDayList.size
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    fun setContext(context: Context) {
        // No-op.
    }

    fun setActivity(activity: Activity) {
        // No-op.
    }
}
