/*
 * Decodes a transaction's JSON content into a LearningPath and fills the card views from it, with
 * the shared DataManager supplying theme colors and dictionary text. bind runs top to bottom on
 * each call: image and background, type icon and label, category chip, progress block, title, then
 * either a scheduled-date block or a duration line chosen by type_learning_path. Progress comes
 * from the transaction's progress object when it is present. Otherwise it comes from the learning
 * path's embedded transaction at zero percent. The click listener is installed last and reports
 * the parsed LearningPath, not the raw transaction.
 */
package learningpath.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.GsonHelper
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressColorUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import kotlin.math.roundToInt
import style.setBackgroundDominantColor
import style.loadImage
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setTextColorHex

/**
 * Binds one transaction row to the learning path card. Views are looked up on every bind, and each
 * branch sets its own views. The category chip and date badge are hidden when an item has no data
 * for them, so a recycled row does not keep them from an earlier item.
 */
class LearningPathViewHolder2(
    context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Receives the LearningPath decoded during bind, so the caller gets the parsed content rather
     * than the Transaction row.
     */
    interface LearningPathClickListener {
        fun onLearningPathClick(learningPath: LearningPath)
    }

    /**
     * Subclassing TypeToken keeps the generic argument LearningPath available at runtime, which is
     * how Gson learns the target type for the JSON held in Transaction.content.
     */
    class LearningPathTypeToken : TypeToken<LearningPath>()

    fun bind(
        mTransaction: Transaction,
        clickListener: LearningPathClickListener
    ) {

        /**
         * content must be non-null, because the !! throws NullPointerException before any view is
         * touched; a new token instance is created on every bind.
         */
        val learningPath = GsonHelper.fromJson<LearningPath>(mTransaction.content!!, LearningPathTypeToken().type)

        itemView.findViewById<ImageView>(ViewIds.imgItem).apply {
            loadImage(learningPath.image)
        }

        /**
         * The background color is derived from the same image URL loaded just above, so the
         * backdrop follows the picture.
         */
        itemView.findViewById<ImageView>(ViewIds.imgItemBackground).apply {
            setBackgroundDominantColor(learningPath.image)
        }

        /**
         * Any nonzero type_learning_path gets the schedule icon; only 0 gets the plain learning
         * path icon.
         */
        if (learningPath.type_learning_path != 0) {
            itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setImageDrawableRes(
                R.drawable.ic_v2_schedule_learning_path
            )
        } else {
            itemView.findViewById<ImageView>(ViewIds.icType_layoutType).setImageDrawableRes(
                R.drawable.ic_v2_learning_path
            )
        }

        /**
         * Color.parseColor throws IllegalArgumentException if contentLearningPathColor is not a
         * parseable color string such as #RRGGBB; the icon tint and the type label text share this
         * one color.
         */
        itemView.findViewById<ImageView>(ViewIds.icType_layoutType)
            .setColorFilter(Color.parseColor(dataManager.contentLearningPathColor))

        itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType)
            .setTextColorHex(dataManager.contentLearningPathColor)

        /**
         * Both branches set the same dictionary text for the type label from content_type.code,
         * which must be non-null; they differ only in the category chip, which is hidden with GONE
         * when the name is null or blank so it takes no space.
         */
        if (!learningPath.category?.name.isNullOrBlank()) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =
                        dataManager.getDict(learningPath.content_type?.code!!)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).apply {
                        text = LabelUtils().formatBullet(learningPath.category?.name)
                    }

                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.GONE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text =
                        dataManager.getDict(learningPath.content_type?.code!!)
                }

        /**
         * With a progress object the block shows its rounded percent and status label, so a
         * percent of 66.6 is shown as 67.
         */
        mTransaction.progress?.let {
            itemView.findViewById<View>(ViewIds.layoutProgressStatus)
                .visibility = View.VISIBLE

            // Status -2 takes its bar color from the transaction's own status, while every other
            // status uses the status inside the progress object; percent and label come from
            // progress in both cases.
            when (mTransaction.status) {
                -2 -> {
                    ProgressColorUtils.updateProgressStatusPartial(
                        itemView.findViewById<ProgressBar>(ViewIds.progressBarStatus),
                        dataManager,
                        itemView.findViewById<TextViewCustom>(ViewIds.tvPercent),
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgressStatus),
                        ColorShadeUtils.getProgressColor(
                            dataManager,
                            mTransaction.status ?: 0
                        ),
                        (it.percent ?: 0f).roundToInt(),
                        dataManager.getDict(it.status_label ?: "")
                    )
                }

                else -> {
                    ProgressColorUtils.updateProgressStatusPartial(
                        itemView.findViewById<ProgressBar>(ViewIds.progressBarStatus),
                        dataManager,
                        itemView.findViewById<TextViewCustom>(ViewIds.tvPercent),
                        itemView.findViewById<TextViewCustom>(ViewIds.tvProgressStatus),
                        ColorShadeUtils.getProgressColor(dataManager, it.status ?: 0),
                        (it.percent ?: 0f).roundToInt(),
                        dataManager.getDict(it.status_label ?: "")
                    )
                }
            }
        } ?: run {

            // With no progress object the block is still made visible, at 0 percent, colored and
            // labeled from the learning path's embedded transaction, whose missing status falls
            // back to 0.
            itemView.findViewById<View>(ViewIds.layoutProgressStatus)
                .visibility = View.VISIBLE

            ProgressColorUtils.updateProgressStatusPartial(
                itemView.findViewById<ProgressBar>(ViewIds.progressBarStatus),
                dataManager,
                itemView.findViewById<TextViewCustom>(ViewIds.tvPercent),
                itemView.findViewById<TextViewCustom>(ViewIds.tvProgressStatus),
                ColorShadeUtils.getProgressColor(
                    dataManager,
                    learningPath.transaction?.status ?: 0
                ),
                0f.roundToInt(),
                dataManager.getDict(learningPath.transaction?.status_label ?: "")
            )
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)
            .apply {
                text = learningPath.name
            }

        /**
         * Hidden first so a recycled row never keeps an old date badge; it is shown again only for
         * type 1 with a non-empty start.
         */
        itemView.findViewById<View>(ViewIds.layout_date).visibility = View.GONE
        if (learningPath.type_learning_path == 1) {
            if (!learningPath.datetime_start.isNullOrEmpty()) {

                itemView.findViewById<View>(ViewIds.layout_date).visibility =
                    View.VISIBLE

                val startDateTime =
                    DateTimeUtil.normalizeDateTime(learningPath.datetime_start)

                // Event day and month
                itemView.findViewById<TextViewCustom>(ViewIds.tvDay).text =
                    DateTimeUtil.formatDayOfMonth(startDateTime)
                itemView.findViewById<TextViewCustom>(ViewIds.tvMonth).text =
                    DateTimeUtil.formatMonthShort(startDateTime)

                // The badge is tinted with primaryColor, not with the content color used for the
                // type icon and label.
                itemView.findViewById<View>(ViewIds.layout_date).apply {
                    setBackgroundTintHex(dataManager.primaryColor)
                }

            }

            // Type 1 rows use the event icon and show dates in tvInfo instead of a duration.
            itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo).apply {
                setImageDrawableRes(R.drawable.ic_v2_event)
            }

            // This test checks only for null, unlike the emptiness test on the badge above; with
            // either end missing, the dictionary no_expiry text is shown.
            if (learningPath.datetime_start != null && learningPath.datetime_end != null) {
                val startDateTime =
                    DateTimeUtil.normalizeDateTime(learningPath.datetime_start)
                val endDateTime =
                    DateTimeUtil.normalizeDateTime(learningPath.datetime_end)
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo)
                    .text = DateTimeUtil.formatDateRange(startDateTime, endDateTime)

            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo).text =
                    dataManager.getDict("no_expiry")
            }

        } else {
            // Every type other than 1, including other nonzero types that received the schedule
            // icon, shows total time here instead of dates.
            itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo).apply {
                setImageDrawableRes(R.drawable.ic_v2_total_time)
            }

            // A null duration becomes 0 and takes the else branch; only a value whose toInt result
            // is above 0 is passed to formatDuration.
            if ((learningPath.duration?.toInt() ?: 0) > 0) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo)
                    .text = LabelUtils().formatDuration(learningPath.duration?.toInt() ?: 0, dataManager)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvInfo)
                    .text = dataManager.getDict("no_expiry")
            }
        }

        /**
         * The listener is replaced on every bind and captures this bind's learningPath, so a
         * recycled row reports the item it currently shows.
         */
        itemView.setOnClickListener { clickListener.onLearningPathClick(learningPath) }
    }
}
