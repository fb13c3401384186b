/*
 * Fills a survey row in one of two ways. bindSurvey shows the survey's own doing period.
 * bindTransaction shows a date line chosen from the user's transaction: the submitted date, the
 * expired date or the active range. Both methods share the same icon choice by survey type, the
 * same category and provider handling, and the same click routing. Provider details appear only
 * when DataManager reports providers as enabled. Every click goes to the caller's
 * SurveyClickListener with the bound Survey.
 */
package survey.list

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateTimeUtil

import con.conicle.aia.betogether.R

import de.hdodenhof.circleimageview.CircleImageView

import style.loadImageWithDefaultIcon

class SurveyTransactionViewHolder(context: Context, itemView : View, private val dataManager: DataManager) : RecyclerView.ViewHolder(itemView)
{
    /**
     * The host implements this interface to receive row taps. Both bind methods always pass the
     * non-null Survey that was bound.
     */
    interface SurveyClickListener
    {
        fun onSurveyClick(mSurveyContent: Survey?)
    }

    fun bindSurvey(mSurveyContent: Survey, clickListener: SurveyClickListener) = with(itemView)
    {
        // Type 0 shows the poll icon and label, and type 1 the questionnaire ones. Any other value
        // writes neither view, so both keep their earlier content.
        if (mSurveyContent.type == 0)
        {
            findViewById<ImageView>(ViewIds.iv_survey_icon).setImageResource(R.drawable.ic_poll)
            findViewById<TextViewCustom>(ViewIds.tv_survey_icon).setText(dataManager.getDict("poll"))

        }
        else if (mSurveyContent.type == 1)
        {
            findViewById<ImageView>(ViewIds.iv_survey_icon).setImageResource(R.drawable.ic_questionnaire)
            findViewById<TextViewCustom>(ViewIds.tv_survey_icon).setText(dataManager.getDict("questionnaire"))

        }

        findViewById<TextViewCustom>(ViewIds.tv_content_name).setText(mSurveyContent.name)

        // The primary colour string must parse with Color.parseColor, or the bind throws here.
        findViewById<ImageView>(ViewIds.iv_location).setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))

        // With no doing period the row shows the dictionary's no_expiry text. Otherwise both ends
        // are normalised first and then joined by formatDateRange.
        if (mSurveyContent.content_period_doing == null)
        {
            findViewById<TextViewCustom>(ViewIds.tv_date_period).setText(dataManager.getDict("no_expiry"))
        }
        else
        {
            val datetimeStart = DateTimeUtil.normalizeDateTime(mSurveyContent.content_period_doing!!.datetime_start)
            val datetimeEnd = DateTimeUtil.normalizeDateTime(mSurveyContent.content_period_doing!!.datetime_end)

            findViewById<TextViewCustom>(ViewIds.tv_date_period).setText(DateTimeUtil.formatDateRange(datetimeStart, datetimeEnd))
        }

        // A null category is cleared to empty text, so a recycled row does not keep the last
        // category.
        if (mSurveyContent.category != null)
        {
            findViewById<TextViewCustom>(ViewIds.tv_category).setText(mSurveyContent.category!!.name)
        }
        else
        {
            findViewById<TextViewCustom>(ViewIds.tv_category).setText("")
        }

        // The provider text and avatar appear only when the feature is enabled and a provider is
        // present. In the other cases the text is GONE and the avatar is INVISIBLE, so the avatar
        // still takes up its space in the layout.
        if (dataManager.getProviderIsEnabled())
        {
            if (mSurveyContent.provider != null)
            {
                findViewById<TextViewCustom>(ViewIds.tv_content_provider).setVisibility(View.VISIBLE)
                findViewById<CircleImageView>(ViewIds.imgContentProvider).setVisibility(View.VISIBLE)
                // A "%s" format turns a null provider name into the literal text "null" rather
                // than an empty label.
                findViewById<TextViewCustom>(ViewIds.tv_content_provider).setText(java.lang.String.format("%s", mSurveyContent.provider!!.name))
                findViewById<CircleImageView>(ViewIds.imgContentProvider).loadImageWithDefaultIcon(mSurveyContent.provider!!.image)
            }
            else
            {
                findViewById<TextViewCustom>(ViewIds.tv_content_provider).setVisibility(View.GONE)
                findViewById<CircleImageView>(ViewIds.imgContentProvider).setVisibility(View.INVISIBLE)
            }
        }
        else
        {
            findViewById<TextViewCustom>(ViewIds.tv_content_provider).setVisibility(View.GONE)
            findViewById<CircleImageView>(ViewIds.imgContentProvider).setVisibility(View.INVISIBLE)
        }


        // The listener is reset on each bind, so it always carries the survey passed to this call.
        setOnClickListener { view -> onContentClick(clickListener, mSurveyContent, view) }
    }

    /**
     * The icon, name, category and provider are set as in bindSurvey. The date line is taken from
     * the Transaction instead of the survey's doing period.
     */
    fun bindTransaction(mTransaction : Transaction, mSurveyContent : Survey, clickListener: SurveyClickListener) = with(itemView) {
        if (mSurveyContent.type == 0)
        {
            findViewById<ImageView>(ViewIds.iv_survey_icon).setImageResource(R.drawable.ic_poll)
            findViewById<TextViewCustom>(ViewIds.tv_survey_icon).setText(dataManager.getDict("poll"))

        }
        else if (mSurveyContent.type == 1)
        {
            findViewById<ImageView>(ViewIds.iv_survey_icon).setImageResource(R.drawable.ic_questionnaire)
            findViewById<TextViewCustom>(ViewIds.tv_survey_icon).setText(dataManager.getDict("questionnaire"))
        }

        findViewById<TextViewCustom>(ViewIds.tv_content_name).setText(mSurveyContent.name)

        findViewById<ImageView>(ViewIds.iv_location).setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))

        // The branches are tried in order, so progress status 30 wins over transaction status -2.
        // For example, a transaction with progress 30 and status -2 shows "submitted_on" followed
        // by its complete date. A null progress skips the first branch.
        when {
            // progress status 30: submitted
            mTransaction.progress?.status == 30 -> {

                val datetimeComplete = DateTimeUtil.normalizeDateTime(mTransaction.progress!!.datetime_complete)
                val datetimeCompleteText = "${dataManager.getDict("submitted_on")} ${DateTimeUtil.formatDisplayDate(datetimeComplete)}"
                findViewById<TextViewCustom>(ViewIds.tv_date_period).setText(datetimeCompleteText)

            }
            // transaction status -2: expired
            mTransaction.status == -2 -> {

                // With no end date, the expired text becomes the expired_on entry, a space, then
                // the no_expiry entry.
                if (mTransaction.datetime_end == null) {

                    val dateTimeEndText = "${dataManager.getDict("expired_on")} ${dataManager.getDict("no_expiry")}"
                    findViewById<TextViewCustom>(ViewIds.tv_date_period).setText(dateTimeEndText)

                } else {

                    val datetimeEnd = DateTimeUtil.normalizeDateTime(mTransaction.datetime_end)
                    val dateTimeEndText = "${dataManager.getDict("expired_on")} ${DateTimeUtil.formatDisplayDate(datetimeEnd)}"
                    findViewById<TextViewCustom>(ViewIds.tv_date_period).setText(dateTimeEndText)

                }

            }
            else -> {

                // Only datetime_end is tested here. When it is present, datetime_start goes to
                // normalizeDateTime without a null check.
                if (mTransaction.datetime_end == null) {
                    findViewById<TextViewCustom>(ViewIds.tv_date_period).setText(dataManager.getDict("no_expiry"))
                } else {

                    val datetimeStart = DateTimeUtil.normalizeDateTime(mTransaction.datetime_start)
                    val datetimeEnd = DateTimeUtil.normalizeDateTime(mTransaction.datetime_end)

                    findViewById<TextViewCustom>(ViewIds.tv_date_period).setText(DateTimeUtil.formatDateRange(datetimeStart, datetimeEnd))
                }

            }
        }


        // The category is handled as in bindSurvey: a null category clears the text.
        if (mSurveyContent.category != null)
        {
            findViewById<TextViewCustom>(ViewIds.tv_category).setText(mSurveyContent.category!!.name)
        }
        else
        {
            findViewById<TextViewCustom>(ViewIds.tv_category).setText("")
        }

        // The provider is shown only when it is enabled and present. Otherwise the text is GONE
        // and the avatar is INVISIBLE, as in bindSurvey.
        if (dataManager.getProviderIsEnabled())
        {
            if (mSurveyContent.provider != null)
            {
                findViewById<TextViewCustom>(ViewIds.tv_content_provider).setVisibility(View.VISIBLE)
                findViewById<CircleImageView>(ViewIds.imgContentProvider).setVisibility(View.VISIBLE)
                findViewById<TextViewCustom>(ViewIds.tv_content_provider).setText(java.lang.String.format("%s", mSurveyContent.provider!!.name))
                findViewById<CircleImageView>(ViewIds.imgContentProvider).loadImageWithDefaultIcon(mSurveyContent.provider!!.image)
            }
            else
            {
                findViewById<TextViewCustom>(ViewIds.tv_content_provider).setVisibility(View.GONE)
                findViewById<CircleImageView>(ViewIds.imgContentProvider).setVisibility(View.INVISIBLE)
            }
        }
        else
        {
            findViewById<TextViewCustom>(ViewIds.tv_content_provider).setVisibility(View.GONE)
            findViewById<CircleImageView>(ViewIds.imgContentProvider).setVisibility(View.INVISIBLE)
        }


        // This path uses its own handler, which currently forwards the same Survey that
        // onContentClick does.
        setOnClickListener { view -> onTransactionContentClick(clickListener, mSurveyContent, view) }
    }

    private fun onTransactionContentClick(clickListener: SurveyClickListener, mSurveyContent : Survey, view : View)
    {
        // Only the survey is passed on, and the tapped view is ignored.
        clickListener.onSurveyClick(mSurveyContent)
    }

    private fun onContentClick(clickListener: SurveyClickListener, mSurveyContent : Survey, view : View)
    {
        // This handler matches the transaction handler: the survey is forwarded and the view is
        // not.
        clickListener.onSurveyClick(mSurveyContent)
    }
}
