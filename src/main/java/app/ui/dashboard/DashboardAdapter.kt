/*
 * Shows one row per progress status, each with its dictionary label and count, that status's share
 * of all counts as a whole percent, and an icon tinted for the status. setData must be called
 * before the list is laid out. It fixes the item count and the total that every row's percentage
 * divides by, and it sets the lateinit dataManager that the holders read. Rows bind progressList
 * entries by position.
 */
package app.ui.dashboard

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.util.ProgressColorUtils
import con.conicle.aia.betogether.R
import style.ViewInflater
import style.setImageTintHex
import java.util.Locale

class DashboardAdapter : RecyclerView.Adapter<DashboardAdapter.ProgressViewHolder>() {
    private var progressList: ArrayList<BaseContentType>? = null
    /**
     * A snapshot of the list size taken in setData. Later changes to the same list are not
     * reflected until setData runs again.
     */
    private var itemCount = 0
    private var totalCount = 0
    private lateinit var dataManager: DataManager

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProgressViewHolder(
        ViewInflater.inflate(parent, R.layout.vh_dashboard_user_summary_description))

    override fun onBindViewHolder(holder: ProgressViewHolder, position: Int) {
        holder.bind(progressList!![position])

    }

    override fun getItemCount() = itemCount

    fun setData(context: Context, dataManager: DataManager, progressList: ArrayList<BaseContentType>?) {
        setContext(context)
        // The context must be an Activity, or this cast throws ClassCastException.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.progressList = progressList
        itemCount = progressList?.size ?: 0
        // Null counts add 0, and a null list gives a total of 0.
        totalCount = progressList?.sumOf { it.count ?: 0 } ?: 0
    }

    fun setActivity(activity: Activity) {}

    fun setContext(context: Context) {}

    inner class ProgressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(progress: BaseContentType) {
            // Set status text
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).run {
                text = dataManager.getDict(progress.status ?: "")
                append(" (${progress.count})")
            }

            // Set percent
            val percent = Math.ceil(calcPercent(progress.count ?: 0).toFloat().toDouble()).toFloat()
            // The two-decimal string is parsed back and rounded up, so 1 of 3 gives "33.33", which
            // becomes 34%.
            itemView.findViewById<TextViewCustom>(ViewIds.tvPercent).text =
                "${percent.toInt()}%"

            // Set icon color
            itemView.findViewById<ImageView>(ViewIds.iconType).run {
                this.setImageTintHex(ProgressColorUtils.getProgressCodeColor(dataManager, "${progress.status}", true)
                )
            }
        }

        /**
         * Locale.US keeps a dot as the decimal separator, so the resulting string can be parsed by
         * toFloat in bind.
         */
        private fun calcPercent(count: Int) = "%.2f".format(Locale.US, ((count.toDouble() / totalCount) * 100))
    }
}
