/*
 * Lists ContentConflict rows and creates a ContentConflictViewHolder for each, all sharing the
 * adapter's dataManager, actionable flag and click listener. setData must be called before any
 * holder is created, since dataManager and multiContentListener are lateinit and are read in
 * onCreateViewHolder.
 */
package scheduleconflict

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflict
import com.talsazo.hrd.util.MultiTypeClickListener
import con.conicle.aia.betogether.R
import style.inflate

class ContentConflictAdapter() : RecyclerView.Adapter<ContentConflictViewHolder>() {

    private lateinit var dataManager: DataManager
    private lateinit var activity: Activity
    private var contentConflicts: ArrayList<ContentConflict> = ArrayList()
    private var actionable: Boolean = true
    private lateinit var multiContentListener: MultiTypeClickListener

    fun setData(context: Context, dataManager: DataManager, contentConflicts: ArrayList<ContentConflict>, actionable: Boolean, multiContentListener: MultiTypeClickListener) {
        // The cast throws ClassCastException for a context that is not an Activity.
        this.activity = context as Activity
        this.dataManager = dataManager
        this.contentConflicts = contentConflicts
        this.actionable = actionable
        this.multiContentListener = multiContentListener
    }

    override fun getItemCount(): Int = contentConflicts.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentConflictViewHolder {
        val view = parent.inflate(R.layout.vh_content_schedule_conflict)
        // actionable and the listener are captured when each holder is created, so a later setData
        // changes them only for holders created after it.
        return ContentConflictViewHolder(parent.context, view, dataManager, actionable, multiContentListener)
    }

    override fun onBindViewHolder(holder: ContentConflictViewHolder, position: Int) {
        holder.bind(contentConflicts[position])
    }
}
