/*
 * Renders the attachment section of a learning-result form in a RecyclerView row and wires up its
 * upload button. Construction runs updateVisibility, which either collapses the row or calls
 * bindView. bindView themes the views from DataManager colours and dictionary strings, then feeds
 * mLearningResult.upload_list into the shared AttachmentAdapter and attaches it to the nested
 * list. Upload taps hide the size-limit message and pass that view and formInfo to
 * uploadFileListener, and the owning adapter calls hideLimitMessage again on clear and on submit.
 */
package app.learning.result

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.upload.AttachmentAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.LearningResult
import java.util.Locale
import style.setImageTintHex
import style.setStrokeHex

class AttachmentViewHolder(
    context: Context, itemView: View, private val mDataManager: DataManager,
    private val mLearningResult: LearningResult,
    private val formInfo: HashMap<String, Any?>,
    private val adapter: AttachmentAdapter,
    private val uploadFileListener: LearningResultHolder.AttachmentListener,
    private val attachmentListener: AttachmentAdapter.AttachmentListener,
    private val attachmentClickListener: AttachmentAdapter.AttachmentClickListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        updateVisibility()
    }

    /**
     * True when the result shows no submit button; bindView then hides the upload button, and
     * setupAttachmentList passes 0 instead of 1 to AttachmentAdapter.setup.
     */
    private fun isSubmitButtonHidden(): Boolean {
        return !mLearningResult.is_show_submit_button
    }

    private fun setupAttachmentList() {
        if (isSubmitButtonHidden()) {
            adapter.setup(itemView.context, mDataManager, mLearningResult.upload_list, 0)
        }else{
            adapter.setup(itemView.context, mDataManager, mLearningResult.upload_list, 1)
        }
        // Listeners are set after setup on the adapter instance shared with LearningResultAdapter;
        // attachmentListener is that parent adapter, which reacts through onClear and
        // onAttachmentsChanged.
        adapter.setListeners(attachmentClickListener, attachmentListener)
    }
    private fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.vh_public_request_status_rcv_upload).layoutManager =
            LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.vh_public_request_status_rcv_upload).adapter =
            adapter
        // With nested scrolling off, the outer list handles scrolling and the attachment list
        // moves with the form.
        itemView.findViewById<RecyclerView>(ViewIds.vh_public_request_status_rcv_upload).isNestedScrollingEnabled =
            false
    }

    /**
     * Runs on each upload-button tap and hides the too-large message before onViewUpdated receives
     * that TextView and formInfo.
     */
    private fun onLimitedClick(itemView: View, holder: AttachmentViewHolder, view: View) {
        itemView.findViewById<TextViewCustom>(ViewIds.tvLimited).visibility =
            View.GONE
        holder.uploadFileListener.onViewUpdated(
            itemView.findViewById<TextViewCustom>(ViewIds.tvLimited),
            holder.formInfo
        )
    }

    /**
     * LearningResultAdapter builds this holder only for a position whose answer_list entry is
     * "learning_result_attachment", so from there the bindView branch is taken.
     */
    fun updateVisibility(){
        // Collapses the row when the form has no attachment section
        if (mLearningResult.answer_list.filter { it == "learning_result_attachment" }.isEmpty()){
            itemView.rootView.layoutParams.height = 0
        }else{
            bindView()
        }
    }

    fun hideLimitMessage(){
        itemView.findViewById<TextViewCustom>(ViewIds.tvLimited).visibility =
            View.GONE
    }

    fun bindView() {
        itemView.findViewById<LinearLayout>(ViewIds.btnUpload).setStrokeHex(
            2,
            mDataManager.primaryColor
        )
        // Color.parseColor throws IllegalArgumentException unless primaryColor is a colour string
        // it accepts, such as "#RRGGBB"; the same holds for redColor below.
        itemView.findViewById<TextViewCustom>(ViewIds.vh_public_status_tv_attach_file).setTextColor(
            Color.parseColor(
                mDataManager.primaryColor
            )
        )
        itemView.findViewById<ImageView>(ViewIds.imgUpload).setImageTintHex(
            mDataManager.primaryColor
        )
        // The limit is fixed text: a dictionary value "Max size" gives "Max size : 10 MB".
        itemView.findViewById<TextViewCustom>(ViewIds.vh_public_status_tv_description).text =
            String.format(
                "%s : %s",
                mDataManager.getDict("maximum_upload_file_size"),
                "10 MB"
            )
        itemView.findViewById<TextViewCustom>(ViewIds.tvLimited).text =
            mDataManager.getDict("upload_file_is_too_large")
        // The title is set before the asterisk is appended, so a repeated bindView starts from the
        // plain title and shows only one asterisk.
        itemView.findViewById<TextViewCustom>(ViewIds.attachment_title).text =
            mDataManager.getDict("learning_result_attachment").uppercase(Locale.getDefault())
        val isShow =
            mLearningResult.answer_list.filter { it == "learning_result_attachment" }.isNotEmpty()
        if (mLearningResult.require_answer_list.filter { it == "learning_result_attachment" }
                .isNotEmpty()) {
            val spannable = SpannableString("*")
            spannable.setSpan(
                ForegroundColorSpan(Color.parseColor(mDataManager.redColor)),
                0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextViewCustom>(ViewIds.attachment_title).append(spannable)
        }
        // isShow repeats the updateVisibility check; when it is false, nothing is fed to the
        // attachment list.
        if (!isShow) {
            itemView.findViewById<ImageView>(ViewIds.vh_public_status_iv_image).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.btnUpload).visibility =
                View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.vh_public_status_tv_description).visibility =
                View.GONE
            itemView.findViewById<RecyclerView>(ViewIds.vh_public_request_status_rcv_upload).visibility =
                View.GONE
        }else {
            setupAttachmentList()
            setupRecyclerView()
        }
        // This runs after the branch above, so in read-only mode the upload button stays hidden
        // even when the section is shown.
        if (isSubmitButtonHidden()){
            itemView.findViewById<LinearLayout>(ViewIds.btnUpload).visibility =
                View.GONE
        }
        itemView.findViewById<LinearLayout>(ViewIds.btnUpload)
            .setOnClickListener { view -> onLimitedClick(itemView, this, view) }
    }

}
