/*
 * Shows a list of public requests that await a decision, where each non-null entry becomes a
 * request card and each null entry becomes a loading row. setup must run before the list is
 * attached, because the item count and every bind read lateinit fields that only setup or
 * setInquiryList fill. Each bind takes labels from the DataManager dictionary, colors from the
 * primary color and a content-type color, and then chooses between approve/reject buttons and a
 * status text. Taps are forwarded to the InquiryClickListener with the request id and, for
 * decisions, the content type code.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.setStrokeColor
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import style.ViewInflater
import style.loadUserThumbnailUrl
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setTextColorHex

class PublicRequestInquiryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var dataManager: DataManager
    /**
     * The caller's list itself is held, not a copy, so changes made to it outside this adapter
     * appear only after a notify call.
     */
    private lateinit var inquiryList: ArrayList<PublicRequest?>
    private lateinit var clickListener: InquiryClickListener
    /**
     * Only the value "kms" changes binding; any other value, including this default, gives the
     * approve/reject flow.
     */
    private var inquiryType: String = "inquiry"
    lateinit var context: Context
    /**
     * The cast throws ClassCastException when setup gets a Context that is not an Activity.
     */
    lateinit var activity: Activity

    interface InquiryClickListener {
        fun onReject(request_id: Int, identifier: String)
        fun onApprove(request_id: Int, identifier: String)
        fun onItemClick(request_id: Int)
        fun onFormClick(request_id: Int, form_id: Int, section_id: Int)
    }

    /**
     * Replaces the whole list and redraws every row, which is how pages or loading rows get added
     * or removed.
     */
    fun setInquiryList(mInquiryList: ArrayList<PublicRequest?>) {
        this.inquiryList = mInquiryList
        notifyDataSetChanged()
    }

    fun getType(): String {
        return this.inquiryType
    }

    /**
     * Stores state without notifying, so it is meant to run before the adapter is set on the
     * RecyclerView.
     */
    fun setup(context: Context, mDataManager: DataManager, mInquiryList: ArrayList<PublicRequest?>, type: String) {
        this.context = context
        this.activity = context as Activity
        this.dataManager = mDataManager
        this.inquiryList = mInquiryList
        this.inquiryType = type
    }

    fun setClickListener(clickListener: InquiryClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Throws UninitializedPropertyAccessException if neither setup nor setInquiryList has run.
     */
    override fun getItemCount(): Int {
        return inquiryList.size
    }

    // A null entry stands for the loading row
    override fun getItemViewType(position: Int): Int {
        return if (inquiryList[position] != null) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is InquiryViewHolder) {
            // The !! holds because view type 0, and so an InquiryViewHolder, is produced only for
            // non-null entries.
            holder.bind(inquiryList[position]!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            InquiryViewHolder(ViewInflater.inflate(parent, R.layout.vh_public_request_inquiry), inquiryType)
        } else {
            LoadingViewHolder(ViewInflater.inflate(parent, R.layout.view_loading_item))
        }
    }

    /**
     * Inner, so bind can read the adapter's dataManager, getType() and clickListener directly.
     */
    inner class InquiryViewHolder(itemView: View, type: String) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Holders are recycled, so each optional view has its visibility set in both branches
         * below; otherwise a hidden view would stay hidden for the next request.
         */
        fun bind(mInquiry: PublicRequest) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvRequestDateLabel).text =
                String.format("%s : ", dataManager.getDict("request_date"))

            itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDateLabel).text =
                String.format("%s : ", dataManager.getDict("expire_date"))

            itemView.findViewById<TextViewCustom>(ViewIds.btnApprove).text =
                dataManager.getDict("approve")

            itemView.findViewById<TextViewCustom>(ViewIds.btnReject).text =
                dataManager.getDict("reject")

            itemView.findViewById<TextViewCustom>(ViewIds.btnApprove).setBackgroundTintHex(dataManager.getPrimaryColor())
            itemView.findViewById<TextViewCustom>(ViewIds.btnReject).setStrokeColor(
                strokeWidth = 1,
                color = dataManager.getPrimaryColor()
            )
            itemView.findViewById<TextViewCustom>(ViewIds.btnReject).setTextColorHex(dataManager.getPrimaryColor())

            // Shows "-" when the request has no creation time.
            var timeGS: String = "-"
            if (mInquiry.datetime_create != null) {
                var createdDateTime = DateTimeUtil.normalizeDateTime(mInquiry.datetime_create)
                timeGS = DateTimeUtil.formatDateTime(createdDateTime)
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvRequestDate).text = timeGS

            var timeOn: String = "-"
            if (mInquiry.progress_step?.datetime_end != null) {
                var datetimeEnd = DateTimeUtil.normalizeDateTime(mInquiry.progress_step?.datetime_end)
                timeOn = DateTimeUtil.formatDateTime(datetimeEnd)
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text = timeOn

            // A null account also counts as blank here, so the code row is hidden.
            if (mInquiry.account?.code.isNullOrBlank()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvAccountCode).visibility = View.GONE
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvAccountCode).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvAccountCode).text =
                    String.format("%s : %s", dataManager.getDict("id"), mInquiry.account?.code)
            }

            // A missing content type becomes an empty code, and that empty code still goes to
            // getColorForContentType.
            var mColor: String =
                ColorShadeUtils.getColorForContentType(dataManager, mInquiry.content_type?.code ?: "")

            // Missing names become empty strings, so first name "Ann" with no last name shows as
            // "Ann " with a trailing space.
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text =
                String.format("%s %s", mInquiry.account?.first_name ?: "", mInquiry.account?.last_name ?: "")
            itemView.findViewById<CircleImageView>(ViewIds.imgProfile).loadUserThumbnailUrl(mInquiry.account?.image)
            itemView.findViewById<View>(ViewIds.lineType).setBackgroundColorHex(mColor)

            itemView.findViewById<LinearLayout>(ViewIds.layoutForm).setStrokeColor(
                strokeWidth = 2,
                color = dataManager.getPrimaryColor()
            )
            itemView.findViewById<ImageView>(ViewIds.imgForm).setImageTintHex(dataManager.getPrimaryColor())


            if (!mInquiry.content?.code.isNullOrBlank()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentId).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentId).setTextColorHex(mColor)
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentId).setStrokeColor(2, mColor)
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentId).text = mInquiry.content?.code
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentId).visibility = View.GONE
            }

            // For event program content, the row shows the program name and then the content name
            // in gray brackets, for example "Workshop" plus " (Day 1)". Text is set before append,
            // so rebinding a recycled view does not stack the suffix.
            if (mInquiry.content?.event_program?.content_type?.code == "event_program.eventprogram") {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentName).text =
                    mInquiry.content!!.event_program!!.name ?: ""
                val text = String.format(" (%s)", mInquiry.content!!.name)
                val string = SpannableString(text)
                val color: Int = ContextCompat.getColor(itemView.context, R.color.gray)
                string.setSpan(ForegroundColorSpan(color), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentName).append(string)
            } else {
                // Tries name_content first, then name, then an empty string.
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentName).text = mInquiry.content?.name_content
                    ?: mInquiry.content?.name ?: ""
            }

            // The form button appears only when the request carries a form, which matches the
            // guard in its click handler.
            if (mInquiry.request_form == null) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutForm).visibility = View.GONE
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutForm).visibility = View.VISIBLE
            }

            // Status 30 or -3 means the decision was already made, so the buttons are swapped for
            // a status text. Inside the when, any value other than 30 can only be -3.
            if (mInquiry.progress_step?.status == 30 || mInquiry.progress_step?.status == -3) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvAlready).visibility = View.VISIBLE


                itemView.findViewById<TextViewCustom>(ViewIds.tvAlready).text =
                    when (mInquiry.progress_step?.status) {
                        30 -> dataManager.getDict("already_approved")
                        else -> dataManager.getDict("already_rejected")
                    }
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvAlready).visibility = View.GONE
            }

            // In "kms" mode this block overrides the visibility set above, so the buttons are
            // hidden whatever the step status is. The status text then follows the request's own
            // status and not the step's.
            if (getType() == "kms") {
                itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvAlready).visibility = View.VISIBLE

                var timeOn: String = "-"
                if (mInquiry.progress_step?.datetime_end != null) {
                    var datetimeEnd =
                        DateTimeUtil.normalizeDateTime(mInquiry.progress_step?.datetime_end)
                    timeOn = DateTimeUtil.formatDateTime(datetimeEnd)
                }
                // Writes the same end date as above, so the expire date matches the other mode.
                itemView.findViewById<TextViewCustom>(ViewIds.tvExpireDate).text = timeOn

                // Waiting requests (0 and 21) are colored as status 1
                var dictKey = ""
                // Approved requests use key "approved" and color 30. Any other status uses
                // status_label as the dictionary key and the raw status for the color, or 0 when
                // status is null; a null label gives an empty key.
                val status: Int =
                    if (mInquiry.status == 0 || mInquiry.status == 21) {
                        dictKey = "waiting_approve"
                        1
                    } else if (mInquiry.status == 30) {
                        dictKey = "approved"
                        30
                    } else {
                        dictKey = mInquiry.status_label ?: ""
                        mInquiry.status ?: 0
                    }

                itemView.findViewById<TextViewCustom>(ViewIds.tvAlready).text =
                    dataManager.getDict(dictKey)

                itemView.findViewById<TextViewCustom>(ViewIds.tvAlready).setTextColorHex(
                    ColorShadeUtils.getProgressColor(dataManager, status)
                )
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutFooter).visibility = View.VISIBLE
            }

            // The listener is read when the tap happens, so setClickListener has to have run by
            // then or the lateinit access throws.
            itemView.findViewById<TextViewCustom>(ViewIds.btnApprove).setOnClickListener { view: View ->
                this@PublicRequestInquiryAdapter.clickListener.onApprove(
                    mInquiry.id,
                    mInquiry.content_type?.code ?: ""
                )
            }

            itemView.findViewById<TextViewCustom>(ViewIds.btnReject).setOnClickListener { view: View ->
                this@PublicRequestInquiryAdapter.clickListener.onReject(
                    mInquiry.id,
                    mInquiry.content_type?.code ?: ""
                )
            }

            // The null check repeats the visibility rule, so a tap only passes the form and
            // section ids when a form exists.
            itemView.findViewById<LinearLayout>(ViewIds.layoutForm).setOnClickListener { view: View ->
                if (mInquiry.request_form != null) {
                    val mFormId = mInquiry.request_form!!.id
                    val mSectionId = mInquiry.request_form!!.section_id
                    this@PublicRequestInquiryAdapter.clickListener.onFormClick(
                        mInquiry.id,
                        mFormId,
                        mSectionId
                    )
                }
            }

            // A tap on any part of the card outside the buttons opens the request by id.
            itemView.setOnClickListener { view: View ->
                this@PublicRequestInquiryAdapter.clickListener.onItemClick(
                    mInquiry.id
                )
            }
        }
    }

    companion object

}
