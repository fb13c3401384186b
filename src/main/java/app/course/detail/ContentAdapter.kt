/*
 * Lays out a course detail screen as a fixed list of ten rows in a RecyclerView, each row one
 * section such as the header, description, instructors, reviews or related content. setCourseData
 * stores the course and its extra data, and setClickListeners stores the callbacks. Both must run
 * before the first holder is created, because onCreateViewHolder reads their lateinit fields.
 * getItemViewType maps each position to a view type, onCreateViewHolder builds the matching
 * holder, and onBindViewHolder fills the holders that take data after creation and sets the bottom
 * margin of the last row.
 */
package app.course.detail

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.course.list.CourseViewHolder
import app.download.ContentListener
import app.instructor.InstructorSectionViewHolder
import app.related.RelatedSectionViewHolder
import app.review.card.ReviewSectionHolder
import app.ui.detail.ItemDetailHolder
import app.ui.provider.ContentProviderViewHolder
import adapter.info.InfoViewHolder
import com.talsazo.hrd.custom.dialog.custom.ReviewCustomDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.ui.main.content.minor.material.viewholder.course.CourseSectionHolder
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import con.conicle.aia.betogether.R
import style.ViewInflater

/**
 * Calling setCourseData again replaces every stored value, but holders that already exist keep
 * whatever values were passed to their constructors.
 */
class ContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var mDataManager: DataManager
    private lateinit var mCourse: Course
    private var criteria: Criteria? = null

    /**
     * These nullable extras are not read here; they go as they are to the review and related
     * section holders, null included.
     */
    private var reviewScore: ReviewScore? = null
    private var reviewMessages: ArrayList<ReviewMessage>? = null
    private var relatedContents: ArrayList<Any>? = null
    /**
     * The five margins go unchanged to the course and review section holders; thirdMargin also
     * goes to the header holder.
     */
    private var firstMargin = 0
    private var secondMargin = 0
    private var thirdMargin = 0
    private var fourthMargin = 0
    private var fifthMargin = 0
    lateinit var context: Context
    private lateinit var enrollClickListener: Dismissible
    private lateinit var reviewClickListener: ReviewCustomDialog.ReviewSubmitListener
    private lateinit var materialFileClickListener: ContentListener
    private lateinit var tagClickListener: TagViewBuilder.TagClickListener
    private lateinit var multiContentListener: MultiTypeClickListener
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
    private var isLastItemPadded = false
    private var showEnrollButton = false
    /**
     * Row count, set to ITEM_COUNT here and again in setCourseData, so every course shows all ten
     * rows.
     */
    private var count = ITEM_COUNT

    fun setActivity(activity: Activity) {}
    fun setCourseData(
            context: Context,
            mDataManager: DataManager,
            mCourse: Course,
            reviewScore: ReviewScore?,
            reviewMessages: ArrayList<ReviewMessage>?,
            relatedContents: ArrayList<Any>?,
            firstMargin: Int,
            secondMargin: Int,
            thirdMargin: Int,
            fourthMargin: Int,
            fifthMargin: Int,
            isLastItemPadded: Boolean,
            criteria: Criteria?,
            showEnrollButton: Boolean) {
        this.context = context
        // The context must be an Activity, or this cast throws ClassCastException.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mCourse = mCourse
        this.reviewScore = reviewScore
        this.reviewMessages = reviewMessages
        this.relatedContents = relatedContents
        this.firstMargin = firstMargin
        this.secondMargin = secondMargin
        this.thirdMargin = thirdMargin
        this.fourthMargin = fourthMargin
        this.fifthMargin = fifthMargin
        this.isLastItemPadded = isLastItemPadded
        this.criteria = criteria
        this.showEnrollButton = showEnrollButton
        count = ITEM_COUNT
    }

    fun setClickListeners(
            enrollClickListener: Dismissible,
            reviewClickListener: ReviewCustomDialog.ReviewSubmitListener,
            materialFileClickListener: ContentListener,
            tagClickListener: TagViewBuilder.TagClickListener,
            multiContentListener: MultiTypeClickListener,
            addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener) {
        this.enrollClickListener = enrollClickListener
        this.tagClickListener = tagClickListener
        this.reviewClickListener = reviewClickListener
        this.materialFileClickListener = materialFileClickListener
        this.multiContentListener = multiContentListener
        this.addToPlaylistListener = addToPlaylistListener
    }

    /**
     * Header, course section, review and related holders get all their data through the
     * constructor, so they show the values stored when the holder is made. View type 8 has no case
     * of its own and falls to the else branch, which builds the related-content section.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> CourseViewHolder(parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_course_un_enroll_header),
                    mDataManager,
                    mCourse,
                    thirdMargin,
                    enrollClickListener,
                    criteria,
                    showEnrollButton,
                    tagClickListener,
                    addToPlaylistListener)
            1 -> ItemDetailHolder(parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_information_overview),
                    mDataManager)
            2 -> InfoViewHolder(parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_information_textview),
                    mDataManager,
                    "DESCRIPTION")
            // The same holder class serves types 2, 3 and 9, told apart by the string passed last.
            // Which course field it shows is picked by position in onBindViewHolder.
            3 -> InfoViewHolder(parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_information_textview),
                    mDataManager,
                    "CONDITION")
            4 -> CourseSectionHolder(parent.context, ViewInflater.inflate(parent, R.layout.vh_information_recyclerview), mDataManager, mCourse, firstMargin, secondMargin, thirdMargin, fourthMargin, fifthMargin, isLastItemPadded, materialFileClickListener)
            5 -> InstructorSectionViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.vh_information_recyclerview), mDataManager)
            6 -> ContentProviderViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.vh_content_provider), mDataManager)
            7 -> ReviewSectionHolder(parent.context, ViewInflater.inflate(parent, R.layout.vh_information_recyclerview), mDataManager, mCourse, reviewScore, reviewMessages, firstMargin, secondMargin, thirdMargin, fourthMargin, fifthMargin, reviewClickListener)
            9 -> InfoViewHolder(parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_information_textview),
                    mDataManager,
                    "CONTACT")
            else -> RelatedSectionViewHolder(parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_detail_related_item),
                    mDataManager,
                    mDataManager.getDict("related_content"),
                    relatedContents,
                    multiContentListener)
        }
    }

    /**
     * Only the detail, info, instructor and provider holders are bound here, chosen by holder
     * type. The other holders were filled at construction and get nothing but the margin step
     * below.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemDetailHolder) {
            holder.bindCourse(mCourse)
        } else if (holder is InfoViewHolder) {
            // Info rows sit at positions 2, 3 and 7. Position 7 falls to else and shows the
            // contact text, matching its view type 9.
            when (position) {
                2 -> holder.bindInfo(mCourse.desc)
                3 -> holder.bindInfo(mCourse.condition)
                else -> holder.bindInfo(mCourse.contact)
            }
        } else if (holder is InstructorSectionViewHolder) {
            holder.setInstructors(mCourse.instructor_list)
        } else if (holder is ContentProviderViewHolder) {
            holder.bindProvider(mCourse.provider)
        }
        // The last item gets a larger bottom margin when enrollment is possible or padding is requested
        if (position == count - 1) {
            // With count at 10, only position 9, the related section, reaches this branch. The
            // cast assumes the item view's layout params are RecyclerView.LayoutParams.
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            val enrollCondition = mCourse.enroll_condition
            // && binds tighter than ||, so this reads (condition present and enrollable) or
            // padded. For example, a null enroll_condition with isLastItemPadded false gives a
            // bottom margin of 16. With isLastItemPadded true the margin is 73, whatever the
            // condition.
            if (enrollCondition != null && EnrollmentHelper.canEnroll(enrollCondition) || isLastItemPadded) {
                LayoutUtils.setMargins2(context, layoutParams, 0, 0, 0, 73, holder.itemView)
            } else {
                LayoutUtils.setMargins2(context, layoutParams, 0, 0, 0, 16, holder.itemView)
            }
        }
    }

    override fun getItemCount(): Int {
        return count
    }

    /**
     * Position 7 returns 9 (contact) and position 8 returns 7 (reviews), so contact appears above
     * reviews. Position 9 and any position past it return 8, the related section.
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            0 -> return 0
            1 -> return 1
            2 -> return 2
            3 -> return 3
            4 -> return 4
            5 -> return 5
            6 -> return 6
            8 -> return 7
            7 -> return 9
        }
        return 8
    }

    companion object {
        /**
         * Must match the positions getItemViewType distinguishes, 0 to 9. A larger value adds
         * extra related sections, and a smaller one drops rows from the end.
         */
        private const val ITEM_COUNT = 10
    }
}
