package app.solvofen

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ScreenUtils
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.solvofen.SolvoFen
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.ViewInflater
import style.loadCircularImage

/**
 * Horizontal card list for one public-learning section. setData must be called before the adapter
 * is attached, because the list and context are lateinit and reading them earlier throws.
 */
class SolvoFenAdapter : RecyclerView.Adapter<SolvoFenAdapter.SolvoFenViewHolder>() {
    lateinit var context: Context
    /**
     * Cached list size, set only in setData; getItemCount returns this rather than reading the
     * lateinit list, so an adapter with no data reports zero items.
     */
    private var itemCount = 0
    private var clickListener: ItemClickListener? = null
    private lateinit var mSolvoFenList: List<SolvoFen>

    interface ItemClickListener {
        fun onItemClick(solvoFen: SolvoFen)
    }
    override fun onBindViewHolder(holder: SolvoFenViewHolder, position: Int) {
        holder.bindItem(mSolvoFenList[position])
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // Margins depend on position, so they are reapplied on every bind instead of once at
        // creation.
        LayoutUtils.setMarginsForState(context, params, holder.itemView, position)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SolvoFenViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.view_card_public_learning_source)
        return SolvoFenViewHolder(view)
    }

    fun setData(context: Context, mDataManager: DataManager, mSolvoFenList: List<SolvoFen>) {
        this.context = context
        // Throws ClassCastException unless the context is an Activity.
        setActivity(context as Activity)
        this.mSolvoFenList = mSolvoFenList
        itemCount = mSolvoFenList.size
    }
    fun setActivity(activity: Activity) {
        // The activity is not kept.
    }
    fun setClickListener(clickListener: ItemClickListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return itemCount;
    }

    inner class SolvoFenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Each card is 70% of the screen width, so a little of the next card shows at the edge
            // of the horizontal list.
            itemView.rootView.layoutParams.width = ScreenUtils.percentOfScreenWidth(0.7)
        }

        private fun onItemClicked(item: SolvoFenAdapter,mSolvoFen : SolvoFen,view: View) {
            // Clicks before setClickListener do nothing.
            if (clickListener != null) clickListener!!.onItemClick(mSolvoFen)
        }
        fun bindItem(mSolvoFen: SolvoFen) {
            val ivHeader = itemView.findViewById<ImageView>(ViewIds.imgItem)
            ivHeader.loadCircularImage(mSolvoFen.image)

            // The listener is replaced on every bind so a recycled view reports its current item,
            // not the one it showed before.
            itemView.setOnClickListener {
                onItemClicked(this@SolvoFenAdapter,mSolvoFen, it)
            }
        }

    }
}
