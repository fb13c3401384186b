/*
 * Lists flash cards as one row per entry of the result list plus a final add-card row, all built
 * as FlashCardViewHolder from the same layout. setData must run first. It keeps the caller's lists
 * by reference and fixes itemCount at the result count plus one, so a change in the result list's
 * size is not seen until setData runs again. getItemViewType marks the last position as the add
 * card and records the queried position, which onCreateViewHolder passes to the new holder.
 * onBindViewHolder binds full card data only when both the result and component lists are
 * non-empty.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.flashcard.FlashCardViewHolder
import com.talsazo.hrd.base.LoadingViewHolder as BaseView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.FlashCard
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import con.conicle.aia.betogether.R
import style.ViewInflater

class FlashCardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mDataManager: DataManager
    lateinit var context: Context
    lateinit var activity: Activity
    lateinit var activity2: Activity
    /**
     * Overwritten by every getItemViewType call. RecyclerView asks for the type before creating a
     * holder, so each new holder receives the position it was created for, not the later positions
     * it is recycled to.
     */
    private var selectedPosition = 0
    private var compactMode = false
    /**
     * Stays 3 until setData runs, then becomes the result count plus one.
     */
    private var itemCount = 3
    private var layoutMode = 1
    private lateinit var addCardClickListener: FlashCardViewHolder.CardActionListener
    private var flashCards = ArrayList<FlashCard>()
    private var cardSelect = ArrayList<Int>()
    private var resultList = ArrayList<UgcMainResponse.FlashResponseCardIdResponse>()
    private var componentList = ArrayList<UgcMainResponse.FlashCardComponentResponse>()
    private val showAddButton = true

    companion object {
        private val TYPE_CARD = 1
        private val TYPE_ADD_CARD = 3
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FlashCardViewHolder -> {
                // Проверяем готовность данных перед bind
                if(resultList.isNotEmpty() && componentList.isNotEmpty()) {
                    if (holder.itemViewType == TYPE_ADD_CARD){
                        holder.updateSelectionState(cardSelect)
                    } else {
                        // Here position is below itemCount minus one, which is resultList.size, so
                        // the index is in range. Example: two results give three rows; positions 0
                        // and 1 bind resultList[0] and resultList[1], and position 2 is the add
                        // card.
                        holder.bindFlashCard(flashCards, resultList[position], cardSelect, componentList, position)
                    }
                } else {
                    // With either list empty, every card row shows only selection state and no
                    // card data.
                    holder.updateSelectionState(cardSelect)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_CARD) {
            compactMode = false
            val card_view = ViewInflater.inflate(parent, R.layout.view_flashcard_list_card)
            // Only the regular card view is measured up front, with unspecified width and height.
            card_view.measure(
                View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED
            )
            FlashCardViewHolder(
                context,
                activity2,
                card_view,
                mDataManager,
                false,
                showAddButton,
                layoutMode,
                itemCount,
                selectedPosition,
                addCardClickListener
            )
        } else if (viewType == TYPE_ADD_CARD) {
            compactMode = true
            val card_view = ViewInflater.inflate(parent, R.layout.view_flashcard_list_card)
            // Same layout as a regular card; the true argument is the only difference in how the
            // add-card holder is built.
            FlashCardViewHolder(
                context,
                activity2,
                card_view,
                mDataManager,
                true,
                showAddButton,
                layoutMode,
                itemCount,
                selectedPosition,
                addCardClickListener

            )
        } else {
            // Any other type gets a plain loading row; getItemViewType returns only the two card
            // types.
            val view = ViewInflater.inflate(
                parent,
                R.layout.view_loading_item
            )
            BaseView(view)
        }
    }

    fun setData(
        context: Context,
        activity: Activity,
        mDataManager: DataManager,
        layoutMode: Int,
        position: Int,
        mFlashCard: ArrayList<FlashCard>,
        cardSelect: ArrayList<Int>,
        mResultList: ArrayList<UgcMainResponse.FlashResponseCardIdResponse>,
        componentList: ArrayList<UgcMainResponse.FlashCardComponentResponse>,
        addCardClickListener: FlashCardViewHolder.CardActionListener,

    ) {
        this.context = context
        // activity is the context cast to Activity, which throws ClassCastException for any other
        // context. The separate activity argument goes into activity2, which every holder
        // receives.
        this.activity = context as Activity
        this.activity2 = activity
        this.mDataManager = mDataManager
        this.flashCards = mFlashCard
        this.layoutMode = layoutMode
        this.cardSelect = cardSelect
        this.resultList = mResultList
        this.componentList = componentList
        this.itemCount = mResultList.size + 1 // +1 for add button
        this.addCardClickListener = addCardClickListener

    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun getItemViewType(position: Int): Int {
        selectedPosition = position
        // Определяем тип на основе позиции
        return when (position) {
            itemCount - 1 -> TYPE_ADD_CARD  // Последняя позиция - кнопка добавления
            else -> TYPE_CARD               // Все остальные - карточки
        }
    }
}
