/*
 * Binds a progress log row from a ProgressResult, with a fallback for each missing field. All five
 * text views are set on every bind, so a recycled row shows nothing stale.
 */
package progressviews

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.progresslog.ProgressResult

/**
 * One progress log entry: its number, the action, the status and percent before and after, and
 * when it happened.
 */
class ProgressLogItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(result: ProgressResult, position: Int, dataManager: DataManager) {
        // Falls back to the adapter position when the entry has no number; for example, no = null
        // at position 3 shows "3".
        itemView.findViewById<TextViewCustom>(ViewIds.tvNumber).text = (result.no ?: position).toString()
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
            result.action_type_label ?: result.content_name ?: ""
        // For example, a null old label and a new label "Done" give "<status text>: - → Done".
        itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = String.format(
            "%s: %s → %s", dataManager.getDict("status"),
            result.status_old_label ?: "-", result.status_new_label ?: "-"
        )
        // Missing percents show as 0: null and 40 give "0% → 40%". Each %% prints a literal
        // percent sign.
        itemView.findViewById<TextViewCustom>(ViewIds.tvPercent).text = String.format(
            "%d%% → %d%%", result.percent_old ?: 0, result.percent_new ?: 0
        )
        itemView.findViewById<TextViewCustom>(ViewIds.tvDate).text = result.datetime_create ?: ""
    }
}
