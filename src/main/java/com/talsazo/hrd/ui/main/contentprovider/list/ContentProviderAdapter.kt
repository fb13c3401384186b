/*
 * Shows a list of content providers in a RecyclerView under one header row that shows a total
 * count. Row 0 is the header: a search-and-filter holder or a plain count holder, depending on the
 * flag given to init. Each later row maps to list index position - 1, and null entries become
 * loading rows. init must run before the adapter is attached because the data manager and list are
 * lateinit, and setClickListeners must run before a search header is created.
 * setContentProviderList later swaps the list and redraws every row.
 */
package com.talsazo.hrd.ui.main.contentprovider.list

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.view.FilterCountViewHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import style.inflate
import style.loadCircularImage
import style.loadImageWithDefaultIcon
import style.setTextColorHex

class ContentProviderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var mDataManager: DataManager
    private lateinit var mContentProviderList: ArrayList<ContentProvider?>
    private var clickListener: ContentProviderClickListener? = null
    private var total: Int = 0
    private var showSearch: Boolean = false
    /**
     * Lateinit: with search enabled, creating the header before setClickListeners throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var filterClickListener: FilterCountViewHolder.FilterClickListener

    companion object {
        /**
         * Dictionary key passed to getDict to fetch the header's label text.
         */
        private const val CONTENT_PROVIDERS = "content_providers"
    }

    interface ContentProviderClickListener { fun onContentProviderClick(contentProvider: ContentProvider) }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> if (showSearch) {
                val searchView = parent.inflate(R.layout.view_search_total)
                FilterCountViewHolder(parent.context, searchView, mDataManager, filterClickListener)
            } else {
                val totalView = parent.inflate(R.layout.view_total)
                ContentCountViewHolder(parent.context, totalView, mDataManager)
            }
            // The dynamic-card flag is read only when a holder is created. Both layouts share view
            // type 1, so onBindViewHolder checks the holder's class rather than the view type.
            1 -> if (mDataManager.getDynamicCardIsEnable()) {
                val cardView = parent.inflate(R.layout.view_card_new_content_provider_half)
                CardViewHolder(cardView)
            } else {
                val cpView = parent.inflate(R.layout.vh_content_provider_item)
                ContentProviderViewHolder(cpView)
            }
            else -> {
                val loadingView = parent.inflate(R.layout.view_loading_item)
                LoadingViewHolder(loadingView)
            }
        }
    }

    fun setContentProviderList(mContentProviderList: ArrayList<ContentProvider?>) {
        this.mContentProviderList = mContentProviderList
        // Only the list is replaced; total keeps the value set by init, so the header count does
        // not follow the new list.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentCountViewHolder) holder.bindCount(total, mDataManager.getDict(CONTENT_PROVIDERS))
        else if (holder is FilterCountViewHolder) holder.bindCount(total, mDataManager.getDict(CONTENT_PROVIDERS))
        else if (holder is ContentProviderViewHolder){
            // The header takes position 0, so position 3 binds list index 2. The !! cannot fail
            // here because null entries get view type 2 and a LoadingViewHolder, which no branch
            // binds.
            val contentProvider = mContentProviderList[position - 1]!!
            holder.bindContentProvider(contentProvider)
        }
        else if (holder is CardViewHolder){
            val contentProvider = mContentProviderList[position - 1]!!
            holder.bindCard(contentProvider)
        }
    }

    fun init(
        context: Context,
        mDataManager: DataManager,
        mContentProviderList: ArrayList<ContentProvider?>,
        total: Int,
        requiredSearch: Boolean
    ) {
        setContext(context)
        // The context must be an Activity, or this cast throws ClassCastException.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mContentProviderList = mContentProviderList
        this.total = total
        this.showSearch = requiredSearch
    }

    fun setClickListeners(clickListener: ContentProviderClickListener, filterClickListener: FilterCountViewHolder.FilterClickListener) {
        this.clickListener = clickListener
        this.filterClickListener = filterClickListener
    }

    override fun getItemCount(): Int {
        // The extra row is the header. For example, three providers plus one trailing null give
        // four entries and five rows.
        return mContentProviderList.size + 1
    }

    // Position 0 is the header, null entries show a loading row, the rest are content providers
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return 0
        // For the list [A, null], position 1 is type 1 (provider A) and position 2 is type 2
        // (loading).
        return if (mContentProviderList[position - 1] == null) 2 else 1
    }

    fun setActivity(activity: Activity){}

    fun setContext(context: Context){}

    /**
     * Inner so it can read the adapter's data manager and click listener.
     */
    open inner class ContentProviderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindContentProvider(mContentProvider: ContentProvider) {
            val imageView = itemView.findViewById<CircleImageView>(ViewIds.imgContentProvider)
            imageView.loadImageWithDefaultIcon(mContentProvider.image)
            val textView = itemView.findViewById<TextViewCustom>(ViewIds.tvName)
            textView.text = mContentProvider.name
            // The name colour comes from the data manager on every bind, so recycled rows pick up
            // the current value.
            itemView.findViewById<TextViewCustom>(ViewIds.tvName).setTextColorHex(mDataManager.getBlackColor())
            // The lambda reads clickListener when the row is tapped, not when it is bound. A
            // listener set later therefore still applies, and taps do nothing while it is null.
            itemView.setOnClickListener { clickListener?.onContentProviderClick(mContentProvider) }
        }
    }

        open inner class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindCard(mContentProvider: ContentProvider) {
                val imageView = itemView.findViewById<ImageView>(ViewIds.imgProfile)
                // Unlike the list row, the card loads its image through loadCircularImage into a
                // plain ImageView.
                imageView.loadCircularImage(mContentProvider.image)

                val textView = itemView.findViewById<TextViewCustom>(ViewIds.tvName)
                textView.text = mContentProvider.name
                itemView.findViewById<TextViewCustom>(ViewIds.tvName).setTextColorHex(mDataManager.getBlackColor())
                itemView.setOnClickListener { clickListener?.onContentProviderClick(mContentProvider) }
            }
        }

    }
