/*
 * Fills a fixed "start learning" list row with localized title and description text from
 * DataManager. It also tints the title and icon with the primary colour. Binding runs once from
 * init, so the row keeps the values from creation time unless bindStartLearning is called again.
 */
package learning

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import style.setTextColorHex

class StartLearningViewHolder(
        context: Context,
        itemView: View,
        private val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    init {
        bindStartLearning()
    }

    fun bindStartLearning() {
        val title = itemView.findViewById<TextViewCustom>(ViewIds.startLearningTitle)
        title.text = mDataManager.getDict("start_learning")
        title.setTextColorHex(mDataManager.primaryColor)


        itemView.findViewById<TextViewCustom>(ViewIds.startLearningDesc).text = mDataManager.getDict("start_learning_desc")

        // Color.parseColor throws IllegalArgumentException if primaryColor is not a parsable
        // colour string, for example one in the "#RRGGBB" form.
        itemView.findViewById<ImageView>(ViewIds.startLearningIcon).setColorFilter(Color.parseColor(mDataManager.primaryColor))
    }

}
