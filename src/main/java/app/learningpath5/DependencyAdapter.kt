/*
 * Renders a list of Dependency items as rows of two kinds, chosen by each item's content type
 * code. setup must run before the adapter is attached, because it fills the lateinit fields that
 * every override reads. getItemViewType picks the row kind, onCreateViewHolder inflates the
 * matching holder with the shared DataManager and schedule path list, and onBindViewHolder fills
 * it. The row count is taken from the list size when setup runs, so later changes to the list need
 * another setup call.
 */
package app.learningpath5

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.schedule.ScheduleViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.dependency.Dependency
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import dependency.DependencyViewHolder
import style.inflate

class DependencyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only when binding the last row, to get the action bar height and apply the margin.
     */
    lateinit var context: Context
    lateinit var mDataManager: DataManager

    lateinit var mSchedulePathList: ArrayList<SchedulePath>
    lateinit var mDependencyList: List<Dependency>

    /**
     * Snapshot of mDependencyList.size taken in setup; getItemCount returns it unchanged.
     */
    private var itemCount = 0

    companion object {
        private const val TYPE_PROGRAM = 0
        private const val TYPE_SCHEDULE_ACTIVITY = 1
        /**
         * Content type code that marks an item as a program row; any other code is treated as a
         * schedule activity.
         */
        private const val PROGRAM_CONTENT_CODE = "content_program.contentprogram"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder: RecyclerView.ViewHolder

        // viewType comes from getItemViewType, so only TYPE_PROGRAM gets the program layout and
        // every other value gets the classes layout.
        if (viewType == TYPE_PROGRAM) {
            val view = parent.inflate(R.layout.vh_dependency_program_item)
            viewHolder = DependencyViewHolder(parent.context, view, mDataManager, mSchedulePathList)
        } else {
            val view = parent.inflate(R.layout.vh_dependency_classes_item)
            viewHolder = ScheduleViewHolder(parent.context, view, mDataManager, mSchedulePathList)
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders are not recycled, so the extra margin given to the last row is never carried
        // over to a row at another position.
        holder.setIsRecyclable(false)
        if (holder is DependencyViewHolder) {
            holder.bindDependency(mDependencyList[position])
        } else if (holder is ScheduleViewHolder) {
            holder.bindMaterial(mDependencyList[position])
        }

        // Only the final row gets a bottom margin equal to the action bar height; for 5 items that
        // is position 4, with the other three margins set to 0.
        if (position == itemCount - 1) {

            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            val actionBarHeight = LayoutUtils.getActionBarHeight(context)
            LayoutUtils.setMargins2(context, layoutParams, 0, 0, 0, actionBarHeight, holder.itemView)
        }

    }

    fun setup(context: Context, dataManager: DataManager, dependencyList: List<Dependency>, mSchedulePathList: ArrayList<SchedulePath>) {
        this.context = context
        this.mDataManager = dataManager
        this.mDependencyList = dependencyList
        this.mSchedulePathList = mSchedulePathList

        this.itemCount = mDependencyList.size
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        val dependency = mDependencyList[position]
        // content_type is asserted non-null, so an item without one throws here.
        return if (dependency.content_type!!.code == PROGRAM_CONTENT_CODE) TYPE_PROGRAM else TYPE_SCHEDULE_ACTIVITY
    }

}
