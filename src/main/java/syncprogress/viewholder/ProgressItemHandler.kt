/*
 * Binds a Content.Event to the name and date text views of a row and sets the tap handler. The
 * listener is optional, so with a null listener taps do nothing.
 */
package syncprogress.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R

/**
 * One class (event) to pick when syncing progress: its name and start date. A tap hands the
 * class id to the listener.
 */
class ProgressItemHandler(
    itemView: View,
    private val dataManager: DataManager,
    private val titleListener: TitleListener?
) : RecyclerView.ViewHolder(itemView) {

    interface TitleListener {
        fun onClassSelected(classId: Int)
    }

    fun bind(event: Content.Event) {
        itemView.findViewById<TextViewCustom>(R.id.tvSyncClassName).text = event.name ?: ""
        // A null or empty start date leaves the date line blank. Otherwise the localized
        // start_date label comes first, followed by the date normalized and then formatted by
        // DateTimeUtil.
        itemView.findViewById<TextViewCustom>(R.id.tvSyncClassDate).text =
            if (event.datetime_start.isNullOrEmpty()) ""
            else String.format("%s %s", dataManager.getDict("start_date"),
                DateTimeUtil.formatDateTime(DateTimeUtil.normalizeDateTime(event.datetime_start)))
        // A null event id is reported to the listener as 0.
        itemView.setOnClickListener { titleListener?.onClassSelected(event.id ?: 0) }
    }
}
