/*
 * Binds a Course into a list row: status label, image with a dominant-colour background,
 * content-type icon and name in the course colour, category, title, provider, duration and an
 * optional rating. The bottom area depends on listMode. Any non-zero mode shows the
 * add-to-playlist button through PlaylistActions. Mode 0 hides that button and shows a "free" tag
 * only when explore is enabled and the discount price is exactly 0. Taps go to the optional
 * MultiTypeClickListener. Rows are recycled, so each branch sets visibility both ways rather than
 * relying on the layout's defaults.
 */
package app.course

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.SlotContentHelper

import con.conicle.aia.betogether.R

import style.loadImage
import style.setBackgroundDominantColor
import style.setTextColorHex
import style.setImageDrawableRes

internal class CourseListViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val listMode: Int = 0,
    private val playlistListener: PlaylistActions.OnAddToPlaylistListener? = null,
    private val clickListener: MultiTypeClickListener? = null
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Does nothing when no clickListener was given. A missing content type is sent as id 0 with an
     * empty code, and the false and 1 arguments are fixed for every course.
     */
    private fun onClick(mCourse: Course, v: View) {
        clickListener?.let {
            it.onMultiTypeItemClicked(
                mCourse.id,
                ContentTypeLite(
                    mCourse.content_type?.id ?: 0,
                    mCourse.content_type?.code ?: ""
                ),
                false,
                1
            )
        }
    }

    fun bind(mCourse: Course, requestedCourseIds: ArrayList<Int>? = null) {
        // The context is taken from the item view on each bind, not from the constructor argument.
        val context = itemView.context
        SlotContentHelper.bindStatusLabel(context, dataManager, itemView.findViewById(ViewIds.tvStatus), mCourse.label)

        itemView.findViewById<android.widget.ImageView>(ViewIds.imgItem).loadImage(mCourse.image)
        itemView.findViewById<ImageView>(ViewIds.imgItemBackground).setBackgroundDominantColor(mCourse.image)
        itemView.findViewById<ImageView>(ViewIds.icContentType).setImageDrawableRes(R.drawable.ic_v2_course)
        itemView.findViewById<ImageView>(ViewIds.icContentType).setColorFilter(Color.parseColor(dataManager.getContentCourseColor()))
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentType).setTextColorHex(dataManager.getContentCourseColor())
        // The `!!` throws NullPointerException when the course has no content type or no code.
        // Otherwise the code is used as a dictionary key for the type name.
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentType).text = dataManager.getDict(mCourse.content_type?.code!!)

        // A blank or missing category clears the text view.
        if (!mCourse.category?.name.isNullOrBlank()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = LabelUtils().formatBullet(mCourse.category?.name)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = ""
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mCourse.name
        itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text = LabelUtils().formatByAuthor(mCourse.provider?.name, dataManager)
        itemView.findViewById<TextViewCustom>(ViewIds.tvInfoLabel).visibility = View.GONE
        itemView.findViewById<ImageView>(ViewIds.icInfo_layoutInfo).setImageDrawableRes(R.drawable.ic_v2_total_time)
        // The duration is truncated to Int, and a missing duration formats as 0.
        itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).text = LabelUtils().formatDuration(mCourse.duration?.toInt() ?: 0, dataManager)

        // is_review must be non-null, or `!!` throws. When it is true, the rating block is shown
        // and filled in.
        if (mCourse.is_review!!) {
            itemView.findViewById<View>(ViewIds.layoutRating).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(ViewIds.icReview_layoutReview).setImageDrawableRes(R.drawable.ic_v2_rating)
            itemView.findViewById<ImageView>(ViewIds.icReview_layoutReview).setColorFilter(itemView.resources.getColor(R.color.colorStar))
            // A missing review or score displays "0".
            val rating = (mCourse.review?.score ?: 0).toString()
            itemView.findViewById<TextViewCustom>(ViewIds.tvRatingScore).text = rating
            itemView.findViewById<TextViewCustom>(ViewIds.tvRatingScore).setTextColor(itemView.resources.getColor(R.color.colorStar))
            itemView.findViewById<TextViewCustom>(ViewIds.tvRatingCount).text = LabelUtils().formatParenthesized(mCourse.review?.count.toString())
        } else {
            itemView.findViewById<View>(ViewIds.layoutRating).visibility = View.GONE
        }

        // The price is hidden first. Only the mode 0 branch below may show it again.
        itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE

        // Each bind replaces the previous listener, so a recycled row reports only the course it
        // currently shows.
        itemView.setOnClickListener { v: View -> onClick(mCourse, v) }

        if (listMode != 0) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutBottom).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE
            // The requested list is matched against the row's layout position, not the course id.
            // For example, position 4 counts as added when requestedCourseIds contains 4.
            val isInPlaylist = mCourse.is_added_playlist || (requestedCourseIds?.contains(layoutPosition) == true)
            // mode 1 also counts requested courses, mode 2 recommended ones
            val showAdd = when (listMode) {
                1 -> isInPlaylist || mCourse.is_requested
                2 -> isInPlaylist || mCourse.is_recommended
                else -> isInPlaylist
            }
            // The button's state, the course and content-type ids, the row position and the
            // optional listener are all handed to PlaylistActions. Binding and taps for the button
            // are done there, not in this holder.
            PlaylistActions.bindAddToPlaylistButton(
                dataManager,
                itemView.findViewById(ViewIds.BtnAddNewPlaylist),
                showAdd,
                mCourse.id,
                mCourse.content_type?.id,
                layoutPosition,
                playlistListener
            )
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.BtnAddNewPlaylist).visibility = View.GONE
            // The float comparison is exact: a discount_price of 0.0f with explore enabled shows
            // "free", while 49.0f hides the whole bottom area.
            if (dataManager.getConfigExploreisEnable() && mCourse.discount_price == 0.0f) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutBottom).visibility = View.VISIBLE
                itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.VISIBLE
                // Inside the price layout, the price text is hidden and the free label is shown
                // with the "free" dictionary text.
                itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(ViewIds.tvPrice).visibility = View.GONE
                itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(ViewIds.tvFree).visibility = View.VISIBLE
                itemView.findViewById<View>(ViewIds.layoutPrice).findViewById<TextViewCustom>(ViewIds.tvFree).text = dataManager.getDict("free")
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutBottom).visibility = View.GONE
                itemView.findViewById<View>(ViewIds.layoutPrice).visibility = View.GONE
            }
        }
    }
}
