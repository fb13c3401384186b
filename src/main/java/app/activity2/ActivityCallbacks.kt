/*
 * Shows a list of Activity cards in a RecyclerView, using one of two card holders depending on
 * DataManager's dynamicCardIsEnable flag. setData must run before the adapter is attached and
 * setClickListener before the first bind, since both fill lateinit fields read in
 * onCreateViewHolder and onBindViewHolder. Each holder gets the shared click listener and then
 * position-based margins from LayoutUtils.
 */
package app.activity2

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.util.LayoutUtils
import app.activity.holder.ActivityViewHolder2
import app.activity.holder.CompactActivityViewHolder
import con.conicle.aia.betogether.R
import style.ViewInflater

class ActivityCallbacks() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var activityList: List<Activity>
    private lateinit var clickListener: ActivityClickListener
    /**
     * Snapshot of the list size taken in setData, returned by getItemCount.
     */
    private var itemCount: Int = 0
    lateinit var context: Context
    private lateinit var dataManager: DataManager


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is CompactActivityViewHolder) {
            val activity = activityList[position]
            holder.bind(activity, clickListener)
        }
        else if (holder is ActivityViewHolder2) {
            val activity = activityList[position]
            holder.bindActivity(activity, clickListener)
        }
        // Runs for every holder type after binding, so margins depend only on the position.
        LayoutUtils.setMarginsForState(context, (holder.itemView.layoutParams as RecyclerView.LayoutParams), holder.itemView, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 uses the compact half-width card layout, and any other type uses the card layout
        // without a description.
        if(viewType == 0) {
            ViewInflater.inflate(parent, R.layout.view_card_survey_half).let {
                return CompactActivityViewHolder(parent.context, it, dataManager)
            }
        }
        else {
            ViewInflater.inflate(parent, R.layout.view_card_new_home_no_description).let {
                return ActivityViewHolder2(parent.context, it, dataManager)
            }
        }
    }

    /**
     * The context must be an android.app.Activity, or the cast on the next line throws
     * ClassCastException.
     */
    fun setData(context: Context, dataManager: DataManager, activityList: List<Activity>) {
        this.context = context
        this.setActivity(context as android.app.Activity)
        this.dataManager = dataManager
        this.activityList = activityList
        itemCount = activityList.size
    }

    fun setClickListener(clickListener: ActivityClickListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount() = itemCount

    override fun getItemViewType(position: Int): Int {
        // The same type is returned for every position, read from the flag on each call.
        return if (dataManager.dynamicCardIsEnable) 1 else 0
    }

    fun setActivity(activity: android.app.Activity) {
        // The activity itself is not kept
    }

    interface ActivityClickListener {
        fun onItemClick(activity: Activity)
    }

    companion object
}
