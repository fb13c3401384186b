/*
 * Shows a list of public learning entries in a RecyclerView, with an optional count header and
 * loading rows for null entries. setup and setListeners fill the lateinit fields and must both run
 * before binding; setPublicLearningList swaps the list and refreshes it. getItemCount and
 * getItemViewType shift positions by one when the header is on. onCreateViewHolder picks one of
 * two card layouts from dataManager.dynamicCardIsEnable, and onBindViewHolder chooses by holder
 * class and maps the position back to a list index.
 */
package com.talsazo.hrd.ui.main.content.main.publiclearning.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.MultiTypeClickListener

import con.conicle.aia.betogether.R

import app.publiclearningtransaction.PublicLearningViewHolder
import app.publiclearningtransaction.PublicLearningViewHolder2

import style.ViewInflater

class PublicLearningListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * TOTAL is returned only when showHeader is true, and LOADING is returned for null
         * entries.
         */
        private const val VIEW_TYPE_TOTAL = 0
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_LOADING = 2
    }

    private lateinit var dataManager: DataManager
    private var showHeader: Boolean = false
    /**
     * This is passed to the header holder together with the "public_learning" content type.
     */
    private var pageIndex: Int = 0

    /**
     * multiContentListener is used only by PublicLearningViewHolder2 cards, and clickListener only
     * by PublicLearningViewHolder cards.
     */
    private lateinit var multiContentListener: MultiTypeClickListener
    private lateinit var clickListener: PublicLearningViewHolder.OnPublicLearningClickListener
    lateinit var context: Context
    lateinit var activity: Activity
    // Null entries stand for the loading row
    private lateinit var publicLearningList: ArrayList<PublicLearning?>

    fun setPublicLearningList(publicLearningList: ArrayList<PublicLearning?>) {
        // The list is kept by reference, so later changes made by the caller need their own notify
        // call.
        this.publicLearningList = publicLearningList
        notifyDataSetChanged()
    }

    /**
     * Must run, along with setListeners, before the adapter is attached: the lateinit fields throw
     * if read first, and this method does not notify.
     */
    fun setup(context: Context, dataManager: DataManager, publicLearningList: ArrayList<PublicLearning?>, pageIndex: Int, showHeader: Boolean) {
        this.context = context
        // Throws ClassCastException unless the context is an Activity.
        this.activity = context as Activity
        this.dataManager = dataManager
        this.publicLearningList = publicLearningList
        this.pageIndex = pageIndex
        this.showHeader = showHeader
    }

    fun setListeners(clickListener: PublicLearningViewHolder.OnPublicLearningClickListener, multiContentListener: MultiTypeClickListener) {
        this.clickListener = clickListener
        this.multiContentListener = multiContentListener
    }

    override fun getItemCount(): Int {
        // The header adds one row ahead of the list entries, loading rows included.
        return if (showHeader) {
            publicLearningList.size + 1
        } else {
            publicLearningList.size
        }
    }

    /**
     * For example, with the header on and the list [a, null], position 1 is an item and position 2
     * is a loading row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (showHeader) {
            when {
                // With the header on, row 0 is the count row and each later row maps to list index
                // position - 1; e.g. 3 entries give rows 0 to 3, with row 3 showing index 2.
                position == 0 -> VIEW_TYPE_TOTAL
                publicLearningList[position - 1] != null -> VIEW_TYPE_ITEM
                else -> VIEW_TYPE_LOADING
            }
        } else {
            // Without the header, the position is used directly as the list index.
            when {
                publicLearningList[position] != null -> VIEW_TYPE_ITEM
                else -> VIEW_TYPE_LOADING
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_TOTAL -> {
                val view = ViewInflater.inflate(parent, R.layout.view_total)
                return ContentCountViewHolder(parent.context, view, dataManager)
            }
            VIEW_TYPE_ITEM -> {
                // new list
                if (dataManager.dynamicCardIsEnable) {
                    val view1 = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                    PublicLearningViewHolder2(parent.context, view1, dataManager, actionHandler = multiContentListener)
                } else {
                    val view = ViewInflater.inflate(parent, R.layout.view_card_public_learning_full)
                    PublicLearningViewHolder(parent.context, view, dataManager)
                }

            }
            else -> {
                // This branch covers VIEW_TYPE_LOADING, and any other value as well.
                val view = ViewInflater.inflate(parent, R.layout.view_loading_item)
                LoadingViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding depends on the holder class, and loading holders match no branch, so they get no
        // bind.
        if (holder is ContentCountViewHolder) {
            holder.bindContentType(pageIndex, "public_learning")
        } else if (holder is PublicLearningViewHolder) {
            if (showHeader) {
                // The !! relies on this holder class being created only for VIEW_TYPE_ITEM, which
                // getItemViewType returns just for non-null entries; a null loading entry reaching
                // here would throw.
                val publicLearning = publicLearningList[position - 1]!!
                holder.bind(publicLearning, clickListener)
            } else {
                val publicLearning = publicLearningList[position]!!
                holder.bind(publicLearning, clickListener)
            }
        } else if (holder is PublicLearningViewHolder2) {
            // new list
            if (showHeader) {
                val publicLearning = publicLearningList[position - 1]!!
                holder.bind(publicLearning)
                // The cast assumes the item view sits directly in this RecyclerView, where its
                // layout params are RecyclerView.LayoutParams.
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                // Receives the adapter position, which counts the header row, not the list index.
                LayoutUtils.setMarginsForState(context, layoutParams, holder.itemView, position)
            } else {
                val publicLearning = publicLearningList[position]!!
                holder.bind(publicLearning)
                val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                // Without the header, the adapter position passed here equals the list index.
                LayoutUtils.setMarginsForState(context, layoutParams, holder.itemView, position)
            }
        }
    }
}
