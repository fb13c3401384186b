/*
 * Shows one day's sessions as rows in a RecyclerView. The owner passes the list through
 * setSessions and a ThemeListener through setClickListener. Each bound row writes the session's
 * start and end times and its name, then styles itself by the session's type. Type 0 rows show
 * their description in gray and take no clicks, while types 1 through 4 each get their own color
 * pair and hand the tapped Session to the listener. The list and the listener are lateinit, so
 * both must be set before rows are bound or tapped.
 */
package app.schedule3

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.inflate2
import style.setBackgroundColorRes

class ScheduleDayAdapter : RecyclerView.Adapter<ScheduleDayAdapter.ViewHolder>() {
    /**
     * Holds the list passed to setSessions. It is read only in onBindViewHolder, which
     * RecyclerView calls only for positions below getItemCount.
     */
    private lateinit var mSessionList: List<Session>
    /**
     * Starts at 0, so getItemCount reports no rows until setSessions runs, and the lateinit list
     * is never read before it is set.
     */
    private var sessionCount = 0
    /**
     * Used by the click handlers of types 1 to 4. A tap before setClickListener has run would fail
     * on the uninitialized property.
     */
    private lateinit var clickListener: ThemeListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(
        parent.inflate2(R.layout.vh_schedule_day_item)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position indexes straight into the list, which matches because getItemCount returns
        // that list's size.
        holder.bindSession(mSessionList[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindSession(mSession: Session) {
            // Both ends are normalized first so formatTimeOfDay gets the same form for each, and
            // the row text joins the two results with " - ".
            val startSessionDate = DateTimeUtil.normalizeDateTime(mSession.datetime_start)
            val endSessionDate = DateTimeUtil.normalizeDateTime(mSession.datetime_end)
            itemView.findViewById<TextViewCustom>(ViewIds.sessionTime).text =
                String.format(
                    "%s - %s",
                    DateTimeUtil.formatTimeOfDay(startSessionDate), DateTimeUtil.formatTimeOfDay(endSessionDate)
                )
            itemView.findViewById<TextViewCustom>(ViewIds.sessionName).text = mSession.name
            // The description and icon are reset here, before the type branch, because
            // RecyclerView reuses views. Without this, a row that once showed a type 0 session
            // would keep its description shown and its icon hidden.
            itemView.findViewById<TextViewCustom>(ViewIds.sessionDesc).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.actionIcon).visibility = View.VISIBLE

            // Type 0 shows its description and is not clickable; the other types are colored and open the session
            when (mSession.type) {
                0 -> {
                    // Removing the listener and clickability matters for the same reason: a reused
                    // view could still carry a handler that was set for a clickable type.
                    itemView.setOnClickListener(null)
                    itemView.isClickable = false
                    itemView.findViewById<TextViewCustom>(ViewIds.sessionDesc).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.sessionDesc).text = mSession.desc
                    itemView.findViewById<ImageView>(ViewIds.actionIcon).visibility = View.GONE
                    itemView.findViewById<View>(ViewIds.iconType)
                        .setBackgroundColorRes(R.color.gray_light)
                    itemView.findViewById<RelativeLayout>(ViewIds.dayLayout)
                        .setBackgroundColorRes(R.color.gray_light)
                }
                1 -> {
                    itemView.findViewById<View>(ViewIds.iconType)
                        .setBackgroundColorRes(R.color.session_live)
                    itemView.findViewById<RelativeLayout>(ViewIds.dayLayout)
                        .setBackgroundColorRes(R.color.session_live_light)
                    // The lambda captures this row's Session, so a tap reports the session bound
                    // last to the row rather than one looked up by position.
                    itemView.setOnClickListener {
                        clickListener.onSessionClick(mSession)
                    }
                }
                2 -> {
                    itemView.findViewById<View>(ViewIds.iconType)
                        .setBackgroundColorRes(R.color.session_conference)
                    itemView.findViewById<RelativeLayout>(ViewIds.dayLayout)
                        .setBackgroundColorRes(R.color.session_conference_light)
                    itemView.setOnClickListener {
                        clickListener.onSessionClick(mSession)
                    }
                }
                3 -> {
                    itemView.findViewById<View>(ViewIds.iconType)
                        .setBackgroundColorRes(R.color.session_classroom)
                    itemView.findViewById<RelativeLayout>(ViewIds.dayLayout)
                        .setBackgroundColorRes(R.color.session_classroom_light)
                    itemView.setOnClickListener {
                        clickListener.onSessionClick(mSession)
                    }
                }
                4 -> {
                    itemView.findViewById<View>(ViewIds.iconType)
                        .setBackgroundColorRes(R.color.session_activity)
                    itemView.findViewById<RelativeLayout>(ViewIds.dayLayout)
                        .setBackgroundColorRes(R.color.session_activity_light)
                    itemView.setOnClickListener {
                        clickListener.onSessionClick(mSession)
                    }
                }
            }
            // The action icon is tinted black with SRC_IN for every type, which keeps the icon's
            // shape and replaces its colors.
            itemView.findViewById<ImageView>(ViewIds.actionIcon)
                .setColorFilter(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.black
                    ), PorterDuff.Mode.SRC_IN
                )
        }
    }

    fun setSessions(context: Context, mSessionList: List<Session>) {
        val activity = context as Activity
        this.mSessionList = mSessionList
        // The count is taken once here, so changing the passed list later does not change
        // getItemCount until setSessions is called again.
        sessionCount = mSessionList.size
    }

    fun setClickListener(clickListener: ThemeListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return sessionCount
    }

    /**
     * Callback for taps on clickable rows, receiving the Session of the tapped row.
     */
    interface ThemeListener {
        fun onSessionClick(session: Session)
    }
}
