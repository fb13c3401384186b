/*
 * Binds one category card: its name, image and content count, plus a click that reports the
 * category to the given listener.
 */
package app.home.category

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.category.Category
import style.loadImage

class CategoryViewHolder2(context: Context, itemView: View, private val dataManager: DataManager) : RecyclerView.ViewHolder(itemView) {
    /**
     * Implemented by whatever should react to a card tap; CategoryViewHolder implements it to open
     * the detail screen.
     */
    interface CategoryClickListener{
        fun onCategoryClick(category: Category)
    }

    fun bind(mCategory:Category,clickListener: CategoryClickListener){
        itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryName).setText(mCategory.name)
        var imgProfile = itemView.findViewById<ImageView>(ViewIds.imgProfile)
        imgProfile.loadImage(mCategory.image)

        // Item count with its localized unit, shown in parentheses
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentCount).setText(String.format("(%s)",
            ChoiceFormatter.formatChoice(dataManager.getDict("content_unit"), mCategory.count)
        ))
        // The listener is set again on each bind, so a recycled view reports the category it
        // currently shows.
        itemView.setOnClickListener { clickListener.onCategoryClick(mCategory) }
    }
}
