/*
 * Binds one row of a public learning request list from a Transaction whose content field holds the
 * learning item as JSON; the JSON is parsed with GsonHelper on every bind. The transaction status
 * decides whether the label text and the status reported on click come from the parsed item's
 * nested progress or from its nested transaction. The label background colour always comes from
 * the outer transaction's progress. Besides the label, the row shows the name, a provider or
 * free-text source line, and either an expiry count or a date range. A click reports the parsed
 * item, the outer transaction's content_request and the chosen status to ItemClickListener.
 */
package app.publicrequest2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.GsonHelper
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import style.loadImage
import style.loadImageWithDefaultIcon
import style.loadResourceImageWithDefault
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setTextColorRes

/**
 * Binds one public learning row from a transaction. It shows either an image card or a coloured
 * icon card, and each card has its own status label view.
 */
class PublicLearningViewHolder(context: Context, itemView: View, mDataManager: DataManager) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Assigned once in init from the constructor argument and read by every bind, for colours,
     * dictionary text and the provider flag.
     */
    private val dataManager: DataManager

    /**
     * status is the learningStatus that bind computed for this row. The view argument is passed
     * along from the click lambda.
     */
    private fun notifyItemClicked(
        clickListener: ItemClickListener,
        mPublicLearning: PublicLearning, mTransaction: Transaction, status: Int, view: View
    ) {
        // Unlike PublicRequestViewHolder, a null content_request throws here on click instead of
        // falling back to 0.
        clickListener.onItemClick(mPublicLearning, mTransaction.content_request!!, status)
    }

    init {
        dataManager = mDataManager
    }

    /**
     * Work runs in a fixed order: parse the item, choose the label source, fill the image or icon
     * card, then the name, the provider line and the duration line, and finally the click
     * listener. useProgressStatus is computed once and reused for both the label text and the
     * click status, so the two always follow the same rule.
     */
    fun bind(mTransaction: Transaction, clickListener: ItemClickListener) {
        // content is force-unwrapped; a transaction with null content throws while binding.
        val publicLearning = GsonHelper.fromJson<PublicLearning>(
            mTransaction.content!!
        )
        // Status 0 or -2 takes the transaction's progress, otherwise the transaction itself
        val useProgressStatus = (mTransaction.status == 0) || (mTransaction.status == -2)
        // Status 0 or -2 takes the label from the nested progress; other statuses take the
        // transaction's own label. Missing values give an empty label.
        val objectStatusLabel: String = run {
            // Example: an outer status of -2 reads status_label from
            // publicLearning.transaction.progress, while an outer status of 1 reads
            // publicLearning.transaction.status_label. In both cases the result is a dictionary
            // key passed to getDict below.
            if (useProgressStatus) {
                publicLearning.transaction?.progress?.status_label ?: ""
            } else {
                publicLearning.transaction?.status_label ?: ""
            }
        }
        // With no image, the icon layout is shown in the public learning colour and tvlabelItem1
        // carries the status. With an image, tvlabelItem2 does.
        if (publicLearning.image.isNullOrEmpty()) {
            (itemView.findViewById<View>(ViewIds.layoutPublicLearningImage) as RelativeLayout).visibility = View.GONE
            (itemView.findViewById<View>(ViewIds.layoutPublicLearningIcon) as FrameLayout).visibility =
                View.VISIBLE
            (itemView.findViewById<View>(ViewIds.layoutPublicLearningIcon) as FrameLayout).setBackgroundTintHex(
                dataManager.getContentPublicLearningColor()
            )
            (itemView.findViewById<View>(ViewIds.tvlabelItem1) as TextViewCustom).setTextColorRes(
                R.color.white
            )
            (itemView.findViewById<View>(ViewIds.tvlabelItem1) as TextViewCustom).text =
                dataManager.getDict(objectStatusLabel)
            (itemView.findViewById<View>(ViewIds.tvlabelItem1) as TextViewCustom).setBackgroundColorHex(
                ColorShadeUtils.getProgressColor(dataManager, mTransaction.progress?.status ?: 0)
            )
            // "not_start" gets gray text over the white set just above. The colour lookup uses
            // mTransaction.progress, not the label source chosen earlier.
            if (objectStatusLabel == "not_start") {
                (itemView.findViewById<View>(ViewIds.tvlabelItem1) as TextViewCustom).setTextColorRes(
                    R.color.gray
                )
            }
        } else {
            (itemView.findViewById<View>(ViewIds.imgPublicLearning) as ImageView).loadImage(publicLearning.image)
            (itemView.findViewById<View>(ViewIds.layoutPublicLearningImage) as RelativeLayout).visibility =
                View.VISIBLE
            (itemView.findViewById<View>(ViewIds.layoutPublicLearningIcon) as FrameLayout).visibility = View.GONE
            (itemView.findViewById<View>(ViewIds.tvlabelItem2) as TextViewCustom).setTextColorRes(
                R.color.white
            )
            (itemView.findViewById<View>(ViewIds.tvlabelItem2) as TextViewCustom).text =
                dataManager.getDict(objectStatusLabel)
            (itemView.findViewById<View>(ViewIds.tvlabelItem2) as TextViewCustom).setBackgroundColorHex(
                ColorShadeUtils.getProgressColor(dataManager, mTransaction.progress?.status ?: 0)
            )
            // Same not_start rule as the icon card, applied to the image card's label.
            if (objectStatusLabel == "not_start") {
                (itemView.findViewById<View>(ViewIds.tvlabelItem2) as TextViewCustom).setTextColorRes(
                    R.color.gray
                )
            }
        }
        (itemView.findViewById<View>(ViewIds.tvName) as TextViewCustom).text = publicLearning.name

        // A provider is shown only when the feature is enabled. Otherwise the free-text source is
        // shown with the default cover image. When neither exists, the text is GONE and the image
        // INVISIBLE, which keeps its space.
        if (dataManager.getProviderIsEnabled() && publicLearning.provider != null) {
            (itemView.findViewById<View>(ViewIds.tvContentProvider) as TextViewCustom).visibility =
                View.VISIBLE
            (itemView.findViewById<View>(ViewIds.imgContentProvider) as CircleImageView).visibility =
                View.VISIBLE
            (itemView.findViewById<View>(ViewIds.tvContentProvider) as TextViewCustom).text =
                String.format("%s", publicLearning.provider!!.name)
            (itemView.findViewById<View>(ViewIds.imgContentProvider) as CircleImageView).loadImageWithDefaultIcon(
                publicLearning.provider!!.image
            )
        } else if (!publicLearning.source.isNullOrEmpty()) {
            (itemView.findViewById<View>(ViewIds.tvContentProvider) as TextViewCustom).visibility =
                View.VISIBLE
            (itemView.findViewById<View>(ViewIds.imgContentProvider) as CircleImageView).visibility =
                View.VISIBLE
            (itemView.findViewById<View>(ViewIds.tvContentProvider) as TextViewCustom).text =
                String.format("%s", publicLearning.source)
            (itemView.findViewById<View>(ViewIds.imgContentProvider) as CircleImageView).loadResourceImageWithDefault(
                R.drawable.cover_provider
            )
        } else {
            (itemView.findViewById<View>(ViewIds.tvContentProvider) as TextViewCustom).visibility =
                View.GONE
            (itemView.findViewById<View>(ViewIds.imgContentProvider) as CircleImageView).visibility =
                View.INVISIBLE
        }
        (itemView.findViewById<View>(ViewIds.icDuration) as ImageView).setColorFilter(
            Color.parseColor(dataManager.getPrimaryColor())
        )

        // show expired days
        (itemView.findViewById<View>(ViewIds.layoutDuration) as LinearLayout).visibility = View.VISIBLE
        // The day-count text is the days dictionary entry, formatted by ChoiceFormatter with the
        // converted duration, followed by a space and the of_learning_period entry.
        if (publicLearning.duration_expire != 0) {
            (itemView.findViewById<View>(ViewIds.tvDuration) as TextViewCustom).text =
                String.format(
                    "%s %s", ChoiceFormatter.formatChoice(
                        dataManager.getDict("days"), DateTimeUtil.toDays(
                            publicLearning.duration_expire
                        )
                    ), dataManager.getDict("of_learning_period")
                )
        } else {
            // Used only when duration_expire is 0. A non-zero value is shown as a day count
            // through DateTimeUtil.toDays.
            val start = publicLearning.datetime_start
            val end = publicLearning.datetime_end
            // Each emptiness check is computed once and shared by the three branches. Example:
            // start set and end null shows no_expiry, both null hides the row, and any non-empty
            // end formats a range.
            val isStartNullOrEmpty = start.isNullOrEmpty()
            val isEndNullOrEmpty = end.isNullOrEmpty()

            // No dates at all hides the duration row. Each bind shows the row again before
            // this point, so a recycled view does not keep it hidden.
            if (isStartNullOrEmpty && isEndNullOrEmpty) {
                (itemView.findViewById<View>(ViewIds.layoutDuration) as LinearLayout).visibility = View.GONE
            } else if (!isStartNullOrEmpty && isEndNullOrEmpty) {
                (itemView.findViewById<View>(ViewIds.tvDuration) as TextViewCustom).text = dataManager.getDict("no_expiry")
            } else {
                // Reached when end is set, including when start is empty; normalizeDateTime then
                // receives a null or empty start.
                val normalizedStart = DateTimeUtil.normalizeDateTime(start)
                val normalizedEnd = DateTimeUtil.normalizeDateTime(end)

                // The formatted range replaces the whole text of tvDuration, so text from an
                // earlier item or from the other branches does not carry over.
                val formattedRange = DateTimeUtil.formatDateRange(normalizedStart, normalizedEnd)
                (itemView.findViewById<View>(ViewIds.tvDuration) as TextViewCustom).text = formattedRange
            }
        }
        // Same 0 / -2 rule as the label above, applied to the numeric status sent on click.
        // Missing data gives 0.
        val learningStatus = if (useProgressStatus) {
            // This reads the parsed item's nested transaction, not mTransaction.progress, which
            // sets the label colour. The status sent on click can therefore disagree with the
            // badge colour.
            publicLearning.transaction?.progress?.status ?: 0
        } else {
            publicLearning.transaction?.status ?: 0
        }

        // The click passes learningStatus, which can differ from the progress status used for the
        // label colours.
        itemView.setOnClickListener { v ->
            notifyItemClicked(
                clickListener,
                publicLearning, mTransaction, learningStatus, v
            )
        }
    }

    /**
     * contentRequest is the outer transaction's content_request and status is the learningStatus
     * from bind. Calls from this class always pass a non-null learning.
     */
    interface ItemClickListener {
        fun onItemClick(learning: PublicLearning?, contentRequest: Int, status: Int)
    }
}
