/*
 * Binds one Course into a RecyclerView row and wires the row's controls, all from the constructor.
 * bindCourse fills text, tags, review, instructors, enrollment state, points and counts from the
 * course and from DataManager flags and dictionary labels, and setupClickListeners then attaches
 * handlers. Enroll taps go to the Dismissible listener, playlist taps go to the playlist listener,
 * and the criteria info icon opens the criteria detail screen. Several course fields are forced
 * non-null while binding, so a course needs is_review and an enroll_condition with its code and
 * waiting count.
 */
package app.course.list

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout
import app.ui.AvatarStackBinder
import app.ui.ChoiceFormatter
import style.loadCircularImage
import style.setBackgroundTintHex
import style.setStrokeHexAndColor
import style.setTextColorHex
import java.text.NumberFormat
import java.util.Locale

/**
 * The course, criteria and mode flags are fixed at construction, so each holder renders exactly
 * one course; inCriteriaMode decides whether the playlist button and point summary can appear.
 */
class CourseViewHolder(private val context: Context,
                       itemView: View,
                       private val dataManager: DataManager,
                       private val course: Course,
                       position: Int,
                       private val clickListener: Dismissible,
                       private val criteria: Criteria?,
                       private val inCriteriaMode: Boolean,
                       private val tagClickListener: TagViewBuilder.TagClickListener,
                       private val addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
) :RecyclerView.ViewHolder(itemView){
    /**
     * Only read, never advanced, so addTagTypes always starts at index 0.
     */
    private var tagStartIndex = 0
    /**
     * Set to the size of the tag type list just before addTagTypes runs, so every tag type is
     * passed.
     */
    private var tagCount = 0
    /**
     * The as cast throws ClassCastException when the context is not an Activity; this activity is
     * what CriteriaDetailActivity.start receives.
     */
    private val activity : Activity = context as Activity

    /**
     * Binding runs before listeners are attached, and both run once, so the row shows the course
     * as it was when the holder was built.
     */
    init { bindCourse();  setupClickListeners() }

    private fun onItemClick(view: View) { clickListener.dismiss2() }

    private fun onAddToPlaylistClick(view: View) {
        // A course without a content type sends 0 as the type id.
        addToPlaylistListener.onAddToPlaylistClicked(course.content_type?.id ?: 0, course.id)
    }

    private fun onCriteriaClick(view: View) {
        // The detail screen opens only when the criteria has at least one result; this handler is
        // attached only in criteria mode with gamification on.
        if (criteria?.results!!.isNotEmpty()) {
            CriteriaDetailActivity.start(activity, dataManager, criteria, "course.course", course.id)
        }
    }

    fun setupClickListeners(){
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).setOnClickListener { v -> onItemClick(v) }
        // The playlist button keeps its layout visibility only when criteria mode and the playlist
        // feature are both on; otherwise it is set to GONE and gets no listener.
        if (inCriteriaMode && dataManager.learningPlaylistIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).setOnClickListener { view -> onAddToPlaylistClick(view) }
        }else {
            itemView.findViewById<TextViewCustom>(ViewIds.btnAddToPlaylist).visibility = View.GONE
        }
    }

    fun bindCourse(){
        itemView.findViewById<ImageView>(ViewIds.imgCover).loadCircularImage(course.image)

        itemView.findViewById<TextViewCustom>(ViewIds.tvCourseName).setText(course.name)   /// course name

        // The provider line needs the feature flag and a non-null provider name and reads "label:
        // name"; otherwise its visibility is left as the layout has it.
        if (dataManager.providerIsEnabled && course.provider != null && course.provider!!.name != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).setText(String.format("%s: %s", dataManager.getDict("content_provider"), course.provider!!.name))
            itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).visibility = View.VISIBLE
        }

        if (course.category?.name != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).setText(String.format("%s: %s", dataManager.getDict("category"), course.category!!.name))
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
        }

        // A null or empty tag type list leaves the whole tag type section untouched.
        if (course.extra?.tag_course_type_list != null && course.extra!!.tag_course_type_list!!.isNotEmpty()) {

            itemView.findViewById<TextViewCustom>(ViewIds.tvTagTypeTitle).setText(String.format("%s%s", dataManager.getDict("tag_type"), ":"))

            itemView.findViewById<LinearLayout>(ViewIds.layoutTagType).visibility = View.VISIBLE
            tagCount =  course.extra!!.tag_course_type_list!!.size
            val tagBuilder = TagViewBuilder(itemView.context!!)
            tagBuilder.addTagTypes(itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag),
                course.extra!!.tag_course_type_list!!, tagStartIndex, tagCount, dataManager)
        }

        if (course.tag_list != null && course.tag_list!!.isNotEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTagTitle).setText(String.format("%s:", dataManager.getDict("tag")))
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutTag).visibility = View.VISIBLE

            // The content tag container is cleared before TagViewBuilder fills it, so new tags are
            // not added after views already in it.
            itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2).removeAllViews()

            val tagBuilder = TagViewBuilder(itemView.context!!)
            tagBuilder.addTagContents(itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag2),
                course.tag_list!!, dataManager, tagClickListener)
        }

        // The id chip reads "label : code" and is colored and stroked, width 2, with the content
        // course color; TextUtils.isEmpty treats a null code as empty, so a missing code hides the
        // chip.
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setText(String.format("%s : %s", dataManager.getDict("course_id"), course.code))

        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setTextColorHex(dataManager.contentCourseColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvId).setStrokeHexAndColor(2, dataManager.contentCourseColor)
        if (TextUtils.isEmpty(course.code))
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).visibility = View.GONE

        // When is_review is true, review and its score are forced non-null, and the review count
        // goes to formatChoice with the dictionary pattern.
        if (course.is_review!!) {   // display review
            itemView.findViewById<LinearLayout>(ViewIds.layoutReview).visibility = View.VISIBLE
            itemView.findViewById<RatingBar>(ViewIds.ratingBar).setRating(course.review!!.score!!)
            itemView.findViewById<TextViewCustom>(ViewIds.tvReviewCount).text = ChoiceFormatter.formatChoice(dataManager.getDict("reviews"), course.review!!.count)
        }else{
            itemView.findViewById<LinearLayout>(ViewIds.layoutReview).visibility = View.GONE
        }

        // The stack is bound whenever a list exists, even an empty one, and the instructor label
        // uses the list size.
        if (course.instructor_list != null) {
            AvatarStackBinder.bindInstructorStack(
                context = itemView.context,
                layoutImageStack = itemView.findViewById(ViewIds.layoutImageStack),
                img1 = itemView.findViewById(ViewIds.imgStack1),
                img2 = itemView.findViewById(ViewIds.imgStack2),
                img3 = itemView.findViewById(ViewIds.imgStack3),
                img4 = itemView.findViewById(ViewIds.imgStack4),
                layoutImageStack4 = itemView.findViewById(ViewIds.layoutImageStack4),
                tvSize = itemView.findViewById(ViewIds.tvAmount),
                mInstructorList = course.instructor_list
            )

            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorAmount).setText(ChoiceFormatter.formatChoice(dataManager.getDict("instructors"), course.instructor_list!!.size))
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorAmount).setTextColorHex(dataManager.primaryColor)
        }

        // This check runs after binding, so with instructors disabled the stack is hidden even
        // though it was just filled.
        if (course.instructor_list == null || !dataManager.instructorIsEnabled ) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutImageStack).visibility = View.GONE
        }

        // The condition label is looked up by its code; for "expired_on" a space and the short
        // form of the normalized transaction end time are appended.
        itemView.findViewById<TextViewCustom>(ViewIds.tvEnrollCondition).setText(dataManager.getDict(course.enroll_condition?.code!!))

        if (course.enroll_condition!!.code.equals("expired_on")) {
            val date = DateTimeUtil.normalizeDateTime(course.transaction?.datetime_end)
            itemView.findViewById<TextViewCustom>(ViewIds.tvEnrollCondition).append(" " + DateTimeUtil.formatDateTimeShort(date))
        }

        // The condition color is applied first so the explore branch below can replace it.
        itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).setBackgroundTintHex(course.enroll_condition!!.color)

        // With explore on, any condition case other than 24 disables and grays the button whatever
        // is_clickable says; with explore off, or for case 24, is_clickable alone decides.
        if (dataManager.configExploreisEnable && course.enroll_condition!!.case != 24) {
            itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).isEnabled = false
            itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).setBackgroundTintHex(dataManager.buttonDisableColor)
        }else {
            itemView.findViewById<LinearLayout>(ViewIds.btnEnroll).isEnabled =  course.enroll_condition!!.is_clickable
        }

        if (course.enroll_condition!!.is_dependency) {
            itemView.findViewById<ImageView>(ViewIds.imgDependency).visibility = View.VISIBLE
        }else {
            itemView.findViewById<ImageView>(ViewIds.imgDependency).visibility = View.GONE
        }

        // With gamification on but criteria mode off, the point layout's visibility is left
        // unchanged.
        if (dataManager.gamificationIsEnable) {
            if (inCriteriaMode) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgPoint).setColorFilter(Color.parseColor(dataManager.headerBackgroundColor))
                // Missing or empty results hide the point layout and info icon again, though the
                // total text and icon listener below are still set.
                if (criteria?.results == null || criteria.results!!.isEmpty()) {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.imgCriteriaInfo).visibility = View.GONE
                }
                // The total uses US grouping, so 12500 prints as "12,500"; with no criteria it
                // prints 0, and pickChoice picks the unit word from the same total.
                itemView.findViewById<TextViewCustom>(ViewIds.tvTotalPoint).text = String.format(
                    "%s %s %s",dataManager.getDict("total"), NumberFormat.getNumberInstance(Locale.US).format(criteria?.total_point ?: 0L),
                    ChoiceFormatter.pickChoice(dataManager.getDict("point_unit"), criteria?.total_point?.toInt()))
                itemView.findViewById<ImageView>(ViewIds.imgCriteriaInfo).setOnClickListener { view -> onCriteriaClick(view) }
            }
        }
        else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
        }

        val enrollmentSchedule = course.enroll_condition!!.schedule
        EnrollmentHelper.showOpenEnrollment(enrollmentSchedule, dataManager,
            itemView.findViewById<TextViewCustom>(ViewIds.tvOpenEnrollment)
        )

        // Capacity and the successful transaction count go to EnrollmentHelper along with the
        // enrolled text and unlimited views.
        val totalEnrolled = course.capacity
        val enrollmentCount = course.enroll_condition!!.count_success_transaction
        EnrollmentHelper.updateEnrolledCount(
            totalEnrolled, enrollmentCount, dataManager,
            itemView.findViewById<TextViewCustom>(ViewIds.tvEnrolled),
            itemView.findViewById<LinearLayout>(ViewIds.layoutUnlimited),
            itemView.findViewById<TextViewCustom>(ViewIds.tvUnlimited)
        )

        val countWaitingApproveTransaction = course.enroll_condition!!.count_waiting_approve_transaction
        // The waiting count is forced non-null; the waiting line is shown only for a count above
        // zero, reading "label count", and is otherwise left as the layout has it.
        if (countWaitingApproveTransaction!! > 0) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvWaitingApproval).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvWaitingApproval).text =
                String.format("%s %s", dataManager.getDict("waiting_for_approval"), countWaitingApproveTransaction)
        }
    }

}
