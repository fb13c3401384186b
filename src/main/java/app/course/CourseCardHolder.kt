/*
 * Fills one course card in a RecyclerView list from a Course and a DataManager. bind first hides
 * the price row, status label, krs layout and both item buttons, then shows and fills only the
 * parts the course has data for, so a recycled view does not keep state from an earlier course.
 * Texts come from DataManager.getDict and colours from DataManager settings, and each bind sets a
 * click listener that hands the bound Course to a CourseClickHost.CourseClickListener.
 */
package app.course

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.util.LabelUtils
import con.conicle.aia.betogether.R
import ui.course.CourseClickHost
import style.loadCircularImage
import style.loadImage
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setTextColorHex

/**
 * mDataManager is the only state kept between binds; it supplies dictionary text, colours and the
 * explore setting.
 */
class CourseCardHolder (
    context: Context,
    itemView: View,
    private val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    private fun onCardClick(link: CourseClickHost.CourseClickListener, item: Course, view: View?) {
        link.onCourseClick(item)
    }

    /**
     * Runs on each bind, including for recycled views, because it both resets and fills the card.
     * It throws if is_review is null, and also throws in either category branch if content_type or
     * its code is null.
     */
    fun bind(mCourse: Course, clickListener: CourseClickHost.CourseClickListener) {
        // These five views start hidden each time. The label and price branches below show their
        // parts again, but item_button and item_button_bookmark stay hidden for every card.
        itemView.findViewById<View>(R.id.layout_price).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(R.id.tvStatus).visibility = View.GONE
        itemView.findViewById<ConstraintLayout>(R.id.layout_krs).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(R.id.item_button).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(R.id.item_button_bookmark).visibility = View.GONE

        itemView.findViewById<ImageView>(R.id.imgItem).loadImage(mCourse.image)

        if (!mCourse.label.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(R.id.tvStatus).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(R.id.tvStatus).text = mDataManager.getDict(mCourse.label)
            val label = LabelUtils().createLabelByName(itemView.context, mDataManager, mCourse.label)
            itemView.findViewById<TextViewCustom>(R.id.tvStatus).text = label.label
            // Only the content_label_full label gets white text on a background tinted with the
            // label colour. Any other label keeps its background and uses the label colour for its
            // text.
            if (mCourse.label == "content_label_full") {
                itemView.findViewById<TextViewCustom>(R.id.tvStatus).setTextColor(Color.WHITE)
                itemView.findViewById<TextViewCustom>(R.id.tvStatus).setBackgroundTintHex(label.color)
            } else {
                itemView.findViewById<TextViewCustom>(R.id.tvStatus).setTextColorHex(label.color)
            }
        }

        // The type icon and type text share contentCourseColor. Color.parseColor throws
        // IllegalArgumentException if that string is not a colour it can parse.
        itemView.findViewById<ImageView>(R.id.icType_layoutType)
            .setImageDrawableRes(R.drawable.ic_v2_course)
        itemView.findViewById<ImageView>(R.id.icType_layoutType)
            .setColorFilter(Color.parseColor(mDataManager.contentCourseColor))
        itemView.findViewById<TextViewCustom>(R.id.tvType_layoutType).setTextColorHex(mDataManager.contentCourseColor)

        // Both branches set the same type text. The category, formatted by formatBullet, is shown
        // only when its name has non-blank text; otherwise it is hidden so a recycled card loses
        // an earlier category.
        if (!mCourse.category?.name.isNullOrBlank()) {
            itemView.findViewById<TextViewCustom>(R.id.tvType_layoutType).text = mDataManager.getDict(mCourse.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(R.id.tv_category).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(R.id.tv_category).text = LabelUtils().formatBullet(mCourse.category?.name)
        } else {
            itemView.findViewById<TextViewCustom>(R.id.tvType_layoutType).text = mDataManager.getDict(mCourse.content_type?.code!!)
            itemView.findViewById<TextViewCustom>(R.id.tv_category).visibility = View.GONE
        }

        itemView.findViewById<TextViewCustom>(R.id.tv_name).text = mCourse.name

        itemView.findViewById<ImageView>(R.id.imgProvider).loadCircularImage(mCourse.provider?.image)
        itemView.findViewById<TextViewCustom>(R.id.tv_provider).text = mCourse.provider?.name

        itemView.findViewById<ImageView>(R.id.icInfo_layoutInfo)
            .setImageDrawableRes(R.drawable.ic_v2_total_time)

        // A missing duration counts as 0, so a null, 0 or negative value shows the no_expiry
        // dictionary text instead of a formatted duration.
        if ((mCourse.duration?.toInt() ?: 0) > 0) {
            itemView.findViewById<TextViewCustom>(R.id.tv_course_duration).text =
                LabelUtils().formatDuration(mCourse.duration?.toInt() ?: 0, mDataManager)
        } else {
            itemView.findViewById<TextViewCustom>(R.id.tv_course_duration).text =
                mDataManager.getDict("no_expiry")
        }

        // is_review must be non-null or binding throws. When false, both rating rows are hidden;
        // when true, they are shown again.
        if (mCourse.is_review!!) {
            itemView.findViewById<View>(R.id.ll_top).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.layout_top_item2).visibility = View.VISIBLE
            // A missing review or score shows 0 as the rating. The count is shown in brackets, so
            // a count of 12 gives (12).
            itemView.findViewById<TextViewCustom>(R.id.tv_star_rate).text =
                if (mCourse.review?.score == null) "0" else mCourse.review!!.score.toString()
            itemView.findViewById<TextViewCustom>(R.id.tv_total_star).text = String.format("(%s)", mCourse.review?.count.toString())
        } else {
            itemView.findViewById<View>(R.id.ll_top).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.layout_top_item2).visibility = View.GONE
        }

        // The price row shows the free text only when the explore setting is on and discount_price
        // is exactly 0f. Any other price, or a null one, keeps the row hidden.
        if (mDataManager.configExploreisEnable && mCourse.discount_price == 0f) {
            val layoutPrice = itemView.findViewById<View>(R.id.layout_price)
            layoutPrice.visibility = View.VISIBLE
            layoutPrice.findViewById<TextViewCustom>(R.id.tv_discount_price).visibility = View.GONE
            layoutPrice.findViewById<TextViewCustom>(R.id.title_price).visibility = View.VISIBLE
            layoutPrice.findViewById<TextViewCustom>(R.id.title_price).text = mDataManager.getDict("free")
        } else {
            itemView.findViewById<View>(R.id.layout_price).visibility = View.GONE
        }

        // The listener is replaced on every bind so a recycled card reports the course it now
        // shows.
        itemView.setOnClickListener { v ->
            onCardClick(clickListener, mCourse, v)
        }
    }
}
