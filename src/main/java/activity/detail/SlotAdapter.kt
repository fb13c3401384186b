/*
 * Shows a fixed run of slots for one activity's detail screen: the header at position 0, progress
 * at 1, checklist at 2, the info card footer at 3 and, only when approval data is supplied, an
 * approval result at 4. The view type is simply the position, so onCreateViewHolder picks the
 * holder and layout by position. configure must run before the list is laid out and
 * setClickListeners before any holder is created, because both callbacks read lateinit fields and
 * would throw UninitializedPropertyAccessException otherwise. onBindViewHolder only pushes display
 * values into the info card and sets the bottom margin of the last slot.
 */
package activity.detail

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checklist2.CheckListViewHolder2
import app.publicrequest2.ApprovalResultViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import con.conicle.aia.betogether.R
import activity.ActivityViewHolder
import activity.ChecklistViewHolder
import progress.ui.ProgressViewHolder
import style.inflate
import viewholder.InfoCardViewHolder

class SlotAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mDataManager: DataManager
    private lateinit var mActivity: Activity
    private lateinit var mBaseCheckList: BaseCheckList
    private lateinit var mInformation: Information
    private var criteria: Criteria? = null
    private var publicRequest: PublicRequest? = null
    lateinit var context: Context

    private lateinit var startLearningClickListener: ActivityViewHolder.ActivityListener
    private lateinit var checklistClickListener: CheckListViewHolder2.CheckListItemListener
    private lateinit var tagContentClickListener: TagViewBuilder.TagClickListener
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
    private var courseCount = 0
    private var progressValue = 0
    private var headerPaddingStart = 0
    private var headerPaddingTop = 0
    private var headerPaddingEnd = 0
    private var headerPaddingBottom = 0
    private var footerPadding = 0
    private var footerOffset = 0
    private var courseEnrolled: Boolean = false
    private var hasFooter = false
    /**
     * Starts at 4 slots; configure raises it to 5 only when approval data is non-null, which adds
     * the approval slot at position 4.
     */
    private var itemCount = 4

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InfoCardViewHolder) {
            // Passes the header and footer padding, counts and offset stored by configure; holders
            // of other types receive nothing at bind time, since their data is given at creation.
            holder.setDisplayParams(courseCount, progressValue, footerOffset,
                    headerPaddingStart, headerPaddingTop, headerPaddingEnd, headerPaddingBottom, footerPadding)
        }
        // Only the last slot gets a bottom margin: position 3 when there are 4 slots, position 4
        // when there are 5.
        if (position == itemCount - 1) {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            val enrollCondition = mActivity.enroll_condition
            // && binds tighter than ||, so hasFooter alone selects the larger margin of 73;
            // otherwise the enroll condition must be non-null and canEnroll must return true, else
            // the margin is 16.
            if (enrollCondition != null && EnrollmentHelper.canEnroll(enrollCondition) || hasFooter) {
                LayoutUtils.setMargins2(context, params, 0, 0, 0, 73, holder.itemView)
            } else {
                LayoutUtils.setMargins2(context, params, 0, 0, 0, 16, holder.itemView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                val view = parent.inflate(R.layout.vh_course_enroll_header)
                viewHolder = ActivityViewHolder(parent.context, view, mDataManager, mActivity,
                        headerPaddingStart, headerPaddingEnd, startLearningClickListener, criteria,
                        courseEnrolled, tagContentClickListener, addToPlaylistListener)
            }
            1 -> {
                val view = parent.inflate(R.layout.vh_new_progress)
                viewHolder = ProgressViewHolder(parent.context, view,
                        mDataManager, mActivity.transaction, "activity.activity")
            }
            2 -> {
                val view = parent.inflate(R.layout.vh_activity_check_list)
                viewHolder = ChecklistViewHolder(parent.context, view, mDataManager, mActivity,
                        mBaseCheckList, checklistClickListener)
            }
            3 -> {
                val view = parent.inflate(R.layout.vh_enroll_footer)
                // The info card is built from the activity and information set in configure.
                viewHolder = InfoCardViewHolder(parent.context, view, mDataManager, false, null, null, null,
                        null, null, mActivity, mInformation)
            }
            else -> {
                val view = parent.inflate(R.layout.vh_enroll_footer)
                // The !! throws a NullPointerException if publicRequest is null; this branch is
                // reached for position 4, which exists only when configure received non-null
                // approval data.
                viewHolder = ApprovalResultViewHolder(parent.context, view, mDataManager, publicRequest!!)
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Positions 1 to 4 map to the same view type; position 0, like any other position, falls
     * through to type 0, the header.
     */
    override fun getItemViewType(position: Int): Int {
        when (position) {
            1 -> return 1
            2 -> return 2
            3 -> return 3
            4 -> return 4
        }
        return 0
    }

    fun configure(context: Context, mDataManager: DataManager, mActivity: Activity,
                  mBaseCheckList: BaseCheckList, mInformation: Information, approvalData: PublicRequest?,
                  courseCount: Int, progressValue: Int, headerPaddingStart: Int,
                  headerPaddingTop: Int, headerPaddingEnd: Int, headerPaddingBottom: Int,
                  footerPadding: Int, criteria: Criteria?, hasFooter: Boolean,
                  courseEnrolled: Boolean, footerOffset: Int) {
        this.context = context
        // The context must be an Activity, or this cast throws a ClassCastException.
        setActivity(context as android.app.Activity)
        this.mDataManager = mDataManager
        this.mActivity = mActivity
        this.mBaseCheckList = mBaseCheckList
        this.mInformation = mInformation
        this.courseCount = courseCount
        this.progressValue = progressValue
        this.headerPaddingStart = headerPaddingStart
        this.headerPaddingTop = headerPaddingTop
        this.headerPaddingEnd = headerPaddingEnd
        this.headerPaddingBottom = headerPaddingBottom
        this.footerPadding = footerPadding
        this.criteria = criteria
        this.hasFooter = hasFooter
        this.courseEnrolled = courseEnrolled
        this.footerOffset = footerOffset
        // The approval data is kept even when null, so the header's criteria and the approval slot
        // both depend on this single call.
        publicRequest = approvalData
        if (publicRequest != null) {
            itemCount = 5
        }
    }

    /**
     * Stores the callbacks that onCreateViewHolder hands to the header (types 0) and checklist
     * (type 2) holders, so this must be called before those holders are created.
     */
    fun setClickListeners(startLearningClickListener: ActivityViewHolder.ActivityListener,
                          checklistClickListener: CheckListViewHolder2.CheckListItemListener,
                          tagContentClickListener: TagViewBuilder.TagClickListener,
                          addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener) {
        this.startLearningClickListener = startLearningClickListener
        this.checklistClickListener = checklistClickListener
        this.tagContentClickListener = tagContentClickListener
        this.addToPlaylistListener = addToPlaylistListener
    }

    fun setActivity(activity: android.app.Activity) {
    }

    companion object
}
