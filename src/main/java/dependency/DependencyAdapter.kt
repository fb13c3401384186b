/*
 * Lists dependency entries in a RecyclerView, creating a ScheduleViewHolder for each row and
 * binding it with bindNonMaterial. setData must run before the RecyclerView first asks for items.
 * The three lateinit fields it fills back getItemCount, onCreateViewHolder and onBindViewHolder,
 * and reading one before it is set throws.
 */
package dependency

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.schedule.ScheduleViewHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.dependency.Dependency
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import con.conicle.aia.betogether.R
import style.ViewInflater
import android.view.View

/***
 * Purpose : Dependency's classes Adapter
 */
class DependencyAdapter : RecyclerView.Adapter<ScheduleViewHolder>() {

    private lateinit var mDataManager: DataManager
    private lateinit var mDependencyList: List<Dependency>
    private lateinit var mSchedulePathList: ArrayList<SchedulePath>

    override fun onBindViewHolder(holder: ScheduleViewHolder, position: Int) {
        holder.bindNonMaterial(mDependencyList[position])
        // Only the last row hides its divider, and every other row sets it visible again, which
        // also resets a holder reused from the last position. With 3 entries, positions 0 and 1
        // show the divider and position 2 hides it.
        if (position == mDependencyList.size - 1) {
            holder.itemView.findViewById<View>(ViewIds.divider).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(ViewIds.divider).visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScheduleViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.vh_dependency_classes_item)
        return ScheduleViewHolder(parent.context, view, mDataManager, mSchedulePathList)
    }

    override fun getItemCount(): Int {
        return mDependencyList.size
    }

    /**
     * Set necessary SchedulePathList、dataManager、List<Dependency> information.
     *
     * @param context activity context
     * @param dataManager data helper
     * @param dependencyList dependency list information
     * @param mSchedulePathList path list information
     */
    fun setData(context: Context, dataManager: DataManager, dependencyList: List<Dependency>,
                mSchedulePathList: ArrayList<SchedulePath>) {
        setContext(context)
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here. setContext and setActivity have empty bodies, so nothing from the context is kept.
        setActivity(context as Activity)
        this.mDataManager = dataManager
        this.mDependencyList = dependencyList
        this.mSchedulePathList = mSchedulePathList
    }

    fun setContext(context: Context) {}

    fun setActivity(activity: Activity) {}
}
