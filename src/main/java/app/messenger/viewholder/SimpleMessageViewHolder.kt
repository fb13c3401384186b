/*
 * Fills a simpler chat message row with the plain-text body on a background styled from the
 * configured primary color, the time of day, and the same optional day separator as the full
 * message row. There is no avatar or sender caption. Every view is looked up on the row view each
 * time bindMessage runs.
 */
package app.messenger.viewholder

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.Message
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.setBackgroundTintRes
import style.setGradientColorHexAlpha

class SimpleMessageViewHolder(context: Context, itemView: View, private val dataManager: DataManager) :
        RecyclerView.ViewHolder(itemView) {

    fun bindMessage(message: Message) {
        val context = itemView

        // The body is restyled on every bind with dataManager.primaryColor and 0.2f, so a reused
        // row always carries the current color.
        context.findViewById<TextViewCustom>(ViewIds.tvMessage).setGradientColorHexAlpha(dataManager.primaryColor, 0.2f)
        // Unlike the full message row, the text is set as it stands with no HTML parsing, so any
        // markup shows literally.
        context.findViewById<TextViewCustom>(ViewIds.tvMessage).text = message.message
        val dateTime = DateTimeUtil.normalizeDateTime(message.datetime_create)

        context.findViewById<TextViewCustom>(ViewIds.date_time).text = DateTimeUtil.formatTimeOfDay(dateTime)

        // Messages created on the current day get the "today" dictionary text, and other days get
        // the formatted date. Rows without the flag hide the separator with GONE, so reused rows
        // never keep it.
        if (message.isDateHeader) {
            context.findViewById<LinearLayout>(ViewIds.separator_layout).visibility = View.VISIBLE
            if (DateUtils.isToday(DateTimeUtil.parseDateTime2(DateTimeUtil.normalizeDateTime(message.datetime_create)).time)) {
                context.findViewById<TextViewCustom>(ViewIds.tvDate).text = String.format("%s", dataManager.getDict("today"))
            } else {
                context.findViewById<TextViewCustom>(ViewIds.tvDate).text = DateTimeUtil.formatDisplayDate(DateTimeUtil.normalizeDateTime(message.datetime_create))
            }
            context.findViewById<TextViewCustom>(ViewIds.tvDate).setBackgroundTintRes(R.color.gray)
        } else {
            context.findViewById<LinearLayout>(ViewIds.separator_layout).visibility = View.GONE
        }
    }
}
