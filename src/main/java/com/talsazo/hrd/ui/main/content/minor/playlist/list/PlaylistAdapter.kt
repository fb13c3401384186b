/*
 * Feeds a RecyclerView with playlist rows, optionally topped by a count header, and shows null
 * entries as loading rows. setup stores the data manager, list, total and header flag.
 * setClickListener must be called before any row is created, because each PlaylistViewHolder
 * receives the lateinit listener. With hasHeader, every list index is shifted down by one
 * position, and getItemCount, getItemViewType and onBindViewHolder all apply that same shift.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.list

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import con.conicle.aia.betogether.R
import style.inflate

class PlaylistAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {}

    private lateinit var mDataManager: DataManager
    private lateinit var clickListener: PlaylistViewHolder.OnPlaylistClickListener

    private var playlists = arrayListOf<Playlist?>()
    private var total = 0
    private var hasHeader = false

    fun setPlaylists(mPlaylistList: ArrayList<Playlist?>) {
        // Holds the caller's list itself rather than a copy.
        this.playlists = mPlaylistList
        notifyDataSetChanged()
    }

    /** Shows a copy of the list, taken when the screen appends its loading row. */
    fun updatePlaylists(mPlaylistList: List<Playlist?>) {
        this.playlists = ArrayList(mPlaylistList)
        notifyDataSetChanged()
    }

    /**
     * Does not redraw; the stored values are used at the next layout or list setter.
     */
    fun setup(
        context: Context, mDataManager: DataManager, mPlaylistList: ArrayList<Playlist?>,
        total: Int,
        hasHeader: Boolean
    ) {
        // The context is expected to be an Activity
        context as Activity
        this.let {
            it.mDataManager = mDataManager
            it.playlists = mPlaylistList
            it.total = total
            it.hasHeader = hasHeader
        }
    }

    fun setClickListener(clickListener: PlaylistViewHolder.OnPlaylistClickListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        // Example: two playlists give 3 positions with a header and 2 without.
        return if (hasHeader) playlists.size.plus(1) else playlists.size
    }

    // 0: total header (only with hasHeader), 1: playlist row, 2: loading row for a missing entry
    override fun getItemViewType(position: Int): Int {
        // [p1, null] gives types 0, 1, 2 with a header and 1, 2 without one.
        if (hasHeader) {
            return when {
                (position == 0) -> 0
                playlists.getOrNull(position - 1) != null -> 1
                else -> 2
            }
        } else {
            return when {
                playlists.getOrNull(position) != null -> 1
                else -> 2
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PlaylistViewHolder -> {
                if (hasHeader) {
                    // A null entry leaves the holder unbound, which matches the loading row its
                    // type selects.
                    val playlist = playlists[position - 1] ?: return
                    holder.bind(playlist)
                } else {
                    val playlist = playlists[position] ?: return
                    holder.bind(playlist)
                }
            }
            is ContentCountViewHolder -> holder.bindContentType(total, "playlist.playlist")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> ContentCountViewHolder(
                parent.context,
                parent.inflate(R.layout.view_total_new),
                mDataManager
            )
            1 -> PlaylistViewHolder(
                parent.context,
                parent.inflate(R.layout.vh_learning_playlist_item),
                mDataManager,
                clickListener
            )
            else -> LoadingViewHolder(parent.inflate(R.layout.view_loading_item))
        }
    }
}
