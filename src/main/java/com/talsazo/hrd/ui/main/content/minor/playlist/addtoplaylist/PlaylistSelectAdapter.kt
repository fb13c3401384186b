/*
 * Drives a RecyclerView where the user ticks the playlists that should receive a content item; the
 * first row is a create-playlist button. Adapter position 0 is the button, and position n shows
 * playlists[n - 1]; a null entry is drawn as a loading row. Ticks are kept in one
 * selectedPlaylists list shared by every playlist row, and each change is reported through
 * SelectPlaylistListener with that same list. setSelectPlaylistListener and setData must run
 * before rows are created, because both fields are lateinit and the holders read them.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.util.ColorShadeUtils
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.vh_select_playlist_item_list.view.*
import kotlinx.android.synthetic.main.view_create_new_playlist.view.*
import style.inflate
import style.loadImage
import style.setCheckBoxTintHex
import style.setCheckBoxTintRes
import style.setImageTintHex
import style.setStrokeAndColorHex
import style.setTextColorHex
import app.ui.ChoiceFormatter

class PlaylistSelectAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var dataManager: DataManager
    /**
     * Indexed one behind adapter positions; a null entry marks where a loading row is drawn.
     */
    private var playlists = ArrayList<Playlist?>()
    /**
     * Lives in the adapter, not in a holder, so a recycled row can restore its tick state from it;
     * membership uses Playlist equality.
     */
    private var selectedPlaylists = ArrayList<Playlist>()
    private lateinit var selectPlaylistListener: SelectPlaylistListener

    interface SelectPlaylistListener {
        fun onCreateNewPlaylistRequested()
        fun onPlaylistsChanged(selectedPlaylists: ArrayList<Playlist>)
    }

    companion object {
        private const val TYPE_CREATE_NEW = 0
        private const val TYPE_PLAYLIST_ITEM = 1
        private const val TYPE_LOADING = 2
    }

    fun setSelectPlaylistListener(selectPlaylistListener: SelectPlaylistListener) {
        this.selectPlaylistListener = selectPlaylistListener
    }

    /**
     * Unlike setPlaylists, this does not notify the RecyclerView.
     */
    fun setData(
        dataManager: DataManager,
        playlistList: ArrayList<Playlist?>
    ) {
        this.dataManager = dataManager
        // Keeps the caller's list object itself, so the caller's later edits reach the adapter
        // without a notify.
        this.playlists = playlistList
    }

    fun setPlaylists(playlistList: ArrayList<Playlist?>) {
        this.playlists = playlistList
        notifyDataSetChanged()
    }

    /** Shows a copy of the list, taken when the screen appends its loading row. */
    fun refreshPlaylists(playlistList: List<Playlist?>) {
        // The copy keeps later edits to the caller's list out of the adapter until the next call.
        setPlaylists(ArrayList(playlistList))
    }

    override fun getItemCount(): Int {
        // The extra row is the create button, so 3 playlists give 4 rows.
        return playlists.size + 1
    }

    override fun getItemViewType(ps: Int): Int {
        // Row 0 is the create button; null entries stand for a loading row
        return when {
            ps == 0 -> TYPE_CREATE_NEW
            // Position 2 reads playlists[1]; getOrNull also yields null past the end, so such a
            // position is treated as loading.
            playlists.getOrNull(ps - 1) == null -> TYPE_LOADING
            else -> TYPE_PLAYLIST_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_CREATE_NEW -> CreateNewPlaylistViewHolder(
                parent.inflate(
                    R.layout.view_create_new_playlist
                ), selectPlaylistListener
            )
            TYPE_PLAYLIST_ITEM -> PlaylistViewHolder(
                parent.inflate(
                    R.layout.vh_select_playlist_item_list
                ), selectPlaylistListener
            )
            // Any other type code also falls back to a loading row.
            TYPE_LOADING -> LoadingViewHolder(parent.inflate(R.layout.view_loading_item))
            else -> LoadingViewHolder(parent.inflate(R.layout.view_loading_item))
        }
    }

    /**
     * Only playlist rows need binding; the create row binds itself once at construction, and
     * loading rows show no data.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PlaylistViewHolder -> {
                // getItemViewType gives this type only for non-null entries, so the entry found
                // here is non-null while the list is unchanged.
                val playlist = playlists[position - 1]!!
                holder.bindPlaylist(playlist)
            }
        }
    }

    inner class CreateNewPlaylistViewHolder(itemView: View, private val listener: SelectPlaylistListener) : RecyclerView.ViewHolder(itemView) {
        init {
            // Bound at construction because onBindViewHolder skips this holder; it reads
            // dataManager, which setData must have set.
            bindCreateNew()
        }

        fun bindCreateNew() {
            itemView.ic_BtnCreateNewPlaylist.setImageTintHex(dataManager.getPrimaryColor())
            itemView.tv_BtnCreateNewPlaylist.setTextColorHex(dataManager.getPrimaryColor())
            itemView.tv_BtnCreateNewPlaylist.text = dataManager.getDict("create_new_playlist")
            // The button is given a stroke of width 2 in the primary colour and a fill of the
            // primary colour passed through withOpacity with 10.
            itemView.btnCreateNewPlaylist.setStrokeAndColorHex(
                2,
                dataManager.getPrimaryColor(),
                null,
                ColorShadeUtils.withOpacity(dataManager.getPrimaryColor(), 10)
            )

            itemView.setOnClickListener { listener.onCreateNewPlaylistRequested() }
        }
    }

    inner class PlaylistViewHolder(itemView: View, private val listener: SelectPlaylistListener) : RecyclerView.ViewHolder(itemView) {

        fun bindPlaylist(playlist: Playlist) {
            itemView.imgItem.loadImage(playlist.image)
            itemView.tv_title.text = playlist.name
            itemView.icContent.setImageTintHex(dataManager.getInformationColor())
            itemView.tvContent.setTextColorHex(dataManager.getInformationColor())
            // Produces text such as "playlist word • formatted count"; a null totalContent is
            // counted as 0.
            itemView.tvContent.text = String.format(
                "%s • %s",
                dataManager.getDict("playlist"),
                ChoiceFormatter.formatChoice(dataManager.getDict("content_unit"), playlist.totalContent ?: 0)
            )

            // An already-added playlist is shown ticked and grey and cannot be changed; the row
            // click is cleared because this view may be recycled from a selectable row that still
            // holds one.
            if (playlist.isAlreadyAdded) {
                itemView.checkBoxPlaylist.isChecked = true
                itemView.checkBoxPlaylist.setCheckBoxTintRes(R.color.gray)
                itemView.checkBoxPlaylist.isClickable = false
                itemView.setOnClickListener(null)
            } else {
                itemView.checkBoxPlaylist.isClickable = true
                // A click on the row flips the checkbox in code, which does not run the checkbox's
                // own click listener, so the selection and tint are updated here as well.
                itemView.setOnClickListener {
                    itemView.checkBoxPlaylist.isChecked = !itemView.checkBoxPlaylist.isChecked

                    if (itemView.checkBoxPlaylist.isChecked) {
                        selectedPlaylists.add(playlist)
                        // The listener gets the shared list itself, so later ticks change what it
                        // holds.
                        listener.onPlaylistsChanged(selectedPlaylists)
                        itemView.checkBoxPlaylist.setCheckBoxTintHex(dataManager.getPrimaryColor())
                    } else {
                        selectedPlaylists.remove(playlist)
                        listener.onPlaylistsChanged(selectedPlaylists)
                        itemView.checkBoxPlaylist.setCheckBoxTintRes(R.color.gray)
                    }
                }

                // Restores the tick for a recycled view from the shared selection, not from the
                // view's previous state.
                if (selectedPlaylists.contains(playlist)) {
                    itemView.checkBoxPlaylist.isChecked = true
                    itemView.checkBoxPlaylist.setCheckBoxTintHex(dataManager.getPrimaryColor())
                } else {
                    itemView.checkBoxPlaylist.isChecked = false
                    itemView.checkBoxPlaylist.setCheckBoxTintRes(R.color.gray)
                }

                // By the time a CompoundButton's click listener runs, the button has already
                // toggled itself, so isChecked here is the new state.
                itemView.checkBoxPlaylist.setOnClickListener {
                    if (itemView.checkBoxPlaylist.isChecked) {
                        selectedPlaylists.add(playlist)
                        listener.onPlaylistsChanged(selectedPlaylists)
                        itemView.checkBoxPlaylist.setCheckBoxTintHex(dataManager.getPrimaryColor())
                    } else {
                        selectedPlaylists.remove(playlist)
                        listener.onPlaylistsChanged(selectedPlaylists)
                        itemView.checkBoxPlaylist.setCheckBoxTintRes(R.color.gray)
                    }
                }
            }
        }

    }


}
