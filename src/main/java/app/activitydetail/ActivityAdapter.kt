/*
 * Shows an activity detail screen as a fixed list of three rows: an enrollment header, a checklist
 * section and an info card. The owner must call setData and setClickListeners before the
 * RecyclerView first asks for view holders, because onCreateViewHolder reads those
 * late-initialized fields and would throw if any were unset. Models and listeners reach the header
 * and checklist holders only through their constructors. onBindViewHolder pushes count and spacing
 * values into the info card and adjusts the bottom margin of the last row.
 */
package app.activitydetail

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checklist2.CheckListViewHolder2
import app.ui.activity.ActivityViewHolder
import activity.ChecklistViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.PlaylistActions.OnAddToPlaylistListener
import com.talsazo.hrd.util.TagViewBuilder
import con.conicle.aia.betogether.R
import style.inflate2
import viewholder.InfoCardViewHolder

class ActivityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by setData and read in onBindViewHolder for margin sizing. It has to be an
     * android.app.Activity, because setData casts it to one.
     */
    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mActivity: Activity
    private lateinit var mBaseCheckList: BaseCheckList
    private lateinit var mInformation: Information
    /**
     * This is the only nullable model field. It is handed to ActivityViewHolder as is, so a null
     * criteria reaches that holder unchanged.
     */
    private var criteria: Criteria? = null
    private lateinit var enrollClickListener: Dismissible
    private lateinit var checklistClickListener: CheckListViewHolder2.CheckListItemListener
    private lateinit var tagContentClick: TagViewBuilder.TagClickListener
    private lateinit var addToPlaylistListener: OnAddToPlaylistListener

    /**
     * The counts, indices, spacing and padding below are copied in setData and read only when
     * binding an InfoCardViewHolder.
     */
    private var totalCount: Int = 0
    private var completedCount: Int = 0
    private var startIndex: Int = 0
    private var endIndex: Int = 0
    private var rowSpacing: Int = 0
    private var columnSpacing: Int = 0
    private var topPadding: Int = 0
    private var bottomPadding: Int = 0
    private var isEnrolled: Boolean = false
    private var showFooter: Boolean = false

    /**
     * Fixed row count: positions 0, 1 and 2 map one-to-one onto the three view types, and
     * lastPosition in onBindViewHolder is derived from it.
     */
    private var itemCount: Int = 3

    companion object {
        private const val STYLE_0 = 0
        private const val STYLE_1 = 1
        private const val STYLE_2 = 2
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InfoCardViewHolder) {
            holder.setDisplayParams(
                totalCount,
                completedCount,
                bottomPadding,
                startIndex,
                endIndex,
                rowSpacing,
                columnSpacing,
                topPadding)
        }

        // With itemCount 3 the last position is 2, the info card row, so the margin below is
        // applied to that card.
        val lastPosition = (itemCount) - 1
        if (position == lastPosition) {
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            val enrollCondition = mActivity.enroll_condition

            // Example: a null enroll_condition with showFooter false gives a bottom margin of 16.
            // A condition that canEnroll accepts, or showFooter true, gives 73.
            if ((enrollCondition == null || !EnrollmentHelper.canEnroll(enrollCondition)) && !showFooter) {
                LayoutUtils.setMargins2(context, params, 0, 0, 0, 16, holder.itemView)
            } else {
                LayoutUtils.setMargins2(context, params, 0, 0, 0, 73, holder.itemView)
            }
        }
    }

    /**
     * Holders receive the data and listeners stored at creation time. setData does not notify the
     * RecyclerView, so rows built earlier keep the objects they were given.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            STYLE_0 -> {
                val headerView = parent.inflate2(R.layout.vh_course_un_enroll_header)

                ActivityViewHolder(
                    parent.context,
                    headerView,
                    mDataManager,
                    mActivity,
                    enrollClickListener,
                    criteria,
                    isEnrolled,
                    tagContentClick,
                    addToPlaylistListener)
            }

            STYLE_1 -> {
                val checklistHeader = parent.inflate2(R.layout.vh_activity_check_list)

                ChecklistViewHolder(
                    parent.context,
                    checklistHeader,
                    mDataManager,
                    mActivity,
                    mBaseCheckList,
                    checklistClickListener)
            }
            else -> {
                // Reached only for STYLE_2, the one other type getItemViewType returns within
                // three rows, so position 2 becomes the info card.
                val footerView = parent.inflate2(R.layout.vh_enroll_footer)

                InfoCardViewHolder(
                    parent.context,
                    footerView,
                    mDataManager,
                    activity = mActivity,
                    information = mInformation)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * The else branch is unreachable while itemCount stays 3; it would map any extra position to
     * another header.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> STYLE_0
            1 -> STYLE_1
            2 -> STYLE_2
            else -> STYLE_0
        }
    }

    fun setActivity(activity: android.app.Activity) {
        // The host activity is not stored.
    }

    fun setData(
        context: Context,
        mDataManager: DataManager,
        mActivity: Activity,
        mBaseCheckList: BaseCheckList,
        mInformation: Information,
        totalToDo: Int,
        completedToDo: Int,
        bottomPadding: Int,
        startDate: Int,
        endDate: Int,
        rowSpacing: Int,
        columnSpacing: Int,
        topPadding: Int,
        criteria: Criteria?,
        isShowFooter: Boolean,
        enrolled: Boolean) {
        this.context = context
        // The cast throws ClassCastException unless the context is an android.app.Activity, even
        // though setActivity discards the value.
        setActivity(context as android.app.Activity)
        this.mDataManager = mDataManager
        this.mActivity = mActivity
        this.mBaseCheckList = mBaseCheckList
        this.mInformation = mInformation
        this.totalCount = totalToDo
        this.completedCount = completedToDo
        this.startIndex = startDate
        this.endIndex = endDate
        this.rowSpacing = rowSpacing
        this.columnSpacing = columnSpacing
        this.topPadding = topPadding
        this.criteria = criteria
        this.showFooter = isShowFooter
        this.isEnrolled = enrolled
        this.bottomPadding = bottomPadding
    }

    /**
     * Must run before the first onCreateViewHolder. All four listeners are lateinit: the checklist
     * listener goes to ChecklistViewHolder and the other three go to ActivityViewHolder.
     */
    fun setClickListeners(
        enrollClickListener: Dismissible,
        checklistClickListener: CheckListViewHolder2.CheckListItemListener,
        tagContentClick: TagViewBuilder.TagClickListener,
        addToPlaylistListener: OnAddToPlaylistListener) {
        this.enrollClickListener = enrollClickListener
        this.checklistClickListener = checklistClickListener
        this.tagContentClick = tagContentClick
        this.addToPlaylistListener = addToPlaylistListener
    }
}
