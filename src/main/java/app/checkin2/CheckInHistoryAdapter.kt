/*
 * Adapts a list of date groups for the check-in history, with one row per group, and each row is a
 * CheckInViewHolder bound to that group's check-ins. setData must be called before the
 * RecyclerView asks for views, because onCreateViewHolder reads the lateinit mDataManager and the
 * row count comes from the list size stored there.
 */
package app.checkin2

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checkin3.CheckInViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.CheckInPath
import con.conicle.aia.betogether.R
import style.ViewInflater

class CheckInHistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var checkInDateList: ArrayList<ArrayList<CheckInPath.Progress.Detail>>
    private var itemCount = 0
    private lateinit var mDataManager: DataManager

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.view_recyclerview)
        return CheckInViewHolder(parent.context, view, mDataManager)
    }

    fun setData(context: Context, mDataManager: DataManager, checkInDateList: ArrayList<ArrayList<CheckInPath.Progress.Detail>>) {
        setContext(context)
        // context must be an Activity, or this cast throws ClassCastException.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.checkInDateList = checkInDateList
        // The count is taken once, so groups added to the list later are not shown until setData
        // runs again.
        itemCount = checkInDateList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as CheckInViewHolder
        holder.bind(checkInDateList[position])
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    fun setContext(context: Context) {

    }

    fun setActivity(activity: Activity) {

    }
}
