/*
 * Feeds a RecyclerView with live entries from a list it holds directly, with an optional count
 * header first and a loading row for each null entry. `setup` must run before the RecyclerView
 * asks for counts or views, because counting, typing and binding all read the lateinit data
 * manager and list. When the header is on, every adapter position maps to list index position - 1.
 * Item rows get the click listener when their holder is created.
 */
package com.talsazo.hrd.ui.main.content.main.live.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.MultiTypeClickListener
import con.conicle.aia.betogether.R
import live.ui.LivePlaylistViewHolder
import style.inflate

class LiveListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        /**
         * View type codes returned by getItemViewType and switched on in onCreateViewHolder, where
         * any value other than header or item builds a loading row.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_LOADING = 2
    }
    private lateinit var mDataManager: DataManager
    private var totalCount = 0
    private var hasTotalHeader = false
    /**
     * Holds the caller's list object itself, so items the caller appends show up once a notify
     * call is made.
     */
    private lateinit var mLiveList: ArrayList<Live?>
    private lateinit var multiContentListener: MultiTypeClickListener
    /**
     * Chooses binding by holder class; loading holders get no bind. With the header on, position 3
     * binds mLiveList[2]. The `!!` relies on null slots always getting the loading type, never an
     * item holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ContentCountViewHolder -> {
                // The header shows totalCount passed to setup, not the size of the list.
                holder.bindContentType(totalCount,mDataManager.getDict("lives"))
            }
            is LivePlaylistViewHolder -> {
                if(hasTotalHeader){
                    holder.bind(mLiveList[position - 1]!!)
                }else{
                    holder.bind(mLiveList[position]!!)
                }
            }
        }
    }
    /**
     * Replaces the held list and redraws every row.
     */
    fun setLiveList(mLiveList: ArrayList<Live?>) {
        this.mLiveList = mLiveList
        notifyDataSetChanged()
    }
    fun setMultiContentListener(multiContentListener: MultiTypeClickListener) {
        this.multiContentListener = multiContentListener
    }
    /**
     * Adds one row for the header, so 10 entries with the header give 11 rows.
     */
    override fun getItemCount(): Int {
        return mLiveList.size.let {
            if (hasTotalHeader) {
                it + 1
            } else {
                it
            }
        }
    }
    /**
     * With the header on, position 0 is the header and position 4 is a loading row when
     * mLiveList[3] is null. Without it, positions map straight to list indexes.
     */
    override fun getItemViewType(position: Int): Int {
        if (hasTotalHeader) {
            if (position == 0) {
                return TYPE_HEADER
            }
            if (mLiveList[position - 1] == null) {
                return TYPE_LOADING
            }
        } else {
            if (mLiveList[position] == null) {
                return TYPE_LOADING
            }
        }
        return TYPE_ITEM
    }
    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    fun setup(
        context: Context,
        mDataManager: DataManager,
        mLiveList: java.util.ArrayList<Live?>,
        totalCount: Int,
        showTotal: Boolean
    ) {
        this.setContext(context)
        this.setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mLiveList = mLiveList
        this.totalCount = totalCount
        this.hasTotalHeader = showTotal
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val showNewDesign = mDataManager.dynamicCardIsEnable
        val viewTotal = parent.inflate(R.layout.view_total)
        val viewTotalNew = parent.inflate(R.layout.view_total_new)
        return when (viewType) {
            TYPE_HEADER ->
                ContentCountViewHolder(
                    parent.context, if (showNewDesign) viewTotalNew else viewTotal, mDataManager
                )
            TYPE_ITEM -> {
                // multiContentListener must be set before the first item row is created, or the
                // lateinit read throws.
                parent.inflate(R.layout.view_card_live_list)
                    .let {  LivePlaylistViewHolder(parent.context,it, mDataManager,contentActionListener = multiContentListener) }
            }
            else -> {
                parent.inflate(R.layout.view_loading_item).let { LoadingViewHolder(it) }
            }
        }
    }
    // The adapter does not keep the context.
    fun setContext(context: Context) {
    }
    // The adapter does not keep the activity.
    fun setActivity(activity:Activity){
    }

}
