/*
 * Binds the card that invites the user to create a learning material. The total label joins the
 * localized word for total with a choice string picked by the item count given at construction.
 * The create card is styled with the primary color and wired to the listener only when DataManager
 * reports the feature as enabled and the user as a creator; otherwise the card is hidden. All
 * settings are read from DataManager at bind time.
 */
package material

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.util.ColorShadeUtils
import style.setBackgroundColorHex
import style.setStrokeHex
import style.setTextColorHex

class AddCardViewHolder(private val context: Context,
                        itemView : View,
                        private val mDataManager: DataManager,
                        private val count: Int,
                        private val hideTotal: Boolean,
                        private val clickListener: MyMaterialAddCardClickListener) : RecyclerView.ViewHolder(itemView) {

    init {
        // The cast throws ClassCastException unless the context is an Activity, so this holder
        // must be built from an Activity.
        val activity = context as Activity
    }

    interface MyMaterialAddCardClickListener {
        fun onAddCardClick()
    }

    private fun onAddCardClicked(view: View) {
        clickListener.onAddCardClick()
    }

    fun bind() {
        if (hideTotal)
            itemView.findViewById<TextViewCustom>(ViewIds.tvTotal).visibility = View.GONE

        // The text is set even when hideTotal has hidden the label.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTotal).text = String.format("%s %s", mDataManager.getDict("total"), ChoiceFormatter.pickChoice(mDataManager.getDict("learning_materials"), count))
        if(mDataManager.kmsIsEnable && mDataManager.isCreator) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCardBox).apply {
                // The background is the primary color at opacity 30, and the border below is a
                // 3-wide stroke of the same color.
                setBackgroundColorHex(ColorShadeUtils.withOpacity(mDataManager.primaryColor, 30))
            }

            itemView.findViewById<ConstraintLayout>(ViewIds.layoutCardBorder).apply {
                setStrokeHex(3,mDataManager.primaryColor);
            }

            itemView.findViewById<TextViewCustom>(ViewIds.tvCreate).apply {
                visibility = View.VISIBLE
                text = mDataManager.getDict("create_material")
                setTextColorHex(mDataManager.primaryColor)
            }
            // Color.parseColor throws IllegalArgumentException if primaryColor is not a parseable
            // color string.
            itemView.findViewById<ImageView>(ViewIds.ivAdd).setColorFilter(Color.parseColor(mDataManager.primaryColor))
            itemView.findViewById<CardView>(ViewIds.cardView).apply {
                setOnClickListener { view -> onAddCardClicked(view) }
            }
        }else{
            itemView.findViewById<CardView>(ViewIds.cardView).visibility = View.GONE
        }
    }
}
