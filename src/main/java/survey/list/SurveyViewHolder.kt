/*
 * Fills one survey card in a list from a Survey and its Transaction, and passes taps on to a
 * listener supplied by the caller. All work happens in bind, which looks up each child view by id
 * on every call. Where a view can be shown or hidden, bind sets both states, so a recycled row
 * carries nothing over from an earlier survey. Labels go through DataManager.getDict and colours
 * come from DataManager, so the card follows the configured theme. Progress is always shown: from
 * the transaction's progress when present, otherwise as 0% coloured by the survey's own
 * transaction.
 */
package survey.list

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressColorUtils
import con.conicle.aia.betogether.R
import style.setBackgroundDominantColor
import style.loadImage
import style.setImageDrawableRes
import style.setTextColorHex
import util.PercentUtils

/**
 * Holds no per-row state, so everything shown comes from the arguments of the latest bind call.
 */
class SurveyViewHolder(context: Context, itemView: View, private val mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {

    /**
     * Receives the same Survey object that was bound, so the caller can open it without looking it
     * up by position.
     */
    interface OnSurveyClickListener {
        fun onSurveyClick(survey: Survey)
    }

    fun bind(mTransaction: Transaction, mSurveyContent: Survey, clickListener: OnSurveyClickListener) {
        // Bind image
        val surveyImageView = itemView.findViewById<ImageView>(ViewIds.imgItem); surveyImageView.loadImage(mSurveyContent.image)
        // Fills the view behind the image with a dominant colour taken from the same image source.
        val surveyImageViewBg = itemView.findViewById<ImageView>(ViewIds.imgItemBackground); surveyImageViewBg.setBackgroundDominantColor(mSurveyContent.image)
        // Bind survey type
        val surveyTypeIconImageView = itemView.findViewById<ImageView>(ViewIds.icType_layoutType); surveyTypeIconImageView.setImageDrawableRes(R.drawable.ic_v2_survey)
        // The icon tint and the type text share getContentSurveyColor, so the type badge is drawn
        // in one colour.
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(mDataManager.getContentSurveyColor()))
        val surveyTypeTextView = itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType); surveyTypeTextView.setTextColorHex(mDataManager.getContentSurveyColor())

        val categoryName = mSurveyContent.category?.name
        if(!categoryName.isNullOrBlank()) {
            // Both branches set the same content-type label and differ only in whether the
            // category line is shown.
            surveyTypeTextView.setText(mDataManager.getDict(mSurveyContent.content_type?.code!!))

            // The category view is made visible here and hidden in the other branch, so a recycled
            // row never keeps showing a category from an earlier bind.
            val categoryTextView = itemView.findViewById<TextViewCustom>(ViewIds.tvCategory); categoryTextView.visibility = View.VISIBLE;
            categoryTextView.setText(LabelUtils().formatBullet(mSurveyContent.category?.name))
        } else {
            // set Content type
            surveyTypeTextView.setText(mDataManager.getDict(mSurveyContent.content_type?.code!!))
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.GONE
        }
        // Bind survey name
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setText(mSurveyContent.name)

        val startEnd = itemView.findViewById<TextViewCustom>(ViewIds.tvDate);
        // Bind start-end date
        val calendarIconImageView = itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo); calendarIconImageView.setImageDrawableRes(R.drawable.ic_v2_event)

        // A date range needs both ends. With only a start, only an end or neither, the card shows
        // the no_expiry label instead.
        if (mSurveyContent.content_period_doing?.datetime_end != null && mSurveyContent.content_period_doing?.datetime_start != null) {
            val s = DateTimeUtil.normalizeDateTime(mSurveyContent.content_period_doing?.datetime_start)
            val e = DateTimeUtil.normalizeDateTime(mSurveyContent.content_period_doing?.datetime_end)
            startEnd.text = DateTimeUtil.formatDateRange(s,e)
        } else {
            startEnd.text = mDataManager.getDict("no_expiry")
        }

        // Bind survey progress
        val progress = mTransaction.progress
        // The progress layout is set VISIBLE in both branches, so this method never hides it.
        if (progress != null) {
            itemView.findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE
            // Status -2 takes its colour from the transaction status instead of the progress status
            if (mTransaction.status == -2) {
                ProgressColorUtils.updateProgressStatusPartial(itemView.findViewById<ProgressBar>(ViewIds.progressBar), mDataManager, itemView.findViewById<TextViewCustom>(ViewIds.tvProgressStatus), itemView.findViewById<TextViewCustom>(ViewIds.tvProgressPercent),
                    ColorShadeUtils.getProgressColor(mDataManager, mTransaction.status ?: 0), PercentUtils.toPercent(progress.percent ?: 0.0f), mDataManager.getDict(progress.status_label ?: ""))
            } else {
                ProgressColorUtils.updateProgressStatusPartial(itemView.findViewById<ProgressBar>(ViewIds.progressBar), mDataManager, itemView.findViewById<TextViewCustom>(ViewIds.tvProgressStatus), itemView.findViewById<TextViewCustom>(ViewIds.tvProgressPercent),
                    ColorShadeUtils.getProgressColor(mDataManager, progress.status ?: 0), PercentUtils.toPercent(progress.percent ?: 0.0f), mDataManager.getDict(progress.status_label ?: ""))
            }
        } else {
            // Without transaction progress the bar is drawn at 0%, with colour and label taken
            // from the survey's nested transaction. A null there gives status 0 and an empty label
            // key.
            itemView.findViewById<View>(ViewIds.layoutProgress).visibility = View.VISIBLE
            ProgressColorUtils.updateProgressStatusPartial(itemView.findViewById<ProgressBar>(ViewIds.progressBar), mDataManager, itemView.findViewById<TextViewCustom>(ViewIds.tvProgressStatus), itemView.findViewById<TextViewCustom>(ViewIds.tvProgressPercent),
                ColorShadeUtils.getProgressColor(mDataManager, mSurveyContent.transaction?.status?:0), PercentUtils.toPercent(0.0f), mDataManager.getDict(mSurveyContent.transaction?.status_label?:""))
        }

        // Set click listener
        itemView.setOnClickListener {
            // The lambda captures this bind's survey, and a later bind replaces the listener, so a
            // tap always reports the survey currently shown.
            clickListener.onSurveyClick(mSurveyContent)
        }
    }
}
