/*
 * Feeds a RecyclerView one filter row per BaseContentType, inflating R.layout.vh_radio_content and
 * giving each FilterContentViewHolder the shared data manager, listener, saved filter map and
 * filter type. setData must run before the first row is created, because dataManager and
 * contentClickListener are lateinit and reading them unset throws.
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import con.conicle.aia.betogether.R
import style.inflate

class FilterContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var filterType: Int = 0
    private var contentTypes: ArrayList<BaseContentType> = arrayListOf()
    private lateinit var dataManager: DataManager
    private lateinit var contentClickListener: FilterContentViewHolder.FilterContentListener
    private var filterData: HashMap<String, Any> = hashMapOf()

    companion object {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FilterContentViewHolder -> {
                // Every row gets the same filterData map and filterType; only the BaseContentType
                // changes with position.
                holder.bind(contentTypes[position], filterData, filterType)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = parent.inflate(R.layout.vh_radio_content)
        return FilterContentViewHolder(itemView, dataManager, contentClickListener)
    }

    fun setData(
        mDataManager: DataManager,
        mFilterContentTypeList: ArrayList<BaseContentType>,
        contentClickListener: FilterContentViewHolder.FilterContentListener,
        filterData: HashMap<String, Any>,
        filterType: Int,
    ) {
        // The list is kept by reference and setData makes no notify call, so the caller refreshes
        // the adapter after new data.
        this.contentTypes = mFilterContentTypeList
        this.dataManager = mDataManager
        this.contentClickListener = contentClickListener
        this.filterData = filterData
        this.filterType = filterType
    }

    override fun getItemCount(): Int {
        return contentTypes.size
    }

}
