/*
 * Binds one section row: a heading, a see-more label and a horizontal list of playlists drawn by a
 * PlaylistAdapter in home layout. bind stores its inputs and calls updateViews. When the list is
 * empty or learningPlaylistIsEnable is false, the row is collapsed to zero height and zero
 * margins. The original height and margins are saved first, so a later bind with data restores
 * them. Tapping the heading sends typeName and filter to AnalyticsTracker.trackRate.
 */
package playlist

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.util.AnalyticsTracker
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.setTextColorHex
import style.setTextColorRes

class PlaylistSectionViewHolder(private val context: Context, itemView: View, private val dataManager: DataManager, private val clickListener: AnalyticsTracker) : RecyclerView.ViewHolder(itemView) {

    private var playlists: ArrayList<Playlist> = arrayListOf()
    private lateinit var adapter: PlaylistAdapter

    private var typeName: String = ""
    private var filter: String = ""
    private var isFullList = false
    /**
     * Both stay null until the first collapse, which saves the original height and margins for
     * later restoring.
     */
    private var defaultHeight: Int? = null
    private var defaultMargins: RecyclerView.LayoutParams? = null

    init {
        val activity = context as Activity
    }

    private fun onSeeMoreClick(view: View) {
        clickListener.trackRate(typeName, filter)
    }

    fun bind(typeName: String, playlistList: ArrayList<Playlist>, filter: String, isFullList: Boolean) {
        this.typeName = typeName
        this.playlists = playlistList
        this.filter = filter
        this.isFullList = isFullList
        updateViews()
    }

    fun updateViews() {

        // Both conditions must hold for the section to show; otherwise it is collapsed.
        if (playlists.isNotEmpty() && dataManager.learningPlaylistIsEnable) {
            // Restores values only if an earlier collapse saved them; on a first bind with data,
            // nothing changes.
            defaultHeight?.let { itemView.rootView.layoutParams.height = it }
            defaultMargins?.let { (itemView.layoutParams as RecyclerView.LayoutParams).setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) }
            bindHeader()
            applyColors()
            setupClickListeners()
            // The adapter must exist before setupRecyclerView attaches it.
            createAdapter()
            setupRecyclerView()
        } else {
            val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
            val context = context
            // The copy is made and saved only once, so a second collapse cannot overwrite it with
            // zeros. Example: margins of 16, 8, 16, 8 are saved here, set to 0 below, and put back
            // on the next bind with data.
            if (defaultMargins == null) defaultMargins = RecyclerView.LayoutParams(itemView.layoutParams as ViewGroup.MarginLayoutParams)
            LayoutUtils.setMargins2(context, layoutParams, 0, 0, 0, 0, itemView)

            // Saved only once, for the same reason as the margins.
            if (defaultHeight == null) defaultHeight = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
        }
    }

    fun createAdapter() {
        // A new adapter is made on every bind, so the row count always matches the current list.
        adapter = PlaylistAdapter()
        adapter.setup(context, dataManager, playlists, true)
    }

    fun setupClickListeners() {
        itemView.findViewById<LinearLayout>(ViewIds.ltPlaylistHeading).setOnClickListener {
            onSeeMoreClick(it)
        }
    }

    fun setupRecyclerView() {
        // Horizontal and not reversed, so the first playlist is at the start edge.
        itemView.findViewById<RecyclerView>(ViewIds.rcvPlaylistList).layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.rcvPlaylistList).adapter = adapter
    }

    fun bindHeader() {
        // In a full list the heading row is hidden, but the heading text is still set below.
        if (isFullList) {
            itemView.findViewById<LinearLayout>(ViewIds.ltPlaylistHeading).visibility = View.GONE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.ltPlaylistHeading).visibility = View.VISIBLE
            // The label reads "view_all" or "see_more" from the dictionary, depending on
            // dynamicCardIsEnable.
            if(dataManager.dynamicCardIsEnable){
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("view_all")
            }else{
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("see_more")
            }

        }
        // Converts to upper case using the default locale.
        itemView.findViewById<TextViewCustom>(ViewIds.tvHeading).text = typeName.toUpperCase()
    }

    fun applyColors() {
        // With dynamic cards the label is gray and the chevron is left as it is; otherwise both
        // take informationColor.
        if(dataManager.dynamicCardIsEnable){
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorRes(R.color.gray)
        }else{
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorHex(dataManager.informationColor)
            // Color.parseColor throws IllegalArgumentException if informationColor is not a valid
            // color string.
            itemView.findViewById<ImageView>(ViewIds.icChevron).setColorFilter(Color.parseColor(dataManager.informationColor))
        }
    }
}
