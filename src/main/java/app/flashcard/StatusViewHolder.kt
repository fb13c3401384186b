/*
 * Fills a material's status line and, when needed, its learning-period row, once from `init`. A
 * completed transaction shows a check and the "read" word in the success color. Any other state
 * shows the material's duration. The learning-period row shows only for `is_coniclex` materials,
 * with a long-formatted end date or a dash.
 */
package app.flashcard

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.setImageDrawableRes
import style.setImageTintRes
import style.setTextColorRes

class StatusViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    criteria: Criteria?,
    private val learningMaterial: LearningMaterial

) : RecyclerView.ViewHolder(itemView) {
    init {
        bind()
    }

    fun bind() {

        val status = itemView.findViewById<View>(ViewIds.layoutStatus) // include
        // The icon and text are looked up inside the included status layout, not on the whole item
        // view.
        val imgStatus = status.findViewById<ImageView>(ViewIds.ic)  // ico_ แบบกำหนดสถานะ

// set default icon
        imgStatus.setImageDrawableRes(R.drawable.ic_v2_total_time)
        // The default duration icon is set before branching, and the completed branch then
        // replaces it.
        imgStatus.setImageTintRes(R.color.gray)

        // Only the exact label "completed" counts; a null transaction, null progress or any other
        // label falls to the duration text.
        if (learningMaterial.transaction?.progress?.status_label == "completed") {

            // ✔ สถานะ เสร็จสิ้น
            imgStatus.setImageDrawableRes(R.drawable.ic_check_green)
            imgStatus.setImageTintRes(R.color.status_success)

            status.findViewById<TextViewCustom>(ViewIds.tv).text = String.format(
                "%s",
                dataManager.getDict("read")
            )
            status.findViewById<TextViewCustom>(ViewIds.tv).setTextColorRes(R.color.status_success)
        } else {
            // A non-numeric or null duration becomes 0. A fractional one is truncated, so 12.7
            // becomes 12 before `formatDuration`.
            val duration = (learningMaterial.duration as? Number)?.toInt() ?: 0
            status.findViewById<TextViewCustom>(ViewIds.tv).text = String.format(
                "%s",
                DateTimeUtil.formatDuration(dataManager, duration)
            )
        }

        // A null `is_coniclex` counts as false, so the row is hidden.
        if (learningMaterial.is_coniclex == true) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutLearningPeriod).visibility = View.VISIBLE
            // set icon
            itemView.findViewById<ImageView>(ViewIds.layoutLearningPeriod_ic).setImageDrawableRes(R.drawable.ic_v2_expiry_period)
            val endDateTime = learningMaterial.transaction?.datetime_end
            // A missing end time shows a dash; otherwise it is normalized and then passed to
            // `formatDateLong`.
            if (endDateTime == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.layoutLearningPeriod_tv).text = "-"
            } else {
                val normalized = DateTimeUtil.normalizeDateTime(endDateTime)
                val formatted = DateTimeUtil.formatDateLong(normalized)
                itemView.findViewById<TextViewCustom>(ViewIds.layoutLearningPeriod_tv).text = formatted
            }

        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutLearningPeriod).visibility = View.GONE
        }

    }


}
