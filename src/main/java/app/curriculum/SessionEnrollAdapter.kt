/*
 * Renders a list of sessions as enrollable cards in a RecyclerView. setup must run before the list
 * is laid out, because it fills the lateinit data manager and session list that binding and
 * getItemCount read. For each position, bind goes through the session's flags in a fixed order:
 * disabled, full or ended state, checked state, location, instructors, check-in, type styling and
 * reserved count. Later steps can override visibility set by earlier ones. Taps on the check box
 * or the card go through one date and check-in test before reaching the listener, which receives
 * the adapter's mode rather than the row position.
 */
package app.curriculum

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.ViewInflater
import style.setBackgroundColorRes
import style.setBackgroundTintRes
import style.setImageDrawableRes
import style.setImageTintRes
import style.setTextColorRes

class SessionEnrollAdapter: RecyclerView.Adapter<SessionEnrollAdapter.SessionViewHolder>() {
    /**
     * Set only by setup; reading it first throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var mSessionList: List<Session>
    /**
     * When null, taps on a card or check box do nothing.
     */
    private var listener: OnSessionClickListener? = null
    /**
     * Passed as the position argument of onSessionClick, so every row reports the same value.
     */
    private var mode: Int = 0

    interface OnSessionClickListener {
        /**
         * position receives the adapter's mode, not the tapped row's index.
         */
        fun onSessionClick(position: Int, session: Session)
    }

