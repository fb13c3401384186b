/*
 * Holds the filters given to setup and draws each row. The selected row is highlighted in the data
 * manager's primary colour with a check mark. A tap moves the selection, rebinds every row, and
 * then passes the filter's params to the listener. setup must run before the first bind, because
 * bind reads the lateinit dataManager.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.Filter
import con.conicle.aia.betogether.R
import style.ViewInflater

/**
 * The room filters of the message list's filter dialog (FilterDialog). The selected filter is
 * marked; a tap reports the filter's query parameters and its position.
 */
class FilterAdapter : RecyclerView.Adapter<FilterAdapter.FilterViewHolder>() {

    interface OnFilterClickListener {
        fun onFilterSelected(filter: Filter.Params, position: Int)
    }

    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    private var filterList: ArrayList<Filter> = arrayListOf()
    private var clickListener: OnFilterClickListener? = null
    /**
     * -1 marks no row, so nothing is highlighted until selectPosition or a tap.
     */
    private var selectedPosition = -1

    fun setup(context: Context, dataManager: DataManager, filterList: ArrayList<Filter>) {
        this.context = context
        this.dataManager = dataManager
        this.filterList = filterList
        // Rebinds every row for the new list; the given list itself is stored.
        notifyDataSetChanged()
    }

    fun setClickListener(listener: OnFilterClickListener) {
        clickListener = listener
    }

    fun selectPosition(position: Int) {
        selectedPosition = position
        // Rebinding every row clears the old highlight as well as drawing the new one.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = filterList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder =
        FilterViewHolder(ViewInflater.inflate(parent, R.layout.vh_message_filter_item))

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.bind(filterList[position], position)
    }

    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(filter: Filter, position: Int) {
            val selected = position == selectedPosition
            itemView.findViewById<TextViewCustom>(R.id.tvFilterName).apply {
                text = filter.name
                // Color.parseColor throws if primaryColor is not a colour string it accepts, such
                // as "#RRGGBB".
                setTextColor(if (selected) Color.parseColor(dataManager.primaryColor) else Color.BLACK)
            }
            itemView.findViewById<ImageView>(R.id.imgFilterCheck).visibility =
                if (selected) View.VISIBLE else View.INVISIBLE
            itemView.setOnClickListener {
                // position is the value captured at bind time. The selection updates before the
                // listener runs, and a filter without params sends an empty Filter.Params.
                selectPosition(position)
                clickListener?.onFilterSelected(filter.params ?: Filter.Params(), position)
            }
        }
    }
}
