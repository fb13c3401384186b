/*
 * Hosts one category section, which shows a two-column grid of category cards or collapses to zero
 * height when the section has no content. Each bind stores the list, then setupAdapter builds a
 * fresh CategoryAdapter over that same list and attachAdapter puts it on the grid, so the two must
 * run in that order.
 */
package com.talsazo.hrd.ui.main.menu.explore.viewholder.category

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.GridSpacingItemDecoration

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.explore.Explore.Content

class CategorySectionViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val clickListener: CategoryAdapter.OnCategoryClickListener
) : RecyclerView.ViewHolder(itemView) {

    private var contentList: MutableList<Content> = mutableListOf()

    private var expandedHeight: Int? = null

    /**
     * The grid's layout manager and spacing decoration are set once, on first access, so repeated
     * binds do not stack decorations.
     */
    private val recyclerViewLazy = lazy {
        itemView.findViewById<RecyclerView>(ViewIds.rvItem).also {
            val layoutManager = GridLayoutManager(it.context, 2)
            it.layoutManager = layoutManager
            it.addItemDecoration(
                GridSpacingItemDecoration(
                    2,
                    24,
                    true,
                    0
                )
            )
        }
    }

    private val recyclerView: RecyclerView by recyclerViewLazy

    lateinit var adapter: CategoryAdapter

    fun bind(mExploreContentList: MutableList<Content>) {
        this.contentList = mExploreContentList

        // An empty section collapses to zero height.
        if (mExploreContentList.isEmpty()) {
            // The height before the first collapse is saved once so a later non-empty bind can
            // restore it; if the holder was never collapsed it stays null and the height is left
            // alone.
            if (expandedHeight == null) expandedHeight = (itemView.rootView.layoutParams).height
            (itemView.rootView.layoutParams).height = 0
        } else {
            expandedHeight?.let { (itemView.rootView.layoutParams).height = it }
            setupAdapter()
            attachAdapter()
        }
    }

    fun setupAdapter() {
        adapter = CategoryAdapter()
        adapter.setData(context, mDataManager, contentList)
        adapter.setClickListener(clickListener)
    }

    fun attachAdapter() {
        recyclerView.adapter = adapter
    }


}
