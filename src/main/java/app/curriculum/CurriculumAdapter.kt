/*
 * Shows curriculum dates as a vertical list of header rows, each holding its own nested list of
 * session times. setData must run before the first bind, because binding reads the context and
 * DataManager it stores; setSessionList only swaps the list and redraws. Each bound row formats
 * its date, then builds a fresh SessionTimeAdapter from that date's time_list and attaches it to
 * the row's inner RecyclerView, passing on the outer adapter's click listener.
 */
package app.curriculum

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.classes.session2.SessionTimeAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.ViewInflater
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CurriculumAdapter : RecyclerView.Adapter<CurriculumAdapter.SessionHeaderViewHolder>() {
    private lateinit var context: Context
    private lateinit var sessionList: List<Curriculum.DateList>
    /**
     * Forwarded as is, null included, to each nested adapter when a row is next bound; rows bound
     * earlier keep the value they received, since setListener does not redraw.
     */
    private var listener: SessionEnrollAdapter.OnSessionClickListener? = null
    private lateinit var dataManager: DataManager
    override fun onBindViewHolder(holder: SessionHeaderViewHolder, position: Int) {
        val session: Curriculum.DateList = sessionList[position]
        holder.bindSession(session)
        // The padding values are raw pixels, and the bottom pad equals the status bar height from
        // LayoutUtils, so it depends on the context stored by setData.
        holder.itemView
            .setPadding(
                16,
                0,
                15,
                LayoutUtils.getStatusBarHeight(
                    context
                )
            )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SessionHeaderViewHolder {
        return SessionHeaderViewHolder(
            ViewInflater.inflate(
                parent,
                R.layout.vh_classes_session_header
            )
        )
    }

    /**
     * Replaces the list and redraws every row; it sets neither context nor DataManager, so binding
     * still needs setData to have run once.
     */
    fun setSessionList(mSessionList: List<Curriculum.DateList>) {
        this.sessionList = mSessionList
        notifyDataSetChanged()
    }

    /**
     * Stores the context, DataManager and list without notifying the adapter, so it suits setup
     * before the adapter is attached; the context must be an Activity, or the cast throws
     * ClassCastException.
     */
    fun setData(
        context: Context,
        mDataManager: DataManager,
        mSessionList: List<Curriculum.DateList>
    ) {
        this@CurriculumAdapter.context = context
        val activity = context as Activity
        this@CurriculumAdapter.dataManager = mDataManager
        this@CurriculumAdapter.sessionList = mSessionList
    }

    fun setListener(listener: SessionEnrollAdapter.OnSessionClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return sessionList.size
    }

    /**
     * Each bind gives the holder a new SessionTimeAdapter for its current date, so a recycled row
     * never keeps the previous date's times.
     */
    inner class SessionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private lateinit var adapter: SessionTimeAdapter
        fun bindSession(mSession: Curriculum.DateList) {
            (itemView.findViewById<View>(ViewIds.llToTop) as LinearLayout).setVisibility(View.GONE)
            // A new formatter is made on each bind; text that does not begin with this pattern
            // makes parse throw ParseException, and a parsed Date goes through
            // DateTimeUtil.toDbString and then formatDisplayDate to give the shown text.
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // The date must match yyyy-MM-dd, for example 2024-03-15. A session with no date is not
            // parsed, and its row is shown without a date.
            val date: Date? = mSession.date?.let { simpleDateFormat.parse(it) }
            (itemView.findViewById<View>(ViewIds.dateText) as TextViewCustom).setText(
                date?.let { DateTimeUtil.formatDisplayDate(
                    DateTimeUtil.toDbString(
                        it
                    )
                ) } ?: ""
            )

            // Create adapter
            setupTimeAdapter(mSession)
            // setupTimeAdapter must run first, because adapter is lateinit and setupRecyclerView
            // reads it.
            setupRecyclerView()
        }

        /**
         * A missing time_list becomes an empty list and a missing id becomes 0; toMutableList
         * copies the times, so the nested adapter gets its own list rather than the model's.
         */
        fun setupTimeAdapter(mSession: Curriculum.DateList) {
            adapter = SessionTimeAdapter()
            val timeList: List<Curriculum.TimeList> = mSession.time_list ?: emptyList()
            adapter.bind(context, dataManager, timeList.toMutableList(), viewType = 2, classId = mSession.id ?: 0)
            // Only the third callback is set, to this adapter's listener; the first two are passed
            // as null.
            adapter.setCallbacks(null, null, listener)
        }

        /**
         * Nested scrolling is turned off so the inner list moves with the outer list instead of
         * scrolling on its own.
         */
        fun setupRecyclerView() {
            itemView.findViewById<RecyclerView>(ViewIds.rv)
                .setLayoutManager(LinearLayoutManager(itemView.context))
            itemView.findViewById<RecyclerView>(ViewIds.rv).setAdapter(adapter)
            itemView.findViewById<RecyclerView>(ViewIds.rv).setNestedScrollingEnabled(false)
        }
    }
}
