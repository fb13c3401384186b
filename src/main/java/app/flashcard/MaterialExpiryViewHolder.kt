/*
 * Fills a learning-material list row with three info blocks: expiry, total time and capacity.
 * Binding runs once from init and uses the LearningMaterial passed to the constructor, since bind
 * takes no item of its own. Each block is a sub-layout whose ic and tvLabel children are found by
 * id inside it. Labels come from DataManager dictionary entries or from formatted values.
 */
package app.flashcard

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import con.conicle.aia.betogether.R
import app.ui.ChoiceFormatter
import style.setImageDrawableRes

class MaterialExpiryViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val learningMaterial: LearningMaterial
) : RecyclerView.ViewHolder(itemView) {
    init {
        bind()
    }
    fun bind() {
        // The expiry block shows only when is_coniclex is true. Its label is the formatted end
        // date; with a transaction but no datetime_end it is the no_expiry dictionary text; with
        // no transaction it is a dash.
        if (learningMaterial.is_coniclex == true) {
            if (null != learningMaterial.transaction) {
                if (null != learningMaterial.transaction.datetime_end) {
                    itemView.findViewById<View>(ViewIds.layoutExpiry).visibility = View.VISIBLE
                    itemView.findViewById<View>(ViewIds.lineExpiry).visibility = View.VISIBLE
                    itemView.findViewById<View>(ViewIds.layoutExpiry).findViewById<ImageView>(ViewIds.ic).setImageDrawableRes(R.drawable.ic_v2_expiry_period)
                    itemView.findViewById<View>(ViewIds.layoutExpiry).findViewById<TextViewCustom>(ViewIds.tvLabel).text =
                        DateTimeUtil.formatDateTime(DateTimeUtil.normalizeDateTime(learningMaterial.transaction.datetime_end))
                } else {
                    itemView.findViewById<View>(ViewIds.layoutExpiry).visibility = View.VISIBLE
                    itemView.findViewById<View>(ViewIds.lineExpiry).visibility = View.VISIBLE
                    itemView.findViewById<View>(ViewIds.layoutExpiry).findViewById<ImageView>(ViewIds.ic).setImageDrawableRes(R.drawable.ic_v2_expiry_period)
                    itemView.findViewById<View>(ViewIds.layoutExpiry).findViewById<TextViewCustom>(ViewIds.tvLabel).text =
                        dataManager.getDict("no_expiry")
                }
            } else {
                itemView.findViewById<View>(ViewIds.layoutExpiry).visibility = View.VISIBLE
                itemView.findViewById<View>(ViewIds.lineExpiry).visibility = View.VISIBLE
                itemView.findViewById<View>(ViewIds.layoutExpiry).findViewById<ImageView>(ViewIds.ic).setImageDrawableRes(R.drawable.ic_v2_expiry_period)
                itemView.findViewById<View>(ViewIds.layoutExpiry).findViewById<TextViewCustom>(ViewIds.tvLabel).text = "-"
            }
        } else {
            itemView.findViewById<View>(ViewIds.layoutExpiry).visibility = View.GONE
        }
        itemView.findViewById<View>(ViewIds.layoutTotalTime).visibility = View.VISIBLE
        itemView.findViewById<View>(ViewIds.layoutTotalTime).findViewById<ImageView>(ViewIds.ic).setImageDrawableRes(R.drawable.ic_v2_total_time)
        // A duration that is not a Number is formatted as 0, while a null duration sets the text
        // to null, which leaves the label empty.
        itemView.findViewById<View>(ViewIds.layoutTotalTime).findViewById<TextViewCustom>(ViewIds.tvLabel).text = learningMaterial.duration?.let {
            LabelUtils().formatDuration((it as? Number)?.toInt() ?: 0, dataManager)
        }
        itemView.findViewById<View>(ViewIds.layoutCapacity).visibility = View.VISIBLE
        itemView.findViewById<View>(ViewIds.layoutCapacity).findViewById<ImageView>(ViewIds.ic).setImageDrawableRes(R.drawable.ic_v2_user)
        // A capacity of 0 or null means no limit and shows the unlimited text. Otherwise the label
        // reads enrolled/capacity plus a unit word: 12 successful transactions with capacity 30
        // gives "12/30 " followed by the choice picked from learner_unit for 12. A missing
        // enroll_condition prints null as the count.
        if (learningMaterial.capacity == 0 || learningMaterial.capacity == null) {
            itemView.findViewById<View>(ViewIds.layoutCapacity).findViewById<TextViewCustom>(ViewIds.tvLabel).text = dataManager.getDict("unlimited")
        } else if (learningMaterial.capacity != null) {
            itemView.findViewById<View>(ViewIds.layoutCapacity).findViewById<TextViewCustom>(ViewIds.tvLabel).text =String.format("%s/%s %s",
                learningMaterial.enroll_condition?.count_success_transaction,
                learningMaterial.capacity.toString(),
                ChoiceFormatter.pickChoice(
                    dataManager.getDict("learner_unit"),
                    learningMaterial.enroll_condition?.count_success_transaction
                )
            )
        }
    }
}
