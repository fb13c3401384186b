/*
 * Displays a list of time groups, where each row shows a start and end time above a nested list of
 * that group's sessions. `bind` must run before the adapter is shown, because `getItemCount` and
 * the rows read its lateinit fields. `setCallbacks` supplies the listeners that each row hands to
 * its nested adapter. For every row, `onBindViewHolder` calls `bindSessionTime`, which adjusts
 * visibility, fills in the times, builds the nested adapter in `bindSessions` and then attaches it
 * in `setupRecyclerView`. The `viewType` field, rather than RecyclerView's own view type, chooses
 * both the layout rules and the kind of nested adapter.
 */
package app.classes.session2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.curriculum.SessionEnrollAdapter

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ClassSessionListener
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.DateTimeUtil

import con.conicle.aia.betogether.R

import style.inflate

class SessionTimeAdapter : RecyclerView.Adapter<SessionTimeAdapter.SessionTimeViewHolder>(){
    lateinit var context: Context
    private lateinit var dataManager: DataManager
    private lateinit var sessionTimeList: MutableList<Curriculum.TimeList>
    private var classes: Classes? = null
    private var callback: ClassSessionListener? = null
    private var sessionListener: SessionAdapter.OnSessionClickListener? = null
    private var classListListener: SessionEnrollAdapter.OnSessionClickListener? = null
    /**
     * Holds one of the companion constants and applies to every row. The `viewType` parameter of
     * `onCreateViewHolder` is a separate value and is not read there.
     */
    private var viewType: Int = 1
    private var classId: Int = 0


    companion object {
        const val TYPE_ENROLLED = 0
        const val TYPE_NOT_ENROLLED = 1
        const val TYPE_CLASS_LIST = 2
    }

    override fun onBindViewHolder(holder: SessionTimeViewHolder, position: Int) {
        // Keeps RecyclerView from putting this holder back into its recycled pool for reuse at
        // another position.
        holder.setIsRecyclable(false)
        holder.bindSessionTime(sessionTimeList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionTimeViewHolder {
        val view = parent.inflate(R.layout.vh_classes_session_time)
        return SessionTimeViewHolder(view)
    }

    /**
     * The `context` cast to `Activity` throws ClassCastException for any other `Context`.
     * `classes` must be non-null unless `viewType` is `TYPE_CLASS_LIST`, because `bindSessions`
     * applies `!!` to it on the other path.
     */
    fun bind(context: Context, dataManager: DataManager, sessionTimeList: MutableList<Curriculum.TimeList>, classes: Classes? = null, viewType: Int, classId: Int = 0) {
        this.context = context
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.sessionTimeList = sessionTimeList
        this.classes = classes
        this.viewType = viewType
        this.classId = classId
    }


    /**
     * Each listener may be null. A row reads them only when it binds, so they should be set before
     * rows are bound.
     */
    fun setCallbacks(callback: ClassSessionListener?, sessionListener: SessionAdapter.OnSessionClickListener?, classListListener: SessionEnrollAdapter.OnSessionClickListener?) {
        this.callback = callback
        this.sessionListener = sessionListener
        this.classListListener = classListListener
    }

    override fun getItemCount(): Int = sessionTimeList.size

    fun setActivity(activity: Activity) {

    }

    inner class SessionTimeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds either a `SessionEnrollAdapter` or a `SessionAdapter`. `bindSessions` must assign
         * it before `setupRecyclerView` casts it by the same `viewType`, otherwise the read throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var adapter: Any

        private fun updateVisibility() {
            // `viewType == 0` is the same case as `TYPE_ENROLLED`, so the top line is hidden on
            // the first row and on every enrolled row.
            if (adapterPosition == 0 || viewType == 0) {
                itemView.findViewById<View>(ViewIds.viewTopLine).visibility = View.GONE
            } else {
                itemView.findViewById<View>(ViewIds.viewTopLine).visibility = View.VISIBLE
            }

            when (viewType) {
                TYPE_ENROLLED -> {
                    itemView.findViewById<View>(ViewIds.viewDivider).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvEndTime).visibility = View.VISIBLE
                    // With several groups, the first row shows only its start time, the last row
                    // only its end time, and middle rows neither. For example, with 3 groups, row
                    // 0 shows the start, row 1 shows no time and row 2 shows the end. With a
                    // single group, the end time stays visible as set above.
                    if (sessionTimeList.size > 1) {
                        when (adapterPosition) {
                            0 -> {
                                itemView.findViewById<TextViewCustom>(ViewIds.tvEndTime).visibility =
                                    View.GONE
                                itemView.findViewById<TextViewCustom>(ViewIds.tvStartTime).visibility =
                                    View.VISIBLE
                            }

                            sessionTimeList.size - 1 -> {
                                itemView.findViewById<TextViewCustom>(ViewIds.tvStartTime).visibility =
                                    View.GONE
                                itemView.findViewById<TextViewCustom>(ViewIds.tvEndTime).visibility =
                                    View.VISIBLE
                            }

                            else -> {
                                itemView.findViewById<TextViewCustom>(ViewIds.tvStartTime).visibility =
                                    View.GONE
                                itemView.findViewById<TextViewCustom>(ViewIds.tvEndTime).visibility =
                                    View.GONE
                            }
                        }
                    }
                }

                TYPE_NOT_ENROLLED -> {
                    // Not-enrolled rows hide the divider and the end time, and leave the start
                    // time as the layout inflated it.
                    itemView.findViewById<View>(ViewIds.viewDivider).visibility = View.GONE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvEndTime).visibility = View.GONE

                }

                TYPE_CLASS_LIST -> {
                    //ssn,/cls_list    not display time
                    itemView.findViewById<LinearLayout>(ViewIds.layoutTime).visibility = View.GONE
                }
            }


        }

