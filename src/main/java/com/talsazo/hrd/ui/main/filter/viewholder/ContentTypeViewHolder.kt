/*
 * Shows one collapsible filter section that lists content types in a nested vertical list. bind
 * stores the list, click listener and current filter map, then refresh either collapses the row
 * when there is nothing to show or fills the header and attaches a new FilterContentAdapter.
 * contentType picks the header title, decides whether the two default views show, and is passed on
 * to the adapter. The section starts expanded, and its arrow turns with the expansion progress.
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.util.LayoutUtils
import net.cachapa.expandablelayout.ExpandableLayout

/**
 * contentType 1, 2 and 4 get their own titles; every other value, 0 included, uses the generic
 * content type title.
 */
class ContentTypeViewHolder(itemView: View, private val context: Context, private val dataManager: DataManager, private val contentType: Int) : RecyclerView.ViewHolder(itemView) {
    private var contentList: ArrayList<BaseContentType>? = null
    private lateinit var adapter: FilterContentAdapter
    private lateinit var contentClickListener: FilterContentViewHolder.FilterContentListener
    private var filterData: HashMap<String, Any> = HashMap()
    /**
     * Call bind before any direct refresh: contentClickListener is lateinit, so setupAdapter would
     * throw if it has not been set.
     */
    fun bind(
        _baseContentType: ArrayList<BaseContentType>?,
        _onRecyclerItemClick: FilterContentViewHolder.FilterContentListener,
        _filterData: HashMap<String, Any>
    ) {
        contentList = _baseContentType
        contentClickListener = _onRecyclerItemClick
        filterData = _filterData

        refresh()
    }

    fun refresh() {
        // With a null or empty list, the row's height and margins go to zero so it leaves no gap
        // in the parent list.
        if (contentList == null || contentList?.isEmpty() == true) {
            itemView.rootView.layoutParams.height = 0
            val params = itemView.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMargins2(context, params, 0, 0, 0, 0, itemView)
        } else {
            setupHeader()
            // setupAdapter must run before setupRecyclerView, because setupRecyclerView reads the
            // lateinit adapter.
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        adapter = FilterContentAdapter()
        // contentList is non-null here because refresh only reaches setupAdapter after its
        // null-or-empty check.
        adapter.setData(dataManager, contentList!!, contentClickListener,filterData, contentType)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.filterRecyclerView).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.filterRecyclerView).adapter = adapter
    }

    fun setupHeader() {
        when (contentType) {
            1 -> itemView.findViewById<TextViewCustom>(ViewIds.filterTitleText).text = dataManager.getDict("material_type")
            2 -> itemView.findViewById<TextViewCustom>(ViewIds.filterTitleText).text = dataManager.getDict("learning_path_type")
            4 -> itemView.findViewById<TextViewCustom>(ViewIds.filterTitleText).text = dataManager.getDict("learning_type")
            else -> itemView.findViewById<TextViewCustom>(ViewIds.filterTitleText).text = dataManager.getDict("content_type")
        }

        // Only contentType 0 shows the two default views; for example, type 3 gets the generic
        // title but hides them.
        if (contentType != 0) {
            itemView.findViewById<View>(ViewIds.defaultTypeFirstView).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.defaultTypeSecondView).visibility = View.GONE
        } else {
            itemView.findViewById<View>(ViewIds.defaultTypeFirstView).visibility = View.VISIBLE
            itemView.findViewById<View>(ViewIds.defaultTypeSecondView).visibility = View.VISIBLE
        }
        // Expanded
        itemView.findViewById<ExpandableLayout>(ViewIds.filterExpandableLayout).expand(false)
        // The arrow starts at 180 to match the expanded state. The listener below sets it to
        // progress * 180, so a collapsed section (progress 0) shows 0 degrees.
        itemView.findViewById<ImageView>(ViewIds.filterArrowImage).rotation = 180f
        itemView.findViewById<ConstraintLayout>(ViewIds.filterHeaderLayout).setOnClickListener {
            itemView.findViewById<ExpandableLayout>(ViewIds.filterExpandableLayout).toggle(true)
        }
        itemView.findViewById<ExpandableLayout>(ViewIds.filterExpandableLayout).setOnExpansionUpdateListener { progress, _ ->
            itemView.findViewById<ImageView>(ViewIds.filterArrowImage).rotation = progress * 180
        }
    }

}
