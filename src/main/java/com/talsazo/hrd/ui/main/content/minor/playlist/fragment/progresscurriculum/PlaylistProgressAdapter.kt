/*
 * Feeds a RecyclerView with a playlist screen: a detail row, an optional progress row, then one
 * card per playlist entry, with a loading card for each null entry.
 * PlaylistActions.canAccessPlaylist(playlistDetail, displayMode) decides whether the progress row
 * exists, and getItemCount, getItemViewType and onBindViewHolder each run this check themselves,
 * so all three use the same row-to-index offset. initialize must run before the adapter is used,
 * because it sets the lateinit fields these methods read. getItemViewType chooses a view type from
 * each entry's content, onCreateViewHolder maps the type to a layout and holder, and
 * onBindViewHolder dispatches on the holder class, converting content into the holder's model
 * where needed.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.content.card.ContentCardViewHolder
import app.content.card.ContentCardViewHolder2
import app.content.card.PlaylistDetailViewHolder
import app.content.card.PlaylistProgressViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.model.response.success.learningplaylist.BasePlaylistProgressContent
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import app.base.ContentTypeConfig
import empty.EmptyViewHolder
import app.learning2.LearningMaterialViewHolder2
import app.learning2.MaterialViewHolder
import live.ui.LivePlaylistViewHolder
import live.ui.LiveViewHolder2
import org.json.JSONObject
import style.ViewInflater

class PlaylistProgressAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var context: Context
    private lateinit var playlistDetail: Playlist
    private lateinit var playlistProgress: BasePlaylistProgressContent
    /**
     * Entries may be null, which renders as a loading card. The list is the same instance the
     * caller passes in, so the caller's later appends show up once a notify call is made.
     */
    private var playlistContentList = ArrayList<PlaylistContentSetting?>()
    private lateinit var dataManager: DataManager
    /**
     * Handed to content holders only when they are created, so changing it later leaves existing
     * holders with the listener they were built with.
     */
    private var multiContentListener: MultiTypeClickListener? = null
    /**
     * Passed with playlistDetail to PlaylistActions.canAccessPlaylist, and stays 0 until
     * initialize sets it.
     */
    private var displayMode = 0

    /**
     * The layout choice is made again on every call, using the same check as getItemCount and
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        if (PlaylistActions.canAccessPlaylist(playlistDetail, displayMode)) {
            return getViewTypeWithHeader(position)
        } else {
            return getViewTypeWithoutHeader(position)
        }
    }

    // Row 0 is the playlist detail, the content rows follow it
    private fun getViewTypeWithoutHeader(position: Int): Int {
        var type: Int
        // Example: with five entries, positions 1 to 5 read indices 0 to 4. A null entry gives
        // LOADING_ITEM, and an entry whose content is null gives NO_VIEW.
        type = if (position == 0) {
            CARD_VIEW_DETAIL
        } else if (playlistContentList[position - 1] != null) {
            val currentContent = playlistContentList[position -1]?.content
            if (currentContent != null) {
                // Codes listed in ContentTypeConfig.mediaTypes are checked before the live code,
                // so a live code placed in that list would get the standard card.
                if (ContentTypeConfig.instance.mediaTypes.contains(currentContent.contentType?.code)) {
                    STANDARD_CENTER_CARD
                } else if (currentContent.contentType?.code == CONTENT_TYPE_LIVE) {
                    LIVE_CARD
                } else {
                    NEW_LIST_FULL
                }
            } else {
                NO_VIEW
            }
        } else {
            LOADING_ITEM
        }
        return type
    }

    // Row 0 is the playlist detail, row 1 the progress, the content rows follow them
    private fun getViewTypeWithHeader(position: Int): Int {
        var type: Int
        type = if (position == 0) {
            CARD_VIEW_DETAIL
        } else if (position == 1) {
            CARD_VIEW_PROGRESS
        } else if (playlistContentList[position - 2] != null) {
            val currentContent = playlistContentList[position - 2]?.content
            if (currentContent != null) {
                // An open transaction, as judged by EnrollmentHelper, selects the progress variant
                // of each card. Otherwise the same three cards as the header-less layout are used.
                if (EnrollmentHelper.isTransactionOpen(currentContent.transaction)) {
                    if (ContentTypeConfig.instance.mediaTypes.contains(currentContent.contentType?.code)) {
                        STANDARD_CENTER_CARD_WITH_PROGRESS
                    } else if (currentContent.contentType?.code == CONTENT_TYPE_LIVE) {
                        LIVE_CARD_WITH_PROGRESS
                    } else {
                        LIST_CARD_WITH_PROGRESS
                    }
                } else {
                    if (ContentTypeConfig.instance.mediaTypes.contains(currentContent.contentType?.code)) {
                        STANDARD_CENTER_CARD
                    } else if (currentContent.contentType?.code == CONTENT_TYPE_LIVE) {
                        LIVE_CARD
                    } else {
                        NEW_LIST_FULL
                    }
                }
            } else {
                NO_VIEW
            }
        } else {
            LOADING_ITEM
        }
        return type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Types with no branch of their own, LOADING_ITEM included, fall through to the loading
        // holder in the else branch.
        val holder: RecyclerView.ViewHolder = when (viewType) {
            STANDARD_CENTER_CARD -> {
                val view = ViewInflater.inflate(parent, R.layout.view_card_learning_material_list)
                LearningMaterialViewHolder2(
                    parent.context,
                    view,
                    dataManager,
                    actionListener = multiContentListener
                )
            }
            STANDARD_CENTER_CARD_WITH_PROGRESS -> {
                val view =
                    ViewInflater.inflate(parent, R.layout.view_card_learning_material_list_progress)
                MaterialViewHolder(
                    parent.context,
                    view,
                    dataManager,
                    false,
                    navigator = multiContentListener
                )
            }
            // The detail and progress holders get the context stored by initialize, while the
            // content holders use the parent's context.
            CARD_VIEW_PROGRESS -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_progress_minimal)
                PlaylistProgressViewHolder(context, view, dataManager)
            }
            NEW_LIST_FULL
            -> {
            val view = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
            ContentCardViewHolder2(parent.context, view, dataManager, multiContentListener)
            }
            LIST_CARD_WITH_PROGRESS -> {
                val view =
                    ViewInflater.inflate(parent, R.layout.view_card_new_list_full_progress)
                ContentCardViewHolder(parent.context, view, dataManager, multiContentListener)
            }
            LIVE_CARD -> {
                val view = ViewInflater.inflate(parent, R.layout.view_card_live_list)
                LivePlaylistViewHolder(parent.context, view, dataManager, contentActionListener = multiContentListener)
            }
            LIVE_CARD_WITH_PROGRESS -> {
                val view = ViewInflater.inflate(parent, R.layout.view_card_live_list)
                LiveViewHolder2(parent.context, view, dataManager, contentTypeListener = multiContentListener)
            }
            CARD_VIEW_DETAIL -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_playlist_header)
                PlaylistDetailViewHolder(context, view, dataManager)
            }
            NO_VIEW -> {
                val view = ViewInflater.inflate(parent, R.layout.view_no_view)
                EmptyViewHolder(view)
            }
            else -> {
                val view = ViewInflater.inflate(parent, R.layout.view_loading_item)
                LoadingViewHolder(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Must match the offsets in getItemViewType: 2 when the progress row is shown and 1
        // otherwise. For example, position 5 with the progress row reads entry 3.
        var headerOffset = if (PlaylistActions.canAccessPlaylist(playlistDetail, displayMode)) 2 else 1
        // Loading and empty holders match no branch and are not bound.
        if (holder is PlaylistDetailViewHolder) {
            holder.bind(playlistDetail)
        }else if(holder is PlaylistProgressViewHolder) {
            holder.bindProgress(playlistProgress)
        } else if (holder is LearningMaterialViewHolder2) {
            // The !! holds because this holder type is only created for positions whose entry and
            // content are both non-null. The content is serialized with Gson, parsed and
            // reserialized through JSONObject, then read back as LearningMaterial, so only fields
            // whose JSON names match LearningMaterial carry over.
            val jsonObject = JSONObject(Gson().toJson(playlistContentList[position - headerOffset]!!.content!!))
            val content = Gson().fromJson<LearningMaterial>(
                jsonObject.toString(),
                object : TypeToken<LearningMaterial>() {}.type

            )
            // The dictKey comes from PlaylistActions.getInviteLoadError using this entry's
            // isPermission and isDisplay flags. The other content holders receive the same value
            // under their own parameter names.
            holder.bind(content, dictKey = PlaylistActions.getInviteLoadError(playlistContentList[position - headerOffset]?.isPermission,playlistContentList[position - headerOffset]?.isDisplay))
        } else if (holder is MaterialViewHolder) {
            val jsonObject = JSONObject(Gson().toJson(playlistContentList[position - headerOffset]!!.content!!))
            val content = Gson().fromJson<LearningMaterial>(
                jsonObject.toString(),
                object : TypeToken<LearningMaterial>() {}.type
            )
            holder.bind(content,PlaylistActions.getInviteLoadError(playlistContentList[position - headerOffset]?.isPermission,playlistContentList[position - headerOffset]?.isDisplay))
        }else if(holder is LivePlaylistViewHolder){
            // Same round trip as above, but into Live, for both live card variants.
            val jsonObject = JSONObject(Gson().toJson(playlistContentList[position - headerOffset]!!.content!!))
            val content = Gson().fromJson<Live>(
                jsonObject.toString(),
                object : TypeToken<Live>() {}.type
            )
            holder.bind(content, footerTextDict = PlaylistActions.getInviteLoadError(playlistContentList[position - headerOffset]?.isPermission,playlistContentList[position - headerOffset]?.isDisplay))
        }else if(holder is LiveViewHolder2){
            val jsonObject = JSONObject(Gson().toJson(playlistContentList[position - headerOffset]!!.content!!))
            val content = Gson().fromJson<Live>(
                jsonObject.toString(),
                object : TypeToken<Live>() {}.type
            )
            holder.bindLive(content,PlaylistActions.getInviteLoadError(playlistContentList[position - headerOffset]?.isPermission,playlistContentList[position - headerOffset]?.isDisplay))
        }
        else if(holder is ContentCardViewHolder2){
            // Plain list cards take the PlaylistContentSetting entry itself, with no conversion.
            val playlistContent = playlistContentList[position - headerOffset]!!
            holder.bindContent(playlistContent)
        }
        else if(holder is ContentCardViewHolder){
            val playlistContent = playlistContentList[position - headerOffset]!!
            holder.bindContent(playlistContent, headerTitle = PlaylistActions.getInviteLoadError(playlistContentList[position - headerOffset]?.isPermission,playlistContentList[position - headerOffset]?.isDisplay))

        }
    }

    override fun getItemCount(): Int {
        // Example: ten entries give 12 rows with the progress row and 11 rows without it.
        return if (PlaylistActions.canAccessPlaylist(playlistDetail, displayMode)) {
            playlistContentList.size + 2
        } else {
            playlistContentList.size + 1
        }
    }

    fun updateContentList(playlistContentList: ArrayList<PlaylistContentSetting?>) {
        // Stores the caller's list by reference and redraws every row, since no diff is computed.
        this.playlistContentList = playlistContentList
        notifyDataSetChanged()
    }

    /**
     * The list is shared with the caller, which has just appended its loading row (itemCount
     * entries now); only that last row is inserted.
     */
    fun updateItemCount(itemCount: Int) {
        // Uses the current list size, not the argument. For example, with the progress row and 10
        // entries, position 11 is announced as inserted.
        notifyItemInserted(getItemCount() - 1)
    }

    /**
     * Has to be called before the adapter is attached. getItemCount reads playlistDetail, and
     * reading a lateinit field before it is set throws UninitializedPropertyAccessException.
     */
    fun initialize(
        context: Context,
        dataManager: DataManager,
        playlistDetail: Playlist,
        playlistProgress: BasePlaylistProgressContent,
        playlistContentList: ArrayList<PlaylistContentSetting?>,
        displayMode: Int
    ) {
        this.context = context
        this.dataManager = dataManager
        this.playlistDetail = playlistDetail
        this.playlistProgress = playlistProgress
        this.playlistContentList = playlistContentList
        this.displayMode = displayMode
    }

    fun setMultiContentListener(multiContentListener: MultiTypeClickListener) {
        this.multiContentListener = multiContentListener
    }

    /**
     * Private view-type keys that only need to differ from each other.
     */
    companion object {
        private const val CARD_VIEW_DETAIL = 1
        private const val CARD_VIEW_PROGRESS = 2
        private const val LIST_CARD_WITH_PROGRESS = 3
        private const val LIVE_CARD_WITH_PROGRESS = 4
        private const val STANDARD_CENTER_CARD_WITH_PROGRESS = 5
        private const val NEW_LIST_FULL = 6
        private const val LIVE_CARD = 7
        private const val STANDARD_CENTER_CARD = 8
        private const val LOADING_ITEM = 9
        private const val NO_VIEW = 99
        /**
         * Compared against contentType?.code in both view-type methods, but only after the
         * mediaTypes check.
         */
        private const val CONTENT_TYPE_LIVE = "live.live"
    }
}
