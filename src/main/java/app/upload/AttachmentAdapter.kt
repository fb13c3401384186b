/*
 * Lists file attachments in a RecyclerView, each row with a delete icon and an open action. setup
 * supplies the list and the mode, and setListeners supplies the click and attachment-state
 * callbacks. The list and mItemCount change only through setup, filterAttachments and
 * removeAttachment, and the last two redraw the whole list. In mode 1, rows whose source is not 1
 * can be deleted, and each change reports whether any attachment is left. In mode 0 deletion is
 * hidden and the state listener is never called, so listeners are needed there only before a row
 * is clicked.
 */
package app.upload

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseAttachment
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R
import style.ViewInflater

class AttachmentAdapter : RecyclerView.Adapter<AttachmentAdapter.UploadViewHolder>() {

    private lateinit var mContext: Context
    private lateinit var mActivity: Activity
    private lateinit var clickListener: AttachmentClickListener
    private lateinit var attachmentListener: AttachmentListener
    private var fileUploads: ArrayList<BaseAttachment> = ArrayList()
    /**
     * Row count returned by getItemCount; it must be updated with fileUploads, because the count
     * is never read from the list itself.
     */
    private var mItemCount = 0
    private var mode = 0

    interface AttachmentListener {
        fun onAttachmentsChanged(attached: Boolean)
    }

    // Only mode 1 reports whether any attachment is present.
    private fun updateEmptyState() {
        if (mode == 1) {
            if (fileUploads.size > 0) {
                attachmentListener.onAttachmentsChanged(true)
            } else {
                attachmentListener.onAttachmentsChanged(false)
            }
        }
    }

    interface AttachmentClickListener {
        fun onDelete(id: Int)
        fun onOpen(attachmentId: Int, name: String)
    }

    fun filterAttachments() {
        // Keeps only attachments whose source is 1; a null source does not equal 1, so such items
        // are dropped. Example: sources [1, null, 2, 1] leave two items.
        val filtered = fileUploads.filter { attachment ->
            attachment.source == 1
        }
        // The adapter may hold the same list that was passed to setup, so this clear also empties
        // the caller's list; filtered was copied out beforehand and is not affected.
        fileUploads.clear()
        fileUploads = ArrayList(filtered)
        mItemCount = fileUploads.size
        updateEmptyState()
        notifyDataSetChanged()
    }

    fun removeAttachment(id: Int) {
        // Only the first attachment with a matching id is removed. If none matches, remove(null)
        // leaves the list unchanged, yet the state callback and the refresh still run.
        val removedItem = fileUploads.find { it.id == id }
        fileUploads.remove(removedItem)

        mItemCount = fileUploads.size
        updateEmptyState()
        notifyDataSetChanged()
    }

    inner class UploadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(fileUploaded: BaseAttachment) {
            val itemView = itemView

            when (mode) {
                0 -> {
                    itemView.findViewById<ImageView>(ViewIds.deleteIcon).visibility = View.GONE
                }
                1 -> {
                    // In mode 1, attachments whose source is 1 cannot be deleted; a null or any
                    // other source shows the icon.
                    if (fileUploaded.source == null || fileUploaded.source!! != 1) {
                        itemView.findViewById<ImageView>(ViewIds.deleteIcon).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<ImageView>(ViewIds.deleteIcon).visibility = View.GONE
                    }
                }
            }

            itemView.findViewById<TextViewCustom>(ViewIds.fileNameText).text = fileUploaded.name
            itemView.findViewById<ImageView>(ViewIds.fileTypeIcon)
                .setImageResource(SlotContentHelper.getSlotIconRes(fileUploaded.code))

            // SRC_IN tints every opaque pixel of the type icon gray, whatever colours the resource
            // has.
            itemView.findViewById<ImageView>(ViewIds.fileTypeIcon).setColorFilter(
                ContextCompat.getColor(itemView.context, R.color.gray),
                PorterDuff.Mode.SRC_IN
            )

            // Listeners are set again on each bind, so a recycled row reports the attachment it
            // currently shows. A click only reports the id; the row stays until removeAttachment
            // is called.
            itemView.findViewById<ImageView>(ViewIds.deleteIcon).setOnClickListener {
                clickListener.onDelete(fileUploaded.id)
            }
            itemView.findViewById<RelativeLayout>(ViewIds.fileItemLayout).setOnClickListener {
                clickListener.onOpen(fileUploaded.id, fileUploaded.name)
            }
        }

    }

    override fun getItemCount(): Int {
        return mItemCount
    }

    override fun onBindViewHolder(holder: UploadViewHolder, position: Int) {
        val fileUploaded = fileUploads[position]

        holder.bind(fileUploaded)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadViewHolder {
        val viewPortrait = ViewInflater.inflate(
            parent,
            R.layout.view_upload_file_item
        )
        return UploadViewHolder(viewPortrait)
    }

    fun setup(
        context: Context, mDataManager: DataManager,
        fileUploadsToLoad: ArrayList<BaseAttachment>?, mode: Int
    ) {
        setContext(context)
        // context must be an Activity here, or the cast throws a ClassCastException.
        setActivity(context as Activity)
        // A null list keeps the current list and count, so setup can change mode and context
        // without replacing data.
        if (fileUploadsToLoad != null) {
            fileUploads = fileUploadsToLoad
            mItemCount = fileUploads.size
        }
        this.mode = mode
    }

    fun setListeners(mClickListener: AttachmentClickListener, aListener: AttachmentListener) {
        clickListener = mClickListener
        attachmentListener = aListener
    }

    fun setActivity(activity: Activity) {
        mActivity = activity
    }

    fun setContext(mContext: Context) {
        this.mContext = mContext
    }

    companion object

}
