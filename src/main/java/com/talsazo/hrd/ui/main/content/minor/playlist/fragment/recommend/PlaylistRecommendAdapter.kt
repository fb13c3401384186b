/*
 * Shows playlist requests in a RecyclerView, drawing each non-null entry as a request row and each
 * null entry as a loading row. initialize and setClickListener fill the lateinit fields that
 * onCreateViewHolder hands to every request row, so both must run before the first row is created.
 * setItems and initialize keep the caller's list itself, while updateItems shows a copy of it.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistRequest
import con.conicle.aia.betogether.R
import kotlin.collections.getOrNull
import style.inflate

class PlaylistRecommendAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var mDataManager: DataManager
    private var playlistId: Int = 0
    private var approvalMode = false
    private lateinit var clickListener: PlaylistRecommendViewHolder.ClickListener

    /**
     * A null entry stands for the loading row at the end of the list.
     */
    private var playlistRequests = ArrayList<PlaylistRequest?>()

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_LOADING = 2
    }

    fun getItems() = playlistRequests

    override fun getItemCount(): Int = playlistRequests.size

    override fun getItemViewType(position: Int): Int {
        // getOrNull also returns null past the end of the list, so such a position is typed as a
        // loading row instead of throwing.
        return if (playlistRequests.getOrNull(position) != null) {
            VIEW_TYPE_ITEM
        } else {
            VIEW_TYPE_LOADING
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PlaylistRecommendViewHolder) {
            // Only non-null positions get a PlaylistRecommendViewHolder, so the entry read here is
            // non-null.
            holder.bind(playlistRequests[position]!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Reading mDataManager or clickListener before they are set throws
            // UninitializedPropertyAccessException.
            VIEW_TYPE_ITEM -> PlaylistRecommendViewHolder(
                parent.inflate(R.layout.vh_learning_playlist_recommend_item),
                mDataManager,
                clickListener,
                playlistId,
                approvalMode
            )
            else -> LoadingViewHolder(parent.inflate(R.layout.view_loading_item))

        }
    }

    fun setItems(playlistRequestList: ArrayList<PlaylistRequest?>) {
        // The caller's list is kept by reference, so a later clearItems empties that same list.
        playlistRequests = playlistRequestList
        notifyDataSetChanged()
    }

    /** Shows a copy of the list, taken when the screen appends its loading row. */
    fun updateItems(playlistRequestList: List<PlaylistRequest?>) {
        playlistRequests = ArrayList(playlistRequestList)
        notifyDataSetChanged()
    }

    fun clearItems() {
        playlistRequests.clear()
        notifyDataSetChanged()
    }

    fun initialize(mDataManager: DataManager, playlistId: Int, playlistRequestList: ArrayList<PlaylistRequest?>, approvalMode: Boolean) {
        this.mDataManager = mDataManager
        this.playlistId = playlistId
        // Unlike setItems, no notify call is made here.
        this.playlistRequests = playlistRequestList
        this.approvalMode = approvalMode
    }

    fun setClickListener(clickListener: PlaylistRecommendViewHolder.ClickListener) {
        this.clickListener = clickListener
    }
}
