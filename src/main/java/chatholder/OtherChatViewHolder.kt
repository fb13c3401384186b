package chatholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.NewMessage
import com.talsazo.hrd.util.DateTimeUtil
import style.loadCircularImage

/**
 * A live-chat message from someone else: the sender's name (and avatar, when avatars are on) only
 * at the start of a run of messages from the same sender (isShowDisplay), then text and time.
 */
class OtherChatViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    fun bind(message: NewMessage, showAvatars: Boolean) {
        val tvName = itemView.findViewById<TextViewCustom>(ViewIds.tvName)
        val imgAvatar = itemView.findViewById<ImageView>(ViewIds.imgProfile)
        // Name and avatar are set in both branches, because recycled rows keep the previous
        // message's state.
        if (message.isShowDisplay) {
            tvName.visibility = View.VISIBLE
            // Missing name parts become empty, and trim drops the leftover space, so a first name
            // alone has no trailing blank.
            tvName.text = String.format("%s %s", message.account.first_name ?: "", message.account.last_name ?: "").trim()
        } else {
            tvName.visibility = View.GONE
        }
        if (showAvatars && message.isShowDisplay) {
            imgAvatar.visibility = View.VISIBLE
            imgAvatar.loadCircularImage(message.account.image)
        } else {
            // With avatars on, INVISIBLE keeps the avatar's space for follow-on messages of a run.
            // With avatars off, GONE frees it.
            imgAvatar.visibility = if (showAvatars) View.INVISIBLE else View.GONE
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvMessage).text = message.message ?: ""
        itemView.findViewById<TextViewCustom>(ViewIds.tvTime).text =
            DateTimeUtil.formatTimeOfDay(DateTimeUtil.normalizeDateTime(message.datetime_create))
    }
}
