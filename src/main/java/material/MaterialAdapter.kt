/*
 * Adapts a list of UgcMainResponse sets for a RecyclerView. When the list has entries the rows are
 * set cards, and when it is empty a single add card stands in. setup must run before the
 * RecyclerView asks for rows, because the data manager, the context and both click listeners are
 * lateinit and are read while creating and binding holders. Each holder type gets its own
 * listener, so clicks go back to the screen that called setup.
 */
package material

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.inflate2

class MaterialAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mDataManager: DataManager
    lateinit var context: Context
    private var items: ArrayList<UgcMainResponse>? = null
    private var hideTotal: Boolean = false
    private lateinit var myMaterialAddCardViewHolderClickListener: AddCardViewHolder.MyMaterialAddCardClickListener
    private lateinit var myMaterialSetCardViewHolderClickListener: SetCardViewHolder.OnSetCardClickListener

    companion object {
        private const val TYPE_MATERIAL_SET = 0
        private const val TYPE_ADD_CARD = 3
    }

    /**
     * Set cards are bound from the item at the same position; the add card needs no item because
     * it took its data when it was created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SetCardViewHolder) {
            val mFlashCardResponse = items!![position]
            holder.bind(mFlashCardResponse, mDataManager, hideTotal, myMaterialSetCardViewHolderClickListener)
        } else if (holder is AddCardViewHolder) {
            holder.bind()
        }

        // Margins of 16 on each side go only on the row whose position equals the list's last
        // index, for example position 2 of a 3-item list.
        if (position ==  items!!.size - 1) {
            val layoutParams: RecyclerView.LayoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMargins2(context, layoutParams, 16, 16, 16, 16, holder.itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder : RecyclerView.ViewHolder

        if (viewType == TYPE_MATERIAL_SET) {
            val view = parent.inflate2(R.layout.view_card_my_material_list)
            holder = SetCardViewHolder(parent.context, view)
        } else if (viewType == TYPE_ADD_CARD) {
            val view = parent.inflate2(R.layout.view_add_card_my_material)
            // The count passed here is the list size at creation time; this type is used only for
            // an empty list, so the count is 0.
            holder = AddCardViewHolder(parent.context, view, mDataManager, items?.size ?: 0, hideTotal, myMaterialAddCardViewHolderClickListener)
        } else {
            val view = parent.inflate2(R.layout.view_loading_item)
            holder = LoadingViewHolder(view)
        }
        return holder
    }

    fun setup(context: Context, items: ArrayList<UgcMainResponse>?, mDataManager: DataManager, hideTotal: Boolean, myMaterialAddCardViewHolderClicklistener: AddCardViewHolder.MyMaterialAddCardClickListener, myMaterialSetCardViewHolderClickListener: SetCardViewHolder.OnSetCardClickListener) {
        this.context = context
        // Throws ClassCastException unless the context is an Activity.
        this.setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.items = items
        this.hideTotal = hideTotal
        this.myMaterialAddCardViewHolderClickListener = myMaterialAddCardViewHolderClicklistener
        this.myMaterialSetCardViewHolderClickListener = myMaterialSetCardViewHolderClickListener
    }

    /**
     * A null list yields 0 rows, so nothing is shown, not even the add card.
     */
    override fun getItemCount(): Int {
        // An empty list shows only the add card; at most 3 sets are shown
        return if (items?.isEmpty() == true) 1 else if ((items?.size ?: 0) < 4) items?.size ?: 0 else 3
    }

    override fun getItemViewType(position: Int): Int {
        return if (items != null && items!!.isEmpty()) TYPE_ADD_CARD else TYPE_MATERIAL_SET
    }

    fun setActivity(context: Activity) {
        // The activity is not kept
    }
}
