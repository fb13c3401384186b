/*
 * Fills a survey header as a RecyclerView holder. Init loads the material image and title, hides
 * the overlay, enroll button and lock icon, and shows a tinted background image.
 */
package app.flashcard

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.util.ColorShadeUtils
import style.loadImage
import style.setBackgroundTintHex

class SurveyView(context: Context,
                 itemView: View,
                 private val mDataManager: DataManager,
                 private val mLearningMaterial: LearningMaterial
): RecyclerView.ViewHolder(itemView) {

    init {
        bindHeader()
    }

    fun bindHeader() {
        itemView.findViewById<ImageView>(ViewIds.headerImage).loadImage(mLearningMaterial.image)
        itemView.findViewById<TextViewCustom>(ViewIds.headerTitle).text = mLearningMaterial.name_content
        // Everything except the image, title and background is hidden, so no enroll or lock state
        // appears on a survey header.
        itemView.findViewById<LinearLayout>(ViewIds.headerOverlay).visibility = View.GONE
        itemView.findViewById<ConstraintLayout>(ViewIds.enrollButton).visibility = View.GONE
        itemView.findViewById<ImageView>(ViewIds.lockIcon).visibility = View.GONE
        itemView.findViewById<TextViewCustom>(ViewIds.headerTitle).visibility = View.VISIBLE
        itemView.findViewById<ImageView>(ViewIds.backgroundImage).visibility = View.VISIBLE
        // The background is tinted with the DataManager's black colour passed through
        // ColorShadeUtils.withOpacity with 50.
        itemView.findViewById<ImageView>(ViewIds.backgroundImage).setBackgroundTintHex(ColorShadeUtils.withOpacity(mDataManager.blackColor, 50))
    }
}
