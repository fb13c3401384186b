/*
 * The holder keeps its LearningMaterial for its whole lifetime, so showing a different article
 * takes a new holder rather than a rebind.
 */
package viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial

/**
 * Title row of the article detail list: shows the article's name. The adapter binds nothing
 * later, so the row is filled when it is created.
 */
class TitleViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val learningMaterial: LearningMaterial
) : RecyclerView.ViewHolder(itemView) {

    init {
        // The name is set straight onto the text view, so a null name leaves the title empty.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = learningMaterial.name
    }
}
