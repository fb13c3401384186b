/*
 * Fills one news row from a NewsUpdate: name, time since the last update, image, short description
 * and a read marker. An unread item shows the marker in the primary color with a bold heading; a
 * read item hides it and uses the regular font. A tap forwards the bound item to the listener when
 * one is set.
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

class NewsUpdateViewHolder(itemView: View, private val dataManager: DataManager, private val listener: NewsUpdateClickListener?) : RecyclerView.ViewHolder(itemView) {

    fun bind(news : NewsUpdate){

        // formatTimeAgo takes the normalized form of datetime_update, not the raw field, together
        // with dataManager.
        val date = DateTimeUtil.normalizeDateTime(news.datetime_update)

        // Fonts are created from assets anew on each bind, named by string resources.
        val regularFont = Typeface.createFromAsset(itemView.context.assets, itemView.context.getString(R.string.custom_font_regular))
        val boldFont = Typeface.createFromAsset(itemView.context.assets, itemView.context.getString(R.string.custom_font_bold))

        itemView.findViewById<TextViewCustom>(ViewIds.Kp).text = news.name
        itemView.findViewById<TextViewCustom>(ViewIds.Dm).text = DateTimeUtil.formatTimeAgo(dataManager, date)
        itemView.findViewById<android.widget.ImageView>(ViewIds.g8).loadImage(news.image)
        // short_desc may be null, in which case the text becomes empty.
        itemView.findViewById<TextViewCustom>(ViewIds.Sm).text = news.short_desc ?: ""

        var headLabel = itemView.findViewById<TextViewCustom>(ViewIds.Kp) as TextViewCustom
        var isReadLetter = itemView.findViewById<TextViewCustom>(ViewIds.O5) as TextViewCustom

        // Visibility and font are set in both branches since the row is recycled; setting them
        // only for unread items would let a read item inherit bold text and a visible marker.
        if(news.is_read) {
            isReadLetter.visibility = View.GONE
            headLabel.typeface = regularFont
        } else {
            // if is not read and display background color
            isReadLetter.setTextColorHex(dataManager.getPrimaryColor())
            isReadLetter.visibility = View.VISIBLE
            headLabel.typeface = boldFont
        }

        // Re-registered on every bind so the click always carries the news item bound last.
        itemView.setOnClickListener {
            onItemClick(news, it)
        }

    }

    /**
     * Nothing happens on tap when no listener was given.
     */
    private fun onItemClick(item: NewsUpdate, v: View){
        listener?.onNewsUpdateClicked(item)
    }
}
