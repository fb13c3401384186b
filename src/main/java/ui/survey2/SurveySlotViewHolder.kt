/*
 * Binds one survey slot into a list row: the name and tinted icon, a period line, a
 * required/optional tag, a status control and a "for" label. Each part is driven by the slot's
 * content period, section content type, required flag, progress status or content survey type. All
 * texts come from the DataManager dictionary by key. Taps go through the nullable listener, so a
 * holder built without one still renders but ignores taps.
 */
package ui.survey2

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.SurveySlot
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.SlotContentHelper

import con.conicle.aia.betogether.R

import style.setBackgroundTintRes
import style.setGradientColorHex
import style.setGradientColorRes
import style.setGradientColorResAlpha
import style.setImageTintHex
import style.setImageTintRes
import style.setStrokeHex
import style.setStrokeResAndColor
import style.setTextColorRes

class SurveySlotViewHolder(itemView: View,
                           private val dataManager: DataManager,
                           private val listener: OnSurveyClickListener?) : RecyclerView.ViewHolder(itemView) {

    fun bind(surveySlot: SurveySlot) {
        itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyName).text = surveySlot.name
        val iconSurvey = itemView.findViewById<ImageView>(ViewIds.iconSurvey)
        iconSurvey.setImageTintHex(dataManager.primaryColor)
        // set period detail
        if (surveySlot.content_period_doing?.datetime_end == null) {
            // A null period and a null end date both land here, so the row shows the no-expiry
            // text.
            itemView.findViewById<TextViewCustom>(ViewIds.tvPeriod).text = dataManager.getDict("no_expiry")
        } else {
            // The !! calls hold because this branch is reached only with a non-null end. The raw
            // end value is tested for expiry, while the normalized copy is used only for display.
            val normalizedDate = DateTimeUtil.normalizeDateTime(surveySlot.content_period_doing!!.datetime_end!!)
            // Expired rows show the "expired_on" text and other rows show "due"; both are followed
            // by the formatted normalized date.
            if(DateTimeUtil.isExpired(surveySlot.content_period_doing!!.datetime_end!!)) {
                itemView.findViewById<TextView>(ViewIds.tvPeriod).text = String.format("%s : %s",  dataManager.getDict("expired_on"), DateTimeUtil.formatDateTime(normalizedDate))
            }
            else{
                itemView.findViewById<TextView>(ViewIds.tvPeriod).text = String.format("%s : %s",  dataManager.getDict("due"), DateTimeUtil.formatDateTime(normalizedDate))
            }
        }

        // set tag name;(required, optional)
        if(surveySlot.section_content_type != null){
            // With a section type set, the tag shows only for code "event.event" on a required
            // slot. An optional event slot and every other code hide it, so no "optional" label is
            // drawn in this branch.
            if(surveySlot.section_content_type?.code == "event.event") {
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility =
                View.VISIBLE
            // is_required is nullable, and == true treats null as not required.
            if (surveySlot.is_required == true) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).text =
                    dataManager.getDict("required")
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequired)
                    .setTextColorRes(R.color.status_success)
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequired)
                    .setGradientColorResAlpha(R.color.status_success, 0.2f)
            } else itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility =
                View.GONE
            }
            else itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility =
                View.GONE
     }
        else{
            // Without a section type, the tag is always shown. Required slots use the success
            // colour for text and background. Optional slots get grey text on a light grey
            // background tint.
            itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility = View.VISIBLE
            if (surveySlot.is_required == true) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).text =
                    dataManager.getDict("required")
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequired)
                    .setTextColorRes(R.color.status_success)
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequired)
                    .setGradientColorResAlpha(R.color.status_success, 0.2f)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequired).text =
                    dataManager.getDict("optional")
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequired)
                    .setTextColorRes(R.color.gray)
                itemView.findViewById<TextViewCustom>(ViewIds.tvRequired)
                    .setBackgroundTintRes(R.color.gray_light)
            }
        }
        // get survey progress
        val surveyProgressStatusId: Int? = surveySlot.progress?.status

        // set status
        if (surveyProgressStatusId == 30) {                                         // status 30 shows the check icon instead of the edit button
            itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.iconCheck).visibility = View.VISIBLE

            // set icon color on expire
            if (surveySlot.content_period_doing?.datetime_end!=null) {
                // Only an expired end date greys the check icon.
                if (DateTimeUtil.isExpired(surveySlot.content_period_doing!!.datetime_end!!)) {
                    itemView.findViewById<ImageView>(ViewIds.iconCheck).setImageTintRes(R.color.gray)
                }
            }


        } else {
            // Any status other than 30, including a null progress or status, shows the edit button
            // instead of the check.
            itemView.findViewById<ImageView>(ViewIds.iconCheck).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen).visibility = View.VISIBLE

            // Only an active period wires the edit click. The inactive branch clears the listener and
            // restyles the button as grey.
            if (surveySlot.content_period_doing?.is_active == true) {
                // An active button is filled and outlined in the primary colour with a white pen,
                // and a tap passes the bound slot to onEditClicked.
                itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen).setGradientColorHex(dataManager.primaryColor)
                itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen).setStrokeHex(1, dataManager.primaryColor)
                itemView.findViewById<ImageView>(ViewIds.iconPen).setColorFilter(ContextCompat.getColor(itemView.context, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN)
                itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen).setOnClickListener { listener?.onEditClicked(surveySlot) }
            } else {
                // The inactive case also covers a null period or a null is_active.
                itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen).setGradientColorRes(R.color.white)
                itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen).setStrokeResAndColor(1, R.color.gray)
                itemView.findViewById<ImageView>(ViewIds.iconPen).setColorFilter(ContextCompat.getColor(itemView.context, R.color.gray), android.graphics.PorterDuff.Mode.SRC_IN)
                // Clearing the listener and clickability keeps a reused holder from keeping the
                // edit listener set by an earlier active bind.
                itemView.findViewById<RelativeLayout>(ViewIds.layoutIconPen).apply { setOnClickListener(null); isClickable = false }
            }
        }
        // set label for
        if (surveySlot.content.survey_type == null){
            itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyFor).visibility = View.GONE
        }
        else{
            // The label joins the "_for" text with whatever SlotContentHelper returns for the
            // survey type.
            itemView.findViewById<TextViewCustom>(ViewIds.tvSurveyFor).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.tvSurveyFor).text =
                String.format("%s %s", dataManager.getDict("_for"), SlotContentHelper.getSourceLabel(dataManager, surveySlot.content.survey_type!!))
        }

        // This is set on every bind and replaces the previous row listener, so a tap reports the
        // slot that is currently bound.
        itemView.setOnClickListener { listener?.onItemClicked(surveySlot) }
    }

    // NOTE: Interface
    interface OnSurveyClickListener {
        /**
         * onItemClicked receives row taps, and onEditClicked fires only from the pen button while
         * the period is active.
         */
        fun onItemClicked(surveySlot: SurveySlot)
        fun onEditClicked(surveySlot: SurveySlot)
    }
}
