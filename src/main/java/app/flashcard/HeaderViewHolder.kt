/*
 * Loads learningMaterial.image into the headerImage view with the loadImage extension.
 */
package app.flashcard

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import style.loadImage

/**
 * Header picture row of an article the learner may read: only the article's image, since an
 * article has nothing to play. The adapter binds nothing later, so the row is filled when created.
 */
class HeaderViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val learningMaterial: LearningMaterial
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The load starts in the constructor, so each holder shows only the material it was built
     * with, and a new holder is needed for another one.
     */
    init {
        itemView.findViewById<ImageView>(ViewIds.headerImage).loadImage(learningMaterial.image)
    }
}
