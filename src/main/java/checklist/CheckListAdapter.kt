/*
 * Shows a list of checklist items, each drawn by a CheckListViewHolder2 that gets the same
 * DataManager, Activity, editable flag and click listener. Call setData and setClickListener
 * before the list first creates rows, because onCreateViewHolder reads those lateinit fields. The
 * item count is a snapshot taken in setData, so a new list only shows after setData runs again and
 * the adapter is notified.
 */
package checklist

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checklist2.CheckListViewHolder2
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.ViewInflater

class CheckListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var dataManager: DataManager
    lateinit var context: Context

    private lateinit var activity: Activity
    private lateinit var checklistList : List<CheckList>
    private lateinit var clickListener: CheckListViewHolder2.CheckListItemListener

    /**
     * Stays false until setData runs, and is handed unchanged to every holder created afterwards.
     */
    private var editable = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CheckListViewHolder2) {
            // Only CheckListViewHolder2 rows get data, but every row gets the margin step below.
            holder.bind(checklistList[position])
        }

        val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Adds spacing of 8 as the last of the four margin values.
        LayoutUtils.setMargins2(context , lp , 0 , 0 , 0 , 8 , holder.itemView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewInflater.inflate(parent , R.layout.vh_activity_check_list_item)
        return CheckListViewHolder2(parent.context, view , dataManager , activity , editable, true, clickListener)
    }

    fun setData(context: Context, mDataManager: DataManager, mActivity: Activity, checklistList: List<CheckList>, editable: Boolean) {
        this.context = context
        // Throws ClassCastException when the context is not an Activity.
        setActivityContext(context as android.app.Activity)
        this.dataManager = mDataManager
        this.activity = mActivity
        this.checklistList = checklistList
        this.editable = editable

        // Until this runs, getItemCount returns 0, so no rows are created before the data exists.
        this.count = this.checklistList.size
    }

    private var count = 0

    override fun getItemCount(): Int {
        return count
    }

    fun setActivityContext(activity: android.app.Activity) {
    }

    fun setClickListener(clickListener: CheckListViewHolder2.CheckListItemListener) {
        this.clickListener = clickListener
    }
}
