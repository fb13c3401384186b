/*
 * Feeds pinned news items into a RecyclerView, one row per entry of pinList. setData must run
 * before any row is bound, because binding reads the lateinit dataManager. setData stores the
 * given list itself and does not notify the RecyclerView, so the data belongs in place before the
 * adapter is attached. The inner holder reads the adapter's dataManager and listener directly.
 */
package app.newsupdate3

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list.NewsUpdateListAdapter.NewsUpdateClickListener
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.ViewInflater
import style.loadImage

class PinnedNewsAdapter: RecyclerView.Adapter<PinnedNewsAdapter.PinnedNewsItemViewHolder>() {

    private lateinit var dataManager: DataManager
    private var listener: NewsUpdateClickListener? = null
    private var pinList = arrayListOf<NewsUpdate>()

    /**
     * Positions index pinList directly; getItemCount returns its size, so they stay in step.
     */
    override fun onBindViewHolder(holder: PinnedNewsItemViewHolder, position: Int) {
        holder.bind(pinList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PinnedNewsItemViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.vh_news_update_item_pin_item)
        return PinnedNewsItemViewHolder(view)
    }

    fun setData(context: Context, dataManager: DataManager, pinList: ArrayList<NewsUpdate>){
        val activity = context as Activity
        this.dataManager = dataManager
        this.pinList = pinList
    }

    fun setListener(listener: NewsUpdateClickListener?){
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return pinList.size
    }

    /**
     * Declared inner so bind and the click handler can reach the adapter's dataManager and
     * listener.
     */
    inner class PinnedNewsItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(pin: NewsUpdate){
            // set name
            itemView.findViewById<TextViewCustom>(ViewIds.Kp).text = pin.name ?: ""

            // set date
            val date = DateTimeUtil.normalizeDateTime(pin.datetime_update)
            // Same timing text as the news rows: normalize datetime_update, then format it
            // relative to now through dataManager.
            itemView.findViewById<TextViewCustom>(ViewIds.Dm).text = DateTimeUtil.formatTimeAgo(dataManager, date)

            // set image
            itemView.findViewById<android.widget.ImageView>(ViewIds.k8).loadImage(pin.image)

            // The listener is read from the adapter when the tap happens, so a listener set after
            // binding still receives the click.
            itemView.setOnClickListener {
                onItemClick(pin, it)
            }
        }

        private fun onItemClick(pin: NewsUpdate, v: View){
            listener?.onNewsUpdateClicked(pin)
        }
    }
}
