/*
 * Fills the detail grid of a live session with four rows: capacity, duration, start date and
 * material count. Each row is an included layout that shares the child ids ic and tvValue, so
 * every lookup first finds the row container and then searches inside it. The constructor binds
 * once from the Live it receives, with labels drawn from DataManager's dictionary.
 */
package app.live.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import style.setImageDrawableRes
import style.setImageTintRes

class LiveDetailHolder(context: Context, itemView: View, private val mDataManager: DataManager, private val mLive: Live) :
    RecyclerView.ViewHolder(itemView) {

    init {
        bindDetails()
    }

    fun bindDetails() {
        // Normalized once here and used only for the start-date row.
        val dateTimeStart = DateTimeUtil.normalizeDateTime(mLive.datetime_start)

        // Capacity
        itemView.findViewById<View>(ViewIds.layoutCapacity).findViewById<ImageView>(ViewIds.ic)
            .setImageDrawableRes(con.talsazo.aia.betogether.R.drawable.ic_new_users)

        // Each row icon gets the same gray tint, so all four icons share one colour whatever their
        // drawables' own colours are.
        itemView.findViewById<View>(ViewIds.layoutCapacity).findViewById<ImageView>(ViewIds.ic).setImageTintRes(con.talsazo.aia.betogether.R.color.gray)

        // Zero capacity means no limit: 0 shows the dictionary word for unlimited, while 25 shows
        // "25".
        itemView.findViewById<View>(ViewIds.layoutCapacity).findViewById<TextViewCustom>(ViewIds.tvValue).text = if (mLive.capacity == 0) {
            mDataManager.getDict("unlimited")
        } else {
            mLive.capacity.toString()
        }
        // Duration
        itemView.findViewById<View>(ViewIds.layoutDuration).findViewById<ImageView>(ViewIds.ic)
            .setImageDrawableRes(con.talsazo.aia.betogether.R.drawable.ic_time)

        itemView.findViewById<View>(ViewIds.layoutDuration).findViewById<ImageView>(ViewIds.ic)
            .setImageTintRes(con.talsazo.aia.betogether.R.color.gray)
        // When duration is null, let yields null, so the value text is set to null and the row
        // shows no duration. Otherwise the duration is converted to Int and LabelUtils formats it
        // with dictionary words.
        itemView.findViewById<View>(ViewIds.layoutDuration).findViewById<TextViewCustom>(ViewIds.tvValue).text = mLive.duration?.let {
            LabelUtils().formatDuration(
                it.toInt(), mDataManager
            )
        }

        // Date
        itemView.findViewById<View>(ViewIds.layoutStartDate).findViewById<ImageView>(ViewIds.ic)
            .setImageDrawableRes(con.talsazo.aia.betogether.R.drawable.ic_v2_event)
        itemView.findViewById<View>(ViewIds.layoutStartDate).findViewById<ImageView>(ViewIds.ic)
            .setImageTintRes(con.talsazo.aia.betogether.R.color.gray)

        itemView.findViewById<View>(ViewIds.layoutStartDate).findViewById<TextViewCustom>(ViewIds.tvValue).text = DateTimeUtil.formatDisplayDate(dateTimeStart)
        // Materials
        itemView.findViewById<View>(ViewIds.layoutMaterial).findViewById<ImageView>(ViewIds.ic)
            .setImageDrawableRes(con.talsazo.aia.betogether.R.drawable.ic_v2_material)

        itemView.findViewById<View>(ViewIds.layoutMaterial).findViewById<ImageView>(ViewIds.ic)
            .setImageTintRes(con.talsazo.aia.betogether.R.color.gray)

        // Puts the count first and the dictionary word second, so 3 materials gives "3" followed
        // by a space and the material label.
        itemView.findViewById<View>(ViewIds.layoutMaterial).findViewById<TextViewCustom>(ViewIds.tvValue).text =
            "%s %s".format(mLive.count_material.toString(), mDataManager.getDict("material"))
    }
}
