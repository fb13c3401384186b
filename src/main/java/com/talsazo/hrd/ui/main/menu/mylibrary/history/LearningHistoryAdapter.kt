/*
 * Shows a learning-history list in which null entries stand for loading rows. setup must run
 * before the list is shown, because it stores the DataManager that bind uses for dictionary text
 * and colours, and the list that the item count reads. setLearningHistoryList later swaps in a new
 * list and redraws everything. getItemViewType picks the row type from whether the entry is null,
 * and onCreateViewHolder and onBindViewHolder follow that choice. Taps on a row's action icon go
 * to the registered LearningHistoryClickListener.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.history

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learninghistory.LearningHistory
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.inflate
import style.setStrokeHex
import style.setTextColorHex

class LearningHistoryAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The caller's list is stored by reference, so edits the caller makes later show only after a
     * notify call.
     */
    private lateinit var mLearningHistoryList: ArrayList<LearningHistory?>
    private lateinit var mDataManager: DataManager
    private var mListener: LearningHistoryClickListener? = null

    interface LearningHistoryClickListener {
        fun onLearningHistoryClick(learningHistory: LearningHistory)
    }

    open inner class LearningHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each label text is a localized prefix from getDict joined to a value. A null field
         * becomes an empty string rather than the word "null".
         */
        fun bind(mLearningHistory: LearningHistory) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentName).text =
                mLearningHistory.content_name ?: ""

            itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).text =
                String.format("(%s %s)", mLearningHistory.duration ?: "", mDataManager.getDict("full_hour"))

            val contentType = mLearningHistory.content_type?.code ?: ""
            val color = ColorShadeUtils.getColorForContentType(mDataManager, contentType)
            // The colour depends on the content type code, or on an empty code when the type is
            // missing.
            itemView.findViewById<TextViewCustom>(ViewIds.tvId).apply {
                setTextColorHex(color)
                setStrokeHex(width = 2, color = color)
            }

            itemView.findViewById<TextViewCustom>(ViewIds.tvId).text =
                String.format("%s : %s", mDataManager.getDict("id"), mLearningHistory.code ?: "")

            itemView.findViewById<TextViewCustom>(ViewIds.tvStart).text =
                String.format(
                    "%s : %s",
                    mDataManager.getDict("start"),
                    DateTimeUtil.formatDisplayDate(DateTimeUtil.normalizeDateTime(mLearningHistory.datetime_start))
                )

            itemView.findViewById<TextViewCustom>(ViewIds.tvEnd).text =
                String.format(
                    "%s : %s",
                    mDataManager.getDict("end"),
                    DateTimeUtil.formatDisplayDate(DateTimeUtil.normalizeDateTime(mLearningHistory.datetime_end))
                )

            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text =
                mDataManager.getDict(mLearningHistory.status?.status_label ?: "")
            // A missing status falls back to 0 when choosing the progress colour.
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).setTextColorHex(
                ColorShadeUtils.getProgressColor(
                    mDataManager,
                    mLearningHistory.status?.status ?: 0
                )
            )

            // Only the action icon is clickable, not the whole row.
            itemView.findViewById<ImageView>(ViewIds.ivAction).setOnClickListener { view ->
                handleItemClick(mLearningHistory, view)
            }
        }

        private fun handleItemClick(mLearningHistory: LearningHistory, view: View) {
            mListener?.onLearningHistoryClick(mLearningHistory)
        }
    }

    /**
     * Redraws every row because no finer change events are sent.
     */
    fun setLearningHistoryList(mLearningHistoryList: ArrayList<LearningHistory?>) {
        this.mLearningHistoryList = mLearningHistoryList
        notifyDataSetChanged()
    }

    /**
     * context must be an Activity, or the cast throws. Unlike setLearningHistoryList, setup sends
     * no notify call, so it is meant to run before the adapter is attached.
     */
    fun setup(
        context: Context, mDataManager: DataManager,
        mLearningHistoryList: ArrayList<LearningHistory?>
    ) {
        setContext(context)
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mLearningHistoryList = mLearningHistoryList
    }

    fun setOnLearningHistoryClickListener(clickListener: LearningHistoryClickListener) {
        this.mListener = clickListener
    }

    // The adapter keeps no reference to the activity or context.
    fun setActivity(mActivity: Activity) {}
    fun setContext(mContext: Context) {}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_NORMAL) {
            val view = parent.inflate(R.layout.vh_my_library_learning_history_item)
            return LearningHistoryViewHolder(view)
        } else {
            return LoadingViewHolder(parent.inflate(R.layout.view_loading_item))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LearningHistoryViewHolder) {
            // The !! holds because getItemViewType sends null entries to LoadingViewHolder, which
            // this type check skips.
            holder.bind(mLearningHistoryList[position]!!)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null entry marks the loading row, which is usually placed at the end while more data
        // loads.
        return if (mLearningHistoryList[position] != null) TYPE_NORMAL else TYPE_PROGRESS
    }

    override fun getItemCount(): Int {
        // Null loading entries are counted too, so they take up rows.
        return mLearningHistoryList.size
    }

    companion object {
        private const val TYPE_NORMAL = 0
        private const val TYPE_PROGRESS = 1
    }
}
