/*
 * Binds one of the signed-in user's own chat messages into its row: the text and the time of day
 * it was created.
 */
package chatholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.NewMessage
import com.talsazo.hrd.util.DateTimeUtil

/** A live-chat message sent by the signed-in user: text and time, on the right. */
class MyChatViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    fun bind(message: NewMessage, showAvatars: Boolean) {
        // A null message body is shown as empty text.
        itemView.findViewById<TextViewCustom>(ViewIds.tvMessage).text = message.message ?: ""
        // The raw creation time is normalized first and then formatted as a time of day.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTime).text =
            DateTimeUtil.formatTimeOfDay(DateTimeUtil.normalizeDateTime(message.datetime_create))
    }
}
