/*
 * Fills a news list row with the item's name and a relative age of its last update. It binds once
 * from the constructor, using the newsUpdate passed in.
 */
package app.news.viewholder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.util.DateTimeUtil

class NewsUpdateViewHolder(
        context: Context,
        itemView: View,
        private val dataManager: DataManager,
        private val newsUpdate: NewsUpdate
) :
        RecyclerView.ViewHolder(itemView) {

    init {
        bindNewsUpdate()
    }

    fun bindNewsUpdate() {
        // The update time is normalized before formatTimeAgo, which also receives dataManager;
        // that is the only use of dataManager here.
        val dateTime = DateTimeUtil.normalizeDateTime(newsUpdate.datetime_update)
        val context = itemView
        context.findViewById<TextViewCustom>(ViewIds.caption).text = newsUpdate.name
        context.findViewById<TextViewCustom>(ViewIds.tvDate).text = DateTimeUtil.formatTimeAgo(dataManager, dateTime)
    }
}
