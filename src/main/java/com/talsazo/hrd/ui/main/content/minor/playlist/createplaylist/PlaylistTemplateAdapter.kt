/*
 * Shows playlist templates as text rows in a RecyclerView, and draws null entries as loading rows.
 * getItemViewType picks the row kind from whether the entry is null. onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills only template rows, whose clicks go to the
 * TemplateListener. setTemplateListener must run before the first template row is created, because
 * each holder keeps the listener it was built with.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.view_text_spinner.view.*
import style.ViewInflater

class PlaylistTemplateAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var playlistTemplateListener: TemplateListener

    /**
     * Null entries here become loading rows. setPlaylistTemplateList and setDataAndTemplates keep
     * the caller's list object itself, while updateList stores a copy.
     */
    private var playlistTemplates: ArrayList<Playlist?> = arrayListOf()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is TemplateViewHolder -> holder.bind(playlistTemplates[position]!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_VIEW_TYPE_ITEM){
            // Reading the lateinit listener here throws if setTemplateListener has not been called
            // yet. A listener set later never reaches holders that already exist.
            return TemplateViewHolder(
                ViewInflater.inflate(
                    parent,
                    R.layout.view_text_spinner
                ), playlistTemplateListener
            )
        }else {
            return LoadingViewHolder(
                ViewInflater.inflate(
                    parent,
                    R.layout.view_loading_item
                )
            )
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setPlaylistTemplateList(playlistTemplateList: ArrayList<Playlist?>) {
        playlistTemplates = playlistTemplateList
        notifyDataSetChanged()
    }

    fun setDataAndTemplates(dataManager: DataManager,  playlistTemplateList: ArrayList<Playlist?>) {
        playlistTemplates = playlistTemplateList
    }

    /** Shows a copy of the list, taken when the screen appends or drops its loading row. */
    @SuppressLint("NotifyDataSetChanged")
    fun updateList(playlistTemplateList: List<Playlist?>) {
        playlistTemplates = ArrayList(playlistTemplateList)
        notifyDataSetChanged()
    }

    fun setTemplateListener(playlistTemplateListener: TemplateListener) {
        this.playlistTemplateListener = playlistTemplateListener
    }

    override fun getItemCount(): Int {
        return playlistTemplates.count()
    }


    override fun getItemViewType(position: Int): Int {
        // A null entry (the row the screen appends while the next page loads) is a loading row.
        return if (playlistTemplates.getOrNull(position) != null) {
            ITEM_VIEW_TYPE_ITEM
        } else {
            ITEM_VIEW_TYPE_LOADING
        }
    }

    class TemplateViewHolder(
        itemView: View,
        private val listener: TemplateListener
    ) : RecyclerView.ViewHolder(itemView) {
        fun bind(playlist: Playlist) {
            itemView.apply {
                tvText.text = playlist.name

                // Each bind replaces the click listener, so a recycled row reports the playlist it
                // now shows rather than the one it showed before.
                setOnClickListener {
                    listener.onTemplateClicked( playlist)
                }
            }
        }
    }

    interface TemplateListener {
        fun onTemplateClicked(playlist: Playlist)
    }

    companion object {
        private const val ITEM_VIEW_TYPE_ITEM = 1
        private const val ITEM_VIEW_TYPE_LOADING = 2
    }
}
