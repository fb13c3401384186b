/*
 * Shows one row per curriculum date, and each row holds a day label, a QR-code button and a nested
 * list of that day's time slots. bind must run before the adapter is attached, because
 * getItemCount reads the lateinit session list. The listeners from setCallbacks reach each nested
 * SessionTimeAdapter only when a row binds, so they should be set before binding.
 */
package app.classes.session2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ClassSessionListener
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.util.DateTimeUtil

import con.conicle.aia.betogether.R

import java.text.SimpleDateFormat
import java.util.Locale

import style.ViewInflater
import style.setImageTintHex
import app.util.setStrokeColor
import style.setTextColorHex

class ClassSessionAdapter : RecyclerView.Adapter<ClassSessionAdapter.SessionViewHolder>() {

    private lateinit var mSessionList: List<Curriculum.DateList>
    private lateinit var mDataManager: DataManager
    private lateinit var mClasses: Classes
    /**
     * Stays 1 until bind sets it, and is passed unchanged to every nested time adapter.
     */
    private var columnCount = 1
    private var listener: ClassSessionListener? = null
    private var callback: SessionAdapter.OnSessionClickListener? = null
    lateinit var context: Context

    fun bind(
        context: Context,
        mDataManager: DataManager,
        mSessionList: List<Curriculum.DateList>,
        mClasses: Classes,
        columnCount: Int
    ) {
        this.context = context
        // The cast throws ClassCastException when the context is not an Activity, for example an
        // application context.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mSessionList = mSessionList
        this.mClasses = mClasses
        this.columnCount = columnCount
    }

    /**
     * The QR button reads the position listener when it is clicked. The time adapters copy both
     * listeners when their row binds.
     */
    fun setCallbacks(
        positionListener: ClassSessionListener?,
        timeListener: SessionAdapter.OnSessionClickListener?
    ) {
        this.listener = positionListener
        this.callback = timeListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.vh_classes_session_header)
        return SessionViewHolder(view)
    }

    /**
     * Throws if bind has not run yet, since mSessionList is lateinit.
     */
    override fun getItemCount(): Int = mSessionList.size

    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
        holder.bindSession(mSessionList[position])
    }

    inner class SessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private lateinit var adapter: SessionTimeAdapter

        fun bindSession(session: Curriculum.DateList) {
            // Parsing uses the device locale. A value that does not start in year-month-day form
            // makes parse throw ParseException.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // A session with no date is not parsed, and its row is shown without a date.
            val date = session.date?.let { inputFormat.parse(it) }

            // With a day_order template such as "Day %d", the first row (position 0) reads "Day 1
            // : " followed by the display date. When there is no date, the text ends at " : ".
            itemView.findViewById<TextViewCustom>(ViewIds.tvDayDate).text = String.format(
                "%s : %s",
                String.format(
                    mDataManager.getDict("day_order"),
                    absoluteAdapterPosition + 1
                ),
                date?.let { DateTimeUtil.formatDisplayDate(DateTimeUtil.toDbString(it)) } ?: ""
            )

            val iconQrcode = itemView.findViewById<ImageView>(ViewIds.iconQrcode)
            iconQrcode.setImageTintHex(mDataManager.getPrimaryColor())
            itemView.findViewById<TextViewCustom>(ViewIds.tvQrcode)
                .setTextColorHex(mDataManager.getPrimaryColor())
            itemView.findViewById<LinearLayout>(ViewIds.layoutQrcode).setStrokeColor(
                2,
                mDataManager.getPrimaryColor()
            )

            // Only an explicit true for the QR flag together with an explicit false for check-in
            // shows the button. INVISIBLE still keeps its space in the row.
            if (session.is_display_qr_code == true && session.is_check_in == false) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutQrcode).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutQrcode).visibility =
                    View.INVISIBLE
            }
            itemView.findViewById<LinearLayout>(ViewIds.layoutQrcode).setOnClickListener {
                // A session without an id is reported as 0.
                listener?.onPositionChanged(session.id?:0)
            }

            // Throws NullPointerException when the session has no time_list.
            bindTimeList(session.time_list!!)
            // This must follow bindTimeList, because setupRecyclerView installs the adapter field
            // that bindTimeList has just assigned.
            setupRecyclerView()
        }

        fun bindTimeList(timeList: List<Curriculum.TimeList>) {
            // Each bind creates a fresh adapter, so a recycled row never keeps the previous
            // session's times.
            adapter = SessionTimeAdapter()
            adapter.bind(context, mDataManager, timeList.toMutableList(), mClasses, columnCount)
            adapter.setCallbacks(listener, callback, null)
        }

        fun setupRecyclerView() {
            // Set up nested RecyclerView (Time Adapter)
            itemView.findViewById<RecyclerView>(ViewIds.rvTimeList).layoutManager =
                LinearLayoutManager(itemView.context)
            itemView.findViewById<RecyclerView>(ViewIds.rvTimeList).adapter = adapter
            // With nested scrolling off, the inner list hands scroll gestures to the outer list
            // instead of scrolling by itself.
            itemView.findViewById<RecyclerView>(ViewIds.rvTimeList).isNestedScrollingEnabled = false
        }
    }

    fun setActivity(activity: Activity) {

    }

}
