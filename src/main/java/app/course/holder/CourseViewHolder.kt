/*
 * Binds one course card: the constructor takes the course, its optional criteria and the
 * listeners, and the init block fills every view through bindData and then wires the buttons
 * through setupClickListeners. bindData gets display strings from DataManager's dictionary by key
 * and colors from its hex settings. It shows an optional row (provider, category, tags, start
 * date, criteria, instructors) only when the course has that data and any matching feature flag is
 * on. Clicks go back out: start and cancel to CourseItemListener, playlist to the playlist
 * listener, and the criteria icon opens CriteriaDetailActivity.
 */
package app.course.holder

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.AvatarStackBinder
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout
import de.hdodenhof.circleimageview.CircleImageView
import java.text.NumberFormat
import java.util.Locale
import style.loadCircularImage
import style.setBackgroundTintHex
import style.setStrokeAndColorHex
import style.setTextColorHex

/**
 * ViewHolder cho mỗi card course trong danh sách.
 *
 * Tham số tagOffset và tagCount của constructor không được dùng; giá trị dùng là các field nội bộ.
 */
class CourseViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val course: Course,
    tagOffset: Int,
    tagCount: Int,
    private val itemListener: CourseItemListener,
    private val criteria: Criteria?,
    private val showCriteria: Boolean,
    private val tagClickListener: TagViewBuilder.TagClickListener,
    playlistListener: PlaylistActions.OnAddToPlaylistListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * tagOffset is never reassigned here, so it stays 0, and bindData sets tagCount to the size of
     * the tag type list; TagViewBuilder therefore gets the whole list starting at index zero.
     */
    private var tagOffset: Int = 0
    private var tagCount: Int = 0
    /**
     * Kept as a property because member functions such as onPlaylistClick cannot read a plain
     * constructor parameter.
     */
    private val playlistListener = playlistListener

    /**
     * Runs once per holder, and since course is fixed in the constructor, each holder only ever
     * shows the course it was built with.
     */
    init {
        bindData()
        setupClickListeners()
    }

    /**
     * The playlist button gets a listener only when criteria display and the playlist feature are
     * both on, and is hidden otherwise, so it never shows without a handler; the cancel button is
     * wired in every case, whatever its visibility.
     */
    fun setupClickListeners() {
        itemView.findViewById<LinearLayout>(ViewIds.btnStartLearning).setOnClickListener { onStartClick(it) }
        if (showCriteria && dataManager.learningPlaylistIsEnable) {
            itemView.findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).setOnClickListener { onPlaylistClick(it) }
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.btnAddToPlaylist).visibility = View.GONE
        }
        itemView.findViewById<TextViewCustom>(ViewIds.btnCancel).setOnClickListener { onCancelClick(it) }
    }

    /**
     * A condition with is_dependency false calls onEnrollBlocked; a condition with is_dependency
     * true, or no condition at all, calls onStartLearning.
     */
    private fun onStartClick(view: View?) {
        val ec = course.enroll_condition
        if (ec != null && !ec.is_dependency) {
            itemListener.onEnrollBlocked()
        } else {
            itemListener.onStartLearning()
        }
    }

    private fun onPlaylistClick(view: View?) {
        // A course without a content type is reported with type id 0.
        val contentTypeId = course.content_type?.id ?: 0
        playlistListener.onAddToPlaylistClicked(contentTypeId, course.id)
    }

    private fun onCancelClick(view: View?) {
        itemListener.onCancelRequested()
    }

    /**
     * The parameter is the item view, whose context is cast to Activity, so the holder must be
     * inflated from an Activity context or the cast throws ClassCastException; nothing opens when
     * criteria or its results are null.
     */
    private fun onCriteriaClick(context: View, view: View?) {
        if (criteria?.results != null) {
            CriteriaDetailActivity.start(context.context as Activity, dataManager, criteria, "course.course", course.id)
        }
    }

    fun bindData() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutViews).visibility = View.VISIBLE

        // Color.parseColor throws IllegalArgumentException unless informationColor is a parseable
        // color string such as "#RRGGBB".
        itemView.findViewById<ImageView>(ViewIds.imgViews).setColorFilter(Color.parseColor(dataManager.informationColor))
        itemView.findViewById<TextViewCustom>(ViewIds.tvViews).setTextColorHex(dataManager.informationColor)
        itemView.findViewById<TextView>(ViewIds.tvViews).text =
            ChoiceFormatter.formatChoice(dataManager.getDict("views"), course.count_view)

        itemView.findViewById<ImageView>(ViewIds.imgCover).loadCircularImage(course.image)

        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = course.name

        // Nút huỷ chỉ hiện khi is_allow_cancel == true
        if (course.is_allow_cancel == true) {
            // is_allow_cancel is nullable, and null is treated like false, leaving the button in
            // its layout visibility.
            itemView.findViewById<TextViewCustom>(ViewIds.btnCancel).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.btnCancel).text = dataManager.getDict("cancel_content")
            itemView.findViewById<TextViewCustom>(ViewIds.btnCancel).paintFlags =
                itemView.findViewById<TextViewCustom>(ViewIds.tvCancel).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        // The row needs both the provider feature flag and a non-null name; the !! in the format
        // call relies on this check, and the text reads "label: name".
        if (dataManager.providerIsEnabled && course.provider?.name != null) {
            itemView.findViewById<TextView>(ViewIds.tvProvider).text =
                String.format("%s: %s", dataManager.getDict("content_provider"), course.provider!!.name)
            itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).visibility = View.VISIBLE
        }

        // Shown only for a non-null category name, which the following !! relies on.
        if (course.category?.name != null) {
            itemView.findViewById<TextView>(ViewIds.tvCategory).text =
                String.format("%s: %s", dataManager.getDict("category"), course.category!!.name)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
        }

        // Shown for a non-null, non-empty type list; with three types, tagCount becomes 3 and
        // addTagTypes gets offset 0 and count 3.
        if (!course.extra?.tag_course_type_list.isNullOrEmpty()) {
            itemView.findViewById<TextView>(ViewIds.tvTagType).text =
                String.format("%s%s", dataManager.getDict("tag_type"), ":")
            itemView.findViewById<LinearLayout>(ViewIds.layoutTagType).visibility = View.VISIBLE
            tagCount = course.extra!!.tag_course_type_list!!.size
            TagViewBuilder(itemView.context).addTagTypes(
                itemView.findViewById(ViewIds.layoutItemTag),
                course.extra!!.tag_course_type_list!!,
                tagOffset,
                tagCount,
                dataManager
            )
        }

        if (!course.tag_list.isNullOrEmpty()) {
            itemView.findViewById<TextView>(ViewIds.tvTag).text =
                String.format("%s:", dataManager.getDict("tag"))
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutTag).visibility = View.VISIBLE
            // The flexbox is emptied first so the tag chips replace any children it already holds
            // instead of adding to them.
            itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2).removeAllViews()
            TagViewBuilder(itemView.context).addTagContents(
                itemView.findViewById(ViewIds.layoutItemTag2),
                course.tag_list!!,
                dataManager,
                tagClickListener
            )
        }

        itemView.findViewById<TextView>(ViewIds.tvId).text =
            String.format("%s : %s", dataManager.getDict("course_id"), course.code)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setTextColorHex(dataManager.contentCourseColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId)
            .setStrokeAndColorHex(2, dataManager.contentCourseColor)
        // String.format writes "null" for a null code, and the view is hidden for a null or empty
        // code, so that text is never visible.
        if (course.code.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        }

        itemView.findViewById<TextView>(ViewIds.tvId).text =
            String.format("%s : %s", dataManager.getDict("course_id"), course.code)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setTextColorHex(dataManager.contentCourseColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId)
            .setStrokeAndColorHex(2, dataManager.contentCourseColor)
        if (course.code.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE
        }

        // A course without an enroll condition (the start click's null case) leaves the condition
        // label empty, the button enabled in its layout tint, and no lock or start date.
        itemView.findViewById<TextViewCustom>(ViewIds.tvEnrollCondition).text =
            course.enroll_condition?.code?.let { dataManager.getDict(it) }
        // For the "expired_on" code, the localized label gets the transaction's end date appended
        // after a space.
        if (course.enroll_condition?.code == "expired_on") {
            val datetimeEnd = DateTimeUtil.normalizeDateTime(course.transaction?.datetime_end)
            itemView.findViewById<TextViewCustom>(ViewIds.tvEnrollCondition)
                .append(" " + DateTimeUtil.formatDateTimeShort(datetimeEnd))
        }

        // The tint comes from the condition's color only when a condition exists; the button stays
        // enabled when the condition or its is_clickable is null.
        course.enroll_condition?.let { itemView.findViewById<LinearLayout>(ViewIds.btnStartLearning).setBackgroundTintHex(it.color) }
        itemView.findViewById<LinearLayout>(ViewIds.btnStartLearning).isEnabled = course.enroll_condition?.is_clickable ?: true

        // The dependency image is visible only for is_dependency true; false or a missing
        // condition hides it.
        if (course.enroll_condition?.is_dependency == true) {
            itemView.findViewById<ImageView>(ViewIds.imgDependency).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgDependency).visibility = View.GONE
        }

        // The start date appears only when is_schedule is true and case equals 1; the !! relies on
        // the condition being non-null, which the is_schedule check guarantees.
        if (course.enroll_condition?.is_schedule == true && course.enroll_condition?.case == 1) {
            val datetimeStart = DateTimeUtil.normalizeDateTime(course.enroll_condition!!.schedule?.datetime_start)
            itemView.findViewById<TextViewCustom>(ViewIds.tvStartDate).text =
                String.format("(%s: %s)", dataManager.getDict("start_date"), DateTimeUtil.formatDateTime(datetimeStart))
            itemView.findViewById<TextViewCustom>(ViewIds.tvStartDate).visibility = View.VISIBLE
        }

        // Gamification / criteria
        if (dataManager.gamificationIsEnable) {
            // With gamification off, the criteria layout keeps its layout visibility; with
            // criteria shown but empty or null results, the section is hidden, although its text
            // and click listener are still set.
            if (showCriteria) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCriteria).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgPoint)
                    .setColorFilter(Color.parseColor(dataManager.headerBackgroundColor))
                if (criteria?.results.isNullOrEmpty()) {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutCriteria).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.imgCriteriaDetail).visibility = View.GONE
                }
                // Example: a current_point of 12500 formats as "12,500" through US grouping; a
                // null point prints "0" while pickChoice receives null.
                itemView.findViewById<TextView>(ViewIds.tvCurrentPoint).text =
                    String.format(
                        "%s %s %s",
                        dataManager.getDict("current"),
                        NumberFormat.getNumberInstance(Locale.US).format(criteria?.current_point ?: 0L),
                        ChoiceFormatter.pickChoice(dataManager.getDict("point_unit"), criteria?.current_point?.toInt())
                    )
                // onCriteriaClick receives itemView as its first argument and uses its context to
                // start the activity.
                itemView.findViewById<ImageView>(ViewIds.imgCriteriaDetail).setOnClickListener { onCriteriaClick(itemView, it) }
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCriteria).visibility = View.GONE
            }
        }

        // A missing condition counts as 0 successful enrollments, which is compared with
        // course.capacity inside the helper.
        EnrollmentHelper.updateEnrolledCount(
            course.capacity,
            course.enroll_condition?.count_success_transaction ?: 0,
            dataManager,
            itemView.findViewById<TextViewCustom>(ViewIds.tvEnrolled),
            itemView.findViewById<LinearLayout>(ViewIds.layoutUnlimited),
            itemView.findViewById<TextViewCustom>(ViewIds.tvUnlimited)
        )

        // The avatar stack and the instructor count are bound whenever the list is non-null, even
        // if the instructor feature is off.
        if (course.instructor_list != null) {
            AvatarStackBinder.bindInstructorStack(
                itemView.context,
                itemView.findViewById<LinearLayout>(ViewIds.layoutImageStack),
                itemView.findViewById<CircleImageView>(ViewIds.imgStack1),
                itemView.findViewById<CircleImageView>(ViewIds.imgStack2),
                itemView.findViewById<CircleImageView>(ViewIds.imgStack3),
                itemView.findViewById<CircleImageView>(ViewIds.imgStack4),
                itemView.findViewById<RelativeLayout>(ViewIds.layoutImageStack4),
                itemView.findViewById<TextViewCustom>(ViewIds.tvAmount),
                course.instructor_list!!
            )
            // For a list of 4 instructors, formatChoice gets the "instructors" pattern and 4.
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorAmount).text =
                ChoiceFormatter.formatChoice(dataManager.getDict("instructors"), course.instructor_list!!.size)
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorAmount).setTextColorHex(dataManager.primaryColor)
        }

        // Hides the stack when there is no instructor list or the feature is off, so a bound stack
        // still stays hidden while instructorIsEnabled is false.
        if (course.instructor_list == null || !dataManager.instructorIsEnabled) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutImageStack).visibility = View.GONE
        }
    }

    /**
     * Receives the card's actions; each start click calls exactly one of onEnrollBlocked or
     * onStartLearning, and each cancel click calls onCancelRequested.
     */
    interface CourseItemListener {

        /** Khi bấm nút bắt đầu học mà enroll_condition có và is_dependency = false */
        fun onEnrollBlocked()

        /** Khi bấm nút huỷ */
        fun onCancelRequested()

        /** Khi bấm nút bắt đầu học mà enroll_condition null hoặc is_dependency = true */
        fun onStartLearning()
    }
}
