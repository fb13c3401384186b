/*
 * Fills a learning-material list row with a duration block and a view-count block, once from init,
 * using the constructor's LearningMaterial. Each block is a sub-layout whose ic and tvLabel
 * children are found by id, given an icon, and made visible.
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
import com.talsazo.hrd.util.LabelUtils
import con.conicle.aia.betogether.R
import app.ui.ChoiceFormatter
import style.setImageDrawableRes

class MaterialStatsViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val learningMaterial: LearningMaterial

) : RecyclerView.ViewHolder(itemView) {

    init {
        bind()
    }

    fun bind() {

        itemView.findViewById<View>(ViewIds.layoutDuration).visibility = View.VISIBLE
        itemView.findViewById<View>(ViewIds.layoutDuration)
            .findViewById<ImageView>(ViewIds.ic).setImageDrawableRes(R.drawable.ic_time)
        // A duration that is not a Number shows as 0, and a null duration leaves the label empty.
        itemView.findViewById<View>(ViewIds.layoutDuration)
            .findViewById<TextViewCustom>(ViewIds.tvLabel)
            .text =
            learningMaterial.duration?.let { LabelUtils().formatDuration((it as? Number)?.toInt() ?: 0, dataManager)
        }

        itemView.findViewById<View>(ViewIds.layoutViewCount).visibility = View.VISIBLE
        itemView.findViewById<View>(ViewIds.layoutViewCount)
            .findViewById<ImageView>(ViewIds.ic).setImageDrawableRes(R.drawable.ic_new_eye)
        // Shows the count, then a unit word picked from the views dictionary entry for that count,
        // so 5 gives "5 " plus the choice for 5. A null count_view prints as null.
        itemView.findViewById<View>(ViewIds.layoutViewCount).findViewById<TextViewCustom>(ViewIds.tvLabel).text =
            String.format(
                "%s %s",
                learningMaterial.count_view,
                ChoiceFormatter.pickChoice(
                    dataManager.getDict("views"),
                    learningMaterial.count_view
                )
            )


    }

}
