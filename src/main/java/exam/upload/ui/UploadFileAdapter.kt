/*
 * Lists file attachments in a RecyclerView. Each row shows a name, an icon chosen from the
 * attachment code, and a delete icon that is visible only in re-upload mode. initialize,
 * setClickListener and bindNoteViews need to run before rows are tapped or attachments are cleared
 * or removed, since those paths touch lateinit fields. Taps on a row or its delete icon go back
 * through UploadFileListener with the attachment id. removeAttachment and clearAttachments shrink
 * the list, resync itemCount and, in re-upload mode, refresh the note panel and buttons.
 */
package exam.upload.ui

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseAttachment
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R
import style.inflate
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setGradientColorRes
import style.setStrokeResAndColor
import style.setTextColorRes

class UploadFileAdapter : RecyclerView.Adapter<UploadFileAdapter.UploadFileViewHolder>() {
    lateinit var context: Context
    private var attachments = ArrayList<BaseAttachment>()
    /**
     * Returned by getItemCount, so it must equal attachments.size, because onBindViewHolder
     * indexes the list by position; each method here that changes the list resets it.
     */
    private var itemCount = 0
    private lateinit var layoutNote: LinearLayout
    private lateinit var btnClear: ButtonCustom
    private lateinit var btnSubmit: ButtonCustom
    private lateinit var edtNote: EditTextCustom
    private lateinit var mDataManager: DataManager
    private lateinit var clickListener: UploadFileListener
    /**
     * Holds FILE_DOWNLOAD or FILE_REUPLOAD. With any other value, bind leaves the delete icon's
     * visibility as inflated and updateButtonStates does nothing.
     */
    private var mode = 0

    companion object {
        // Item display modes: download hides the delete icon, re-upload shows it
        const val FILE_DOWNLOAD = 0
        const val FILE_REUPLOAD = 1
    }

    fun initialize(context: Context, mDataManager: DataManager, attachments: ArrayList<BaseAttachment>?, mode: Int) {
        this.context = context
        // The cast throws ClassCastException unless the context is an Activity.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        // With null attachments the adapter stays empty, with itemCount 0. Otherwise it keeps the
        // caller's list object itself, so clearAttachments and removeAttachment also change that
        // list.
        if (attachments != null) {
            this.attachments = attachments
            itemCount = attachments.size
        }
        this.mode = mode
    }

    fun setActivity(activity: Activity) {

    }

    fun setClickListener(clickListener: UploadFileListener) {
        this.clickListener = clickListener
    }

    fun bindNoteViews(
        layoutNote: LinearLayout,
        btnSubmit: ButtonCustom,
        btnClear: ButtonCustom,
        edtNote: EditTextCustom
    ) {
        this.layoutNote = layoutNote
        this.btnClear = btnClear
        this.btnSubmit = btnSubmit
        this.edtNote = edtNote
        // The note views are lateinit, so in FILE_REUPLOAD mode this binding must precede
        // clearAttachments or removeAttachment. The call here brings the panel in line with the
        // current list.
        updateButtonStates()
        notifyDataSetChanged()
    }

    /**
     * In FILE_REUPLOAD mode, a non-empty list shows the note panel and enables both buttons, with
     * Submit tinted in the primary colour. An empty list hides the panel, greys out and disables
     * both buttons, and wipes the note text. In FILE_DOWNLOAD mode no note view is touched.
     */
    private fun updateButtonStates() {
        if (mode == FILE_REUPLOAD) {
            if (attachments.size > 0) {
                layoutNote.visibility = View.VISIBLE
                btnClear.background = context.getDrawable(R.drawable.bg_white_stroke_gray_rad_3)
                btnSubmit.setBackgroundTintHex(mDataManager.getPrimaryColor())
                btnClear.setTextColorRes(R.color.gray)
                btnSubmit.setTextColorRes(R.color.white)
                btnClear.isEnabled = true
                btnSubmit.isEnabled = true
            } else {
                layoutNote.visibility = View.GONE
                btnClear.setBackgroundTintRes(R.color.gray_opacity_30)
                btnSubmit.setBackgroundTintRes(R.color.gray_opacity_30)
                btnClear.setTextColorRes(R.color.gray)
                btnSubmit.setTextColorRes(R.color.gray)
                btnClear.isEnabled = false
                btnSubmit.isEnabled = false
                edtNote.setText(null)
            }
        }
    }

    fun clearAttachments() {
        attachments.clear()
        itemCount = attachments.size
        updateButtonStates()
        notifyDataSetChanged()
    }

    fun removeAttachment(id: Int) {
        // Only the first attachment with a matching id is removed. The break ends the for loop
        // right after the removal, since iterating the ArrayList further after remove can throw
        // ConcurrentModificationException.
        for (attachment in attachments) {
            if (attachment.id == id) {
                attachments.remove(attachment)
                break
            }
        }
        // Example: with two attachments, removing one leaves itemCount 1 and the panel visible;
        // removing the last gives 0, which hides the panel and disables the buttons. An unknown id
        // leaves the list as it is but still refreshes.
        itemCount = attachments.size
        updateButtonStates()
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: UploadFileViewHolder, position: Int) {
        val fileUploaded: BaseAttachment = attachments[position]
        holder.bind(fileUploaded)
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    open inner class UploadFileViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(fileUploaded: BaseAttachment) {
            val raw = itemView
            // Visibility is set on every bind because a recycled row keeps the state left by its
            // previous item.
            when (mode) {
                FILE_DOWNLOAD -> raw.findViewById<ImageView>(ViewIds.iv_delete).visibility = View.GONE
                FILE_REUPLOAD -> raw.findViewById<ImageView>(ViewIds.iv_delete).visibility = View.VISIBLE
            }
            raw.findViewById<TextViewCustom>(ViewIds.tv_label).text = fileUploaded.name
            raw.findViewById<ImageView>(ViewIds.iv_label).setImageResource(SlotContentHelper.getSlotIconRes(fileUploaded.code))
            // SRC_IN keeps the drawable's shape and paints it entirely gray.
            raw.findViewById<ImageView>(ViewIds.iv_label).setColorFilter(ContextCompat.getColor(raw.context, R.color.gray), PorterDuff.Mode.SRC_IN);
            raw.findViewById<RelativeLayout>(ViewIds.layoutUpload).setStrokeResAndColor(strokeWidth = 2, strokeColorRes = R.color.gray);
            raw.findViewById<RelativeLayout>(ViewIds.layoutUpload).setGradientColorRes(R.color.white);

            // Both listeners read the lateinit clickListener only when tapped, so setClickListener
            // must have been called before the first tap.
            raw.findViewById<ImageView>(ViewIds.iv_delete).setOnClickListener {
                clickListener.onDeleteFile(fileUploaded.id)
            }
            raw.findViewById<RelativeLayout>(ViewIds.layoutUpload).setOnClickListener {
                clickListener.onOpenFile(fileUploaded.id, fileUploaded.name)
            }
        }

    }

    interface UploadFileListener {
        fun onDeleteFile(id: Int)
        fun onOpenFile(id: Int, name: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadFileViewHolder {
        // There is a single view type, and every row is inflated from view_upload_file_item.
        return UploadFileViewHolder(parent.inflate( R.layout.view_upload_file_item))
    }
}
