/*
 * Shows the total count line by joining two dictionary texts. The lowercased items text is passed
 * through ChoiceFormatter together with the count.
 */
package progressviews

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import java.util.Locale

/**
 * Header row of the progress log: "Total n items", in the style of ContentCountViewHolder.
 */
class TotalViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    fun bind(totalCount: Int) {
        // The dictionary's total text, one space, then ChoiceFormatter's result for the lowercased
        // items text with totalCount; the context parameter is not used here.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTotal).text = String.format(
            "%s %s",
            dataManager.getDict("total"),
            ChoiceFormatter.formatChoice(dataManager.getDict("items").lowercase(Locale.getDefault()), totalCount)
        )
    }
}
