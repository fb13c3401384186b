/*
 * Shows a fixed two-row list: row 0 inflates the history layout into a CheckInDateViewHolder and
 * row 1 inflates the optional layout into a CheckInPathHolder, both sharing the same DataManager
 * and CheckInPath. Binding only adjusts layout: the last row gets a bottom margin equal to the
 * action bar height.
 */
package app.checkin4

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.checkin2.CheckInDateViewHolder
import checkin.CheckInPathHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.CheckInPath
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.inflate2

class CheckInAdapter(
    private val mDataManager: DataManager,
    private val mCheckInPath: CheckInPath
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be assigned before the first bind, since onBindViewHolder reads it for the last row;
     * reading an unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With ITEM_COUNT 2, only position 1 gets this bottom margin.
        if (position == ITEM_COUNT - 1) {
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMargins2(context, layoutParams, 0, 0, 0, LayoutUtils.getActionBarHeight(context), holder.itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            val view = parent.inflate2(R.layout.vh_check_in_history)
            return CheckInDateViewHolder(parent.context, mDataManager, view, mCheckInPath)
        } else {
            val view = parent.inflate2(R.layout.vh_check_in_optional)
            return CheckInPathHolder(parent.context, mDataManager, view, mCheckInPath)
        }
    }

    override fun getItemCount() = ITEM_COUNT

    /**
     * Position 0 gives type 0 and position 1 gives type 1; any other position falls back to type
     * 0.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> 0
        1 -> 1
        else -> 0
    }

    companion object {
        /**
         * Drives both getItemCount and the last-row check in onBindViewHolder.
         */
        val ITEM_COUNT = 2
    }
}
