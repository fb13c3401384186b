/*
 * Shows a horizontal row of content-provider cards in a RecyclerView and hands each card's tap to
 * a shared listener. `setData` has to run before the RecyclerView creates or counts views, because
 * the context, data manager and list are all `lateinit`. `setClickListener` has to run before the
 * first bind. Each bind passes the item and listener to `ContentProviderViewHolder`, then lets
 * `LayoutUtils` set the card's margins from its position.
 */
package app.contentprovider

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import app.contentprovider.ContentProviderViewHolder.ContentProviderClickListener
import style.inflate2

class ContentProviderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in `setData`, which also casts it to `Activity`, so a non-Activity context throws
     * `ClassCastException` there.
     */
    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mContentProviderList: List<ContentProvider>
    private lateinit var clickListener: ContentProviderClickListener
    /**
     * Taken from the list size when `setData` runs; `getItemCount` returns this value and does not
     * read the list again.
     */
    private var itemCount: Int = 0

    fun setActivity(activity: Activity) {
    }

    fun setData(context: Context, mDataManager: DataManager, mContentProviderList: List<ContentProvider>) {
        this.context = context
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mContentProviderList = mContentProviderList
        this.itemCount = mContentProviderList.size
    }

    fun setClickListener(clickListener: ContentProviderClickListener) {
        this.clickListener = clickListener
    }

    /**
     * If `setClickListener` has not been called by the time a card binds, reading `clickListener`
     * throws `UninitializedPropertyAccessException`.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is ContentProviderViewHolder) {
            val contentProvider = mContentProviderList[i]
            holder.bind(contentProvider, clickListener)
            // The cast requires the item view to already carry `RecyclerView.LayoutParams`.
            val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMarginsForState(context, layoutParams, holder.itemView, i)
        }
    }

    /**
     * The view type `i` is ignored, so every position uses the same half-card layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = parent.inflate2(R.layout.view_card_new_content_provider_half)
        return ContentProviderViewHolder(parent.context, view, mDataManager)
    }

    override fun getItemCount(): Int {
        return itemCount
    }
}
