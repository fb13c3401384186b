/*
 * Builds a vertical learning-path timeline in a RecyclerView. It shows one header row, one
 * progress row, and then one row per schedule path, alternating between right-hand and left-hand
 * holders. setData must run before layout, because it fills the lateinit fields that
 * getItemViewType and onCreateViewHolder read. It also computes progressIndex and finished, which
 * onBindViewHolder uses to mark rows done or completed. A row's path index is its position minus
 * two, and each path row gets a negative top margin so it overlaps the row above.
 */
package app.learningpath.ui

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.learningpath.LearningPathInfoHolder
import adapter.learningpath.LearningPathProgressHolder
import adapter.learningpath.LearningPathSectionHolder
import adapter.learningpath.LearningPathViewHolder
import adapter.learningpath.LearningPathViewHolder2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.EnrollmentHelper
import con.conicle.aia.betogether.R
import style.ViewInflater

class SchedulePathAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var context: Context
    private var mSchedulePathList = ArrayList<SchedulePath>()
    private var materials = ArrayList<Material>()
    private var slotList = ArrayList<SchedulePath>()
    private lateinit var mDataManager: DataManager
    private var selectedIndex: Int = 0
    private lateinit var mLearningPath: LearningPath
    /**
     * Holds 1 when the path list is empty (header only), otherwise the list size plus the header
     * and progress rows.
     */
    private var itemCount: Int = 0

    /**
     * Index of the last path treated as passed, or -1 when the enrollment is not open or path 0 is
     * the first unfinished required one.
     */
    private var progressIndex: Int = -1;

    private var finished: Boolean = true;

    companion object {

        private const val VIEW_TYPE_CENTER_TOP = 0
        private const val VIEW_TYPE_LEFT = 1
        private const val VIEW_TYPE_RIGHT = 2
        private const val VIEW_TYPE_DETAIL = 3
        private const val VIEW_TYPE_DURATION = 4

    }

    /**
     * Finds the first required slot whose status is not 30 and returns the index before it.
     * Example: four paths with that slot at index 2 give 1, and no such slot gives lastIndex, 3.
     */
    private fun findCurrentPathIndex(): Int {
        if (!EnrollmentHelper.isTransactionOpen(mLearningPath.transaction)) {
            return -1; // Path is not yet open; no index to find
        }

        // Find the first path whose required slot is not completed
        val index = mSchedulePathList.indexOfFirst { path ->
            path.slot?.is_required == true && path.slot?.progress?.status != 30
        }
        return if (index == -1) {
            mSchedulePathList.lastIndex // If no such path is found, assume all are completed; return last index
        } else {
            index - 1 // Return the index of the path before it
        }
    }

    /**
     * Reads progressIndex, so setData must call it after findCurrentPathIndex. Returns true only
     * when the enrollment is open, no path reports isCompleted, and progressIndex is 0 or -1.
     */
    private fun isAllCompleted(): Boolean {
        if (!EnrollmentHelper.isTransactionOpen(mLearningPath.transaction)) {
            return false
        }

        val allJustInfo = mSchedulePathList.none { it.isCompleted }

        return allJustInfo && progressIndex <= 0
    }

    /**
     * Holders get the lists and selectedIndex at creation, so they carry the values from the
     * setData call in effect when they were created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CENTER_TOP -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_material_schedule_path_center_top)
                LearningPathProgressHolder(parent.context,view,mDataManager,mLearningPath)
            }
            VIEW_TYPE_LEFT -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_material_schedule_path_left)
                LearningPathViewHolder(parent.context,view,mDataManager,mLearningPath,slotList)
            }
            VIEW_TYPE_DETAIL -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_material_schedule_path_detail)
                LearningPathInfoHolder(parent.context, view,mDataManager,mLearningPath,selectedIndex)
            }
            VIEW_TYPE_DURATION -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_material_schedule_path_duration)
                LearningPathSectionHolder(parent.context,view,mDataManager,mLearningPath,mSchedulePathList,materials,selectedIndex)
            }
            else -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_material_schedule_path_right)
                LearningPathViewHolder2(parent.context,view,mDataManager,mLearningPath,slotList)
            }
        }
    }

    fun setData(context: Context, mDataManager: DataManager, mLearningPath: LearningPath, mSchedulePathList: ArrayList<SchedulePath>, mMaterialList: ArrayList<Material>, mSlotList:ArrayList<SchedulePath>, selectedIndex: Int) {
        // The cast throws if the context is not an Activity.
        this.context = context as Activity
        this.mDataManager = mDataManager
        this.mLearningPath = mLearningPath
        this.mSchedulePathList = mSchedulePathList
        this.materials = mMaterialList
        this.slotList = mSlotList
        this.selectedIndex = selectedIndex

        // Both values are computed once here rather than on every bind, and this line must come
        // first because isAllCompleted reads progressIndex.
        this.progressIndex = findCurrentPathIndex()
        this.finished = isAllCompleted()

        this.itemCount = if(mSchedulePathList.isEmpty()) {
            1
        } else {
            this.mSchedulePathList.size + 2
        }
    }

    fun setTopMargin(holder: RecyclerView.ViewHolder) {
        // Converting -130dp to pixels
        val marginTopInDp = -130f
        // At a density of 2.0 this gives -260 pixels, which pulls each path row up over the
        // previous one.
        val marginTopInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginTopInDp, context.resources.displayMetrics).toInt()

        // Set the top margin.
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams

        // Set the margins in the params
        params.setMargins(0, marginTopInPx, 0, 0)  // left, top, right, bottom

        // Apply the updated layout parameters to the view
        holder.itemView.layoutParams = params
    }

    override fun getItemCount(): Int {
        return itemCount;
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LearningPathProgressHolder -> {
                // The progress row counts as completed once progressIndex is at least 1.
                val isCompleted = progressIndex > 0

                holder.bindProgress(isCompleted,finished)
            }
            is LearningPathViewHolder2 -> {
                // Position 2 maps to path 0. With progressIndex 1, path 0 is done and completed,
                // path 1 is done but not completed, and path 2 is neither.
                val currentPathIndex = position - 2
                val isDoneMap = progressIndex >= currentPathIndex
                val isCompletedMap = progressIndex > currentPathIndex

                // Logic to handle different types of paths or steps
                if (mSchedulePathList.size == 1) {
                    setTopMargin(holder)
                    // With a single path, this right-hand row is both first and last, so it takes
                    // mode 3.
                    holder.bind(3, mSchedulePathList[currentPathIndex],isDoneMap, isCompletedMap)
                } else {
                    setTopMargin(holder)
                    if(position == 2) {
                        // The first path row is shown as done only when progressIndex is above 0,
                        // so progressIndex 0 leaves path 0 undone.
                        holder.bind(1, mSchedulePathList[currentPathIndex],isDoneMap && progressIndex > 0, isCompletedMap)
                    } else if (position == itemCount - 1) {
                        holder.bind(2, mSchedulePathList[currentPathIndex],isDoneMap, isCompletedMap)
                    } else {
                        holder.bind(0, mSchedulePathList[currentPathIndex],isDoneMap, isCompletedMap)
                    }
                }
            }
            is LearningPathViewHolder -> {
                val currentPathIndex = position - 2
                val isDoneMap = progressIndex >= currentPathIndex
                val isCompletedMap = progressIndex > currentPathIndex

                setTopMargin(holder)
                // Left-hand rows sit at odd positions, so one is never the first path row; only
                // the last one gets mode 1.
                if (position == itemCount - 1) {
                    holder.bind(1, mSchedulePathList[currentPathIndex], isDoneMap, isCompletedMap)
                } else {
                    holder.bind(0, mSchedulePathList[currentPathIndex], isDoneMap, isCompletedMap)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // With an empty path list, this header is the only row.
            position == 0 -> if(EnrollmentHelper.isTransactionOpen(mLearningPath.transaction)) VIEW_TYPE_DURATION else VIEW_TYPE_DETAIL
            position == 1 -> VIEW_TYPE_CENTER_TOP
            // Path rows alternate sides starting on the right: position 2 is right, 3 is left, and
            // 4 is right.
            position % 2 == 0 -> VIEW_TYPE_RIGHT
            else -> VIEW_TYPE_LEFT
        }
    }

}
