/*
 * Renders a shared list of criteria results: each non-null entry becomes a criteria row and each
 * null entry becomes a loading row. attachData must run before the RecyclerView queries the
 * adapter, because the list and the DataManager are lateinit. The list is the caller's own
 * instance, so changes the caller makes to it appear here after a notify.
 */
package com.talsazo.hrd.ui.main.criteria

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.CriteriaResult
import com.talsazo.hrd.util.LayoutUtils

import con.conicle.aia.betogether.R

import style.inflate

import app.criteria.CriteriaViewHolder

import javax.inject.Inject

class CriteriaDetailAdapter @Inject constructor() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var criteriaList: ArrayList<CriteriaResult?>

    private lateinit var dataManager: DataManager

    // helpers
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) CriteriaViewHolder(parent.inflate(R.layout.vh_criteria_detail))
        else LoadingViewHolder(parent.inflate(R.layout.view_loading_item))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CriteriaViewHolder) {
            // The !! holds because this holder type is only created for positions whose entry is
            // non-null.
            val e = criteriaList[position]!!
            holder.bind(e, position, dataManager)
        }

        // add layout offset
        if (position == criteriaList.size - 1) {
            // Only the final position, whether a row or the loading placeholder, gets margins of
            // 16 on all four sides.
            val lp = holder.itemView.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMargins2(
                context,
                lp,
                16,
                16,
                16,
                16,
                holder.itemView
            )
        }
    }

    override fun getItemCount(): Int {
        return this.criteriaList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (criteriaList[position] != null) VIEW_TYPE_ITEM
        else VIEW_TYPE_LOADING

    }

    fun attachData(
        context: Context,
        criteriaList: ArrayList<CriteriaResult?>,
        dataManager: DataManager
    ) {
        this.context = context
        // Throws if context is not an Activity.
        this.setActivity(context as Activity)
        this.dataManager = dataManager
        this.criteriaList = criteriaList
    }

    companion object {
        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_LOADING = 1
    }

    fun setActivity(activity: Activity) {
    }

}
