/*
 * Shows public learning items as horizontal cards, each sized to 70% of the screen width, with the
 * item's image loaded as a circle. setData stores the context and list and fixes the item count.
 * Binding loads the image, reapplies position-based margins and installs a click handler. That
 * handler forwards the item to the listener set through setClickListener, if one is set.
 */
package app.publiclearning

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ScreenUtils
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.ViewInflater
import style.loadCircularImage

/**
 * Horizontal card list for one public-learning section. setData must be called before the adapter
 * is attached, because the list and context are lateinit and reading them earlier throws.
 */
class PublicLearningAdapter : RecyclerView.Adapter<PublicLearningAdapter.PublicLearningViewHolder>() {
    lateinit var context: Context
    /**
     * Cached list size, set only in setData; getItemCount returns this rather than reading the
     * lateinit list, so an adapter with no data reports zero items.
     */
    private var itemCount = 0
    /**
     * Nullable, unlike the other fields, so an adapter without a listener still binds; taps are
     * then dropped.
     */
    private var clickListener: ItemClickListener? = null
    private lateinit var mPublicLearningList: List<PublicLearning>

    interface ItemClickListener {
        fun onItemClick(publicLearning: PublicLearning)
    }
    override fun onBindViewHolder(holder: PublicLearningViewHolder, position: Int) {
        holder.bindItem(mPublicLearningList[position])
        // The cast requires the view to carry RecyclerView.LayoutParams; any other params type
        // throws ClassCastException.
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Margins depend on position, so they are reapplied on every bind instead of once at
        // creation.
        LayoutUtils.setMarginsForState(context, params, holder.itemView, position)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublicLearningViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.view_card_public_learning_source)
        return PublicLearningViewHolder(view)
    }

    fun setData(context: Context, mDataManager: DataManager, mPublicLearningList: List<PublicLearning>) {
        this.context = context
        // Throws ClassCastException unless the context is an Activity.
        setActivity(context as Activity)
        this.mPublicLearningList = mPublicLearningList
        // Holds the size at the time of the call; changes the caller later makes to the list are
        // not counted until setData runs again.
        itemCount = mPublicLearningList.size
    }
    fun setActivity(activity: Activity) {
        // The activity is not kept.
    }
    /**
     * Can be called before or after setData. Cards already on screen use the new listener, because
     * the click handler reads this field at tap time.
     */
    fun setClickListener(clickListener: ItemClickListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return itemCount;
    }

    inner class PublicLearningViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Runs once when the holder is created, so rebinding never changes the width.
         */
        init {
            // Each card is 70% of the screen width, so a little of the next card shows at the edge
            // of the horizontal list.
            itemView.rootView.layoutParams.width = ScreenUtils.percentOfScreenWidth(0.7)
        }

        private fun onItemClicked(item: PublicLearningAdapter,mPublicLearning : PublicLearning,view: View) {
            // Clicks before setClickListener do nothing.
            if (clickListener != null) clickListener!!.onItemClick(mPublicLearning)
        }
        fun bindItem(mPublicLearning: PublicLearning) {
            val ivHeader = itemView.findViewById<ImageView>(ViewIds.imgItem)
            // The image is loaded on every bind, so a recycled card is given this item's picture
            // rather than keeping the previous one.
            ivHeader.loadCircularImage(mPublicLearning.image)

            // The listener is replaced on every bind so a recycled view reports its current item,
            // not the one it showed before.
            itemView.setOnClickListener {
                onItemClicked(this@PublicLearningAdapter,mPublicLearning, it)
            }
        }

    }
}
