/*
 * Shows one Messenger message row with its text, the sender's name, a relative time, a profile
 * image and a delete icon. The icon is visible only when is_delete is true. Tapping it opens
 * DeleteConfirmDialog with this holder as the listener. When the delete is confirmed,
 * onDeleteConfirmed reports the bound message's id to MessengerDeleteListener. bind must run
 * before any confirmation, because mMessenger is lateinit.
 */
package messenger2

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.DeleteConfirmDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Messenger
import com.talsazo.hrd.util.DateTimeUtil
import de.hdodenhof.circleimageview.CircleImageView
import style.loadProfileImage

class MessengerViewHolder(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val clickListener: MessengerDeleteListener
) : RecyclerView.ViewHolder(itemView), DeleteConfirmDialog.DeleteConfirmListener {

    /**
     * Holds the most recently bound message, so a confirmed delete reports the id of whatever this
     * holder shows now.
     */
    private lateinit var mMessenger: Messenger

    private fun showActionDialog(v: View, holder: MessengerViewHolder, clickedView: View) {
        // This holder is passed as the dialog's confirm listener, so confirming calls back into
        // onDeleteConfirmed.
        DeleteConfirmDialog(v.context,holder.mDataManager).show(0,holder)
    }

    fun bind(mMessenger: Messenger) {

        this.mMessenger = mMessenger

        itemView.findViewById<TextViewCustom>(ViewIds.tvMessage)
            .text = mMessenger.message

        // account is asserted non-null here, and later uses rely on that. Names are joined with
        // two spaces, e.g. "Ann  Lee".
        itemView.findViewById<TextViewCustom>(ViewIds.tvName)
            .text = String.format("%s  %s",mMessenger.account!!.first_name,mMessenger.account.last_name)


        // The raw creation time is normalized first, then turned into relative text through
        // DataManager.
        val formattedDate = DateTimeUtil.normalizeDateTime(mMessenger.datetime_create)

        itemView.findViewById<TextViewCustom>(ViewIds.tvTime)
            .text = DateTimeUtil.formatTimeAgo(mDataManager, formattedDate)

        val imgProfile = itemView.findViewById<CircleImageView>(ViewIds.imgProfile)
        imgProfile.loadProfileImage(mMessenger.account.image)

        // is_delete is asserted non-null. INVISIBLE keeps the icon's space, so the row layout is
        // the same whether or not delete is allowed.
        if(mMessenger.is_delete!!){
            itemView.findViewById<ImageView>(ViewIds.imgDelete).visibility = View.VISIBLE
        }else{
            itemView.findViewById<ImageView>(ViewIds.imgDelete).visibility = View.INVISIBLE

        }

        // The listener is set on every bind, replacing the one from a previous message.
        itemView.findViewById<ImageView>(ViewIds.imgDelete).setOnClickListener {
            showActionDialog(itemView,this, it)
        }


    }

    override fun onDeleteConfirmed() {
        clickListener.onMessengerDelete(mMessenger.id)
    }

    interface MessengerDeleteListener {
        fun onMessengerDelete(id: Int)
    }
}
