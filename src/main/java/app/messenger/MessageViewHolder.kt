/*
 * Fills one row of a one-to-one message list. bind tints the message bubble with the primary color
 * from DataManager, sets the message as plain text and writes a time label. The time is either the
 * message duration or its time of day, chosen by showDuration and formatted the same way as in
 * GroupMessageViewHolder.
 */
package app.messenger

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.NewMessage
import com.talsazo.hrd.util.DateTimeUtil
import style.setBackgroundTintHex

class MessageViewHolder(context: Context, itemView: View,private val mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {


    private fun formatDuration(seconds: Int): String {
    val hours = seconds / (60 * 60)
    val minutes = (seconds % (60 * 60)) / 60
    val remainingSeconds = seconds % 60

    return when {
        seconds in 0..59 -> String.format("00:%02d", remainingSeconds)
        seconds in 60..3599 -> String.format("%02d:%02d", minutes, remainingSeconds)
        else -> String.format("%d:%02d:%02d", hours, minutes, remainingSeconds)
    }
}
    fun bind(mMessage: NewMessage, showDuration: Boolean) {

        itemView.findViewById<TextViewCustom>(ViewIds.tvMessage).apply {

            setBackgroundTintHex(mDataManager.primaryColor)

            // Unlike the group row, the message is set as it is, without HTML parsing.
            mMessage.message.also { text = it }
        }

        if (showDuration) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTime).apply {
                val d = mMessage.duration
                // A null duration clears the label.
                text = if (d != null) formatDuration(d.toInt()) else null
            }
        } else {
            val datetime = DateTimeUtil.normalizeDateTime(mMessage.datetime_create)
            itemView.findViewById<TextViewCustom>(ViewIds.tvTime).text = DateTimeUtil.formatTimeOfDay(datetime)
        }
    }

}
