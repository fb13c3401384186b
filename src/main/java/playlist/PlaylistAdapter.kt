/*
 * Shows Playlist items with PlaylistViewHolder, inflating either the home layout or the regular
 * layout depending on a flag. The flag applies to the whole adapter, so every row uses the same
 * layout. setup must be called before the adapter is used: it sets the lateinit dataManager that
 * onCreateViewHolder passes to each holder, and it fixes the row count.
 */
package playlist

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistViewHolder
import con.conicle.aia.betogether.R
import style.inflate

class PlaylistAdapter : RecyclerView.Adapter<PlaylistViewHolder>() {

    private var playlists: ArrayList<Playlist> = arrayListOf()

    private lateinit var dataManager: DataManager

    /**
     * Copied from the list size in setup; changes to the list afterwards do not change the count.
     */
    private var itemCount = 0
    private var isHomeLayout = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
        // viewType is ignored, so the layout depends only on the flag given to setup.
        val layout = if (isHomeLayout) R.layout.vh_learning_playlist_home_item else R.layout.vh_learning_playlist_item
        val view = parent.inflate(layout)
        return PlaylistViewHolder(parent.context, view, dataManager)
    }

    override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
        holder.bind(playlists[position]!!)
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * The list is stored by reference, and the row count is taken from its size at this point.
     */
    fun setup(context: Context, dataManager: DataManager, playlistList: ArrayList<Playlist>, isHomeLayout: Boolean) {

        val activity = context as Activity

        this.playlists = playlistList
        this.dataManager = dataManager
        this.isHomeLayout = isHomeLayout

        this.itemCount = playlistList.size
    }
}
