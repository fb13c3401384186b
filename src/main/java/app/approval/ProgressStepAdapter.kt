/*
 * Renders one approval request's progress steps as a vertical timeline in a RecyclerView. setData
 * must run before the list is laid out, because getItemCount and onBindViewHolder read lateinit
 * fields. setClickListener must run before any row is tapped. onBindViewHolder hands each step,
 * plus the request's content type code, to the holder's bind. bind fills the text, icon, line
 * colour and section visibility, then wires buttons that report the request id or the step id back
 * to the listener.
 */
package app.approval

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import app.util.setStrokeColor
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest.ProgressStep
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.ViewInflater
import style.setBackgroundColorRes
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setImageTintRes
import style.setTextColorHex

class ProgressStepAdapter :
    RecyclerView.Adapter<ProgressStepAdapter.ProgressStepViewHolder>() {

    /**
     * Supplies every translated label through getDict and the primary colour used on the buttons,
     * and is read again on each bind.
     */
    private lateinit var dataManager: DataManager
    private lateinit var publicRequest: PublicRequest
    /**
     * The list passed to setData is kept as is, so getItemCount and the last-row check read its
     * current size.
     */
    private lateinit var progressSteps: ArrayList<ProgressStep>

    /**
     * Tapping a button before setClickListener has run throws, because this lateinit is still
     * unset.
     */
    private lateinit var clickListener: ProgressStepClickListener

    // Interface สำหรับ Callback
    interface ProgressStepClickListener {
        /**
         * Receives the request id, not the step id, so every row reports the same id for approve
         * and reject.
         */
        fun onApprove(requestId: Int, contentType: String)
        fun onReject(requestId: Int, contentType: String)
        /**
         * Fired only from the approver list icon, which bind shows only when the step has no
         * account and count_approver is not 0.
         */
        fun onStepClick(stepId: Int)
    }
    /**
     * Declared inner so bind can read the adapter's dataManager, publicRequest, progressSteps and
     * clickListener.
     */
    inner class ProgressStepViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        // --- ฟังก์ชันช่วยจัดการการแสดงผลเส้น ---
        private fun updateLineVisibility() {
            // The last row has nothing below it, so its connector is removed and its bottom line
            // is hidden but keeps its space; with 3 steps, only position 2 takes this branch.
            if (bindingAdapterPosition == progressSteps.size - 1) {
                itemView.findViewById<View>(ViewIds.lineBottom).visibility = View.INVISIBLE
                itemView.findViewById<View>(ViewIds.lineConnector).visibility = View.GONE
            } else {
                // Both lines are set back to visible because a recycled view may come from a
                // former last row.
                itemView.findViewById<View>(ViewIds.lineConnector).visibility = View.VISIBLE
                itemView.findViewById<View>(ViewIds.lineBottom).visibility = View.VISIBLE
            }
        }

        // --- ฟังก์ชันช่วยตั้งค่าสถานะ ---
        private fun getStatusStyle(status: Int): Map<String, Int> {
            // Every branch returns "icon" and "linecolor", so the !! reads in bind succeed; only
            // status 1 and the default branch give "color", and only the default gives "padding".
            return when (status) {
                30 -> mapOf(
                    "icon" to R.drawable.ic_check_green,
                    "linecolor" to R.color.status_success
                )
                // For example, a status of 5 falls to the default branch: a gray circle tinted
                // gray with 10 px of padding.
                1 -> mapOf( // Verifying
                    "icon" to R.drawable.ic_verifying,
                    "color" to R.color.colorProgressCircle,
                    "linecolor" to R.color.gray_medium
                )
                -6, -2 -> mapOf(
                    "icon" to R.drawable.ic_remove,
                    "linecolor" to R.color.black
                )
                -3 -> mapOf(
                    "icon" to R.drawable.ic_cancel,
                    "linecolor" to R.color.gray_medium
                )
                else -> mapOf( // Default
                    "icon" to R.drawable.circle_gray,
                    "color" to R.color.gray_medium,
                    "linecolor" to R.color.gray_medium,
                    "padding" to 10
                )
            }
        }

        /**
         * Every view is set on each call, because holders are reused and would otherwise show the
         * previous step's state.
         */
        fun bind(mProgressStep: ProgressStep, contentCode: String) {
            // --- จัดการแสดงผลเส้น ---
            updateLineVisibility()

            // --- ตั้งค่าข้อความหัวข้อ ---
            itemView.findViewById<TextViewCustom>(ViewIds.tvApproverTitle).text = "${dataManager.getDict("approver")} : "
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatusTitle).text = "${dataManager.getDict("status")} : "
            itemView.findViewById<TextViewCustom>(ViewIds.tvDateTitle).text = "${dataManager.getDict("date")} : "
            itemView.findViewById<TextViewCustom>(ViewIds.tvCountDateTitle).text = "${dataManager.getDict("count_date")} : "
            itemView.findViewById<TextViewCustom>(ViewIds.tvNoteTitle).text = "${dataManager.getDict("note")} : "

            // --- ตั้งค่าสถานะและสี ---
            val statusStyle = getStatusStyle(mProgressStep.status!!)

            // status must be non-null here, since getStatusStyle is called with status!!.
            itemView.findViewById<ImageView>(ViewIds.iconStatus).setImageDrawableRes(statusStyle["icon"]!!)
            val color = statusStyle["color"]
            // The tint is cleared when the style has no colour, so an approved check icon does not
            // keep a gray tint from a recycled row.
            if (color != null) {
                itemView.findViewById<ImageView>(ViewIds.iconStatus).setImageTintRes(color)
            } else {
                itemView.findViewById<ImageView>(ViewIds.iconStatus).imageTintList = null
            }
            val padding = statusStyle["padding"]
            // Padding is set only for the default style and is never reset in the other branch.
            if (padding != null) {
                itemView.findViewById<ImageView>(ViewIds.iconStatus).setPadding(padding,padding,padding,padding)
            }
            // The line below the icon takes the colour of this step's status, for example
            // status_success after an approved step.
            itemView.findViewById<View>(ViewIds.lineBottom).setBackgroundColorRes(statusStyle["linecolor"]!!)

            // --- ปุ่มต่าง ๆ ---
            itemView.findViewById<TextViewCustom>(ViewIds.btnApprove).setBackgroundTintHex(dataManager.primaryColor)
            itemView.findViewById<TextViewCustom>(ViewIds.btnReject).setStrokeColor(1, dataManager.primaryColor)
            itemView.findViewById<TextViewCustom>(ViewIds.btnReject).setTextColorHex(dataManager.primaryColor)

            // --- ผู้อนุมัติ ---
            val account = mProgressStep.account_approve
            // When an approver account is set, null name parts become empty strings, so a first
            // name "Ann" with no last name shows "Ann ".
            if (account != null) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvApproverName).text = "${account.first_name ?: ""} ${account.last_name ?: ""}"
                itemView.findViewById<ImageView>(ViewIds.iconApproverList).visibility = View.GONE
            } else {
                // A null count_approver is not equal to 0, so it takes the else branch and is
                // formatted as 0 with the list icon shown.
                if (mProgressStep.count_approver == 0) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvApproverName).text = dataManager.getDict("no_approver_in_condition")
                    itemView.findViewById<ImageView>(ViewIds.iconApproverList).visibility = View.GONE
                } else {
                    val translatedText = dataManager.getDict("approvers")
                    val countApprovers = mProgressStep.count_approver
                    itemView.findViewById<TextViewCustom>(ViewIds.tvApproverName).text =
                        ChoiceFormatter.formatChoice(translatedText, countApprovers ?: 0)
                    itemView.findViewById<ImageView>(ViewIds.iconApproverList).visibility = View.VISIBLE
                }
            }

            // --- แสดงสถานะ ---
            itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = dataManager.getDict(mProgressStep.status_label ?: "-")
            // The label lookup above is kept unless the status is 0, 30 or 21, in which case it is
            // replaced by a fixed text.
            when (mProgressStep.status) {
                0 -> itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = "-"
                30 -> itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = dataManager.getDict("approved")
                21 -> itemView.findViewById<TextViewCustom>(ViewIds.tvStatus).text = dataManager.getDict("waiting_approve")
            }

            // --- แสดงวันหมดอายุ ---
            if (mProgressStep.status == 1) { // verifying
                // The remaining-time row is shown only while the step is verifying (status 1), and
                // shows "-" when it has no end time.
                itemView.findViewById<LinearLayout>(ViewIds.layoutCountDate).visibility = View.VISIBLE
                if (mProgressStep.datetime_end != null) {
                    // The end time is normalized first, and the time left is then formatted with
                    // dataManager.
                    val normalizedDatetime = DateTimeUtil.normalizeDateTime(mProgressStep.datetime_end)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCountDate).text =
                        DateTimeUtil.formatTimeRemaining(normalizedDatetime, dataManager)
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCountDate).text = "-"
                }
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCountDate).visibility = View.GONE
            }

            // --- Approvable ---
            if (mProgressStep.is_approvable!!) {
                // An approvable step shows only the approve and reject buttons, hiding the info,
                // note and detail sections.
                itemView.findViewById<LinearLayout>(ViewIds.layoutStepInfo).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutNote).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutStepDetail).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(ViewIds.layoutApproveButtons).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutStepInfo).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.layoutNote).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.layoutStepDetail).visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(ViewIds.layoutApproveButtons).visibility = View.GONE
            }

            // --- ข้อความ ---
            if (mProgressStep.message.isNullOrEmpty()) {
                // This runs after the approvable block, so the message alone decides the note's
                // final visibility, even for an approvable step.
                itemView.findViewById<LinearLayout>(ViewIds.layoutNote).visibility = View.GONE
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutNote).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvNote).text = mProgressStep.message
            }

            // --- วันที่อนุมัติ ---
            if (mProgressStep.datetime_complete == null) {
                // A step that is not yet completed shows "-" as its date.
                itemView.findViewById<TextViewCustom>(ViewIds.tvDate).text = "-"
            } else {
                val normalizedDatetime = DateTimeUtil.normalizeDateTime(mProgressStep.datetime_complete)
                itemView.findViewById<TextViewCustom>(ViewIds.tvDate).text =
                    DateTimeUtil.formatDateTime(normalizedDatetime)
            }

            // --- auto ---
            if (mProgressStep.is_auto == true && mProgressStep.count_approver == 0) {
                // INVISIBLE keeps the row's height. The name written here overrides the
                // no_approver_in_condition text set earlier for the same case, so this block must
                // stay after the approver block.
                itemView.findViewById<LinearLayout>(ViewIds.layoutApproverInfo).visibility = View.INVISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvApproverName).text = dataManager.getDict("auto_approve")
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutApproverInfo).visibility = View.VISIBLE
            }

            // --- Events ---
            itemView.findViewById<TextViewCustom>(ViewIds.btnApprove).setOnClickListener {
                // The listeners are set again on each bind so a recycled row acts on its current
                // step; contentCode comes from onBindViewHolder.
                clickListener.onApprove(publicRequest.id, contentCode)
            }
            itemView.findViewById<TextViewCustom>(ViewIds.btnReject).setOnClickListener {
                clickListener.onReject(publicRequest.id, contentCode)
            }
            itemView.findViewById<ImageView>(ViewIds.iconApproverList).setOnClickListener {
                // The step id is passed with !!, so a step whose id is null would throw when its
                // icon is tapped.
                clickListener.onStepClick(mProgressStep.id!!)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgressStepViewHolder {
        // Every row uses the same layout, so viewType is ignored.
        val itemView = ViewInflater.inflate(parent, R.layout.vh_public_request_approval_result_item)
        return ProgressStepViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ProgressStepViewHolder, position: Int) {
        val item = progressSteps[position]
        // A missing content type, or one with a null code, is passed to bind as an empty string.
        holder.bind(item, publicRequest.content_type?.code ?: "")
    }

    /**
     * Reading this before setData throws, because progressSteps is lateinit.
     */
    override fun getItemCount(): Int = progressSteps.size

    fun setData(
        context: Context,
        mDataManager: DataManager,
        mPublicRequest: PublicRequest,
        mProgressStepList: ArrayList<ProgressStep>,
    ) {
        val mActivity = context as Activity
        // The three fields are only assigned here, and are read later when rows are bound.
        dataManager = mDataManager
        publicRequest = mPublicRequest
        progressSteps = mProgressStepList
    }

    fun setClickListener(clickListener: ProgressStepClickListener) {
        this.clickListener = clickListener
    }
}
