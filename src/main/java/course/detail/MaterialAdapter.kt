/*
 * Supplies the rows of a RecyclerView that shows a class session, a course, an onboard or a
 * learning path. A caller fills it through setSessionData, setCourseData or setOnboardData, then
 * sets the click listener and the view mode before rows are created. getItemViewType maps each row
 * index to a row kind, based on which of those models is non-null. onCreateViewHolder builds a
 * holder for that kind and hands it the stored models and material list, and onBindViewHolder only
 * adjusts margins.
 */
package course.detail

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.MaterialCount
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.util.LayoutUtils

import con.conicle.aia.betogether.R

import materialcount.MaterialCountListViewHolder

import app.course.view.CourseInfoHolder
import app.material.MaterialListHolder
import learning.StartLearningViewHolder
import app.material.card.MaterialAdapter.OnChildItemClickListener

import style.inflate

class MaterialAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var mDataManager: DataManager
    private var course: Course? = null
    private var onboard: Onboard? = null
    private var learningPath: LearningPath? = null
    private var classes: Classes? = null
    /**
     * When true, the materials row gets a bottom margin equal to the action bar height instead of
     * 8.
     */
    private var compact = false
    private var expanded = false
    private var position = 0
    lateinit var context: Context
    private lateinit var clickListener: OnChildItemClickListener
    /**
     * Filled by the set*Data methods and passed to MaterialListHolder. setSessionData and
     * setCourseData replace its contents, while setOnboardData appends to it.
     */
    private val materials = ArrayList<Material>()
    private var materialCounts: List<MaterialCount>? = null
    /**
     * Serves both as the row count returned by getItemCount and as the switch compared with
     * VIEW_LEARNING_PATH in getItemViewType. It stays 0 until setViewMode is called, so the list
     * shows no rows before then.
     */
    private var viewMode: Int = 0

    override fun getItemViewType(index: Int): Int {
        // Checks run in the order classes, course, onboard, learningPath, and each later non-null
        // model overwrites the types for its own indexes. So learningPath takes precedence over
        // the rest, and indexes a model does not map keep the earlier result.
        var viewType = if (classes != null) {
            when (index) {
                0 -> VIEW_COHORT_DATE
                1 -> VIEW_MATERIALS
                else -> VIEW_STATIC
            }
        } else {
            VIEW_STATIC
        }

        if (course != null) {
            viewType = when (index) {
                0 -> VIEW_STATIC
                1 -> VIEW_MATERIAL_COUNT_LIST
                2 -> VIEW_MATERIALS
                else -> viewType
            }
        }
        if (onboard != null) {
            viewType = when (index) {
                0 -> VIEW_STATIC
                1 -> VIEW_BUTTON
                2 -> VIEW_MATERIALS
                else -> viewType
            }
        }
        if (learningPath != null) {
            // Example: with viewMode 3 the rows are static, button, materials. With any other mode
            // the static header is dropped, so index 0 is the button and index 1 the materials.
            viewType = if (viewMode == VIEW_LEARNING_PATH) {
                when (index) {
                    0 -> VIEW_STATIC
                    1 -> VIEW_BUTTON
                    2 -> VIEW_MATERIALS
                    else -> viewType
                }
            } else {
                when (index) {
                    0 -> VIEW_BUTTON
                    1 -> VIEW_MATERIALS
                    else -> viewType
                }
            }
        }
        return viewType
    }

    override fun getItemCount(): Int {
        return viewMode
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        // The cast assumes the parent RecyclerView's layout params. Margins are the only
        // per-position work here, since each holder receives its data when it is created.
        val layoutParams = (holder.itemView.layoutParams as RecyclerView.LayoutParams)
        when (holder) {
            is CourseInfoHolder -> {
                LayoutUtils.setMargins2(context, layoutParams, 8, 8, 8, 8, holder.itemView)
            }
            is MaterialCountListViewHolder -> {
                LayoutUtils.setMargins2(context, layoutParams, 0, 8, 0, 8, holder.itemView)
            }
            is MaterialListHolder -> {
                if (compact) {
                    val actionBarHeight = LayoutUtils.getActionBarHeight(context)
                    LayoutUtils.setMargins2(context, layoutParams, 0, 8, 0, actionBarHeight, holder.itemView)
                } else {
                    LayoutUtils.setMargins2(context, layoutParams, 0, 8, 0, 8, holder.itemView)
                }
                // Onboard and learning-path screens override the margins set just above, leaving
                // no bottom margin even in compact mode.
                if (onboard != null || learningPath != null)
                    LayoutUtils.setMargins2(context, layoutParams, 0, 8, 0, 0, holder.itemView)
            }
            is StartLearningViewHolder -> {
                LayoutUtils.setMargins2(context, layoutParams, 0, 0, 0, 0, holder.itemView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each holder is built from the adapter's fields as they stand at creation, so the data
        // setters must run first. mDataManager and, for the materials row, clickListener are
        // lateinit and throw if read before being set.
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            VIEW_STATIC -> {
                val materialDurationView = parent.inflate(R.layout.view_material_duration)
                val context = parent.context
                holder = CourseInfoHolder(context, materialDurationView, mDataManager, course, onboard, learningPath)
            }

            // VIEW_COHORT_DATE has the same value 1, so the cohort-date row of a session also gets
            // this holder with materialCounts.
            VIEW_MATERIAL_COUNT_LIST -> {
                val materialListView = parent.inflate(R.layout.view_recyclerview)
                val context = parent.context
                holder = MaterialCountListViewHolder(
                    context,
                    materialListView,
                    mDataManager,
                    materialCounts
                )
            }

            VIEW_MATERIALS -> {
                val materialListView = parent.inflate(R.layout.view_recyclerview)
                val context = parent.context
                holder = MaterialListHolder(
                    context,
                    materialListView,
                    mDataManager,
                    classes,
                    course,
                    onboard,
                    learningPath,
                    materials,
                    expanded,
                    position,
                    clickListener
                )
            }

            else -> {
                // Reached for VIEW_BUTTON (3) and any other type not matched above.
                val startLearningView = parent.inflate(R.layout.vh_onboard_start_learning)
                val context = parent.context
                holder = StartLearningViewHolder(context, startLearningView, mDataManager)
            }
        }
        return holder
    }

    fun setSessionData(
        context: Context,
        mDataManager: DataManager,
        mClasses: Classes,
        mMaterialCountList: List<MaterialCount>,
        material: Material?,
        mSessionList: List<Material>,
        compact: Boolean,
        expanded: Boolean,
        position: Int
    ) {
        this.context = context
        // Throws ClassCastException if context is not an Activity.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        classes = mClasses
        this.compact = compact
        materialCounts = mMaterialCountList
        this.expanded = expanded
        this.position = position

        // Example: material m with session list [a, b] gives materials [m, a, b]; with a null
        // material it is [a, b].
        materials.clear()
        if (material != null) {
            materials.add(material)
        }
        materials.addAll(mSessionList)
    }

    fun setCourseData(
        context: Context,
        mDataManager: DataManager,
        mCourse: Course,
        list: ArrayList<Material>?,
        compact: Boolean = false,
        expanded: Boolean,
        position: Int
    ) {
        this.context = context
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        course = mCourse
        materialCounts = mCourse.material_count_list
        this.compact = compact
        this.expanded = expanded
        this.position = position

        materials.clear()
        // Without an explicit list only the course's first section is shown. section_list must
        // then be non-null and non-empty, or this line throws.
        if (list == null) {
            materials.add(mCourse.section_list!![0])
        } else {
            materials.addAll(list)
        }
    }

    /**
     * Leaves materialCounts, compact, expanded and position at their earlier values, and adds the
     * sections to the existing list without clearing it first.
     */
    fun setOnboardData(context: Context, mDataManager: DataManager, mOnboard: Onboard, mSectionList: ArrayList<Material>) {
        this.context = context
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        onboard = mOnboard
        materials.addAll(mSectionList)
    }

    fun setOnChildItemClickListener(clickListener: OnChildItemClickListener) {
        this.clickListener = clickListener
    }

    fun setViewMode(viewMode: Int) {
        this.viewMode = viewMode
    }

    fun setActivity(activity: Activity) {
        // The activity is not kept.
    }

    companion object {
        /**
         * Row types. VIEW_COHORT_DATE equals VIEW_MATERIAL_COUNT_LIST, and VIEW_BUTTON equals
         * VIEW_LEARNING_PATH, which is compared with viewMode rather than returned as a row type.
         */
        private const val VIEW_MATERIALS = 2
        private const val VIEW_MATERIAL_COUNT_LIST = 1
        private const val VIEW_STATIC = 0
        private const val VIEW_BUTTON = 3
        private const val VIEW_COHORT_DATE = 1
        private const val VIEW_LEARNING_PATH = 3
    }
}
