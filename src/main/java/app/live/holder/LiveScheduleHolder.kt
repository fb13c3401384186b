/*
 * Shows the schedule block of a live session: the date row, the start-to-end time range and the
 * view count, each an included row with its own icon and value. Start and end times are normalized
 * by DateTimeUtil before formatting. The extra row is always hidden. Binding happens once in the
 * constructor from the given Live.
 */
package app.live.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.DateTimeUtil
import style.setBackgroundTintRes
import style.setImageDrawableRes

class LiveScheduleHolder(context: Context, itemView: View, private val mDataManager: DataManager, private val mLive: Live) :
    RecyclerView.ViewHolder(itemView) {

    init {
        bindSchedule()
    }

    fun bindSchedule() {
        // Both ends are normalized before formatting, so the time row shows start and end in the
        // same form.
        val dateTimeStart = DateTimeUtil.normalizeDateTime(mLive.datetime_start)
        val dateTimeEnd = DateTimeUtil.normalizeDateTime(mLive.datetime_end)

        // Date
        itemView.findViewById<View>(ViewIds.layoutDate).visibility = View.VISIBLE
        itemView.findViewById<View>(ViewIds.layoutDate).findViewById<ImageView>(ViewIds.ic)
            .setImageDrawableRes(con.talsazo.aia.betogether.R.drawable.ic_v2_event)
        itemView.findViewById<View>(ViewIds.layoutDate).findViewById<TextViewCustom>(ViewIds.tvValue).text = DateTimeUtil.formatDisplayDate(dateTimeStart)
        // Status 5 marks a rerun, so the date row gets a red tag with the dictionary text for
        // rerun. Other statuses never touch the tag, so it keeps the visibility set by the layout.
        if (mLive.status == 5) {
            itemView.findViewById<View>(ViewIds.layoutDate).findViewById<TextViewCustom>(ViewIds.tvTag).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.layoutDate).findViewById<TextViewCustom>(ViewIds.tvTag).text = mDataManager.getDict("rerun")
            itemView.findViewById<View>(ViewIds.layoutDate).findViewById<TextViewCustom>(ViewIds.tvTag).setBackgroundTintRes(con.talsazo.aia.betogether.R.color.red)
        }
        // Time
        itemView.findViewById<View>(ViewIds.layoutTime).visibility = View.VISIBLE
        itemView.findViewById<View>(ViewIds.layoutTime).findViewById<ImageView>(ViewIds.ic)
            .setImageDrawableRes(con.talsazo.aia.betogether.R.drawable.ic_v2_total_time)
        // Joins the two formatted times of day with " - ", start first.
        itemView.findViewById<View>(ViewIds.layoutTime).findViewById<TextViewCustom>(ViewIds.tvValue).text = "%s - %s".format(
            DateTimeUtil.formatTimeOfDay(dateTimeStart),
            DateTimeUtil.formatTimeOfDay(dateTimeEnd)
        )
        // Views
        itemView.findViewById<View>(ViewIds.layoutViews).visibility = View.VISIBLE
        itemView.findViewById<View>(ViewIds.layoutViews).findViewById<ImageView>(ViewIds.ic)
            .setImageDrawableRes(con.talsazo.aia.betogether.R.drawable.ic_view)
        // Shows the count followed by a word that ChoiceFormatter picks from the views dictionary
        // text using count_view, so the label can vary with the number.
        itemView.findViewById<View>(ViewIds.layoutViews).findViewById<TextViewCustom>(ViewIds.tvValue).text = "%s %s".format(
            mLive.count_view.toString(),
            ChoiceFormatter.pickChoice(mDataManager.getDict("views"), mLive.count_view)
        )
        // This holder never uses the extra row, so it is hidden on every bind.
        itemView.findViewById<View>(ViewIds.layoutExtra).visibility = View.GONE
    }
}
