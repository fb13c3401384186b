/*
 * Binds a learning path into a list cell each time bind is called, so the RecyclerView can reuse
 * one holder for many items. Every branch sets the status, start-date and expiry views explicitly,
 * so a recycled cell does not keep an earlier item's state. Text comes from dataManager.getDict
 * and DateTimeUtil. Taps on the whole row report the bound item through ItemClickListener.
 */
package learningpath.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import style.loadImage
import style.setGradientColorHex
import style.setTextColorHex

class LearningPathItemViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Receives the bound LearningPath when the row is tapped.
     */
    interface ItemClickListener {
        fun onItemClick(data: LearningPath)
    }

    fun bind(data: LearningPath, clickListener: ItemClickListener) {
        // Image
        itemView.findViewById<ImageView>(ViewIds.imgItem).loadImage(data.image)

        // Label
        if (data.label != null) {
            // LabelUtils turns the label name into display text and a background colour.
            val utils = LabelUtils()
            val resLabel = utils.createLabelByName(itemView.context,
                                   dataManager,
                                   data.label!!)

            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE

            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = resLabel.label

            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus)
                .setGradientColorHex(resLabel.color)
        }

        // A "no_label" value still passes through the label builder above and is hidden here. A
        // null label skips the builder entirely.
        if (data.label == null || data.label == "no_label") {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.GONE
        }

        // Name
        itemView.findViewById<TextViewCustom>(ViewIds.tvName)
            .text = data.name

        // Views
        itemView.findViewById<ImageView>(ViewIds.imgViews).setColorFilter(
            Color.parseColor(dataManager.informationColor)
        )

        itemView.findViewById<TextViewCustom>(ViewIds.tvViews).setTextColorHex(dataManager.informationColor)
        // formatChoice picks the form of the "views" text that matches count_view.
        itemView.findViewById<TextViewCustom>(ViewIds.tvViews).text =
            ChoiceFormatter
                .formatChoice(dataManager.getDict("views"),
                                data.count_view)

        itemView.findViewById<LinearLayout>(ViewIds.layoutDate).visibility = View.VISIBLE

        // Date
        itemView.findViewById<ImageView>(ViewIds.imgDate).setColorFilter(
            Color.parseColor(dataManager.primaryColor)
        )

        // Date
        if (data.type_learning_path == 0) {
            // Type 0 paths show no start date. Other types normalise datetime_start and bind it
            // into the view.
            itemView.findViewById<TextViewCustom>(ViewIds.tvDateStart).visibility = View.GONE
        } else {
            val start = DateTimeUtil.normalizeDateTime(data.datetime_start)

            DateTimeUtil.bindDateView(
                data.datetime_start,
                start,
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateStart)
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvDateStart).visibility = View.VISIBLE
        }

        // Duration
        if (data.duration_expire == null || data.duration_expire != 0) {
            // Used when duration_expire is null or non-zero. If the normalised expiry is empty,
            // the cell shows "no expiry" instead of a date.
            val end = DateTimeUtil.normalizeDateTime(data.datetime_expire)

            if (end.isNullOrEmpty()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpire).text =
                        dataManager.getDict("no_expiry")
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpire).text =
                        String.format("%s %s",
                                        dataManager.getDict("expired_on"),
                                        DateTimeUtil.formatDisplayDate(end))
            }

        } else {
            // When duration_expire is 0, the cell shows a start-to-end range built from
            // datetime_start and datetime_end. A null end shows "no expiry" instead.
            val start = DateTimeUtil.normalizeDateTime(data.datetime_start)

            if (data.datetime_end == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpire).text =
                            dataManager.getDict("no_expiry")
            } else {
                val end = DateTimeUtil.normalizeDateTime(data.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpire).text =
                            DateTimeUtil.formatDateRange(start, end)
            }
        }

        // The listener is replaced on every bind, so a tap always reports the item currently
        // shown.
        itemView.setOnClickListener {
            clickListener.onItemClick(data)
        }
    }
}
