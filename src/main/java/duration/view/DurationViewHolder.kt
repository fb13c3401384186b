/*
 * Binds one list row showing two durations from a ContentDuration, time spent and learning hours.
 * Icons are tinted with the primary colour and titles with the secondary colour. All binding runs
 * once from the constructor. A null duration collapses the row to zero height instead.
 */
package duration.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration
import com.talsazo.hrd.util.DateTimeUtil
import style.setImageTintHex
import style.setTextColorHex

class DurationViewHolder(context: Context, itemView: View, private val mDataManager: DataManager, private val duration: ContentDuration?, incompleteContentId: Boolean) : RecyclerView.ViewHolder(itemView) {
    /**
     * The row is bound the moment the holder is constructed, and nothing rebinds it later.
     */
    init {
        setupView()
    }

    private fun setupView() {
        duration?.let {
            bindDurations()
        } ?: run {
            // Setting height to 0 hides the row while it keeps its place in the list.
            itemView.rootView.layoutParams.height = 0
        }
    }


    private fun bindDurations() {
        itemView.findViewById<ImageView>(ViewIds.icLearningHours)
            .setImageTintHex(mDataManager.primaryColor)
        itemView.findViewById<ImageView>(ViewIds.icTimeSpending)
            .setImageTintHex(mDataManager.primaryColor)

        itemView.findViewById<TextViewCustom>(ViewIds.tvTimeSpendingTitle).setTextColorHex(mDataManager.secondaryColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvLearningHoursTitle).setTextColorHex(mDataManager.secondaryColor)

        // The "total_xx" dictionary entry is used as a format pattern, with the "time_spending"
        // text put into its placeholder.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTimeSpendingTitle).text =
            String.format(
                mDataManager.getDict("total_xx"),
                mDataManager.getDict("time_spending")
            )
        itemView.findViewById<TextViewCustom>(ViewIds.tvLearningHoursTitle).text =
            mDataManager.getDict("total_learning_hours")
        // Both values are floored to whole numbers and default to 0 when missing, so 125.7 becomes
        // 125. duration feeds the time-spent text and duration_content feeds the learning-hours
        // text.
        val total = Math.floor(duration?.duration?.toDouble() ?: 0.0).toInt()
        val completion = Math.floor(duration?.duration_content?.toDouble() ?: 0.0).toInt()
        itemView.findViewById<TextViewCustom>(ViewIds.tvTimeSpending).text =
            DateTimeUtil.formatDurationAlias(
                mDataManager,
                total
            )
        itemView.findViewById<TextViewCustom>(ViewIds.tvLearningHours).text =
            DateTimeUtil.formatDurationAlias(
                mDataManager,
                completion
            )
    }
}
