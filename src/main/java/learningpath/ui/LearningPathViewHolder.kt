/*
 * Binds a LearningPath onto a card sized to 70% of the screen width, showing its image, status
 * chip, name, view count, optional start date and expiry line. The chip is shown with a gradient
 * in the label colour for any label except null or "no_label". The expiry line depends on
 * duration_expire: 0 shows a start-to-end period, and any other value shows a fixed expiry date.
 * Taps go to the click listener passed in with each bind.
 */
package learningpath.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import learningpath2.LearningPathCallbacks.LearningPathClickListener
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import app.ui.ChoiceFormatter
import app.ui.ScreenUtils
import style.loadImage
import style.setGradientColorHex
import style.setTextColorHex

class LearningPathViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Runs once per holder and needs the inflated root to already have layout params; a null
     * layoutParams would throw here.
     */
    init {
        val params = itemView.rootView.layoutParams
        params.width = ScreenUtils.percentOfScreenWidth(0.7)
    }

    private fun onItemClick(
        clickListener: LearningPathClickListener,
        mLearningPath: LearningPath,
        view: View
    ) {
        clickListener.onLearningPathClick(mLearningPath)
    }

    fun bind(mLearningPath: LearningPath, clickListener: LearningPathClickListener) {

        val imgItem = itemView.findViewById<ImageView>(ViewIds.imgItem)
        imgItem.loadImage(mLearningPath.image)

        // The chip is shown for any non-null label, and the check below then hides it for
        // "no_label", so the check must stay after this block.
        mLearningPath.label?.let { status ->
            val labelInfo = LabelUtils().createLabelByName(itemView.context, dataManager, status)
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvLabel).text = labelInfo.label
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).setGradientColorHex(labelInfo.color)
        }

        if (mLearningPath.label == null || mLearningPath.label == "no_label") {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.GONE
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mLearningPath.name

        // The views icon and text share informationColor, and the text is the "views" dictionary
        // entry formatted by ChoiceFormatter for count_view.
        itemView.findViewById<ImageView>(ViewIds.icViews)
            .setColorFilter(Color.parseColor(dataManager.informationColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tvViews).setTextColorHex(dataManager.informationColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvViews).text =
            ChoiceFormatter.formatChoice(dataManager.getDict("views"), mLearningPath.count_view)



        // The expiry row is always shown, and the branches below only choose its text.
        itemView.findViewById<LinearLayout>(ViewIds.layoutExpire).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(ViewIds.icExpire)
            .setColorFilter(Color.parseColor(dataManager.primaryColor))

        // Start date
        if (mLearningPath.type_learning_path == 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvDateStart).visibility = View.GONE
        } else {
            // Any type other than 0 shows the start date, and bindDateView receives both the raw
            // and the normalized start value.
            val startUtc = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_start)
            itemView.findViewById<TextViewCustom>(ViewIds.tvDateStart).apply {
                DateTimeUtil.bindDateView(mLearningPath.datetime_start, startUtc, this)
                visibility = View.VISIBLE
            }
        }

        // Expiry
        when (mLearningPath.duration_expire) {
            // With an end date the text is the normalized start-to-end range; without one it is
            // "no_expiry", even when a start date exists.
            0 -> {//period
                val startUtc = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_start)
                if (mLearningPath.datetime_end == null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpire).text =
                        dataManager.getDict("no_expiry")
                } else {
                    val endUtc = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_end)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpire).text =
                        DateTimeUtil.formatDateRange(startUtc, endUtc)
                }
            }

            else -> {
                // A null or empty normalized expiry shows "no_expiry"; otherwise the text is the
                // "expired_on" entry followed by the formatted date.
                val endUtc = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_expire)
                if (endUtc.isNullOrEmpty()) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpire).text =
                        dataManager.getDict("no_expiry")
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpire).text = String.format(
                        "%s %s",
                        dataManager.getDict("expired_on"),
                        DateTimeUtil.formatDisplayDate(endUtc)
                    )
                }
            }
        }
        // The listener is reattached on every bind, so a recycled card reports the item it
        // currently shows.
        itemView.setOnClickListener { view -> onItemClick(clickListener, mLearningPath, view) }
    }

}
