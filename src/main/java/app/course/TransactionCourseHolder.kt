/*
 * Fills a course card for a Transaction, showing its method label, expiry date and material
 * progress. bind rebuilds a Course from the transaction content for the image, name and click
 * callback, while the label, date and progress come from the transaction itself. Each optional
 * part is shown or hidden on every bind so a recycled view carries nothing over.
 */
package app.course

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import org.json.JSONObject
import app.ui.ProgressStatus
import style.loadImage
import style.setGradientColorHex
import style.setImageDrawableRes
import kotlin.math.roundToInt

class TransactionCourseHolder (
    context: Context,
    itemView: View,
    private val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Callback for a tapped card, given the Course rebuilt from the transaction content.
     */
    interface OnTransactionCourseClickListener {
        fun onClick(item: Course)
    }

    private fun onCardClick(clickListener: OnTransactionCourseClickListener, item: Course, view: View?) {
        clickListener.onClick(item)
    }

    /**
     * Throws if content is null, or if progress is present but its count_material_complete,
     * count_material or percent is null.
     */
    fun bind(mTransaction: Transaction, clickListener: OnTransactionCourseClickListener) {
        // Uses the same Gson round trip through a JSONObject as ProgressCourseHolder. Content that
        // does not serialize to a JSON object makes JSONObject throw.
        val course = Gson().fromJson(
            JSONObject(Gson().toJson(mTransaction.content!!)).toString(),
            object : TypeToken<Course>() {}.type
        ) as Course

        itemView.findViewById<ImageView>(R.id.imgItem).loadImage(course.image)

        // The label text and gradient colour both come from LabelFactory for the method_label
        // value.
        mTransaction.method_label?.let { label ->
            val labelItem = LabelFactory().createLabel(itemView.context, mDataManager, label)
            itemView.findViewById<TextViewCustom>(R.id.tvType).text = labelItem.label
            itemView.findViewById<TextViewCustom>(R.id.tvType).setGradientColorHex(labelItem.color)
            itemView.findViewById<TextViewCustom>(R.id.tvType).visibility = View.VISIBLE
        }

        // A row without a method label hides tvType; the labelled branch above shows it again
        // for later binds.
        if (mTransaction.method_label == null) {
            itemView.findViewById<TextViewCustom>(R.id.tvType).visibility = View.GONE
        }

        itemView.findViewById<TextViewCustom>(R.id.tv_name).text = course.name
        itemView.findViewById<ImageView>(R.id.iconDate)
            .setImageDrawableRes(R.drawable.ic_date)
        itemView.findViewById<ImageView>(R.id.iconDate)
            .setColorFilter(Color.parseColor(mDataManager.primaryColor))

        // A null end date shows the no_expiry text. Otherwise the date is normalized, formatted
        // and prefixed with the expired_on text and a space.
        if (mTransaction.datetime_end == null) {
            itemView.findViewById<TextViewCustom>(R.id.tv_date).text = mDataManager.getDict("no_expiry")
        } else {
            val newfomatdate = DateTimeUtil.normalizeDateTime(mTransaction.datetime_end)
            itemView.findViewById<TextViewCustom>(R.id.tv_date).text =
                String.format("%s %s", mDataManager.getDict("expired_on"), DateTimeUtil.formatDisplayDate(newfomatdate))
        }

        if (mTransaction.progress != null) {
            // ProgressStatus gets completed materials as limit, total materials as max and the
            // rounded percent as value. For example, 3 of 4 materials at 75.4f gives limit 3, max
            // 4 and value 75.
            val progressStatus = ProgressStatus(
                context = itemView.context,
                dataManager = mDataManager,
                progress = mTransaction.progress,
                limit = mTransaction.progress!!.count_material_complete!!,
                max = mTransaction.progress.count_material!!,
                progressValue = mTransaction.progress.percent!!.roundToInt()
            )

            progressStatus.bindViews(
                tvProgress = itemView.findViewById(R.id.tvProgress),
                view = itemView.findViewById(R.id.progress_text),
                bar = itemView.findViewById(R.id.progress_bar)
            )

            itemView.findViewById<LinearLayout>(R.id.layout_progress).visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the progress row's space in the layout when there
            // is no progress.
            itemView.findViewById<LinearLayout>(R.id.layout_progress).visibility = View.INVISIBLE
        }

        // Replaced on every bind so a recycled card reports the course it now shows.
        itemView.setOnClickListener { v ->
            onCardClick(clickListener, course, v)
        }
    }
}
