/*
 * Fills a course card that shows a learner's progress, taking its data from a Transaction. bind
 * first rebuilds a Course from the transaction's content and fills the image, type, category, name
 * and duration from it. It then fills the progress bar, title and percent through
 * ProgressColorUtils. Progress values come from the transaction's progress when present and
 * otherwise from the transaction nested in the rebuilt course, and the click listener receives the
 * rebuilt course rather than the transaction.
 */
package app.course

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.ColorShadeUtils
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

class ProgressCourseHolder (
    context: Context,
    itemView: View,
    private val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Callback for a tapped card; it gets the Course rebuilt from the transaction content.
     */
    interface OnProgressCourseClickListener {
        fun onClick(item: Course)
    }

    private fun onCardClick(clickListener: OnProgressCourseClickListener, item: Course, view: View?) {
        clickListener.onClick(item)
    }

    /**
     * Throws if the transaction content is null. In either category branch it also throws if the
     * course's content_type or its code is null.
     */
    fun bind(mTransaction: Transaction, clickListener: OnProgressCourseClickListener) {
        // Serializes content with Gson, wraps it in a JSONObject and parses the resulting string
        // back as a Course. JSONObject throws a JSONException when the content does not serialize
        // to a JSON object.
        val course = Gson().fromJson(JSONObject(Gson().toJson(mTransaction.content!!)).toString(), object : TypeToken<Course>() {}.type) as Course
        
        itemView.findViewById<ImageView>(R.id.imgItem).loadImage(course.image)
        // The background view is coloured from the same course image through
        // setBackgroundDominantColor.
        itemView.findViewById<ImageView>(R.id.imgItemBackground).setBackgroundDominantColor(course.image)
        itemView.findViewById<ImageView>(R.id.icType_layoutType).setImageDrawableRes(R.drawable.ic_v2_course)
        itemView.findViewById<ImageView>(R.id.icType_layoutType).setColorFilter(Color.parseColor(mDataManager.contentCourseColor))
        itemView.findViewById<TextViewCustom>(R.id.tvType_layoutType).setTextColorHex(mDataManager.contentCourseColor)

        if (!course.category?.name.isNullOrBlank()) {
            itemView.findViewById<TextViewCustom>(R.id.tvType_layoutType).text = mDataManager.getDict(course.content_type?.code!!)
            // The else branch hides tv_category, so a recycled view does not keep the category
            // from an earlier bind.
            itemView.findViewById<TextViewCustom>(R.id.tv_category).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(R.id.tv_category).text = LabelUtils().formatBullet(course.category?.name)
        } else {
            itemView.findViewById<TextViewCustom>(R.id.tvType_layoutType).text = mDataManager.getDict(course.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(R.id.tv_category).visibility = View.GONE
        }

        itemView.findViewById<TextViewCustom>(R.id.tv_name).text = course.name
        itemView.findViewById<ImageView>(R.id.icInfo_layoutInfo).setImageDrawableRes(R.drawable.ic_v2_total_time)
        // Unlike the plain course card, a missing duration is not replaced by no_expiry text; it
        // is formatted as 0.
        itemView.findViewById<TextViewCustom>(R.id.tv_course_duration).text =
            LabelUtils().formatDuration(course.duration?.toInt() ?: 0, mDataManager)

        // progressUpdated is Unit when the transaction has progress and null when it does not,
        // which decides whether the fallback below runs.
        val progressUpdated = mTransaction.progress?.let { trx ->
            itemView.findViewById<View>(R.id.layout_progress_course).visibility = View.VISIBLE
            // The percent is rounded with roundToInt, and a null percent gives 0; for example,
            // 66.5f shows 67. A null progress status passes status 0 to getProgressColor.
            if (mTransaction.status != -2) {
                ProgressColorUtils.updateProgressStatusPartial(
                    progressBar = itemView.findViewById(R.id.total_progress_path_content),
                    mDataManager = mDataManager,
                    tvInfo = itemView.findViewById(R.id.total_progress_title_material),
                    tvPercent = itemView.findViewById(R.id.total_progress_percent_material),
                    color = ColorShadeUtils.getProgressColor(mDataManager, trx.status ?: 0),
                    percent = (trx.percent ?: 0f).roundToInt(),
                    status = mDataManager.getDict(trx.status_label ?: "")
                )
            } else {
                // Status -2 takes its colour from the transaction status rather than the progress status
                ProgressColorUtils.updateProgressStatusPartial(
                    progressBar = itemView.findViewById(R.id.total_progress_path_content),
                    mDataManager = mDataManager,
                    tvInfo = itemView.findViewById(R.id.total_progress_title_material),
                    tvPercent = itemView.findViewById(R.id.total_progress_percent_material),
                    color = ColorShadeUtils.getProgressColor(mDataManager, mTransaction.status ?: 0),
                    percent = (trx.percent ?: 0f).roundToInt(),
                    status = mDataManager.getDict(trx.status_label ?: "")
                )
            }
            // Returning Unit explicitly keeps the let result non-null whatever
            // updateProgressStatusPartial returns, so the fallback does not also run.
            Unit
        }

        // Without transaction progress the layout is still shown, with 0 percent. Its colour and
        // label come from the course's own transaction, with status 0 when that is missing, so
        // layout_progress_course is visible after every bind.
        if (progressUpdated == null) {
            itemView.findViewById<View>(R.id.layout_progress_course).visibility = View.VISIBLE
            ProgressColorUtils.updateProgressStatusPartial(
                progressBar = itemView.findViewById(R.id.total_progress_path_content),
                mDataManager = mDataManager,
                tvInfo = itemView.findViewById(R.id.total_progress_title_material),
                tvPercent = itemView.findViewById(R.id.total_progress_percent_material),
                color = ColorShadeUtils.getProgressColor(mDataManager, course.transaction?.status ?: 0),
                percent = 0.toFloat().roundToInt(),
                status = mDataManager.getDict(course.transaction?.status_label.orEmpty())
            )
        }

        // The listener is replaced on every bind and passes the rebuilt course, not the
        // transaction.
        itemView.setOnClickListener { v ->
            onCardClick(clickListener, course, v)
        }
    }
}
