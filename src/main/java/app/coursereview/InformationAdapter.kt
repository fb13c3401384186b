/*
 * Feeds a RecyclerView with the rows of a detail screen built from one kind of content: classes, a
 * course, an onboard item, a learning path, or an activity with its information. A caller first
 * runs one bind method, which stores that content with the DataManager and context and sets the
 * row count. From there, getItemViewType maps each position to a row type based on whichever
 * content fields are non-null, onCreateViewHolder builds the matching holder, and onBindViewHolder
 * fills it from the same fields. Classroom and review holders receive their data in their
 * constructors, so they see the fields as they stand when the holder is created. The last row gets
 * a margin derived from the action bar height.
 */
package app.coursereview

import adapter.info.InfoViewHolder
import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.classroom.ClassRoomViewHolder
import app.instructor.InstructorSectionViewHolder
import app.review.card.ReviewSectionHolder
import app.ui.detail.ItemDetailHolder
import app.ui.provider.ContentProviderViewHolder
import com.talsazo.hrd.custom.dialog.custom.ReviewCustomDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.ui.main.content.minor.information.viewholder.general.attach.DescriptionAttachViewHolder
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.ViewInflater

/**
 * Holders are chosen by view type but bound by holder class, so the description, condition and
 * contact rows, which all use InfoViewHolder, are told apart only by position in onBindViewHolder.
 */
class InformationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only by bindInformation, and read for condition, contact and attach rows only while
     * activity is non-null; reading this lateinit before it is assigned would throw.
     */
    private lateinit var mInformation: Information

    /**
     * Public lateinit; onBindViewHolder uses it to get the action bar height for the last row, so
     * a bind method must run before any row is bound.
     */
    lateinit var context: Context

    /**
     * Zero until a bind method sets it to one of the size constants, so an unbound adapter reports
     * no rows.
     */
    private var itemCount: Int = 0

    /**
     * Passed to every holder constructor, so a bind method must run before the first holder is
     * created.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var lifecycle: Lifecycle
    /**
     * Read by the else branch of onCreateViewHolder, so setReviewClickListener must run before a
     * review row is created, or the lateinit access throws UninitializedPropertyAccessException.
     */
    private lateinit var reviewClickListener: ReviewCustomDialog.ReviewSubmitListener
    /**
     * Each is filled by its own bind method and none is ever cleared, so getItemViewType and
     * onBindViewHolder act on every one that is non-null.
     */
    private var classes: Classes? = null
    private var course: Course? = null
    private var onboard: Onboard? = null
    private var learningPath: LearningPath? = null
    private var activity: Activity? = null

    /**
     * Review state from bindCourse, handed unchanged to ReviewSectionHolder; the score and message
     * list may be null.
     */
    private var reviewScore: ReviewScore? = null
    private var reviewMessages: ArrayList<ReviewMessage>? = null
    private var reviewCount: Int = 0
    private var reviewIndex: Int = 0
    /**
     * Shared by the classroom and review holders; bindClasses and bindCourse each overwrite both
     * values.
     */
    private var pageSize: Int = 0
    private var pageOffset: Int = 0
    /**
     * Passed only to ReviewSectionHolder, although bindLearningPath also sets it.
     */
    private var sectionIndex: Int = 0

    private var showAll: Boolean = false


    /**
     * Chooses a holder from the view type alone; the three text rows share one layout and differ
     * only in the key string given to InfoViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            TYPE_DETAIL -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_information_overview)
                ItemDetailHolder(parent.context, view, mDataManager)
            }

            TYPE_DESCRIPTION -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                InfoViewHolder(parent.context, view, mDataManager, DESCRIPTION)
            }

            TYPE_CONDITION -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                InfoViewHolder(parent.context, view, mDataManager, CONDITION)
            }

            TYPE_CONTACT -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                InfoViewHolder(parent.context, view, mDataManager, CONTACT)
            }

            TYPE_CLASSROOM -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_information_recyclerview)
                // classes!! throws NullPointerException if a classroom row is requested before
                // bindClasses has run; showAll and the paging values are taken as they are at this
                // moment.
                ClassRoomViewHolder(
                    parent.context, view, mDataManager,
                    classes!!, showAll, pageSize, pageOffset
                )
            }


            TYPE_INSTRUCTOR -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_information_recyclerview)
                InstructorSectionViewHolder(parent.context, view, mDataManager)
            }

            TYPE_PROVIDER -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_content_provider)
                ContentProviderViewHolder(parent.context, view, mDataManager)
            }

            TYPE_ATTACH -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_information_attach)
                DescriptionAttachViewHolder(parent.context, view, mDataManager)
            }

            else -> {
                // Every type not matched above lands here, which in practice means TYPE_REVIEW
                // (7); course!! requires that bindCourse has run.
                val view = ViewInflater.inflate(parent, R.layout.vh_information_recyclerview)
                ReviewSectionHolder(
                    parent.context, view, mDataManager,
                    course!!, reviewScore, reviewMessages,
                    reviewCount, reviewIndex, pageSize, pageOffset, sectionIndex, reviewClickListener
                )
            }
        }
    }


    /**
     * Each non-null content block binds in turn, so when only one content is bound, exactly one
     * block acts per holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when {
            holder is ItemDetailHolder -> {
                classes?.let { holder.bindClasses(it) }
                course?.let { holder.bindCourse(it) }
                onboard?.let { holder.bindOnboard(it) }
                learningPath?.let { holder.bindLearningPath(it) }
                activity?.let { holder.bindActivity(it) }
            }

            holder is InfoViewHolder -> {

                // Position picks the field: 1 gives desc, 2 gives condition, and any other
                // position gives contact. For example, a learning path's contact row at position 4
                // falls into else.
                classes?.let {
                    when (position) {
                        DESCRIPTION_INDEX -> holder.bindInfo(it.desc)
                        CONDITION_INDEX -> holder.bindInfo(it.condition)
                        else -> holder.bindInfo(it.contact)
                    }
                }

                course?.let {
                    when (position) {
                        DESCRIPTION_INDEX -> holder.bindInfo(it.desc)
                        CONDITION_INDEX -> holder.bindInfo(it.condition)
                        else -> holder.bindInfo(it.contact)
                    }
                }

                onboard?.let {
                    when (position) {
                        DESCRIPTION_INDEX -> holder.bindInfo(it.desc)
                        CONDITION_INDEX -> holder.bindInfo(it.condition)
                        else -> holder.bindInfo(it.contact)
                    }
                }

                learningPath?.let {
                    when (position) {
                        DESCRIPTION_INDEX -> holder.bindInfo(it.desc)
                        CONDITION_INDEX -> holder.bindInfo(it.condition)
                        else -> holder.bindInfo(it.contact)
                    }
                }

                // Activity rows read the separate Information object rather than the activity.
                // Position 1 is the attach row here, so only condition (2) and contact (3) reach
                // this block.
                activity?.let {
                    when (position) {
                        CONDITION_INDEX -> holder.bindInfo(mInformation.condition)
                        else -> holder.bindInfo(mInformation.contact)
                    }
                }
            }

            holder is InstructorSectionViewHolder -> {

                classes?.let {
                    holder.setInstructors(it.instructor_list)
                }

                course?.let {
                    holder.setInstructors(it.instructor_list)
                }
            }

            holder is ContentProviderViewHolder -> {
                classes?.let {
                    holder.bindProvider(it.provider)
                }

                course?.let {
                    holder.bindProvider(it.provider)
                }

                learningPath?.let {
                    holder.bindLearningPath(it)
                    holder.bindProvider(it.provider)
                }
            }

            holder is DescriptionAttachViewHolder -> {
                activity?.let {
                    // Uses the lifecycle stored by bindInformation together with the information
                    // object.
                    holder.bindInformation(mInformation, lifecycle)
                }
            }
        }

        // Only the final position gets the action bar height as its last margin value; with
        // itemCount 7, that is position 6.
        if (position == (itemCount - 1)) {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMargins2(
                context, params, 0, 0, 0,
                LayoutUtils.getActionBarHeight(context), holder.itemView
            )
        }
    }


    override fun getItemCount(): Int {
        return itemCount
    }


    /**
     * Starts at TYPE_DETAIL and lets each non-null content rewrite it. The classes block falls
     * back to TYPE_DETAIL for unlisted positions, while the later blocks keep the value already
     * found, so a later content overrides only the positions it names.
     */
    override fun getItemViewType(position: Int): Int {

        var itemType = TYPE_DETAIL

        // Classes layout: 0 detail, 1 description, 2 condition, 3 classroom, 4 instructor, 5
        // provider, 6 contact, which fills CLASS_SIZE of 7.
        classes?.let {
            when (position) {
                DESCRIPTION_INDEX -> TYPE_DESCRIPTION
                CONDITION_INDEX -> TYPE_CONDITION
                CLASSROOM_INDEX -> TYPE_CLASSROOM
                INSTRUCTOR_INDEX -> TYPE_INSTRUCTOR
                PROVIDER_INDEX -> TYPE_PROVIDER
                CONTACT_INDEX -> TYPE_CONTACT
                else -> TYPE_DETAIL
            }.also {
                itemType = it
            }
        }

        // A course lists instructor and provider before its reviews
        course?.let {
            // Positions 3 and 4 are literals; together with REVIEW_INDEX 5 and CONTACT_INDEX 6,
            // the seven rows fill COURSE_SIZE.
            when (position) {
                POSITION_DETAIL -> TYPE_DETAIL
                DESCRIPTION_INDEX -> TYPE_DESCRIPTION
                CONDITION_INDEX -> TYPE_CONDITION
                3 -> TYPE_INSTRUCTOR
                4 -> TYPE_PROVIDER
                REVIEW_INDEX -> TYPE_REVIEW
                CONTACT_INDEX -> TYPE_CONTACT
                else -> itemType
            }.also {
                itemType = it
            }
        }

        // Four rows for ONBOARD_SIZE: detail, description and condition, then contact at 3.
        onboard?.let {
            when (position) {
                POSITION_DETAIL -> TYPE_DETAIL
                DESCRIPTION_INDEX -> TYPE_DESCRIPTION
                CONDITION_INDEX -> TYPE_CONDITION
                3 -> TYPE_CONTACT
                else -> itemType
            }.also {
                itemType = it
            }
        }

        // Five rows for PATH_SIZE, with provider at 3 and contact at 4.
        learningPath?.let {
            when (position) {
                POSITION_DETAIL -> TYPE_DETAIL
                DESCRIPTION_INDEX -> TYPE_DESCRIPTION
                CONDITION_INDEX -> TYPE_CONDITION
                3 -> TYPE_PROVIDER
                4 -> TYPE_CONTACT
                else -> itemType
            }.also {
                itemType = it
            }
        }

        // Position 1 shows the attachment holder instead of a description text row; four rows fill
        // INFO_SIZE.
        activity?.let {
            when (position) {
                POSITION_DETAIL -> TYPE_DETAIL
                DESCRIPTION_INDEX -> TYPE_ATTACH
                CONDITION_INDEX -> TYPE_CONDITION
                3 -> TYPE_CONTACT
                else -> itemType
            }.also {
                itemType = it
            }
        }

        return itemType
    }

    /**
     * Sets up the activity layout. The context must be an android.app.Activity, or the cast throws
     * ClassCastException. No notify call is made, so rows already on screen do not refresh by
     * themselves.
     */
    fun bindInformation(context: Context, mDataManager: DataManager, mActivity: Activity, mInformation: Information, lifecycle: Lifecycle) {

        this.context = context
        this.setActivity(context as android.app.Activity)

        this.mDataManager = mDataManager
        this.activity = mActivity
        this.mInformation = mInformation
        this.lifecycle = lifecycle

        itemCount = INFO_SIZE
    }

    /**
     * showAll and the paging values are used only when the classroom holder is created, so
     * changing them later does not affect an existing holder.
     */
    fun bindClasses(context: Context, mDataManager: DataManager, mClasses: Classes, showAll: Boolean, pageSize: Int, pageOffset: Int) {

        this.context = context
        this.setActivity(context as android.app.Activity)

        this.mDataManager = mDataManager
        this.classes = mClasses
        this.pageSize = pageSize; this.pageOffset = pageOffset
        this.showAll = showAll

        itemCount = CLASS_SIZE
    }

    /**
     * Stores the review data for the review row at position 5; setReviewClickListener must also
     * have run before that row is created.
     */
    fun bindCourse(
        context: Context, mDataManager: DataManager, mCourse: Course,
        reviewScore: ReviewScore?, reviewMessages: ArrayList<ReviewMessage>?, reviewCount: Int, reviewIndex: Int,
        pageSize: Int, pageOffset: Int, sectionIndex: Int
    ) {

        this.context = context
        this.setActivity(context as android.app.Activity)

        this.mDataManager = mDataManager
        this.course = mCourse
        this.reviewScore = reviewScore; this.reviewMessages = reviewMessages
        this.reviewCount = reviewCount; this.reviewIndex = reviewIndex
        this.pageSize = pageSize; this.pageOffset = pageOffset
        this.sectionIndex = sectionIndex

        itemCount = COURSE_SIZE
    }

    /**
     * Gives five rows, with the provider row bound through both bindLearningPath and bindProvider.
     */
    fun bindLearningPath(context: Context, mDataManager: DataManager, mLearningPath: LearningPath, sectionIndex: Int) {

        this.context = context
        this.setActivity(context as android.app.Activity)

        this.mDataManager = mDataManager
        this.learningPath = mLearningPath
        this.sectionIndex = sectionIndex

        itemCount = PATH_SIZE
    }

    /**
     * Gives four rows: detail, description, condition and contact.
     */
    fun bindOnboard(context: Context, mDataManager: DataManager, mOnboard: Onboard) {

        this.context = context
        this.setActivity(context as android.app.Activity)

        this.mDataManager = mDataManager
        this.onboard = mOnboard

        itemCount = ONBOARD_SIZE
    }

    /**
     * Called by every bind method after the cast, so it is the cast that enforces that the context
     * is an Activity.
     */
    fun setActivity(activity: android.app.Activity) {
        // The host activity is not kept
    }

    /**
     * Only review holders created after this call receive the listener, because it is passed at
     * construction.
     */
    fun setReviewClickListener(reviewClickListener: ReviewCustomDialog.ReviewSubmitListener) {
        this.reviewClickListener = reviewClickListener
    }

    companion object {
        /**
         * Row counts per content kind; each equals the number of positions its block in
         * getItemViewType names.
         */
        const val INFO_SIZE = 4
        const val CLASS_SIZE = 7
        const val COURSE_SIZE = 7
        const val PATH_SIZE = 5
        const val ONBOARD_SIZE = 4

        /**
         * Keys passed to InfoViewHolder to tell it which text row it is.
         */
        const val DESCRIPTION = "DESCRIPTION"
        const val CONDITION = "CONDITION"
        const val CONTACT = "CONTACT"

        /**
         * View type ids returned by getItemViewType. TYPE_REVIEW is not matched by name in
         * onCreateViewHolder and reaches its else branch.
         */
        const val TYPE_DETAIL = 0
        const val TYPE_DESCRIPTION = 1
        const val TYPE_CONDITION = 2
        const val TYPE_CLASSROOM = 3
        const val TYPE_CONTACT = 4
        const val TYPE_INSTRUCTOR = 5
        const val TYPE_PROVIDER = 6
        const val TYPE_REVIEW = 7
        const val TYPE_ATTACH = 8


        /**
         * Positions shared across content kinds. PROVIDER_INDEX and REVIEW_INDEX are both 5
         * because classes put the provider there and a course puts its reviews there.
         */
        const val POSITION_DETAIL = 0
        const val DESCRIPTION_INDEX = 1
        const val CONDITION_INDEX = 2
        const val CLASSROOM_INDEX = 3
        const val INSTRUCTOR_INDEX = 4
        const val PROVIDER_INDEX = 5
        const val REVIEW_INDEX = 5
        const val CONTACT_INDEX = 6


    }

}
