/*
 * Hosts one explore section, which shows a vertical list of explore cards or has zero height when
 * the list is empty. bind stores the list, setupAdapter builds a new ExploreAdapter over it, and
 * attachAdapter installs it, in that order. The root height collapses and is restored the same way
 * as in the category section.
 */
package com.talsazo.hrd.ui.main.menu.explore.viewholder.explore

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.explore.Explore.Content

class ExploreSectionViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val clickListener: ExploreAdapter.OnExploreClickListener
) : RecyclerView.ViewHolder(itemView) {

    private var contentList: MutableList<Content> = mutableListOf()

    private var expandedHeight: Int? = null

    /**
     * The layout manager is set only once, on first access to recyclerView.
     */
    private val recyclerViewLazy = lazy {
        itemView.findViewById<RecyclerView>(ViewIds.rvItem).also {
            it.layoutManager = LinearLayoutManager(it.context)
        }
    }

    private val recyclerView: RecyclerView by recyclerViewLazy

    lateinit var adapter: ExploreAdapter

    fun bind(mExploreContentList: MutableList<Content>) {
        this.contentList = mExploreContentList

        // An empty section collapses to zero height.
        if (mExploreContentList.isNullOrEmpty()) {
            // The height is saved before the first collapse so a later non-empty bind can restore
            // it; if the holder was never collapsed it stays null and the height is left
            // unchanged.
            if (expandedHeight == null) expandedHeight = (itemView.rootView.layoutParams).height
            (itemView.rootView.layoutParams).height = 0
        } else {
            expandedHeight?.let { (itemView.rootView.layoutParams).height = it }
            setupAdapter()
            attachAdapter()
        }
    }

    fun setupAdapter() {
        adapter = ExploreAdapter()
        adapter.setData(context, mDataManager, contentList)
        adapter.setClickListener(clickListener)
    }

    fun attachAdapter() {
        recyclerView.adapter = adapter
    }
}
