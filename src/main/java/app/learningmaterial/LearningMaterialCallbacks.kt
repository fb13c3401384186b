/*
 * Feeds a RecyclerView with one card per LearningMaterial. Each card is a
 * LearningMaterialViewHolder built from the same layout and given the shared DataManager. setData
 * stores the context, data manager and list and fixes the item count. setClickListener stores the
 * listener that every bind hands to the holder. Binding then fills the card and applies
 * position-dependent margins through LayoutUtils, using the stored context.
 */
package app.learningmaterial

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.learning2.LearningMaterialViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.inflate

/**
 * Adapter for a horizontal row of learning-material cards. Call setData and setClickListener
 * before the list is shown: both fill lateinit fields that binding and view creation read.
 */
class LearningMaterialCallbacks: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter itself never calls this; it only passes the listener into every bind.
     */
    interface OnItemClickListener {
        fun onMaterialClick(item: LearningMaterial)
    }

    /**
     * Stays 0 until setData, so no view is created or bound before the lateinit fields are filled.
     */
    private var itemCount: Int = 0

    private lateinit var learningMaterials: List<LearningMaterial>
    /**
     * Passed to every holder when the holder is created, not at bind time.
     */
    private lateinit var dataManager: DataManager

    lateinit var context: Context

    /**
     * Has no default value, so binding any card before setClickListener throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var clickListener: OnItemClickListener
    override fun getItemCount() = itemCount

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LearningMaterialViewHolder -> holder.bind(
                mLearningMaterial = learningMaterials[position],
                clickListener = clickListener
            )
        }
        // Runs for every holder whatever its type, so per-position margins apply even to a holder
        // bind skipped.
        LayoutUtils.setMarginsForState(context, holder.itemView.layoutParams as RecyclerView.LayoutParams, holder.itemView, position)
    }

    /**
     * No getItemViewType override exists here, so viewType is always 0.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val root = parent.inflate(R.layout.view_card_learning_material_home)
        // Every view type gets the same card holder.
        return when (viewType) {
            else -> LearningMaterialViewHolder(parent.context, root, dataManager)
        }
    }

    lateinit var activity : Activity

    fun setData(_context: Context, _dataManager: DataManager, _learningMaterials: List<LearningMaterial>) {
        context = _context
        // The context passed in must be an Activity or this cast throws.
        activity = _context as Activity
        dataManager = _dataManager
        learningMaterials = _learningMaterials

        // Holds the size at the time of the call; a later change to the list is not seen by
        // getItemCount.
        itemCount = learningMaterials.size
    }

    fun setClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }
}
