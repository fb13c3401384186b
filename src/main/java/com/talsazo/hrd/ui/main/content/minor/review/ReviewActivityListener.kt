/*
 * Drives a RecyclerView list of reviews, with a score header at position 0 followed by review
 * rows; a null review entry is shown as a loading row. initData must run first to supply the
 * context, DataManager, score and list. setSelectedIndex must then run to size the list: an index
 * of 2 caps the visible reviews at two, and any other index shows them all. setReviewMessages
 * swaps the list and refreshes, but keeps the previous count until setSelectedIndex runs again.
 */
package com.talsazo.hrd.ui.main.content.minor.review

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.review.ReviewViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.util.LayoutUtils
import review.score.ReviewScoreViewHolder
import style.ViewInflater
import con.conicle.aia.betogether.R

class ReviewActivityListener : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private var reviewScore: ReviewScore? = null
    private var reviewMassages: ArrayList<ReviewMessage>? = null

    /**
     * Stays 0 until setSelectedIndex runs, so before that only the score header is shown.
     */
    private var messageCount = 0
    private var selectedIndex = 0

    override fun getItemCount(): Int {
        return messageCount + 1
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> {
                VIEW_TYPE_SCORE
            }
            // Row n maps to reviewMassages[n - 1] because row 0 is the header.
            reviewMassages!![position - 1] == null -> {
                VIEW_TYPE_LOADING
            }
            else -> {
                VIEW_TYPE_REVIEW
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_SCORE -> {
                ReviewScoreViewHolder(parent.context, mDataManager, ViewInflater.inflate(parent, R.layout.vh_review_score), reviewScore)
            }
            VIEW_TYPE_REVIEW -> {
                ReviewViewHolder(parent.context, mDataManager, ViewInflater.inflate(parent, R.layout.vh_review_comment))
            }
            else -> {
                LoadingViewHolder(ViewInflater.inflate(parent, R.layout.view_loading_item))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ReviewViewHolder) {
            holder.bindReview(reviewMassages!![position - 1]!!)
        }

        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // position == messageCount is the last row. Holders are recycled, so every other row is
        // reset to zero margins; otherwise a margin left from a former last row would remain.
        if (position == messageCount && selectedIndex > 2) {
            LayoutUtils.setMargins2(context, params, 0, 0, 0, LayoutUtils.getActionBarHeight(context), holder.itemView)
        } else {
            LayoutUtils.setMargins2(context, params, 0, 0, 0, 0, holder.itemView)
        }
    }

    fun setReviewMessages(mReviewMessage: ArrayList<ReviewMessage>) {
        this.reviewMassages = mReviewMessage
        notifyDataSetChanged()
    }

    fun initData(context: Context, dataManager: DataManager, reviewScore: ReviewScore?, reviewMessages: ArrayList<ReviewMessage>?) {
        this.context = context
        this.mDataManager = dataManager
        this.reviewScore = reviewScore
        this.reviewMassages = reviewMessages
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        // Example: with 5 reviews, index 2 gives messageCount 2 and 3 rows, while index 3 gives 5
        // and 6 rows; with 1 review, index 2 gives 1. This throws if initData was given a null
        // list.
        messageCount = if (selectedIndex == 2) if (reviewMassages!!.size < 2) reviewMassages!!.size else 2 else reviewMassages!!.size
    }

    companion object {
        private const val VIEW_TYPE_SCORE = 0
        private const val VIEW_TYPE_REVIEW = 1
        private const val VIEW_TYPE_LOADING = 2
    }

}
