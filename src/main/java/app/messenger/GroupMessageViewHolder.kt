/*
 * Fills one row of a group chat list from a NewMessage. bind writes the HTML-rendered message body
 * first, then a time label, then the sender name, and last shows or hides the avatar and name
 * together according to isShowDisplay. The caller picks the kind of time label through
 * showDuration: either a formatted duration or the time of day the message was created. The holder
 * keeps no state between calls, so each bind rewrites all of these views.
 */
package app.messenger

import android.content.Context
import android.text.Html
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.NewMessage
import com.talsazo.hrd.util.DateTimeUtil
import de.hdodenhof.circleimageview.CircleImageView
import style.hide
import style.loadUserThumbnailUrl
import style.show

class GroupMessageViewHolder(context: Context, itemView: View, mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {

    /**
     * Picks a layout by range: under a minute gives 00:SS, under an hour gives MM:SS, and anything
     * else gives H:MM:SS with unpadded hours. For example, 45 gives 00:45, 125 gives 02:05 and
     * 3725 gives 1:02:05. Negative values fall to the last branch.
     */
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

    fun bind(mMessage: NewMessage, showDuration: Boolean){

        itemView.findViewById<TextViewCustom>(ViewIds.tvMessage).apply {
            text = Html.fromHtml(mMessage.message)
        }

        if (showDuration) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTime).apply {
                val d = mMessage.duration
                // A null duration sets the text to null, which clears whatever a previous bind
                // left in this recycled view.
                text = if (d != null) formatDuration(d.toInt()) else null
            }
        } else {
            val datetime = DateTimeUtil.normalizeDateTime(mMessage.datetime_create)
            itemView.findViewById<TextViewCustom>(ViewIds.tvTime).text = DateTimeUtil.formatTimeOfDay(datetime)
        }

        if (mMessage.group != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).apply {
                // Group messages show the group name followed by the sender's first and last name
                // in parentheses.
                text = String.format("%s (%s %s)", mMessage.group.name,mMessage.account.first_name,mMessage.account.last_name)
            }
        }else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).apply {
                text = String.format("%s %s", mMessage.account.first_name, mMessage.account.last_name)
            }
        }

        if (mMessage.isShowDisplay) {
            itemView.findViewById<CircleImageView>(ViewIds.imgProfile).apply {
                show()
                loadUserThumbnailUrl(mMessage.account.image)
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).apply {
                show()
            }
        }
        else {
            itemView.findViewById<CircleImageView>(ViewIds.imgProfile).apply {
                hide()
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).apply {
                hide()
            }
        }

    }

}
