/*
 * RecyclerView adapter that shows one row per content provider, with its added and completed
 * counts, learning hours and time spent. Labels come from the DataManager dictionary, and
 * durations are formatted by DateTimeUtil. initialize must run before the RecyclerView asks for
 * the item count. Later lists are swapped in through setContentProviderSummaryList. Rows alternate
 * between a tinted background and no background by position.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.contentprovidersummary.ContentProviderSummary
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.inflate
import style.setBackgroundTintRes

class ContentProviderSummaryAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Item count, view type and bind all read this list. It is lateinit, so reading it before
     * initialize or setContentProviderSummaryList throws UninitializedPropertyAccessException.
     */
    private lateinit var mContentProviderSummaryList : ArrayList<ContentProviderSummary>
    /**
     * Set only in initialize; it supplies label text through getDict and unit labels to
     * DateTimeUtil.
     */
    private lateinit var mDataManager: DataManager

    companion object {
        private const val VIEW_TYPE_LOAD_COMPLETE = 1
        private const val VIEW_TYPE_LOADING = 2
    }

    inner class ContentProviderSummaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(contentProviderSummary: ContentProviderSummary) {

            itemView.setBackgroundResource(R.drawable.bg_white_rad_8)

            itemView.findViewById<TextViewCustom>(ViewIds.tvProviderName).text = contentProviderSummary.provider?.name ?: ""
            itemView.findViewById<TextViewCustom>(ViewIds.tvTimeSpendingLabel).text = "%s:".format(mDataManager.getDict("time_spending"))
            // A null total shows as "0" rather than an empty field.
            itemView.findViewById<TextViewCustom>(ViewIds.tvAdded).text = contentProviderSummary.totalAdded?.toString() ?: 0.toString()
            itemView.findViewById<TextViewCustom>(ViewIds.tvCompleted).text = contentProviderSummary.totalCompleted?.toString() ?: 0.toString()
            // Null seconds become 0, and Long seconds are narrowed with toInt before formatting
            // with the "hr_short" and "min_short" keys.
            itemView.findViewById<TextViewCustom>(ViewIds.tvLearningHours).text = "%s: %s".format(mDataManager.getDict("learning_hours"), DateTimeUtil.formatDurationWithKeys(mDataManager, contentProviderSummary.totalLearningHoursSecond?.toInt() ?: 0, "hr_short", "min_short"))
            itemView.findViewById<TextViewCustom>(ViewIds.tvTimeSpending).text = DateTimeUtil.formatDurationWithKeys(mDataManager, contentProviderSummary.totalTimeSpendingSecond?.toInt() ?: 0, "hr_short", "min_short")
            itemView.findViewById<TextViewCustom>(ViewIds.tvAddedLabel).text = "%s:".format(mDataManager.getDict("added"))
            itemView.findViewById<TextViewCustom>(ViewIds.tvCompletedLabel).text = "%s:".format(mDataManager.getDict("completed"))

            // Even positions (0, 2, 4…) get the rounded background tinted light gray, and odd ones
            // drop it. Each branch resets the background because recycled holders keep the
            // previous row's styling.
            if (adapterPosition % 2 == 0) {
                itemView.setBackgroundResource(R.drawable.bg_white_rad_8)
                itemView.setBackgroundTintRes(R.color.gray_light)
            } else {
                itemView.background = null
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_LOAD_COMPLETE) {
            val view = parent.inflate(R.layout.vh_dashboard_content_provider_summary)
            ContentProviderSummaryViewHolder(view)
        } else {
            val view = parent.inflate(R.layout.view_loading_item)
            LoadingViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A LoadingViewHolder has no data to bind.
        if (holder is ContentProviderSummaryViewHolder) {
            val item = mContentProviderSummaryList[position]
            holder.bind(item)
        }
    }

    override fun getItemCount(): Int  = mContentProviderSummaryList.size

    override fun getItemViewType(position: Int): Int {
        // The loading type is chosen only when getOrNull returns null for the position.
        return when (mContentProviderSummaryList.getOrNull(position)) {
            null -> VIEW_TYPE_LOADING
            else -> VIEW_TYPE_LOAD_COMPLETE
        }
    }

    fun setContentProviderSummaryList(mContentProviderSummaryList : ArrayList<ContentProviderSummary>){
        this.mContentProviderSummaryList = mContentProviderSummaryList
        // Triggers a full redraw, and the adapter keeps the caller's list reference.
        this.notifyDataSetChanged()
    }

    fun setContext(context: Context) {
        // The context is not kept by this adapter.
    }

    /**
     * Sets the fields without notifying, so it should run before the adapter is attached.
     */
    fun initialize(context: Context, mDataManager: DataManager, mContentProviderSummaryList: ArrayList<ContentProviderSummary>) {
        this.setContext(context)
        this.mDataManager = mDataManager
        this.mContentProviderSummaryList = mContentProviderSummaryList
    }
}
