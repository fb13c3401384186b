/*
 * Shows a vertical menu built from an Explore response: each result item becomes an inflated row
 * with its menu name, and a tap reports that item's custom link to the listener. A null response
 * collapses the holder to zero height. A non-null response restores wrap-content height and
 * rebuilds the rows.
 */
package com.talsazo.hrd.ui.main.menu.explore.viewholder.explore

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.explore.Explore

import con.conicle.aia.betogether.R

class ExploreMenuViewHolder(
    context: Context,
    itemView: View,
    mDataManager: DataManager,
    private val clickListener: OnMenuItemClickListener
) : RecyclerView.ViewHolder(itemView) {
    private var explore: Explore? = null

    interface OnMenuItemClickListener {
        fun onMenuClick(customLink: String)
    }

    fun bind(
        explore: Explore?
    ) {
        if (explore == null) {
            (itemView.rootView.layoutParams).height = 0
        } else {
            (itemView.rootView.layoutParams).height = ViewGroup.LayoutParams.WRAP_CONTENT
            this.explore = explore
            addMenuItems()
        }
    }

    /**
     * layoutMenu is cleared before rows are added, so calling this again rebuilds the menu.
     */
    fun addMenuItems() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutMenu).removeAllViews()
        // When the result is null, the menu stays empty after the clear above.
        explore?.let { response ->
            response.result?.let {result ->
                result.forEach { item ->
                    itemView.apply {
                        // Inside itemView.apply, context is the item view's own context, and each
                        // row is inflated without a parent before it is added to layoutMenu.
                        LayoutInflater.from(context).inflate(R.layout.vh_item_custom_menu, null, false)?.let {
                            it.findViewById<TextViewCustom>(ViewIds.tvMenuName).text = item.menuDetail?.name
                            it.setOnClickListener {
                                var customLink = item.menuDetail?.custom_link

                                // A missing menuDetail or link becomes an empty string, so the
                                // listener always receives a non-null value.
                                if (customLink == null) customLink = ""

                                clickListener.onMenuClick(customLink)
                            }
                            findViewById<LinearLayout>(ViewIds.layoutMenu).addView(it)
                        }
                    }
                }
            }
        }
    }
}