        fun bindSessionTime(sessionTime: Curriculum.TimeList) {
            updateVisibility()

            // The start comes from the first session and the end from the last, so the range is
            // only right if `session_list` is in time order. A null or empty list passes null to
            // `normalizeDateTime`.
            val startDate = sessionTime.session_list?.firstOrNull()?.datetime_start
            val startTime = DateTimeUtil.normalizeDateTime(startDate)
            itemView.findViewById<TextViewCustom>(ViewIds.tvStartTime)
                .text = DateTimeUtil.formatTimeOfDay(startTime)

            val endDate = sessionTime.session_list?.lastOrNull()?.datetime_end
            val endTime = DateTimeUtil.normalizeDateTime(endDate)
            itemView.findViewById<TextViewCustom>(ViewIds.tvEndTime)
                .text = DateTimeUtil.formatTimeOfDay(endTime)

            // A null session list becomes empty, so the nested list shows no rows instead of being
            // skipped.
            bindSessions(sessionTime.session_list ?: emptyList())
            setupRecyclerView()
        }

        fun bindSessions(sessionList: List<Session>) {

            // The class-list type uses `classId` and a single listener, while the other types use
            // `classes` and the two session callbacks.
            if (viewType == TYPE_CLASS_LIST) {
                val adapter = SessionEnrollAdapter().also { this.adapter = it }
                adapter.setup(context, dataManager, sessionList, classId)
                adapter.setListener(classListListener)


            } else {
                val adapter = SessionAdapter().also { this.adapter = it }
                adapter.setup(context, dataManager, sessionList, classes!!)
                adapter.setListeners(callback, sessionListener)

            }

        }

        fun setupRecyclerView() {
            itemView.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
                // A new LinearLayoutManager and the row's own nested adapter are attached on every
                // bind.
                layoutManager = LinearLayoutManager(itemView.context)
                if (viewType == TYPE_CLASS_LIST) {
                    this.adapter = this@SessionTimeViewHolder.adapter as SessionEnrollAdapter
                }else{
                    this.adapter = this@SessionTimeViewHolder.adapter as SessionAdapter
                }
                // Turns off nested scrolling for the inner list, so it does not take part in the
                // outer list's nested scrolling.
                isNestedScrollingEnabled = false
            }

        }

    }

}
