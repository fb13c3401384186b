/*
 * Shows the dashboard session calendar as one row: it tints each day by its session count, fills a
 * three-level legend and opens a dialog when a day is tapped. Call initialize before the row is
 * bound, because bind reads the lateinit context, profile, dataManager and sessionList. Call
 * setClickListener before the user pages the month. Each session entry is a list holding a
 * yyyy-MM-dd string at index 0 and a Double count at index 1. Paging back past the first loaded
 * session asks the listener for an earlier range, and addSessions puts the returned rows at the
 * front before a full rebind.
 */
package com.talsazo.hrd.ui.main.content.minor.dashboard.session

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.format.DateFormat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.aia.betogether.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.SessionDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.ui.main.calendar.CalendarDayDecorator
import com.talsazo.hrd.util.DateTimeUtil
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import app.ui.ChoiceFormatter
import style.inflate
import org.joda.time.DateTime
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SessionAdapter : RecyclerView.Adapter<SessionAdapter.SessionViewHolder>() {

    interface SessionClickListener {
        fun onDateRangeChanged(sessionAdapter: SessionAdapter, startDate: String, endDate: String)
    }

    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var dataManager: DataManager
    private lateinit var sessionList: ArrayList<Any>
    private lateinit var profile: Profile
    private lateinit var clickListener: SessionClickListener

    /**
     * The whole calendar is one adapter row, and no shown code changes this count.
     */
    private var itemCount = 1
    /**
     * Stays false until addSessions runs, and bind uses it to choose which month to open on.
     */
    private var initialDateSet = false
    /**
     * startDate and endDate keep the last range sent to the listener, so paging around the same
     * month does not request that range twice.
     */
    private var startDate = ""
    private var endDate = ""

    /**
     * Inserting at index 0 makes the new rows the earliest entries, so the next bind takes its
     * firstDate and dtS from them.
     */
    fun addSessions(mSessionList: ArrayList<Any>) {
        sessionList.addAll(0, mSessionList)
        initialDateSet = true
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
        holder.bind(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
        return SessionViewHolder(parent.inflate(R.layout.vh_dashboard_session))
    }

    fun initialize(
        context: Context,
        dataManager: DataManager,
        profile: Profile,
        sessionList: ArrayList<Any>
    ) {
        this.context = context
        // Throws ClassCastException if the context passed in is not an Activity.
        this.activity = context as Activity
        this.dataManager = dataManager
        this.sessionList = sessionList
        this.profile = profile
    }

    fun setClickListener(clickListener: SessionClickListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    inner class SessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(adapter: SessionAdapter) {
            bindLegend()
            // The minimum date is the day the profile joined and the maximum date is today, so the
            // user can only page within that span.
            val date = DateTimeUtil.parseDateTime2(DateTimeUtil.normalizeDateTime(profile.date_joined))

            itemView.findViewById<MaterialCalendarView>(ViewIds.calendar).apply {
                state().edit()
                .setMinimumDate(CalendarDay.from(date))
                .setMaximumDate(CalendarDay.from(Calendar.getInstance().time)).commit()
            }

            var dateFormat = Calendar.getInstance()
            val sdf = SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.US
            )


            var dtS = DateTime()

            var firstDate = CalendarDay.today()

            var lastDate = CalendarDay.today()
            // Each entry adds one single-day decorator. Index 0 is taken as the earliest session
            // and the last index as the latest, so the list must be in date order. An empty list
            // leaves firstDate and lastDate at today and dtS at now.
            sessionList.forEachIndexed { index, session ->
                session as ArrayList<*>
                dateFormat.time = sdf.parse(session[0].toString())

                val calendarDay = CalendarDay.from(dateFormat.time)
                val dates = ArrayList<CalendarDay>()
                dates.add(calendarDay)
                // The count is truncated, so 3.0 gives level 3 and the light tint. The cast fails
                // if index 1 is not a Double.
                val color = getLevelColor((session[1] as Double).toInt())
                itemView.findViewById<MaterialCalendarView>(ViewIds.calendar).addDecorator(
                    CalendarDayDecorator(
                        color,
                        dates,
                        0,
                        true
                    )
                )
                if (index == 0) {
                    firstDate = CalendarDay.from(dateFormat.time)
                    dtS = DateTime(calendarDay.date)
                }
                if (index == sessionList.size - 1) {
                    lastDate = CalendarDay.from(dateFormat.time)
                }
            }

            itemView.findViewById<MaterialCalendarView>(ViewIds.calendar).apply {
                // Moving to a month before the first loaded session asks the listener for the preceding range
                setOnMonthChangedListener { _, date ->
                    if (firstDate != date) {
                        // This matches an earlier month in the same year, or a year before with a
                        // higher month number. With firstDate in March 2024, both February 2024
                        // and December 2023 match.
                        if (firstDate.month > date.month && date.year == firstDate.year ||
                            firstDate.month < date.month && date.year < firstDate.year
                        ) {
                            // The requested window covers the two months that end at the first
                            // session. With dtS at 2024-03-15 it sends "2024-01-15" to
                            // "2024-03-15".
                            val dtStart = dtS.plusMonths(-2)
                            val dateS = dtStart.toDate()
                            val dateE = dtS.toDate()
                            val mStartDate = sdf.format(dateS)
                            val mEndDate = sdf.format(dateE)
                            if (mStartDate != startDate || mEndDate != endDate) {
                                clickListener.onDateRangeChanged(adapter, mStartDate, mEndDate)
                                startDate = mStartDate
                                endDate = mEndDate
                            }
                        }
                    }
                }
            }

            // Before any older rows arrive, the view opens one month before the last session.
            // After addSessions it opens one month after the first session, the newly added
            // earliest one.
            if (!initialDateSet) {
                itemView.findViewById<MaterialCalendarView>(ViewIds.calendar)
                .setCurrentDate(CalendarDay.from(lastDate.year, lastDate.month - 1, lastDate.day))
            } else {
                itemView.findViewById<MaterialCalendarView>(ViewIds.calendar)
                .setCurrentDate(CalendarDay.from(firstDate.year, firstDate.month + 1, firstDate.day))
            }

            itemView.findViewById<MaterialCalendarView>(ViewIds.calendar)
                .setOnDateChangedListener { _, date, _ ->
                    val d = String.format("%d-%02d-%02d", date.year, date.month + 1, date.day)
                    // The Date constructor counts years from 1900 and takes the month as the view
                    // gives it. d adds 1 to match the stored strings, so day 5 of month index 2 in
                    // 2024 gives "2024-03-05" and "Tuesday, 5 March 2024".
                    val sDate = DateFormat.format("EEEE, d MMMM yyyy", Date(date.year - 1900, date.month, date.day))
                    var sessionCount = 0
                    // If no entry matches, the dialog shows 0. If several match, the last one
                    // wins.
                    sessionList.filter { it -> (it as ArrayList<*>)[0].toString() == d }.forEach {
                        it as ArrayList<*>

                        sessionCount = (it[1] as Double).toInt()
                    }
                    SessionDialog(itemView.context, dataManager, sessionCount, sDate.toString()).show()
                }
        }

        private fun bindLegend() {
            // The sample levels 11, 6 and 1 fall into the same branches of getLevelColor that the
            // legend texts below name.
            itemView.findViewById<ImageView>(ViewIds.legendHighIcon).imageTintList = ColorStateList.valueOf(getLevelColor(11))
            itemView.findViewById<ImageView>(ViewIds.legendMediumIcon).imageTintList = ColorStateList.valueOf(getLevelColor(6))
            itemView.findViewById<ImageView>(ViewIds.legendLowIcon).imageTintList = ColorStateList.valueOf(getLevelColor(1))

            itemView.findViewById<TextViewCustom>(ViewIds.legendHighText).text = String.format("11 %s+", ChoiceFormatter.pickChoice(dataManager.getDict("session_unit"), 2))
            itemView.findViewById<TextViewCustom>(ViewIds.legendMediumText).text = String.format("6-10 %s", ChoiceFormatter.pickChoice(dataManager.getDict("session_unit"), 2))
            itemView.findViewById<TextViewCustom>(ViewIds.legendLowText).text = String.format("1-5 %s", ChoiceFormatter.pickChoice(dataManager.getDict("session_unit"), 2))
        }

        /**
         * Level 0 gives gray_light. Levels 1–5 give the primary colour blended halfway toward
         * white, and 6–10 give the plain primary colour. Every other value, including 11 and above
         * and any negative level, gives the primary colour at 80% weight blended with 20% black.
         * primaryColor must be a string that Color.parseColor accepts, or this throws.
         */
        fun getLevelColor(level: Int): Int {
            var color = ColorUtils.blendARGB(Color.WHITE, Color.parseColor(dataManager.primaryColor), 0.5f)
            val colorDark = ColorUtils.blendARGB(Color.BLACK, Color.parseColor(dataManager.primaryColor), 0.8f)

            if (level == 0)
                color = ContextCompat.getColor(context, R.color.gray_light)
            else if (level in 1..5)
                color = color
            else if (level in 6..10)
                color = Color.parseColor(dataManager.primaryColor)
            else
                color = colorDark
            return color
        }
    }
}
