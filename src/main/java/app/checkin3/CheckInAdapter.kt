/*
 * Shows a list of check-in progress details, one row per item, each row built from a layout that
 * holds its own RecyclerView and bound through a CheckInPathViewHolder that shares the adapter's
 * DataManager. initialize must run before the adapter is attached, because the lateinit fields
 * read while rows are created and bound throw until it has been called.
 */
package app.checkin3

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import checkin2.CheckInPathViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.CheckInPath
import con.conicle.aia.betogether.R
import style.ViewInflater

class CheckInAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var checkInDateItems: ArrayList<CheckInPath.Progress.Detail>
    private lateinit var dataManager: DataManager
    /**
     * Holds the list size as it was when initialize ran, so items added to or removed from the
     * list later are not shown until initialize runs again.
     */
    private var itemCount = 0
    private lateinit var context: Context
    private lateinit var activity: Activity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.view_recyclerview)
        return CheckInPathViewHolder(parent.context, view, dataManager)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns a CheckInPathViewHolder.
        val v = holder as CheckInPathViewHolder
        v.bind(checkInDateItems[position])
    }

    fun initialize(context: Context, mDataManager: DataManager, checkInDateItem: ArrayList<CheckInPath.Progress.Detail>){
        setContext(context)
        // Throws ClassCastException when the given context is not an Activity, such as an
        // application context.
        setActivity(context as Activity)
        dataManager = mDataManager
        checkInDateItems = checkInDateItem
        itemCount = checkInDateItem.size
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    override fun getItemCount(): Int {
        return itemCount
    }

}
