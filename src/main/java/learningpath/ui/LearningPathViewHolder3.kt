/*
 * Fills one recycled learning-path row from a LearningPath and from the DataManager's dictionary,
 * colours and config. bind first hides the optional parts, then shows only what the item's data
 * calls for. type_learning_path drives two separate choices: any nonzero value picks the schedule
 * icon, while only the value 1 swaps the duration and item-count footer for a date range with a
 * day-and-month badge. Every bind also sets the header, the free label and the click listener.
 */
package learningpath.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.DateTimeUtil

import con.conicle.aia.betogether.R

import learningpath2.LearningPathCallbacks

import style.loadImage
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setImageDrawableRes
import style.setImageTintRes
import style.setTextColorHex
import style.setTextColorRes

import app.ui.ChoiceFormatter

class LearningPathViewHolder3(context: Context, itemView: View, private val mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {

    @SuppressLint("SetTextI18n")
    fun bind(mLearningPath: LearningPath, clickListener: LearningPathCallbacks.LearningPathClickListener) {
        // Reset before filling, since the row may still show sections from the item it displayed
        // before it was recycled.
        itemView.findViewById<View>(ViewIds.layout_label).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tv_caption_new).visibility = View.GONE
        itemView.findViewById<ConstraintLayout>(ViewIds.layout_date_learning_path).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tv_suggest_type_).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tv_suggest_for).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.tv_sub_header).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layout_footer).visibility = View.GONE
        itemView.findViewById<View>(ViewIds.separator_learning_path).visibility = View.GONE

        // img_favorite refers to the img_course view, and the item's image is loaded into it.
        val img_favorite = itemView.findViewById<ImageView>(ViewIds.img_course)
        img_favorite.loadImage(mLearningPath.image)

        // The caption text is set twice. The value that stays is labelModel.label from
        // createLabelByName, not the plain dictionary lookup.
        if (!mLearningPath.label.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tv_caption_new).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tv_caption_new).text = mDataManager.getDict(mLearningPath.label!!)
            val labelModel = com.talsazo.hrd.util.LabelUtils().createLabelByName(itemView.context, mDataManager, mLearningPath.label!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tv_caption_new).text = labelModel.label

            // content_label_full inverts the colours, giving white text on a background tinted
            // with the label colour. Any other label gets label-coloured text on a white
            // background.
            if (mLearningPath.label == "content_label_full") {
                itemView.findViewById<TextViewCustom>(ViewIds.tv_caption_new).setTextColor(Color.WHITE)
                itemView.findViewById<TextViewCustom>(ViewIds.tv_caption_new).setBackgroundTintHex( labelModel.color)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tv_caption_new).setTextColorHex(labelModel.color)
                itemView.findViewById<TextViewCustom>(ViewIds.tv_caption_new).setBackgroundTintRes( R.color.white)
            }
        }

        //img_icon_lp
        if (mLearningPath.type_learning_path != 0) {
            // Reached for any nonzero type. For example, type 2 gets the schedule icon here but
            // still takes the duration footer below, which only excludes type 1.
            itemView.findViewById<ImageView>(ViewIds.img_icon_lp).setImageDrawableRes(
                R.drawable.ic_v2_schedule_learning_path)
        } else {
            itemView.findViewById<ImageView>(ViewIds.img_icon_lp).setImageDrawableRes(
                R.drawable.ic_v2_learning_path)
        }
        // The icon and the header both use contentLearningPathColor. Color.parseColor throws
        // IllegalArgumentException if that string is not a parseable colour.
        itemView.findViewById<ImageView>(ViewIds.img_icon_lp).setColorFilter(Color.parseColor(mDataManager.contentLearningPathColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tv_header).setTextColorHex(mDataManager.contentLearningPathColor)

        // All three branches set the header to the content type's dictionary text, so content_type
        // and its code must be non-null or the !! throws. The sub-header appears, as the bulleted
        // category name, only when that name is not blank.
        if (mLearningPath.category != null) {
            if (!mLearningPath.category?.name.isNullOrBlank()) {
                itemView.findViewById<TextView>(ViewIds.tv_header).text = mDataManager.getDict(mLearningPath.content_type?.code!!)
                itemView.findViewById<TextViewCustom>(ViewIds.tv_sub_header).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.tv_sub_header).text = com.talsazo.hrd.util.LabelUtils().formatBullet((mLearningPath.category)?.name)
            }
            else {
                itemView.findViewById<TextView>(ViewIds.tv_header).text = mDataManager.getDict(mLearningPath.content_type?.code!!)
            }
        }
        else {
            itemView.findViewById<TextView>(ViewIds.tv_header).text = mDataManager.getDict(mLearningPath.content_type?.code!!)
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tv_name).text = mLearningPath.name
        itemView.findViewById<ImageView>(ViewIds.img_course_provider).loadImage(mLearningPath.provider?.image)
        itemView.findViewById<TextView>(ViewIds.tv_course_provider).text = mLearningPath.provider?.name

        // Every type except 1 shows the footer with total duration and item count; type 1 shows an
        // event date range instead.
        if (mLearningPath.type_learning_path != 1) {
            itemView.findViewById<LinearLayout>(ViewIds.layout_period).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layout_footer).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.separator_learning_path).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.img_icon_period).setImageDrawableRes(
                R.drawable.ic_v2_total_time)
            // The elvis applies before the comparison, so a null duration, or one that becomes 0
            // after toInt, shows the no_expiry text. For example, a duration of 45 is passed to
            // formatDuration.
            if (mLearningPath.duration?.toInt() ?: 0 > 0) {
                itemView.findViewById<TextView>(ViewIds.tv_time).text = com.talsazo.hrd.util.LabelUtils().formatDuration(mLearningPath.duration?.toInt()?:0, mDataManager)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tv_time).text = mDataManager.getDict("no_expiry")
            }

            itemView.findViewById<ImageView>(ViewIds.img_folder).setImageResource(R.drawable.ic_v2_material)
            // Joins the count and the text that ChoiceFormatter.pickChoice returns for the items
            // dictionary entry and this count, with a space between them.
            val count = String.format("%s %s", mLearningPath.count_item.toString(), ChoiceFormatter.pickChoice(mDataManager.getDict("items"), mLearningPath.count_item) )
            itemView.findViewById<TextView>(ViewIds.tv_review).text = count
            itemView.findViewById<ImageView>(ViewIds.img_folder).setImageTintRes( R.color.gray)
            itemView.findViewById<TextViewCustom>(ViewIds.tv_review).setTextColorRes(R.color.gray)
        }
        else {
            itemView.findViewById<View>(ViewIds.separator_learning_path).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.layout_footer).visibility = View.GONE
            itemView.findViewById<ImageView>(ViewIds.img_icon_period).setImageDrawableRes(
                R.drawable.ic_v2_event)

            // If either end of the range is missing, the row shows the no_expiry text instead of a
            // range.
            if (mLearningPath.datetime_end == null || mLearningPath.datetime_start == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tv_time).text = mDataManager.getDict("no_expiry")
            }
            else {
                val dateStart = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_start)
                val dateEnd = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_end)

                itemView.findViewById<ImageView>(ViewIds.img_icon_period).setImageDrawableRes(
                    R.drawable.ic_v2_event)

                itemView.findViewById<TextViewCustom>(ViewIds.tv_time).text = DateTimeUtil.formatDateRange(dateStart, dateEnd)
            }

            // This isNullOrEmpty check is wider than the null check above. An empty but non-null
            // start still goes through formatDateRange but leaves this badge hidden. Otherwise the
            // badge shows the start's day and short month on the primary colour.
            if (!mLearningPath.datetime_start.isNullOrEmpty()) {
                itemView.findViewById<ConstraintLayout>(ViewIds.layout_date_learning_path).visibility = View.VISIBLE

                val dateStart = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_start)
                itemView.findViewById<TextViewCustom>(ViewIds.tv_date).text = DateTimeUtil.formatDayOfMonth(dateStart)
                itemView.findViewById<TextViewCustom>(ViewIds.tv_month).text = DateTimeUtil.formatMonthShort(dateStart)
                itemView.findViewById<ConstraintLayout>(ViewIds.layout_date_learning_path).setBackgroundTintHex( mDataManager.primaryColor)
            }
        }

        // Needs both the explore config flag and a discount_price of exactly 0f. The old-label
        // view is hidden and the new-label view shows the free text.
        if (mDataManager.configExploreisEnable && mLearningPath.discount_price == 0f) { // is free
            itemView.findViewById<View>(ViewIds.layout_label).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.layout_label).findViewById<TextViewCustom>(ViewIds.layout_label_old).visibility = View.GONE

            itemView.findViewById<View>(ViewIds.layout_label).findViewById<TextViewCustom>(ViewIds.layout_label_new).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.layout_label).findViewById<TextViewCustom>(ViewIds.layout_label_new).text = mDataManager.getDict("free")
        } else {
            itemView.findViewById<View>(ViewIds.layout_label).visibility = View.GONE
        }

        // Each bind replaces the previous listener, so clicks report the item most recently bound
        // to this row.
        itemView.setOnClickListener { clickListener.onLearningPathClick(mLearningPath) }
    }
}
