/*
 * Renders a compact course card that is fixed at 70% of the screen width when constructed. bind
 * fills in the image, an optional status label, the title, the view count and a review area, then
 * routes taps to a CourseClickHost.CourseClickListener. The status label is built whenever the
 * course has one and then hidden again for "no_label". The review area is chosen by whether a
 * review object exists. Each bind sets every view it touches, so recycled cards do not keep stale
 * content.
 */
package app.course

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.util.LabelUtils

import ui.course.CourseClickHost

import style.loadImage
import style.setGradientColorHex
import style.setTextColorHex

import app.ui.ChoiceFormatter
import app.ui.ScreenUtils

internal class CourseLiteViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    init {
        // The width is set once in init, so a recycled holder keeps the same width through every
        // later bind.
        itemView.rootView.layoutParams.width = ScreenUtils.percentOfScreenWidth(0.70)
    }

    private fun onClick(listener: CourseClickHost.CourseClickListener, mCourse: Course, v: View) {
        listener.onCourseClick(mCourse)
    }

    fun bind(mCourse: Course, mCourseItemListener: CourseClickHost.CourseClickListener) {
        itemView.findViewById<android.widget.ImageView>(ViewIds.imgItem).loadImage(mCourse.image)


        val path = mCourse.label
        // A non-null label name is turned into display text and a colour, and the colour is used
        // as the status background gradient.
        if (path != null) {
            val labelUtil = LabelUtils()
            val mLabel = labelUtil.createLabelByName(itemView.context, dataManager, path)
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvLabel).text = mLabel.label
            itemView.findViewById<android.view.View>(ViewIds.layoutStatus).setGradientColorHex(mLabel.color)
        }
        // This check must run after the block above. It makes "no_label" end up hidden even though
        // a label was built for it. A null label is hidden here too, so a recycled card cannot
        // keep an earlier course's label.
        if (mCourse.label == null || mCourse.label == "no_label") {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.GONE
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mCourse.name
        itemView.findViewById<ImageView>(ViewIds.icViews).setColorFilter(Color.parseColor(dataManager.getInformationColor()))

        itemView.findViewById<TextViewCustom>(ViewIds.tvViews).setTextColorHex(dataManager.getInformationColor())
        itemView.findViewById<TextViewCustom>(ViewIds.tvViews).text = ChoiceFormatter.formatChoice(dataManager.getDict("views"), mCourse.count_view)

        // The disabled-review text is set on every bind, even when that layout ends up hidden.
        itemView.findViewById<TextViewCustom>(ViewIds.tvReviewDisable).text = dataManager.getDict("review_is_disable")
        // Unlike CourseViewHolder, this checks whether a review object exists rather than
        // is_review; a review with a null score shows an empty rating.
        if (mCourse.review != null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutReview).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutReviewDisable).visibility = View.GONE
            // A review with a null score shows 0 stars. Otherwise the score is converted to a
            // float, so a score of 4 gives 4.0 stars.
            itemView.findViewById<RatingBar>(ViewIds.ratingBar).rating = mCourse.review!!.score?.toFloat() ?: 0f
            itemView.findViewById<TextViewCustom>(ViewIds.tvReviewCount).text = ChoiceFormatter.formatChoice(dataManager.getDict("reviews"), mCourse.review!!.count)
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutReview).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.layoutReviewDisable).visibility = View.VISIBLE
        }

        // Each bind replaces the previous listener, so taps report the course currently bound.
        itemView.setOnClickListener { v: View -> onClick(mCourseItemListener, mCourse, v) }
    }
}