    inner class SessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(mSession: Session) {
            val dateTimeUtil = DateTimeUtil
            val startTime = dateTimeUtil.normalizeDateTime(mSession.datetime_start)
            val endTime = dateTimeUtil.normalizeDateTime(mSession.datetime_end)

            val isDisable = mSession.isDisableCard
            val isDateTimePassed = isDatePassed(mSession.datetime_end)
            val shouldBypassDateCheck = mSession.is_reserved == true
            // A reserved session stays enabled even when it is full or has already ended. Only
            // isDisableCard dims it and hides the check box regardless of reservation. Because of
            // the || short-circuit, isSessionFull, which treats a null count_reserved or
            // capacity as 0, is reached only when isDisable is false.
            if (isDisable || (isSessionFull(mSession) && !shouldBypassDateCheck) || (isDateTimePassed && !shouldBypassDateCheck)) {
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutItem).alpha = 0.2f
                itemView.findViewById<LinearLayout>(ViewIds.layoutCheck).visibility = View.GONE
            }else if (isDatePassed(mSession.datetime_end)) {
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutItem).alpha = 0.2f
                itemView.findViewById<LinearLayout>(ViewIds.layoutCheck).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ConstraintLayout>(ViewIds.layoutItem).alpha = 1f
                itemView.findViewById<LinearLayout>(ViewIds.layoutCheck).visibility = View.VISIBLE
            }

            // The orange tint and white icon mark a selected session. When unselected, the icon is
            // hidden, so its tint is not reset.
            if (mSession.isChecked) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCheck).setBackgroundTintRes(R.color.orange)

                itemView.findViewById<ImageView>(ViewIds.iconCheck).setImageTintRes(R.color.white)

                itemView.findViewById<ImageView>(ViewIds.iconCheck).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCheck).setBackgroundTintRes(R.color.white)

                itemView.findViewById<ImageView>(ViewIds.iconCheck).visibility = View.GONE
            }

            // Types 1 and 2 use INVISIBLE rather than GONE, so the location row keeps its space.
            // Other types need both fields: a room of only spaces passes isNullOrEmpty and is
            // shown.
            if (mSession.type == 1 || mSession.type == 2) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.INVISIBLE
            } else if (mSession.location.isNullOrBlank() || mSession.room.isNullOrEmpty()) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvLocation).text = String.format("%s, %s", mSession.room, mSession.location)
            }

            // An empty but non-null list still shows the text view with an empty string. Types 0
            // and 4 hide it again in the when block below, whatever this step set.
            if (mSession.instructor_list == null || !mDataManager.instructorIsEnabled) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).visibility = View.GONE
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).visibility = View.VISIBLE

                var i = 0
                var instructorText = ""
                // Joins names with ", " and turns a null name into an empty string, so names A,
                // null and B give "A, , B".
                for(instructor in mSession.instructor_list!!) {
                    if (i == 0) {
                        instructorText = instructor.name ?: ""
                    } else {
                        instructorText += String.format(", %s", instructor.name ?: "")
                    }

                    i++
                }

                itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).text = instructorText
            }

            // Runs after the disabled and ended checks, so a checked-in session hides the check
            // box even if those checks showed it. The when block below sets the type icon's image
            // but never its visibility, so it stays hidden.
            if (mSession.is_check_in == true) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCheckIn).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvCheckIn).text = mDataManager.getDict("check_in")

                itemView.findViewById<LinearLayout>(ViewIds.layoutCheck).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.iconType).visibility = View.GONE
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCheckIn).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.iconType).visibility = View.VISIBLE
            }

            // Types 0 and 4 get identical styling. Types 1 to 3 leave the name and time colors and
            // instructor visibility as set earlier, and any other type keeps the inflated layout's
            // background and icon.
            when (mSession.type) {
                0 -> {
                    itemView.findViewById<ConstraintLayout>(ViewIds.layoutItem).setBackgroundResource(R.drawable.bg_white_stroke_gray_medium_rad_3)

                    itemView.findViewById<ImageView>(ViewIds.iconType).setImageDrawableRes(R.drawable.ic_v2_activity)
                    itemView.findViewById<ImageView>(ViewIds.iconType).setImageTintRes(R.color.black)

                    itemView.findViewById<TextViewCustom>(ViewIds.tvName).setTextColorRes(R.color.black)

                    itemView.findViewById<TextViewCustom>(ViewIds.tvTime).setBackgroundTintRes(R.color.gray)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvTime).setTextColorRes(R.color.black)

                    itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).visibility = View.GONE
                }
                4 -> {
                    itemView.findViewById<ConstraintLayout>(ViewIds.layoutItem).setBackgroundResource(R.drawable.bg_white_stroke_gray_medium_rad_3)

                    itemView.findViewById<ImageView>(ViewIds.iconType).setImageDrawableRes(R.drawable.ic_v2_activity)
                    itemView.findViewById<ImageView>(ViewIds.iconType).setImageTintRes(R.color.black)

                    itemView.findViewById<TextViewCustom>(ViewIds.tvName).setTextColorRes(R.color.black)

                    itemView.findViewById<TextViewCustom>(ViewIds.tvTime).setBackgroundTintRes(R.color.gray)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvTime).setTextColorRes(R.color.black)

                    itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).visibility = View.GONE
                }
                3 -> {
                    itemView.findViewById<ConstraintLayout>(ViewIds.layoutItem).setBackgroundColorRes(R.color.session_classroom)

                    itemView.findViewById<ImageView>(ViewIds.iconType).setImageDrawableRes(R.drawable.ic_v2_class)
                    itemView.findViewById<ImageView>(ViewIds.iconType).setImageTintRes(R.color.white)
                }
                2 -> {
                    itemView.findViewById<ConstraintLayout>(ViewIds.layoutItem).setBackgroundColorRes(R.color.session_conference)

                    itemView.findViewById<ImageView>(ViewIds.iconType).setImageDrawableRes(R.drawable.ic_zoom_app)
                    itemView.findViewById<ImageView>(ViewIds.iconType).setImageTintRes(R.color.white)
                }
                1 -> {
                    itemView.findViewById<ConstraintLayout>(ViewIds.layoutItem).setBackgroundColorRes(R.color.session_live)

                    itemView.findViewById<ImageView>(ViewIds.iconType).setImageDrawableRes(R.drawable.ic_v2_live)
                    itemView.findViewById<ImageView>(ViewIds.iconType).setImageTintRes(R.color.white)
                }
            }

            // Both ends go through normalizeDateTime and then formatTimeOfDay, giving "start -
            // end".
            itemView.findViewById<TextViewCustom>(ViewIds.tvTime).text = String.format("%s - %s", dateTimeUtil.formatTimeOfDay(startTime), dateTimeUtil.formatTimeOfDay(endTime))
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mSession.name

            // A null capacity takes this branch and prints 0, so 3 reserved with a null capacity
            // shows "3/0". A capacity of exactly 0 shows "3/" followed by the unlimited icon.
            if (mSession.capacity == null || mSession.capacity != 0) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvReserved).text = String.format("%d/%d", if (mSession.count_reserved != null) mSession.count_reserved else 0, if (mSession.capacity != null) mSession.capacity else 0)
                itemView.findViewById<ImageView>(ViewIds.iconUnlimited).visibility = View.GONE
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvReserved).text = String.format("%d/", if (mSession.count_reserved != null) mSession.count_reserved else 0)
                itemView.findViewById<ImageView>(ViewIds.iconUnlimited).visibility = View.VISIBLE
            }

            // The check box and the whole card both route to the same test, so either tap reports
            // the same mode and session.
            itemView.findViewById<LinearLayout>(ViewIds.layoutCheck).setOnClickListener { view:View -> onEnrollClick(mSession, view) }
            itemView.findViewById<CardView>(ViewIds.cardSession).setOnClickListener { view:View -> onCardClick(mSession, view) }
        }

        private fun onEnrollClick(session: Session, view: View) {
            // Fires when the session has not ended, or when is_check_in is exactly false. An ended
            // session with is_check_in true or null sends nothing. Disabled or full state is not
            // checked here, so a dimmed card can still report a tap.
            if (!isDatePassed(session.datetime_end) || session.is_check_in == false) {
                listener?.onSessionClick(mode, session)
            }
        }

        private fun onCardClick(session: Session, view: View) {
            if (!isDatePassed(session.datetime_end) || session.is_check_in == false) {
                listener?.onSessionClick(mode, session)
            }
        }
    }

    /**
     * The parameter holds a date-time string despite its name; the expiry decision is left to
     * DateTimeUtil.isExpired.
     */
    private fun isDatePassed(session: String?): Boolean {
        return DateTimeUtil.isExpired(session)
    }

    private fun isSessionFull(session: Session): Boolean {
        // A null count_reserved or capacity is treated as 0. A capacity of 0
        // never counts as full. For example, 5 reserved against capacity 5 is full, while 5
        // against 0 is not.
        return (session.count_reserved ?: 0) >= (session.capacity ?: 0) && (session.capacity ?: 0) > 0
    }

    override fun onBindViewHolder(
        holder: SessionViewHolder,
        position: Int
    ) {
        // Marking the holder non-recyclable keeps RecyclerView from returning it to the pool for
        // reuse with another session, so views are inflated afresh through onCreateViewHolder.
        holder.setIsRecyclable(false)
        holder.bind(mSessionList[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SessionViewHolder {
        // Every row uses the same layout; viewType is ignored.
        return SessionViewHolder(ViewInflater.inflate(parent, R.layout.view_card_session_enroll))
    }

    /**
     * The cast throws ClassCastException unless context is an Activity. The list reference is
     * stored without notifying the adapter, so calling setup on an adapter that is already
     * attached needs a separate notify call to redraw.
     */
    fun setup(context: Context, mDataManager: DataManager, mSessionList: List<Session>, mode: Int) {
        setContext(context)
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mSessionList = mSessionList
        this.mode = mode
    }

    // The adapter keeps no reference to the activity or context.
    fun setActivity(activity: Activity) {
    }

    fun setContext(context: Context) {
    }

    /**
     * Can be called before or after setup; each tap reads the current value.
     */
    fun setListener(listener: OnSessionClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        // Throws if setup has not yet provided the list.
        return mSessionList.size
    }
}
