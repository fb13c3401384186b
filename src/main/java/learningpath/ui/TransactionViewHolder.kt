/*
 * Decodes a transaction's JSON content into a LearningPath and fills a row with image, method
 * label, title, an expiry line, an optional event date and a progress block. bind does this in one
 * pass and is called again for each item shown. Each section sets both content and visibility, so
 * a reused row is reset. duration_expire selects whether the expiry line comes from the start–end
 * range or from a separate expire datetime. The progress block is driven by a ProgressStatus built
 * from the transaction's progress counts, and a click hands back the parsed LearningPath.
 */
package learningpath.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.ui.ProgressStatus
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.GsonHelper
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.math.roundToInt
import style.loadImage
import style.setGradientColorHex

/**
 * Binds a transaction row with its method label, expiry, event date and progress. tvType is hidden
 * when there is no label and shown again when there is one.
 */
class TransactionViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    interface TransactionClickListener {
        fun onLearningPathClick(learningPath: LearningPath)
    }

    /**
     * Gives Gson LearningPath as a runtime generic type for decoding Transaction.content.
     */
    class TransactionTypeToken : TypeToken<LearningPath>()

    fun bind(
        mTransaction: Transaction,
        clickListener: TransactionClickListener
    ) {

        /**
         * Throws NullPointerException when content is null, before any view has been changed.
         */
        val learningPath = GsonHelper.fromJson<LearningPath>(mTransaction.content!!, TransactionTypeToken().type)

        itemView.findViewById<ImageView>(ViewIds.imgItem).apply {
            loadImage(learningPath.image)
        }

        /**
         * The label object from LabelFactory supplies both the text and a color, and the chip is
         * drawn with a gradient in that color.
         */
        mTransaction.method_label?.let {
            LabelFactory().createLabel(
                itemView.context,
                dataManager,
                it
            ).apply {
                itemView.findViewById<TextViewCustom>(ViewIds.tvType).apply {
                    text = label
                    visibility = View.VISIBLE
                }

                itemView.findViewById<TextViewCustom>(ViewIds.tvType).apply {
                    setGradientColorHex(color)
                }
            }

        }

        /**
         * Runs only when method_label is null, so exactly one of this block and the one above runs
         * and a reused row never keeps an earlier label.
         */
        mTransaction.method_label ?: run {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType)
                .visibility = View.GONE
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
            text = learningPath.name
        }

        /**
         * parseColor throws IllegalArgumentException if primaryColor is not a valid color string.
         */
        itemView.findViewById<ImageView>(ViewIds.icExpiry)
            .setColorFilter(Color.parseColor(dataManager.primaryColor))

        // Expired date text
        if (learningPath.duration_expire == 0) {
            // A duration_expire of 0 shows the start–end range, or no_expiry when there is no end;
            // any other value uses datetime_expire instead.
            DateTimeUtil.run {
                val startDateTime = normalizeDateTime(learningPath.datetime_start)
                if (learningPath.datetime_end == null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text =
                        dataManager.getDict("no_expiry")
                } else {
                    val endDateTime = normalizeDateTime(learningPath.datetime_end)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text =
                        formatDateRange(startDateTime, endDateTime)
                }
            }
        } else {
            DateTimeUtil.run {
                // A null or empty normalized expire value shows no_expiry; otherwise the text is
                // the expired_on dictionary word, a space, then the formatted date.
                val expiredDateTime = normalizeDateTime(learningPath.datetime_expire)
                if (expiredDateTime.isNullOrEmpty()) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text =
                        dataManager.getDict("no_expiry")
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvExpiry).text = String.format(
                        "%s %s",
                        dataManager.getDict("expired_on"),
                        formatDisplayDate(expiredDateTime)
                    )
                }
            }
        }

        // Event date text
        if (learningPath.type_learning_path == 0) {
            // Type 0 rows hide the start date; every other type shows it through bindDateView,
            // which receives both the raw and the normalized start.
            itemView.findViewById<TextViewCustom>(ViewIds.tvDateStart)
                .visibility = View.GONE
        } else {
            DateTimeUtil.run {
                val startDateTime = normalizeDateTime(learningPath.datetime_start)
                bindDateView(
                    learningPath.datetime_start,
                    startDateTime,
                    itemView.findViewById<TextViewCustom>(ViewIds.tvDateStart)
                )
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateStart)
                    .visibility = View.VISIBLE
            }
        }

        /**
         * When progress exists, count_material_complete, count_material and percent must all be
         * non-null, because each is read with !!; percent is rounded, so 33.4 becomes 33.
         */
        if (mTransaction.progress != null) {
            ProgressStatus(
                context = itemView.context,
                dataManager = dataManager,
                progress = mTransaction.progress!!,
                limit = mTransaction.progress!!.count_material_complete!!,
                max = mTransaction.progress!!.count_material!!,
                progressValue = mTransaction.progress!!.percent!!.roundToInt()
            ).apply {
                bindViews(
                    view = itemView.findViewById<TextViewCustom>(ViewIds.tvProgress),
                    tvProgress = itemView.findViewById<TextViewCustom>(ViewIds.tvStatus),
                    bar = itemView.findViewById<ProgressBar>(ViewIds.progressBar)
                )

                itemView.findViewById<LinearLayout>(ViewIds.layoutProgress)
                    .visibility = View.VISIBLE
            }
        } else {
            // INVISIBLE rather than GONE keeps the space the block occupies in the layout.
            itemView.findViewById<LinearLayout>(ViewIds.layoutProgress)
                .visibility = View.INVISIBLE
        }

        /**
         * Replaced on each bind and bound to this bind's learningPath, so a recycled row reports
         * its current item.
         */
        itemView.setOnClickListener { clickListener.onLearningPathClick(learningPath) }
    }
}
