/*
 * Shows or collapses a news item's read-status row. Construction calls updateReadState, which
 * checks is_read on the newsUpdate given at construction. A read item gets margins and, through
 * showReadCheck, a green check with the "read" dictionary text. An unread item gets zero margins
 * and zero height, so the row takes no space.
 */
package app.news.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.setImageDrawableRes
import style.setImageTintRes
import style.setTextColorRes
import android.widget.ImageView
import com.talsazo.hrd.custom.view.TextViewCustom

class NewsStatusViewHolder(
        private val context: Context,
        itemView: View,
        private val dataManager: DataManager,
        private val newsUpdate: NewsUpdate
) :
        RecyclerView.ViewHolder(itemView) {

    init {
        updateReadState()
    }

    fun updateReadState() {
        // The cast throws unless the item view already holds RecyclerView.LayoutParams.
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        if (newsUpdate.is_read) {
            // Read rows pass 16, 0, 16, 8 with the Context, while the unread branch passes all
            // zeros.
            LayoutUtils.setMargins2(context, layoutParams, 16, 0, 16, 8, itemView)
            showReadCheck()
        } else {
            LayoutUtils.setMargins2(context, layoutParams, 0, 0, 0, 0, itemView)
            // Zero height hides the row while it stays in the list.
            itemView.layoutParams.height = 0
        }
    }

    fun showReadCheck() {
        // The variable named context holds the read_check container view, and the icon and text
        // are looked up inside it.
        val context = itemView.findViewById<View>(ViewIds.read_check)
        val icon = context.findViewById<ImageView>(ViewIds.icon)
        icon.setImageDrawableRes(R.drawable.ic_check_green)
        icon.setImageTintRes(R.color.status_success)
        // The dimension is truncated to an Int and used for both height and width, so the icon is
        // a square of icon_small.
        icon.layoutParams.height = icon.resources.getDimension(R.dimen.icon_small).toInt()
        icon.layoutParams.width = icon.resources.getDimension(R.dimen.icon_small).toInt()
        context.findViewById<TextViewCustom>(ViewIds.tv).text = String.format("%s", dataManager.getDict("read"))
        context.findViewById<TextViewCustom>(ViewIds.tv).setTextColorRes(R.color.status_success)
    }
}
