/*
 * Adapter that lays out a course enrollment screen as a fixed list of nine rows: header, progress,
 * materials, survey, certificate, e-certificate, approval, discussion and related content. The
 * host first calls setCourseData and setClickListeners, which store the course, counters and
 * listeners. onCreateViewHolder then builds each row's holder straight from that stored state, so
 * both setters must run before the RecyclerView first lays out. onBindViewHolder only refreshes
 * counters on three of the holders and sets the bottom margin of the last row.
 */
package com.talsazo.hrd.ui.main.content.main.course.detail.enroll

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.course.holder.CourseViewHolder
import app.download.ContentListener
import app.publicrequest2.ApprovalResultViewHolder
import app.related.RelatedSectionViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.ui.main.content.minor.material.viewholder.course.CourseSectionHolder
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import con.conicle.aia.betogether.R
import progress.ui.ProgressViewHolder
import survey.list.SurveyActionViewHolder
import style.inflate
import viewholder.InfoCardViewHolder
import ecertificate.ECertificateViewHolder
import discussion.CourseViewHolder as DiscussionCardHolder

class CourseEnrollNavigator : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Row positions double as view types. getItemViewType maps positions 0 to 7 onto these
     * constants one to one, and any other position falls to TYPE_RELATED.
     */
    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_PROGRESS = 1
        private const val TYPE_MATERIAL = 2
        private const val TYPE_SURVEY = 3
        private const val TYPE_CERTIFICATE = 4
        private const val TYPE_E_CERTIFICATE = 5
        private const val TYPE_APPROVAL = 6
        private const val TYPE_DISCUSSION = 7
        private const val TYPE_RELATED = 8
    }
    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var mDataManager: DataManager
    private lateinit var mCourse: Course
    private lateinit var mSurveyList: SurveyList
    /**
     * These three nullable values are passed to their holders as they are, null included.
     */
    private var eCertificate: ECertificate? = null
    private var publicRequest: PublicRequest? = null
    private var criteria: Criteria? = null
    /**
     * Related content handed to RelatedSectionViewHolder; may be null.
     */
    private var items: ArrayList<Any>? = null
    /**
     * Progress counters come in through setCourseData and are copied into the header, material,
     * survey and certificate holders. This adapter neither computes nor checks them.
     */
    private var completedCount: Int = 0
    private var totalCount: Int = 0
    private var startCount: Int = 0
    private var endCount: Int = 0
    private var lastCount: Int = 0
    private var isEnrolled: Boolean = false
    private var isLearningStarted: Boolean = false
    /**
     * Fixed row count. getItemCount returns it, and onBindViewHolder uses itemCount - 1 to find
     * the last row, so adding a section means changing this value and getItemViewType together.
     */
    private val itemCount: Int = 9
    private lateinit var startLearningClickListener: CourseViewHolder.CourseItemListener
    private lateinit var tagClickListener: TagViewBuilder.TagClickListener
    private lateinit var materialFileClickListener: ContentListener
    private lateinit var multiContentListener: MultiTypeClickListener
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener

    /**
     * This reads the lateinit fields set by setCourseData and setClickListeners. If either setter
     * has not run, the read throws UninitializedPropertyAccessException. Each holder captures the
     * values at construction time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val view = parent.inflate(R.layout.vh_course_enroll_header)
                CourseViewHolder(parent.context, view, mDataManager, mCourse, startCount, completedCount, startLearningClickListener, criteria, isLearningStarted, tagClickListener, addToPlaylistListener)
            }
            TYPE_PROGRESS -> {
                val view = parent.inflate(R.layout.vh_new_progress)
                ProgressViewHolder(parent.context, view, mDataManager, mCourse.transaction, "course.course")
            }
            TYPE_MATERIAL -> {
                val view = parent.inflate(R.layout.vh_information_recyclerview)
                CourseSectionHolder(parent.context, view, mDataManager, mCourse, startCount, endCount, completedCount, totalCount, lastCount, isEnrolled, materialFileClickListener)
            }
            TYPE_SURVEY -> {
                val view = parent.inflate(R.layout.vh_enroll_footer)
                SurveyActionViewHolder(parent.context, view, mDataManager, mSurveyList, null, mCourse, null, null, null, null)
            }
            TYPE_CERTIFICATE -> {
                val view = parent.inflate(R.layout.vh_enroll_footer)
                InfoCardViewHolder(parent.context, view, mDataManager, course = mCourse)
            }
            TYPE_E_CERTIFICATE -> {
                val view = parent.inflate(R.layout.vh_enroll_footer)
                ECertificateViewHolder(parent.context, view, mDataManager, null, mCourse, null, null, eCertificate)
            }
            TYPE_APPROVAL -> {
                val view = parent.inflate(R.layout.vh_enroll_footer)
                ApprovalResultViewHolder(parent.context, view, mDataManager, publicRequest)
            }
            TYPE_DISCUSSION -> {
                val view = parent.inflate(R.layout.vh_enroll_footer)
                DiscussionCardHolder(parent.context, view, mDataManager, mCourse)
            }
            else -> {
                val view = parent.inflate(R.layout.vh_detail_related_item)
                // The section title is read from the DataManager dictionary under the
                // related_content key.
                RelatedSectionViewHolder(parent.context, view, mDataManager, mDataManager.getDict("related_content"), items, multiContentListener)
            }
        }
    }

    /**
     * Example: position 3 gives TYPE_SURVEY, and position 8 gives TYPE_RELATED.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> TYPE_HEADER
            1 -> TYPE_PROGRESS
            2 -> TYPE_MATERIAL
            3 -> TYPE_SURVEY
            4 -> TYPE_CERTIFICATE
            5 -> TYPE_E_CERTIFICATE
            6 -> TYPE_APPROVAL
            7 -> TYPE_DISCUSSION
            else -> TYPE_RELATED
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only these three holder types get counters at bind time. Other rows keep what they
        // received at construction, so calling setCourseData later does not reach them unless new
        // holders are created.
        when (holder) {
            is SurveyActionViewHolder -> {
                holder.setIds(startCount, endCount, completedCount, totalCount, lastCount)
            }
            is InfoCardViewHolder -> {
                holder.setDisplayParams(0, 0, 0, startCount, endCount, completedCount, totalCount, lastCount)
            }
            is ECertificateViewHolder -> {
                holder.setIds(startCount, endCount, completedCount, totalCount)
            }
        }

        // With itemCount 9, this matches position 8, the related-content row.
        if (position == itemCount - 1) {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            val enrollCondition = mCourse.enroll_condition
            // The bottom margin is 73 when the course has an enroll condition that
            // EnrollmentHelper accepts or the user is already enrolled. Otherwise it is 16. The
            // margin is applied again on every bind of that row, so a reused holder gets the
            // current value.
            if ((enrollCondition != null && EnrollmentHelper.canEnroll(enrollCondition)) || isEnrolled) {
                LayoutUtils.setMargins2(context, params, 0, 0, 0, 73, holder.itemView)
            } else {
                LayoutUtils.setMargins2(context, params, 0, 0, 0, 16, holder.itemView)
            }
        }
    }

    override fun getItemCount(): Int = itemCount

    fun setCourseData(context: Context, mDataManager: DataManager, mCourse: Course, publicRequest: PublicRequest?, eCertificate: ECertificate?,
                      mSurveyList: SurveyList, items: ArrayList<Any>?, startCount: Int, endCount: Int, completedCount: Int, totalCount: Int, lastCount: Int,
                      isEnrolled: Boolean, criteria: Criteria?, isLearningStarted: Boolean) {
        this.context = context
        // The cast throws ClassCastException if the given Context is not an Activity.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mCourse = mCourse
        this.eCertificate = eCertificate
        this.mSurveyList = mSurveyList
        this.items = items
        this.startCount = startCount
        this.endCount = endCount
        this.completedCount = completedCount
        this.totalCount = totalCount
        this.lastCount = lastCount
        this.publicRequest = publicRequest
        this.isEnrolled = isEnrolled
        this.criteria = criteria
        this.isLearningStarted = isLearningStarted
    }

    /**
     * All five listeners are lateinit and are read in onCreateViewHolder, so call this before the
     * first layout.
     */
    fun setClickListeners(startLearningClickListener: CourseViewHolder.CourseItemListener, tagClickListener: TagViewBuilder.TagClickListener,
                          materialFileClickListener: ContentListener, multiContentListener: MultiTypeClickListener,
                          addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener) {
        this.startLearningClickListener = startLearningClickListener
        this.tagClickListener = tagClickListener
        this.materialFileClickListener = materialFileClickListener
        this.multiContentListener = multiContentListener
        this.addToPlaylistListener = addToPlaylistListener
    }
}
