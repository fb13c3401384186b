/*
 * Supplies the news cards for one section's carousel. setup must be called before the adapter is
 * attached, because it fills in the list, the DataManager, the context and the item count that
 * getItemCount reports. Each bound card shows the item's image, a relative update time and its
 * name. Tapping a card opens the detail screen for that item's id.
 */
package app.ui.newsupdate

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.ViewInflater
import style.loadImage

class NewsUpdateAdapter : RecyclerView.Adapter<NewsUpdateAdapter.NewsUpdateViewHolder>() {
    private lateinit var mNewsUpdateList: List<NewsUpdate>
    /**
     * Holds the list size captured in setup, and getItemCount returns this value instead of
     * reading the list again.
     */
    private var itemCount = 0

    lateinit var mDataManager: DataManager
    lateinit var context: Context
    lateinit var activity: Activity

    override fun onBindViewHolder(holder: NewsUpdateViewHolder, position: Int) {
        holder.bindNewsUpdate(mNewsUpdateList[position])

        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        LayoutUtils.setMarginsForState(context, params, holder.itemView, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsUpdateViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.view_card_news_update)

        return NewsUpdateViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    fun setup(context: Context, mDataManager: DataManager, mNewsUpdateList: List<NewsUpdate>) {
        this.context = context
        // The context must be an Activity, because card taps launch the detail screen from it. Any
        // other context makes this cast throw ClassCastException.
        this.activity = context as Activity
        this.mNewsUpdateList = mNewsUpdateList
        this.mDataManager = mDataManager
        this.itemCount = mNewsUpdateList.size
    }

    /**
     * Declared inner so its cards can reach the adapter's activity and mDataManager.
     */
    open inner class NewsUpdateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private fun openNewsDetail(newsUpdate: NewsUpdate) {
            NewsUpdateDetailActivity.start(activity, newsUpdate.id)
        }

        fun bindNewsUpdate(mNewsUpdate: NewsUpdate) {
            // The raw update timestamp is normalized first and then formatted, with DataManager
            // passed in, as a relative "time ago" label.
            val updateTime = DateTimeUtil.normalizeDateTime(mNewsUpdate.datetime_update)
            val image = itemView.findViewById<ImageView>(ViewIds.imgNewsUpdate)
            image.loadImage(mNewsUpdate.image)
            itemView.findViewById<TextViewCustom>(ViewIds.tvDate).text = DateTimeUtil.formatTimeAgo(mDataManager, updateTime)
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mNewsUpdate.name
            itemView.setOnClickListener { openNewsDetail(mNewsUpdate) }
        }
    }
}
