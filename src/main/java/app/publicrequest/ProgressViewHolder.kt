/*
 * Binds the approval-progress card of a public request: an overall status tag, an optional cancel
 * link, an optional shortcut to the related material and, when the request has steps, a nested
 * list of approval steps. Everything is bound once in init from the PublicRequest given to the
 * constructor. Taps on the card are forwarded to ProgressClickListener. Taps on individual steps
 * go to the ProgressStepClickListener, which is handed to ProgressStepAdapter.
 */
package app.publicrequest

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.approval.ProgressStepAdapter
import app.base.ContentTypeConfig
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.util.ColorShadeUtils
import style.setGradientColorHexAlpha
import style.setTextColorHex

class ProgressViewHolder(
        private val context: Context,
        itemView: View,
        private val mDataManager: DataManager,
        private val mPublicRequest: PublicRequest,
        private val clickAdapterListener: ProgressStepAdapter.ProgressStepClickListener,
        private val clickListener: ProgressClickListener)
    : RecyclerView.ViewHolder(itemView) {

    lateinit var adapter: ProgressStepAdapter

    init {
        val activity = context as Activity
        this.bindView()
        // The !! throws NullPointerException when progress or count_step is null. With zero steps
        // the nested list gets neither an adapter nor a layout manager.
        if (mPublicRequest.progress?.count_step!! > 0) {
            // setupAdapter must run first. The adapter is lateinit, so setupRecyclerView would
            // throw UninitializedPropertyAccessException without it.
            this.setupAdapter()
            this.setupRecyclerView()
        }
    }

    private fun onCancelClick(view: View) {
        clickListener.onCancelRequest()
    }

    private fun onLearningClick(view: View) {
        clickListener.onMaterialAction(1)
    }

    private fun onMaterialClick(view: View) {
        clickListener.onMaterialAction(2)
    }

    fun setupAdapter() {
        adapter = ProgressStepAdapter()
        // Throws NullPointerException if progress or progress_step_list is null. The whole request
        // goes to the adapter along with its step list.
        adapter.setData(context, mDataManager, mPublicRequest, mPublicRequest.progress?.progress_step_list!!)
        adapter.setClickListener(clickAdapterListener)
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.rvApproveProgress).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.rvApproveProgress).adapter = adapter
    }

    fun bindView() {
        itemView.findViewById<TextViewCustom>(ViewIds.txtOverallResultValue).text = String.format("%s : ", mDataManager.getDict("overall_statuses"))
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("approval_result")
        itemView.findViewById<TextViewCustom>(ViewIds.txtProgressCancel).text = mDataManager.getDict("cancel_request")
        // The cancel link is shown only when is_cancelable is exactly true, so a null value hides
        // it.
        itemView.findViewById<TextViewCustom>(ViewIds.txtProgressCancel).visibility = if (mPublicRequest.is_cancelable == true) View.VISIBLE else View.GONE

        // The icon value selects the tag colour from ColorShadeUtils. Statuses 0 and 21 both map to
        // icon 1, and 30 keeps its own value.
        var icon = 0
        var labelText = ""

        // For example, status 21 gives label key waiting_approve and icon 1, and status 30 gives
        // approved and icon 30. Status -1 gives icon -1, with the server's status_label used as
        // the dictionary key.
        when (mPublicRequest.status) {
            0, 21 -> {
                labelText = "waiting_approve"
                icon = 1
            }

            30 -> {
                labelText = "approved"
                icon = mPublicRequest.status!!
            }

            else -> {
                icon = mPublicRequest.status ?: 0
                labelText = mPublicRequest.status_label ?: ""
            }
        }

        val statusColor = ColorShadeUtils.getProgressColor(mDataManager, icon)

        itemView.findViewById<TextViewCustom>(ViewIds.tvTag).setTextColorHex(statusColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvTag).text = mDataManager.getDict(labelText)
        // The tag text and its background use the same colour, with the background at 0.3 alpha.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTag).setGradientColorHexAlpha(statusColor, 0.3f)

        itemView.findViewById<TextViewCustom>(ViewIds.txtProgressCancel).setOnClickListener(this@ProgressViewHolder::onCancelClick)

        if (ContentTypeConfig.instance.mediaTypes.contains(mPublicRequest.content?.content_type?.code)) {
            // last_status 30 offers the learning material (action 1). last_status 0, 1, -1, -2, -3
            // or -6 offers the user's own material (action 2). Any other value leaves the
            // shortcut's visibility and listener as they are.
            if (mPublicRequest.last_status == 30) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutPreviewMaterial).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.txtLearningMaterial).text = String.format(
                    mDataManager.getDict("go_to_xx"),
                    mDataManager.getDict("learning_material")
                )
                itemView.findViewById<LinearLayout>(ViewIds.layoutPreviewMaterial).setOnClickListener(this@ProgressViewHolder::onLearningClick)
            } else if (mPublicRequest.last_status ==0 ||
                mPublicRequest.last_status ==1 ||
                mPublicRequest.last_status ==-6 ||
                mPublicRequest.last_status ==-3 ||
                mPublicRequest.last_status ==-2 ||
                mPublicRequest.last_status ==-1
            ){
                itemView.findViewById<LinearLayout>(ViewIds.layoutPreviewMaterial).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.txtLearningMaterial).text = String.format( mDataManager.getDict("go_to_xx"), mDataManager.getDict("my_material") )
                itemView.findViewById<LinearLayout>(ViewIds.layoutPreviewMaterial).setOnClickListener(this@ProgressViewHolder::onMaterialClick)
            }
        }

        // This runs after the branches above, so requests made by someone else never show the
        // shortcut, whatever last_status is.
        if (mPublicRequest.account?.id != mDataManager.userId) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutPreviewMaterial).visibility = View.GONE
        }
    }

    interface ProgressClickListener {

        /**
         * Receives 1 from the learning-material shortcut and 2 from the my-material shortcut, not
         * the request's actual last_status.
         */
        fun onMaterialAction(lastStatus: Int)

        fun onCancelRequest()
    }
}
