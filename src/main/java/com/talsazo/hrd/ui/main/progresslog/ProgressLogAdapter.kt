/*
 * Feeds a RecyclerView with a total header followed by progress log rows. Position 0 always holds
 * the header, and every later position maps to the list entry one index lower. A null entry
 * becomes a loading row instead of a data row. setup must run before the adapter is attached,
 * since the list and DataManager are lateinit. The list is held by reference, so appends made by
 * its owner appear after a notify call.
 */
package com.talsazo.hrd.ui.main.progresslog

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.progresslog.ProgressResult
import con.conicle.aia.betogether.R
import progressviews.ProgressLogItemViewHolder
import progressviews.TotalViewHolder
import style.inflate

class ProgressLogAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_TOTAL = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_LOADING = 2
    }

    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var mDataManager: DataManager
    /**
     * Set from the list size only in setup; setProgressList leaves it unchanged, so later pages do
     * not raise it.
     */
    private var totalCount: Int = 0

    private lateinit var mProgressList: ArrayList<ProgressResult?>

    /**
     * Example: with entries [a, b, null], position 0 is TYPE_TOTAL, positions 1 and 2 are
     * TYPE_ITEM, and position 3 is TYPE_LOADING.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> TYPE_TOTAL
        else -> if (mProgressList[position - 1] != null ) TYPE_ITEM else TYPE_LOADING
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProgressLogItemViewHolder) {
            // The non-null assertion holds because TYPE_ITEM holders are only created for non-null
            // entries; the unshifted adapter position is passed to bind.
            holder.bind(mProgressList[position - 1]!!, position, mDataManager)
        } else if (holder is TotalViewHolder) {
            holder.bind(totalCount)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == TYPE_TOTAL -> {
                TotalViewHolder(context, parent.inflate(R.layout.view_total), mDataManager)
            }
            viewType == TYPE_ITEM -> {
                ProgressLogItemViewHolder(parent.inflate(R.layout.vh_progress_log_detail))
            }
            else -> {
                LoadingViewHolder(parent.inflate(R.layout.view_loading_item))
            }
        }
    }

    /**
     * The extra slot is the header, so an empty list still shows the total row.
     */
    override fun getItemCount(): Int {
        return mProgressList.size + 1
    }

    fun setProgressList(mProgressList: ArrayList<ProgressResult?>) {
        this.mProgressList = mProgressList
        notifyDataSetChanged()
    }

    fun setup(context: Context, mProgressList: ArrayList<ProgressResult?>, mDataManager: DataManager) {
        this.context = context
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mProgressList = mProgressList
        totalCount = mProgressList.size
    }
}
