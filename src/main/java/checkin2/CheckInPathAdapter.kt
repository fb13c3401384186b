/*
 * Shows one check-in entry as a nested expandable list: position 0 is a header built from the
 * check-in detail, and positions from 1 on are its sessions. setup must run before any binding,
 * because it fills the lateinit fields and loads the sessions into collapsedSessions, so the list
 * starts with the header alone. Tapping a header (possible only when its group is nonzero) moves
 * the sessions between collapsedSessions and visibleSessions, and getItemCount follows
 * visibleSessions. Child rows read their session from session_list by position minus one, and each
 * child is coloured by whether its start time has passed.
 */
package checkin2

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.CheckInPath
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.DateTimeUtil

import con.conicle.aia.betogether.R

import style.inflate
import style.setTextColorRes

import app.ui.ChoiceFormatter

import java.text.SimpleDateFormat
import java.util.Locale

class CheckInPathAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var mDataManager: DataManager
    private lateinit var mCheckIn: CheckInPath.Progress.Detail
    /**
     * visibleSessions and collapsedSessions hold the sessions in turn: after setup they sit in
     * collapsedSessions, and each header tap moves the whole set to the other list, so between
     * taps at most one of the two is nonempty.
     */
    private var visibleSessions = ArrayList<Session>()
    private var collapsedSessions = ArrayList<Session>()
    /**
     * Position of the enclosing row in the outer list; bindHeader shows the date column only when
     * it is 0.
     */
    private var checkInGroup: Int = 0

    /**
     * context is cast to Activity, so any other kind of Context throws ClassCastException. A null
     * session_list leaves both lists empty, so the adapter then shows only the header.
     */
    fun setup(context: Context, mDataManager: DataManager, mCheckIn: CheckInPath.Progress.Detail, checkInGroup: Int) {
        setContext(context)
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mCheckIn = mCheckIn
        this.checkInGroup = checkInGroup


        mCheckIn.session_list?.let { collapsedSessions.addAll(it) }
    }

    inner class CheckInHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * checkInGroup decides only whether the date is visible, while checkIn.group decides the
         * name text, the arrow and whether taps expand the list.
         */
        fun bindHeader(checkIn: CheckInPath.Progress.Detail, checkInGroup: Int) {
            val startDate = DateTimeUtil.normalizeDateTime(checkIn.datetime_start)
            val endDate = DateTimeUtil.normalizeDateTime(checkIn.datetime_end)
            // INVISIBLE, unlike GONE, keeps the date column's space in the layout.
            if (checkInGroup == 0) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateHeader).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateHeader).visibility = View.INVISIBLE
            }
            // The display date is split on spaces and its first two tokens are stacked on two
            // lines; a result such as "A B C" shows "A" over "B", and one with fewer than two
            // tokens throws IndexOutOfBoundsException.
            itemView.findViewById<TextViewCustom>(ViewIds.tvDateHeader).text =
                String.format(
                    format = "%s\n%s",
                    DateTimeUtil.formatDisplayDate(startDate).split(" ")[0],
                    DateTimeUtil.formatDisplayDate(startDate).split(" ")[1]
                )

            if (checkIn.is_check_in) {
                itemView.findViewById<ImageView>(ViewIds.imgCheckIn)
                    .setImageResource(R.drawable.ic_v2_check_in)
            } else {
                itemView.findViewById<ImageView>(ViewIds.imgCheckIn)
                    .setImageResource(R.drawable.circle_gray)
            }

            itemView.findViewById<TextViewCustom>(ViewIds.tvTimeHeader).text =
                String.format(
                    "%s - %s",
                    DateTimeUtil.formatTimeOfDay(startDate),
                    DateTimeUtil.formatTimeOfDay(endDate)
                )

            // Group 0 shows the check-in's own name; other groups show a phrase built from the
            // "sessions" dictionary entry and the session count, which is 0 when session_list is
            // null.
            if (checkIn.group == 0) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvNameHeader).text = checkIn.name
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvNameHeader).text =
                    ChoiceFormatter.formatChoice(
                        mDataManager.getDict("sessions"),
                        checkIn.session_list?.size ?: 0
                    )
            }

            // The arrow and the click listener are set up only for nonzero groups, so a group-0
            // header cannot be expanded.
            if (checkIn.group == 0) {
                itemView.findViewById<ImageView>(ViewIds.imgArrow).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(ViewIds.imgArrow).visibility = View.VISIBLE
                setHeaderClickListener()
            }
        }

        fun setHeaderClickListener() {
            itemView.setOnClickListener {
                onHeaderClicked(itemView, it)
            }
        }

        /**
         * The header holds adapter position 0, so both notify calls start at position 1. With
         * three sessions, the first tap inserts positions 1 to 3 and getItemCount goes from 1 to
         * 4; the next tap removes those three again and it returns to 1.
         */
        private fun onHeaderClicked(headerView: View, view: View) {
            // An empty collapsedSessions means the sessions are currently shown (or there are
            // none), so this branch collapses; with no sessions it removes a zero-length range.
            if (collapsedSessions.isEmpty()) {
                var index = 0
                // Sessions are taken from the front, so collapsedSessions keeps their order for
                // the next expand.
                while (visibleSessions.size > 0) {
                    collapsedSessions.add(visibleSessions.removeAt(0))
                    index++
                }
                notifyItemRangeRemoved(1, index)
                headerView.findViewById<ImageView>(ViewIds.imgArrow)
                    .setImageResource(R.drawable.ic_arrow_down)
                headerView.findViewById<ImageView>(ViewIds.imgArrow)
                    .setColorFilter(
                        ContextCompat.getColor(
                            headerView.context,
                            R.color.gray
                        ), PorterDuff.Mode.SRC_IN
                    )
            } else {
                var index = 0
                for (session in collapsedSessions) {
                    visibleSessions.add(session)
                    index++
                }
                notifyItemRangeInserted(1, index)
                headerView.findViewById<ImageView>(ViewIds.imgArrow)
                    .setImageResource(R.drawable.ic_arrow_up)
                headerView.findViewById<ImageView>(ViewIds.imgArrow)
                    .setColorFilter(
                        ContextCompat.getColor(
                            headerView.context,
                            R.color.gray
                        ), PorterDuff.Mode.SRC_IN
                    )
                // Clearing after the copy marks the list as expanded; without it the next tap
                // would take this branch again and insert the same sessions a second time.
                collapsedSessions.clear()
            }
        }
    }

    inner class CheckInChildViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The date text uses the same two-token split as the header and throws the same way on
         * fewer than two tokens.
         */
        fun bind(session: Session) {

            // Display session details
            val startDate = DateTimeUtil.normalizeDateTime(
                session.datetime_start
            )
            val endDate = DateTimeUtil.normalizeDateTime(
                session.datetime_end
            )

            itemView.findViewById<TextViewCustom>(ViewIds.tvDateChild).text = String.format(
                "%s\n%s",
                DateTimeUtil.formatDisplayDate(startDate).split(" ")[0],
                DateTimeUtil.formatDisplayDate(startDate).split(" ")[1]
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvTimeChild).text = String.format(
                "%s - %s",
                DateTimeUtil.formatTimeOfDay(startDate),
                DateTimeUtil.formatTimeOfDay(endDate)
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvNameChild).text = session.name

            bindTimeState(startDate)
        }

        /**
         * The normalized start is parsed with the pattern yyyy-MM-dd HH:mm:ss in the device's
         * default time zone, and a string of another shape throws ParseException. future is true
         * when the current time is already past the start, which selects the black style; a start
         * equal to or later than now keeps the gray style.
         */
        fun bindTimeState(dateStart: String) {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
            val startDateTime = dateFormat.parse(dateStart).time

            val future = System.currentTimeMillis() > startDateTime

            if (future) {
                applyPastStyle()
            } else {
                applyUpcomingStyle()
            }
        }

        /**
         * Only the icon tint and the time and name colours change; the date text keeps its layout
         * colour.
         */
        fun applyUpcomingStyle() {
            itemView.findViewById<ImageView>(ViewIds.imgIconChild)
                .setColorFilter(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.gray
                    ), PorterDuff.Mode.SRC_IN
                )
            itemView.findViewById<TextViewCustom>(ViewIds.tvTimeChild).setTextColorRes(R.color.gray)
            itemView.findViewById<TextViewCustom>(ViewIds.tvNameChild).setTextColorRes(R.color.gray)
        }

        /**
         * Sets the same three views as applyUpcomingStyle, so a recycled child row always ends up
         * fully in one style.
         */
        fun applyPastStyle() {
            itemView.findViewById<ImageView>(ViewIds.imgIconChild)
                .setColorFilter(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.black
                    ), PorterDuff.Mode.SRC_IN
                )
            itemView.findViewById<TextViewCustom>(ViewIds.tvTimeChild).setTextColorRes(R.color.black)
            itemView.findViewById<TextViewCustom>(ViewIds.tvNameChild).setTextColorRes(R.color.black)
        }

    }

    /**
     * View type 0 gets the header layout and any other type the session layout, matching
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val headerView = parent.inflate(R.layout.vh_check_in_item_header)
            CheckInHeaderViewHolder(headerView)
        } else {
            val childView = parent.inflate(R.layout.vh_check_in_item_child)
            CheckInChildViewHolder(childView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CheckInHeaderViewHolder) {
            holder.bindHeader(mCheckIn, checkInGroup)
        } else if (holder is CheckInChildViewHolder) {
            // Position 1 maps to session_list index 0 because the header takes position 0.
            holder.bind(mCheckIn.session_list!![position - 1])
        }
    }

    /**
     * The extra 1 is the header, so a collapsed or empty list still reports one item.
     */
    override fun getItemCount(): Int {
        return visibleSessions.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) 0 else 1
    }

    fun setContext(context: Context) {
    }

    fun setActivity(activity: Activity) {
    }

    companion object

}
