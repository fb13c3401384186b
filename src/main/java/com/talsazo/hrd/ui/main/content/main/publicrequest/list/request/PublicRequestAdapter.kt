/*
 * Shows public requests in a RecyclerView, where each null entry in the list becomes a loading row
 * instead of a request row. setup must run before the adapter is attached, because requestList and
 * dataManager are lateinit and any access before then throws. setClickListener must also run
 * before any row is tapped. PublicRequestViewHolder binds each row: it picks the image-card or
 * icon layout, fills in the source, name and date, and colors a status label using DataManager's
 * colors and dictionary.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.request

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.vh_search_public_learning.view.*
import style.ViewInflater
import style.loadImage
import style.loadResourceImageWithDefault
import style.setBackgroundColorHex
import style.setBackgroundTintHex

class PublicRequestAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter holds the caller's list by reference, so later changes the caller makes to it
     * show only after a notify call. A null entry means a loading row.
     */
    private lateinit var requestList: ArrayList<PublicRequest?>
    private lateinit var clickListener: OnRequestClickListener
    private lateinit var dataManager: DataManager

    fun setup(context: Context, dataM: DataManager, requestL: ArrayList<PublicRequest?>) {
        setContext(context)
        // The cast throws a ClassCastException if the given context is not an Activity.
        setActivity(context as Activity)
        dataManager = dataM
        requestList = requestL
    }

    override fun getItemCount(): Int {
        return requestList.size
    }

    override fun getItemViewType(position: Int): Int {
        // For example, a list [request, request, null] gives view types 0, 0, 1, so a trailing
        // null shows a spinner at the bottom.
        return if (requestList[position] != null) {
            VIEWTYPE_ITEM
        } else {
            VIEWTYPE_LOADING
        }
    }

    /**
     * Swaps in the new list and redraws every row, with no diffing.
     */
    fun setRequestList(mRequestList: ArrayList<PublicRequest?>) {
        requestList = mRequestList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == VIEWTYPE_ITEM) {
            val itemView = ViewInflater.inflate(
                viewGroup,
                R.layout.vh_search_public_learning
            )
            PublicRequestViewHolder(itemView)
        } else {
            val loadingUserView = ViewInflater.inflate(
                viewGroup,
                R.layout.view_loading_item
            )
            LoadingViewHolder(loadingUserView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PublicRequestViewHolder) {
            // Only rows whose entry is non-null get a PublicRequestViewHolder, so the !! here
            // follows from getItemViewType.
            holder.bind(requestList[position]!!)
        }
    }

    // The adapter keeps no reference to the activity.
    fun setActivity(activity: Activity) {
    }

    // The adapter keeps no reference to the context.
    fun setContext(context: Context) {
    }

    fun setClickListener(clickListener: OnRequestClickListener) {
        this.clickListener = clickListener
    }

    inner class PublicRequestViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(request: PublicRequest) {

            // With no image, the card is hidden and the tinted icon layout shows with
            // tvlabelItem1. With an image, the card shows with tvlabelItem2.
            if (request.content?.image.isNullOrEmpty()) {
                itemView.rlCard.visibility = View.GONE
                itemView.layoutPublicLearningIcon.visibility = View.VISIBLE
                itemView.layoutPublicLearningIcon.setBackgroundTintHex(dataManager.contentPublicLearningColor)
                applyStatusLabel(
                    labelView = itemView.tvlabelItem1,
                    statusLabel = request.status_label ?: "",
                    statusCode = request.status ?: 0
                )
            } else {
                itemView.imgPublicLearning.loadImage(request.content?.image)
                itemView.rlCard.visibility = View.VISIBLE
                itemView.layoutPublicLearningIcon.visibility = View.GONE

                applyStatusLabel(
                    labelView = itemView.tvlabelItem2,
                    statusLabel = request.status_label ?: "",
                    statusCode = request.status ?: 0
                )
            }

            if (request.content?.source.isNullOrEmpty()) {
                itemView.txtTrainerLabel.visibility = View.GONE
                // INVISIBLE keeps the provider image's space in the layout while the trainer label
                // collapses with GONE.
                itemView.imgContentProvider.visibility = View.INVISIBLE
            } else {
                itemView.txtTrainerLabel.visibility = View.VISIBLE
                itemView.imgContentProvider.visibility = View.VISIBLE
                itemView.txtTrainerLabel.text = String.format("%s", request.content?.source)
                itemView.imgContentProvider
                    .loadResourceImageWithDefault(R.drawable.cover_provider)
            }

            itemView.txtName.text = request.content?.name ?: ""
            itemView.imgDateIcon.setColorFilter(Color.parseColor(dataManager.primaryColor))
            // A missing creation date becomes an empty string, which is normalized and then
            // formatted.
            itemView.txtDateTime.text = DateTimeUtil.formatDateTime(
                dateOldFormat = DateTimeUtil
                    .normalizeDateTime(request.datetime_create ?: ""))

            itemView.setOnClickListener {
                // clickListener is lateinit, so a tap before setClickListener has been called
                // throws.
                clickListener.onRequestClick(request.id)
            }
        }

        private fun applyStatusLabel(
            labelView: TextViewCustom,
            statusLabel: String,
            statusCode: Int
        ) {
            // Sets defaults first: the dictionary text for the server's label and the progress
            // color for the code. The when block below may then override them.
            labelView.visibility = View.VISIBLE
            labelView.text = dataManager.getDict(statusLabel)
            labelView.setBackgroundColorHex(
                ColorShadeUtils.getProgressColor(dataManager, statusCode)
            )

            when (statusCode) {
                // A null status reaches here as 0, so it shows "waiting_approve" with the waiting
                // color, the same as code 21. Any other code, for example 25, keeps the server
                // label and the progress color.
                0, STATUS_PENDING -> {
                    labelView.text = dataManager.getDict("waiting_approve")
                    labelView.setBackgroundColorHex(
                        dataManager.progressWaitingApproveColor
                    )
                }
                // Approved changes only the text and keeps the progress color from ColorShadeUtils.
                STATUS_APPROVED -> {
                    labelView.text = dataManager.getDict("approved")
                }
            }
        }
    }

    interface OnRequestClickListener {
        /**
         * Receives the id of the tapped request.
         */
        fun onRequestClick(requestId: Int)
    }

    companion object {
        /**
         * These view type values must stay distinct, because onCreateViewHolder chooses the holder
         * by them.
         */
        private const val VIEWTYPE_ITEM = 0
        private const val VIEWTYPE_LOADING = 1

        /**
         * Status codes that applyStatusLabel handles specially; every other code keeps the default
         * label and color.
         */
        private const val STATUS_PENDING = 21
        private const val STATUS_APPROVED = 30
    }
}
