/*
 * Shows a fixed add-card item at position 0, followed by one set card per entry in flashCardList.
 * Every adapter position after the first is shifted down by one to index the list. init supplies
 * the context, data manager and both click listeners, and must run before onCreateViewHolder or
 * onBindViewHolder, which read those lateinit fields. setFlashCardList swaps in a new list and
 * redraws every row.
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
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import material.AddCardViewHolder
import material.SetCardViewHolder
import style.ViewInflater

/**
 * Adapter for the user's own material sets, with an add-card item at the top.
 */



class MyMaterialListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    private lateinit var mDataManager: DataManager
    lateinit var context: Context
    private lateinit var myMaterialAddCardViewHolderClickListener: AddCardViewHolder.MyMaterialAddCardClickListener
    private  lateinit var myMaterialSetCardViewHolderClickListener: SetCardViewHolder.OnSetCardClickListener

    /**
     * View type values are compared in onCreateViewHolder to choose between the set-card layout,
     * the add-card layout and the loading layout.
     */
    companion object {
        private val TYPE_SET_CARD = 0
        private val TYPE_ADD_CARD = 3
    }

/**
 * Starts empty, so getItemCount returns 1 (only the add card) before any list is supplied.
 */
private var flashCardList:ArrayList<UgcMainResponse> = ArrayList()



    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is SetCardViewHolder) {
            // Position 0 is the add card, so for example position 3 reads flashCardList[2].
            val results = flashCardList[position-1]
            holder.bind(results,mDataManager,false,myMaterialSetCardViewHolderClickListener)

        }
        else if (holder is AddCardViewHolder) {
            holder.bind()

        }
        // Sets 16 on every margin of the row whose position equals the list size minus one. For
        // example, with 3 sets this is position 2.
        if(position == flashCardList.size-1){

            val params = holder.itemView.getLayoutParams() as RecyclerView.LayoutParams
            LayoutUtils.setMargins2(context, params, 16, 16,
                    16, 16,holder.itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val cardView: View
        val holder: RecyclerView.ViewHolder

        if(viewType== TYPE_SET_CARD)
        {
            cardView  =  ViewInflater.inflate(parent,R.layout.view_card_my_material_list)

            holder = SetCardViewHolder(parent.context,cardView)

        }
        else if(viewType== TYPE_ADD_CARD)
        {
            cardView  =  ViewInflater.inflate(parent,R.layout.view_add_card_my_material)
            // The add card is given the list size at the moment it is created. A later
            // setFlashCardList does not change the count this holder already holds.
            holder = AddCardViewHolder(parent.context,cardView,mDataManager,flashCardList.size,false,myMaterialAddCardViewHolderClickListener)

        }else{
            cardView  =  ViewInflater.inflate(parent,R.layout.view_loading_item)
            holder = LoadingViewHolder(cardView)
        }

        return holder

    }
    /**
     * Keeps the caller's list reference and calls notifyDataSetChanged so that every row is
     * rebound with the new contents.
     */
    fun setFlashCardList(mFlashCardList: ArrayList<UgcMainResponse>) {
        this.flashCardList=mFlashCardList
        notifyDataSetChanged()

    }
    override fun getItemCount(): Int {
        // Both branches give list size plus one for the add card: 0 sets give 1 row, and 4 sets
        // give 5 rows.
        return if(flashCardList.isNotEmpty())
        {
            1+flashCardList.size
        }else {
            1
        }


    }
    override fun getItemViewType(position:Int): Int {



           // Only position 0 gets the add-card type, and every later position is a set card.
           return  if(position==0){
                TYPE_ADD_CARD
            }else{
                TYPE_SET_CARD
            }





    }
    /**
     * Stores the dependencies without calling notifyDataSetChanged. The context is kept for margin
     * calculation and must be an Activity, or the cast throws ClassCastException.
     */
    fun init(context: Context, mFlashCardList: ArrayList<UgcMainResponse>, mDataManager: DataManager, myMaterialAddCardViewHolderClicklistener: AddCardViewHolder.MyMaterialAddCardClickListener, myMaterialSetCardViewHolderClickListener: SetCardViewHolder.OnSetCardClickListener) {

        this.context = context
        setActivity(context as Activity)
        this.mDataManager=mDataManager;
        flashCardList=mFlashCardList
        myMaterialAddCardViewHolderClickListener=myMaterialAddCardViewHolderClicklistener
        this.myMaterialSetCardViewHolderClickListener=myMaterialSetCardViewHolderClickListener
    }




    fun setActivity(activity: Activity) {

    }



}
