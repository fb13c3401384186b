package syncprogress.viewholder

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress
import com.talsazo.hrd.util.ProgressColorUtils
import con.conicle.aia.betogether.R
import kotlin.math.roundToInt

/**
 * One row of a synced content's progress: the parent (onboard or learning path) it was reached
 * through, or the content itself when it has none, with its status and percent. A tap hands the
 * row to the listener.
 */
class ProgressViewHolder(
    itemView: View,
    private val dataManager: DataManager,
    private val syncProgress: SyncProgress?,
    private val clickListener: ProgressClickListener?
) : RecyclerView.ViewHolder(itemView) {

    interface ProgressClickListener {
        fun onProgressClick(mProgress: SyncProgress.Progress)
    }

    fun bind(progress: SyncProgress.Progress) {
        // The title falls back from the parent content's name to the synced content's own name,
        // then to empty.
        itemView.findViewById<TextViewCustom>(R.id.tvSyncTitle).text =
            progress.parent_content?.name ?: syncProgress?.name ?: ""
        // roundToInt rounds half up, so 49.5f shows as 50, where a truncating conversion would
        // show 49. A null percent shows 0.
        val percent = (progress.percent ?: 0f).roundToInt()
        ProgressColorUtils.updateProgressStatusPartial(
            itemView.findViewById<ProgressBar>(R.id.progressSync),
            dataManager,
            itemView.findViewById<TextViewCustom>(R.id.tvSyncStatus),
            itemView.findViewById<TextViewCustom>(R.id.tvSyncPercent),
            ProgressColorUtils.getProgressStatusColor(dataManager, progress.status ?: 0),
            percent,
            dataManager.getDict(progress.status_label ?: "")
        )
        // The listener gets this row's Progress, not the whole SyncProgress.
        itemView.setOnClickListener { clickListener?.onProgressClick(progress) }
    }
}
