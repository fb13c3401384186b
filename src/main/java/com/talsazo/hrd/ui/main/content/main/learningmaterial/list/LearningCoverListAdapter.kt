/*
 * Shows a list of learning content covers, each bound by a CoverViewHolder that gets the cover,
 * the data manager and the click listener. init must run before the RecyclerView asks for a count
 * or binds a row. Until then, reading coverList or the data manager throws
 * UninitializedPropertyAccessException. The adapter keeps the list reference it is given, so the
 * caller owns that list.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import con.conicle.aia.betogether.R
import style.ViewInflater

/**
 * Adapter for the list of learning content covers.
 */
class LearningCoverListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private lateinit var mDataManager: DataManager
    /**
     * The adapter uses this reference, not a copy, and getItemCount reads its size directly.
     */
    lateinit var coverList:ArrayList<UgcMainResponse.LearningContentCover>
    lateinit  var clickListener: CoverViewHolder.OnCoverClickListener

    companion object {
        private val TYPE_COVER = 0
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The type check skips binding for any holder that is not a CoverViewHolder, such as a
        // LoadingViewHolder.
        if (holder is CoverViewHolder) {

            // Row positions map one-to-one onto coverList indices.
            val results = coverList[position]

            holder.bind(results,mDataManager,clickListener)

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cardView: View
        val holder: RecyclerView.ViewHolder

        // The loading layout is inflated for any view type other than TYPE_COVER.
        if(viewType== TYPE_COVER)
        {
            cardView  =  ViewInflater.inflate(parent,R.layout.view_material_type)
            holder = CoverViewHolder(parent.context,cardView)

        }else{
            cardView  =  ViewInflater.inflate(parent,R.layout.view_loading_item)
            holder = LoadingViewHolder(cardView)
        }

        return holder

    }

    override fun getItemCount(): Int {

        return coverList.size

    }
    override fun getItemViewType(position:Int): Int {


        return TYPE_COVER

    }
    /**
     * Stores the dependencies the view holders need; it does not call notifyDataSetChanged itself.
     */
    fun init(context: Context,mDataManager: DataManager,coverList:ArrayList<UgcMainResponse.LearningContentCover>,clickListener: CoverViewHolder.OnCoverClickListener) {

        setContext(context)
        // The context must be an Activity, or this cast throws ClassCastException.
        setActivity(context as Activity)
        this.mDataManager=mDataManager
        this.coverList=coverList

        this.clickListener= clickListener

        }


    fun setContext(context: Context) { }

    fun setActivity(activity: Activity) {
    }
}
