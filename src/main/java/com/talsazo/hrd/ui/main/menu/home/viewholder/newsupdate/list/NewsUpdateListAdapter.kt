/*
 * Feeds the news list with an offset of one. Position 0 is the pinned header built from the pin
 * list, and position 1 is the first news update in a large layout. Later positions show list
 * element position - 1 in the regular layout, or a loading row where that element is null. setup
 * stores the shared list and must run before the adapter is attached, while setNewsUpdateList
 * swaps the list and redraws everything.
 */
package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import con.conicle.aia.betogether.R
import app.newsupdate3.NewsUpdateListViewHolder
import app.newsupdate3.NewsUpdateViewHolder
import app.newsupdate3.PinnedNewsHeaderViewHolder
import style.inflate

class NewsUpdateListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var mDataManager: DataManager
    private var clickListener: NewsUpdateClickListener? = null
    /**
     * Holds the list the activity owns; a null element marks the loading row.
     */
    private lateinit var mNewsUpdateList: ArrayList<NewsUpdate?>
    private lateinit var mPinList: ArrayList<NewsUpdate>
    lateinit var context: Context
    lateinit var activity: Activity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> {
                // News Update (Pin item)
                val view = parent.inflate(R.layout.vh_news_update_item_pin)
                // The header gets the whole pin list when it is created; onBindViewHolder does not
                // bind it.
                PinnedNewsHeaderViewHolder(context, view, mDataManager, mPinList, clickListener)
            }
            1 -> {
                // News Update (Big item)
                val view = parent.inflate(R.layout.vh_news_update_item_first)
                NewsUpdateViewHolder(view, mDataManager, clickListener)
            }
            2 -> {
                // News Update
                val view = parent.inflate(R.layout.vh_news_update_item_new)
                NewsUpdateListViewHolder(view, mDataManager, clickListener)
            }
            else -> {
                // loading
                val view = parent.inflate(R.layout.view_loading_item)
                LoadingViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            // Positions 0 and 1 keep fixed types whatever the list holds.
            0 -> 0
            1 -> 1
            else -> if (mNewsUpdateList[position - 1] != null) {
                2
            } else {
                3
            }
        }
    }

    /**
     * One extra slot for the pinned header, so 10 news updates give 11 items.
     */
    override fun getItemCount(): Int = mNewsUpdateList.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewsUpdateListViewHolder) {
            // This holder is created only for non-null elements, so position - 1 points at a news
            // update.
            holder.bind(mNewsUpdateList[position - 1]!!)
        } else if (holder is NewsUpdateViewHolder) {
            holder.bind(mNewsUpdateList[0]!!)
        }
    }

    fun setNewsUpdateList(mNewsUpdateList: ArrayList<NewsUpdate?>) {
        this.mNewsUpdateList = mNewsUpdateList
        notifyDataSetChanged()
    }

    fun setup(context: Context, mDataManager: DataManager, mNewsUpdateList: ArrayList<NewsUpdate?>, mPinList: ArrayList<NewsUpdate>) {
        this.context = context
        // context has to be an Activity, or the cast throws ClassCastException.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mNewsUpdateList = mNewsUpdateList
        // No notification is sent here; the caller attaches or refreshes the adapter afterwards.
        this.mPinList = mPinList
    }

    fun setClickListener(clickListener: NewsUpdateClickListener) {
        this.clickListener = clickListener
    }

    interface NewsUpdateClickListener {
        fun onNewsUpdateClicked(newsUpdate: NewsUpdate)
    }
}
