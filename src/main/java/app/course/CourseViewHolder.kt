/*
 * Renders a course card and exposes its own OnCourseClickListener for taps. bind fills in the
 * image, an optional status label, the title, the view count and a review area. It uses the same
 * label rule as the compact card: a non-null label is built and then hidden for "no_label". The
 * review area is chosen by the is_review flag rather than by whether a review exists. Unlike the
 * compact card, this holder leaves the item width as the layout defines it.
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

import logging.Logger

import style.loadImage
import style.setGradientColorHex
import style.setTextColorHex

import app.ui.ChoiceFormatter

class CourseViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Callers implement this to receive the bound Course when a card is tapped.
     */
    interface OnCourseClickListener {
        fun onClick(mCourse: Course)
    }

    private fun onClick(listener: OnCourseClickListener, mCourse: Course, v: View) {
        listener.onClick(mCourse)
    }

    fun bind(mCourse: Course, mCourseItemListener: OnCourseClickListener) {
        itemView.findViewById<android.widget.ImageView>(ViewIds.imgItem).loadImage(mCourse.image)


        val path = mCourse.label
        if (path != null) {
            val context = itemView.context
            val labelUtil = LabelUtils()
            val mLabel = labelUtil.createLabelByName(context, dataManager, path)
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvLabel).text = mLabel.label
            // The resolved label colour is written to the debug log before it is applied.
            Logger.debug("labelUtilColor${mLabel.color}")
            itemView.findViewById<android.view.View>(ViewIds.layoutStatus).setGradientColorHex(mLabel.color)
        }
        // This check runs after label creation, so "no_label" ends up hidden. A null label is also
        // hidden, which stops a recycled card from showing a stale label.
        if (mCourse.label == null || mCourse.label == "no_label") {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutStatus).visibility = View.GONE
        }

        val nameTextView = itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)
        nameTextView.text = mCourse.name
        itemView.findViewById<ImageView>(ViewIds.icViews).setColorFilter(Color.parseColor(dataManager.getInformationColor()))

        itemView.findViewById<TextViewCustom>(ViewIds.tvViews).setTextColorHex(dataManager.getInformationColor())
        itemView.findViewById<TextViewCustom>(ViewIds.tvViews).text = ChoiceFormatter.formatChoice(dataManager.getDict("views"), mCourse.count_view)

        itemView.findViewById<TextViewCustom>(ViewIds.tvReviewDisable).text = dataManager.getDict("review_is_disable")
        // is_review must be non-null, or `!!` throws. When it is true, review and its score must
        // also be non-null, because both are dereferenced with `!!` below.
        if (mCourse.is_review!!) {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutReview).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutReviewDisable).visibility = View.GONE
            // A score of 3 becomes 3.0 stars on the rating bar.
            itemView.findViewById<RatingBar>(ViewIds.ratingBar).rating = mCourse.review!!.score!!.toFloat()
            itemView.findViewById<TextViewCustom>(ViewIds.tvReviewCount).text = ChoiceFormatter.formatChoice(dataManager.getDict("reviews"), mCourse.review!!.count)
        } else {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutReview).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.layoutReviewDisable).visibility = View.VISIBLE
        }

        // Each bind replaces the previous listener, so a recycled card reports the course it
        // currently shows.
        itemView.setOnClickListener { v: View -> onClick(mCourseItemListener, mCourse, v) }
    }
}
