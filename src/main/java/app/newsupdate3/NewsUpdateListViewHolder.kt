/*
 * Binds one NewsUpdate to a list row: name, relative update time, image, short description and an
 * unread marker. Unread items get a visible marker tinted with the primary color and a bold
 * heading, read items a hidden marker and regular font. Tapping the row passes the item to the
 * listener, if there is one.
 */
package app.newsupdate3

import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListAdapter.NewsUpdateClickListener
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.loadImage
import style.setTextColorHex

class NewsUpdateListViewHolder(itemView: View, private val dataManager: DataManager, private val listener: NewsUpdateClickListener?) : RecyclerView.ViewHolder(itemView) {

    fun bind(news : NewsUpdate){

        // The raw datetime_update is normalized first, because formatTimeAgo works from this
        // normalized value together with dataManager.
        val date = DateTimeUtil.normalizeDateTime(news.datetime_update)

        // Both typefaces are read from assets on every bind, using font names taken from string
        // resources.
        val regularFont = Typeface.createFromAsset(itemView.context.assets, itemView.context.getString(R.string.custom_font_regular))
        val boldFont = Typeface.createFromAsset(itemView.context.assets, itemView.context.getString(R.string.custom_font_bold))

        itemView.findViewById<TextViewCustom>(ViewIds.Kp).text = news.name
        itemView.findViewById<TextViewCustom>(ViewIds.Dm).text = DateTimeUtil.formatTimeAgo(dataManager, date)
        itemView.findViewById<android.widget.ImageView>(ViewIds.g8).loadImage(news.image)
        // A null short description is shown as an empty string.
        itemView.findViewById<TextViewCustom>(ViewIds.Sm).text = news.short_desc ?: ""

        var headLabel = itemView.findViewById<TextViewCustom>(ViewIds.Kp) as TextViewCustom
        var isReadLetter = itemView.findViewById<TextViewCustom>(ViewIds.O5) as TextViewCustom

        // Both branches set both visibility and typeface because holders are reused; a row bound
        // unread and then rebound read would otherwise keep the bold font and the marker.
        if(news.is_read) {
            isReadLetter.visibility = View.GONE
            headLabel.typeface = regularFont
        } else {
            // if is not read and display background color
            isReadLetter.setTextColorHex(dataManager.getPrimaryColor())
            isReadLetter.visibility = View.VISIBLE
            headLabel.typeface = boldFont
        }

        // The click listener is replaced on each bind, so a reused row reports the item it
        // currently shows.
        itemView.setOnClickListener {
            onItemClick(news, it)
        }

    }

    /**
     * With a null listener the tap does nothing.
     */
    private fun onItemClick(item: NewsUpdate, v: View){
        listener?.onNewsUpdateClicked(item)
    }
}
