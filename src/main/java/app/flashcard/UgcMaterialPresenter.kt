/*
 * Binds the header of a user-generated material as a play control. Init hides the overlay and
 * background and decides whether the enroll button, which acts as the play button, is shown. It
 * also picks the centre icon and its margins by content type and forwards button clicks to
 * PlayListener.onPlay. Button visibility depends on openModePlaylist, enrollment_required and the
 * enroll condition, with a final clickable check overriding the rest.
 */
package app.flashcard

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.loadImage
import style.setImageDrawableRes

class UgcMaterialPresenter(
    context: Context,
    itemView: View,
    private val playListener: PlayListener,
    mDataManager: DataManager,
    private val mLearningMaterial: LearningMaterial,
    private val openModePlaylist: Boolean
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Callback fired when the header's play button is tapped; MaterialOpener also calls it from
     * its enrollment badge.
     */
    interface PlayListener {
        fun onPlay()
    }

    init {
        bindPlayButton()
    }

    fun bindPlayButton() {
        itemView.findViewById<LinearLayout>(ViewIds.headerOverlay).visibility = View.GONE
        itemView.findViewById<ImageView>(ViewIds.backgroundImage).visibility = View.GONE
        // In playlist mode the button is only ever hidden here, never made visible, so otherwise
        // it keeps its layout state. Example: no enrollment required with a clickable,
        // non-dependency condition of case 5 leaves it untouched, while a missing condition, case
        // -2 or a required enrollment hides it.
        if (openModePlaylist){
            when {
                !mLearningMaterial.enrollment_required -> if (!(mLearningMaterial.enroll_condition?.is_clickable == true && mLearningMaterial.enroll_condition?.is_dependency != true && mLearningMaterial.enroll_condition?.case != -2)){
                    itemView.findViewById<ConstraintLayout>(ViewIds.enrollButton).visibility = View.GONE
                }
                else -> itemView.findViewById<ConstraintLayout>(ViewIds.enrollButton).visibility = View.GONE
            }
        }
        else {
            when {
                !mLearningMaterial.enrollment_required -> {
                    itemView.findViewById<ConstraintLayout>(ViewIds.enrollButton).visibility = View.VISIBLE
                }
                else -> {
                    itemView.findViewById<ConstraintLayout>(ViewIds.enrollButton).visibility = View.GONE
                }
            }
        }
        // Runs after both branches, so an explicitly non-clickable condition hides the button in
        // every mode; a null condition does not match here.
        if (mLearningMaterial.enroll_condition?.is_clickable == false){
            itemView.findViewById<ConstraintLayout>(ViewIds.enrollButton).visibility = View.GONE
        }

        itemView.findViewById<ImageView>(ViewIds.headerImage).loadImage(mLearningMaterial.image)
        itemView.findViewById<ImageView>(ViewIds.lockIcon).visibility = View.GONE
        // PDFs get an eye icon with zero margins; every other type keeps its icon and gets 6 as
        // the first margin value.
        if (mLearningMaterial.content_type?.code?.equals("material.pdf") == true){
            itemView.findViewById<ImageView>(ViewIds.centerImage).setImageDrawableRes(R.drawable.ic_new_eye)
            LayoutUtils.setMargins2(itemView.context, itemView.findViewById<ImageView>(ViewIds.centerImage).layoutParams as ConstraintLayout.LayoutParams, 0, 0, 0, 0, itemView.findViewById(ViewIds.centerImage))
        }
        else {
            LayoutUtils.setMargins2(itemView.context, itemView.findViewById<ImageView>(ViewIds.centerImage).layoutParams as ConstraintLayout.LayoutParams, 6, 0, 0, 0, itemView.findViewById(ViewIds.centerImage))
        }

        itemView.findViewById<ConstraintLayout>(ViewIds.enrollButton).setOnClickListener {
            playListener.onPlay()
        }
    }
}
