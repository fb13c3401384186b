/*
 * Binds one row with two tappable boxes: a calendar box with a month name and day taken from an
 * Explore date, and a public-request box with a badge count. bind first decides whether the row
 * shows at all. It then fills the request box, the calendar box, the primary-colour theme and the
 * click handlers. The contentRequestIsEnabled flag controls the request box and a non-null Explore
 * controls the calendar box. Taps go to the ExploreClickListener passed to the constructor.
 */
package explore2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.explore.Explore
import com.talsazo.hrd.util.DateTimeUtil

import style.setImageTintHex
import style.setStrokeAndColorHex
import style.setTextColorHex

/**
 * badgeCount and the listener are fixed for the holder's whole life; bind cannot change them.
 */
class ExploreViewHolder(
        context: Context,
        itemView: View,
        private val mDataManager: DataManager,
        private val badgeCount: Int,
        private val clickListener: ExploreClickListener) :
        RecyclerView.ViewHolder(itemView) {
    /**
     * Last value passed to bind; bindCalendar reads it, so bind must run first.
     */
    private var explore: Explore? = null

    private fun handleCalendarClick(v: View) {
        clickListener.onCalendarClick()
    }

    private fun handlePublicRequestClick(v: View) {
        clickListener.onPublicRequestClick()
    }

    fun bind(explore: Explore?) {
        this.explore = explore
        // collapse the row when there is neither a date nor public requests to show
        if (explore == null && !mDataManager.contentRequestIsEnabled) {
            // Height 0 hides the row without removing it from the adapter; the other branch sets
            // the height back for a recycled holder.
            itemView.layoutParams.height = 0
        } else {
            itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // The row is shown if either box has content; each method below hides its own box when
            // it has nothing to show.
            bindPublicRequest()
            bindCalendar()
            bindTheme()
            bindClickListeners()
        }
    }

    fun bindClickListeners() {
        // The listeners are attached even to a box that is GONE, which cannot be tapped.
        itemView.findViewById<View>(ViewIds.layoutCalendar).setOnClickListener { v: View -> handleCalendarClick(v) }
        itemView.findViewById<View>(ViewIds.layoutPublicRequest).setOnClickListener { v: View -> handlePublicRequestClick(v) }
    }

    fun bindCalendar() {
        if (explore != null) {
            itemView.findViewById<View>(ViewIds.layoutCalendar).visibility = View.VISIBLE
            // The first dash-separated part is printed as it is, and the second is parsed as the
            // month number. For "15-03-2024" the text is the month name for 3 followed by "15". A
            // null date throws NullPointerException, and a date with no dash throws
            // IndexOutOfBoundsException.
            val dayOfMonth = explore!!.date!!.split("-")[0]
            val monthValue = explore!!.date!!.split("-")[1].toInt()
            itemView.findViewById<TextViewCustom>(ViewIds.tvDate).text = String.format("%s %s",
                    DateTimeUtil.getMonthName(mDataManager, monthValue),
                    dayOfMonth)
        } else {
            itemView.findViewById<View>(ViewIds.layoutCalendar).visibility = View.GONE
        }
    }

    /**
     * Colours both boxes with primaryColor and gives each a stroke of width 2; the request label
     * also takes its dictionary text here.
     */
    fun bindTheme() {
        // calendar
        itemView.findViewById<ImageView>(ViewIds.iconCalendar).setImageTintHex(mDataManager.primaryColor)
        // date time
        itemView.findViewById<TextViewCustom>(ViewIds.tvDate).setTextColorHex(mDataManager.primaryColor)
        // public request
        itemView.findViewById<ImageView>(ViewIds.iconPublicRequest).setImageTintHex(mDataManager.primaryColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvPublicRequest).setTextColorHex(mDataManager.primaryColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvPublicRequest).text = mDataManager.getDict("learning_request")
        itemView.findViewById<View>(ViewIds.layoutPublicRequest).setStrokeAndColorHex(2, mDataManager.primaryColor, null, null)
        itemView.findViewById<View>(ViewIds.layoutCalendar).setStrokeAndColorHex(2, mDataManager.primaryColor, null, null)
    }

    fun bindPublicRequest() {
// Public Requests
        if (mDataManager.contentRequestIsEnabled) {
            itemView.findViewById<View>(ViewIds.layoutPublicRequest).visibility = View.VISIBLE
            // The badge shows only for a positive count, so 0 or a negative count hides it; a
            // count of 5 shows "5".
            if (badgeCount > 0) {
                itemView.findViewById<View>(ViewIds.tvRequestCount).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequestCount).text = badgeCount.toString() + ""
            } else {
                itemView.findViewById<View>(ViewIds.tvRequestCount).visibility = View.GONE
            }
        } else {
            itemView.findViewById<View>(ViewIds.layoutPublicRequest).visibility = View.GONE
        }
    }

    interface ExploreClickListener {
        fun onPublicRequestClick()
        fun onCalendarClick()
    }
}
