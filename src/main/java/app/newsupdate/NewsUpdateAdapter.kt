/*
 * Shows a news update as a fixed list of four rows, where each position has its own view type and
 * each type inflates its own layout and holder. Holders get the DataManager and NewsUpdate when
 * they are created, not in onBindViewHolder. So setup must run before the RecyclerView asks for
 * holders, because the lateinit fields throw UninitializedPropertyAccessException if they are read
 * earlier.
 */
package app.newsupdate

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.newsupdate2.NewsUpdateViewHolder
import app.news.viewholder.NewsDetailViewHolder
import app.news.viewholder.NewsUpdateViewHolder as NewsHeaderViewHolder
import app.news.viewholder.NewsStatusViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import con.conicle.aia.betogether.R
import style.ViewInflater

class NewsUpdateAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var newsUpdate: NewsUpdate
    private lateinit var dataManager: DataManager
    private var itemCount = 4
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        when (viewType) {
            0 -> {
                val mHeaderViewHolder = ViewInflater.inflate(parent, R.layout.vh_news_update_detail_header)
                // NewsHeaderViewHolder is the import alias of the NewsUpdateViewHolder in
                // app.news.viewholder. Type 2 uses the other class of that name, from
                // app.newsupdate2.
                viewHolder = NewsHeaderViewHolder(parent.context, mHeaderViewHolder, dataManager, newsUpdate)
            }
            1 -> {
                val mNewsStatusViewHolder = ViewInflater.inflate(parent, R.layout.vh_detail_duration_tab)
                viewHolder = NewsStatusViewHolder(parent.context, mNewsStatusViewHolder, dataManager, newsUpdate)
            }
            2 -> {
                val mNewsUpdateViewHolder = ViewInflater.inflate(parent, R.layout.vh_news_update_banner)
                viewHolder = NewsUpdateViewHolder(parent.context, mNewsUpdateViewHolder, dataManager, newsUpdate)
            }
            else -> {
                val mNewsDetailViewHolder = ViewInflater.inflate(parent, R.layout.vh_news_update_detail_description)
                viewHolder = NewsDetailViewHolder(parent.context, mNewsDetailViewHolder, newsUpdate)
            }
        }
        // Every when branch assigns a holder, so this !! always has a value.
        return viewHolder!!
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException. Holders already created
     * keep the references they were given, so a later setup call does not reach rows already
     * built.
     */
    fun setup(context: Context, dataManager: DataManager, newsUpdate: NewsUpdate) {
        setContext(context)
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.newsUpdate = newsUpdate
    }

    override fun getItemCount() = itemCount

    /**
     * Positions 1 to 3 map to the type with the same number, while position 0 and any other
     * position use type 0, the header.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    fun setActivity(activity: Activity) {
    }

    fun setContext(context: Context) {
    }

    companion object
}
