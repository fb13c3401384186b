/*
 * Builds a RecyclerView list for a content source: a header row bound with sourceType, then one
 * card per PublicLearning, with null entries drawn as a loading row. init supplies the context,
 * data manager, list and source type that every later call reads. setPublicLearningSourceList
 * swaps the list in later and redraws all rows. Taps on a card go to the AdapterListener
 * registered with setClickListener.
 */
package com.talsazo.hrd.ui.main.content.main.publiclearning.list.contentsource

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.ViewInflater
import style.loadCircularImage

/**
 * Row 0 is always the count header, and row n (n ≥ 1) shows list[n - 1]. For a list [a, b, null],
 * the count is 4: 0 is the header, 1 and 2 are cards, and 3 is the loading row.
 */
class PublicLearningAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used for the card margins in onBindViewHolder and set by init.
     */
    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    /**
     * Handed to the header row's bindContentType. It stays 0 until init sets it.
     */
    private var sourceType: Int = 0
    private lateinit var mPublicLearningSourceList: ArrayList<PublicLearning>
    private var activity: Activity? = null

    fun setPublicLearningSourceList(mPublicLearningSourceList: ArrayList<PublicLearning>){
        // This stores the caller's list reference and redraws every row.
        this.mPublicLearningSourceList = mPublicLearningSourceList
        notifyDataSetChanged()
    }

    private var clickListener: AdapterListener? = null

    /**
     * Must run before the adapter is attached. onCreateViewHolder needs mDataManager for the
     * header row, and getItemCount and binding read the list.
     */
    fun init(context: Context, mDataManager: DataManager, mPublicLearningSourceList: ArrayList<PublicLearning>, sourceType: Int){
        this.context = context
        // The context must be an Activity, or this cast throws ClassCastException.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mPublicLearningSourceList = mPublicLearningSourceList
        this.sourceType = sourceType
    }

    fun setClickListener(clickListener: AdapterListener){
        this.clickListener = clickListener
    }

    fun setActivity(activity: Activity){
        this.activity = activity
    }

    /**
     * The +1 is the header row. init must run first, because the lateinit list throws if it is
     * read before it is set.
     */
    override fun getItemCount(): Int = mPublicLearningSourceList.size + 1

    override fun getItemViewType(position: Int): Int {
        // These literals match the companion constants: 0 is the header, 1 is a card, and 2 is
        // loading.
        var viewType: Int = 1
        if(position == 0){
            viewType = 0
        }else{
            // A null entry stands for the loading row
            if(mPublicLearningSourceList[position - 1] == null){
                viewType = 2
            }
        }
        return viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentCountViewHolder) {
            // The header row gets sourceType and the fixed key public_learning_source. Loading
            // rows get no binding at all.
            holder.bindContentType(sourceType, "public_learning_source")
        }else if(holder is PublicLearningViewHolder){
            // Subtract 1 to skip the header row.
            holder.bindPublicLearning(mPublicLearningSourceList[position - 1])
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Margins are set again on every bind because recycled holders are reused.
            LayoutUtils.setMargins2(context,params,8,0,8,8, holder.itemView)
        }
    }

    /**
     * Any type other than 0 or 1 becomes a loading row, so every type still gets a holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            0 -> {
                val headerView = ViewInflater.inflate(parent, R.layout.view_total)
                // The header row is built with the parent's context, not the stored one, and needs
                // the mDataManager set by init.
                ContentCountViewHolder(parent.context, headerView, mDataManager)
            }
            1 -> {
                val theContentView = ViewInflater.inflate(parent, R.layout.view_card_public_learning_source)
                PublicLearningViewHolder(theContentView)
            }
            else -> {
                val loadingView = ViewInflater.inflate(parent, R.layout.view_loading_item)
                LoadingViewHolder(loadingView)
            }
        }
    }
    /**
     * The listener receives the tapped item, and the adapter opens nothing itself.
     */
    interface AdapterListener {
        fun onItemClick(publicLearning: PublicLearning)
    }

    inner class PublicLearningViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        fun bindPublicLearning(mPublicLearning: PublicLearning){
            // Only the image is filled in from the item, and it is loaded as a circle.
            itemView.findViewById<ImageView>(ViewIds.imgItem).loadCircularImage(mPublicLearning.image)
            itemView.setOnClickListener {
                // The listener is read when the click happens, so a later setClickListener also
                // reaches rows already bound. If it is null, the click is ignored.
                clickListener?.onItemClick(mPublicLearning)
            }
        }
    }
    companion object {
        val CONTENT_COUNT: Int = 0
        val CARD_PUBLIC_LEARNING: Int = 1
        val PROGRESS_LOADING: Int = 2
    }
}
