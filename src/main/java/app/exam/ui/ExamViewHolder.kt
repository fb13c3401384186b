/*
 * Fills one exam row from a Transaction and routes taps on it to an ExamClickListener. bind first
 * turns the transaction's content into an Exam. It then sets the image, type label, category,
 * name, date range and progress bar from the exam and the transaction, using DataManager for
 * colors and dictionary text. The progress section is made visible on every path, and its color,
 * percent and label depend on whether the transaction has progress and on its status.
 */
package app.exam.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressColorUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import org.json.JSONObject
import style.setBackgroundDominantColor
import style.loadImage
import style.setImageDrawableRes
import style.setTextColorHex
import kotlin.math.roundToInt

class ExamViewHolder(context: Context, itemView: View, private val dataManager: DataManager) : RecyclerView.ViewHolder(itemView)
{
    /**
     * Throws NullPointerException if the transaction's content is null, and again further down if
     * the exam's content_type or its code is null.
     */
    fun bind(mTransaction: Transaction, clickListener: ExamClickListener) {
        val typeToken = object : TypeToken<Exam>() {}.type
        // The transaction content is untyped; round-trip it through JSON to read it as an Exam
        val examWrapper = mTransaction.content!!
        // Serializing content to JSON and parsing it back through the TypeToken lets Gson map
        // whatever structure content holds onto Exam's fields.
        val exam = Gson().fromJson<Exam>(JSONObject(Gson().toJson(examWrapper)).toString(), typeToken)
        itemView.run {
            this.findViewById<android.widget.ImageView>(ViewIds.imgItem).loadImage(exam.image)
            this.findViewById<ImageView>(ViewIds.imgItemBackground).setBackgroundDominantColor(exam.image)

            this.findViewById<ImageView>(ViewIds.icType_layoutType).setImageDrawableRes(R.drawable.ic_v2_test)
            // The icon tint and the type label color come from the same exam color string.
            // Color.parseColor throws IllegalArgumentException if that string is not a valid
            // color.
            this.findViewById<ImageView>(ViewIds.icType_layoutType).setColorFilter(Color.parseColor(dataManager.getContentExamColor()))
            this.findViewById<android.widget.TextView>(ViewIds.tvType_layoutType).setTextColorHex(dataManager.getContentExamColor())

            // A category name that is null, empty or only whitespace takes the else branch and
            // hides the category view. Both branches set the same dictionary-translated type
            // label.
            if (exam.category?.name.isNullOrBlank().not()) {
                this.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = exam.content_type?.code!!.let { it1 ->
                    dataManager.getDict(
                        it1
                    )
                }
                this.findViewById<TextViewCustom>(ViewIds.ll_category).visibility = View.VISIBLE
                this.findViewById<TextViewCustom>(ViewIds.ll_category).text = LabelUtils().formatBullet(exam.category?.name)
            } else {
                this.findViewById<TextViewCustom>(ViewIds.ll_category).visibility = View.GONE
                this.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).text = exam.content_type?.code!!.let { it1 ->
                    dataManager.getDict(
                        it1
                    )
                }
            }


            this.findViewById<TextViewCustom>(ViewIds.tv_learning_name).text = exam.name
            this.findViewById<ImageView>(ViewIds.icInfo_layoutInfo).setImageDrawableRes(R.drawable.ic_v2_event)

            // If either end of the window is missing, the row shows the no_expiry dictionary text
            // instead of a range.
            if (mTransaction.datetime_start == null || mTransaction.datetime_end == null)
            {
                findViewById<TextViewCustom>(ViewIds.tv_date_time).text = dataManager.getDict("no_expiry")
            }
            else
            {
                val start = DateTimeUtil.normalizeDateTime(mTransaction.datetime_start)
                val end = DateTimeUtil.normalizeDateTime(mTransaction.datetime_end)
                findViewById<TextViewCustom>(ViewIds.tv_date_time).text = DateTimeUtil.formatDateRange(start, end)
            }

            // When progress is present, its percent is rounded to the nearest integer, for example
            // 66.6 shows as 67, and a missing percent shows as 0.
            mTransaction.progress?.let {
                findViewById<View>(ViewIds.progress_bar_container).visibility = View.VISIBLE
            // Status -2 takes its progress color from the transaction instead of the progress
            if (mTransaction.status == -2) ProgressColorUtils.updateProgressStatusPartial(findViewById(ViewIds.progress_bar),
                dataManager,
                findViewById(ViewIds.progress_status_label),
                findViewById(ViewIds.tv_progress_percentage),
                ColorShadeUtils.getProgressColor(dataManager,
                    mTransaction.status ?: 0
                ),
                    (it.percent ?: 0f).roundToInt(),
                dataManager.getDict(it.status_label ?: ""))

            else ProgressColorUtils.updateProgressStatusPartial(findViewById(ViewIds.progress_bar),
                dataManager,
                findViewById(ViewIds.progress_status_label),
                findViewById(ViewIds.tv_progress_percentage),
                ColorShadeUtils.getProgressColor(dataManager,
                    it.status ?: 0
                ),
                    (it.percent ?: 0f).roundToInt(),
                dataManager.getDict(it.status_label ?: ""))
            } ?:
            run { findViewById<View>(ViewIds.progress_bar_container).visibility = View.VISIBLE
                // With no progress the bar is still shown at 0 percent. It is colored and labeled
                // from the exam's own transaction status, and 0 is used when that status is null.
                ProgressColorUtils.updateProgressStatusPartial(findViewById(ViewIds.progress_bar),
                    dataManager,
                    findViewById(ViewIds.progress_status_label),
                    findViewById(ViewIds.tv_progress_percentage),
                    ColorShadeUtils.getProgressColor(dataManager,
                        exam.transaction?.status ?: 0
                    ),
                    0f.roundToInt(),
                    dataManager.getDict((exam.transaction?.status_label) ?: ""))}
        }

        // The listener is set again on every bind, so a recycled view reports the exam it
        // currently shows.
        itemView.setOnClickListener { onItemClick(clickListener, exam, it) }
    }

    /**
     * The tapped view is passed in, but only the exam reaches the listener.
     */
    private fun onItemClick(clickListener: ExamClickListener, exam: Exam, view: View) {
        clickListener.onExamClick(exam)
    }

    interface ExamClickListener {
        fun onExamClick(exam: Exam)
    }
}
