/*
 * Lists playlist requests as rows that show the content's type icon and label, image, title and
 * request status, and draws null entries as loading rows. setData must run before the first row
 * binds, since binding reads the lateinit data manager for colours, type labels and status texts.
 * getItemViewType sends nulls to the loading layout and all other entries to AskViewHolder. In
 * that holder the remove button calls the AskListener, and a tap on the row opens the content's
 * detail screen.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistRequest
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.ContentTypeHelper
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.vh_learning_playlist_ask_to_add_item.view.*
import style.ViewInflater
import style.loadImage
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setImageTintHex
import style.setTextColorHex

class PlaylistAskAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: AskListener? = null

    private lateinit var mDataManager: DataManager

    /**
     * Other code can read this list but can only replace it through the setters.
     * setPlaylistRequestList and setData store the caller's list object, while updateItems stores
     * a copy.
     */
    var playlistRequests: ArrayList<PlaylistRequest?> = arrayListOf()
        private set

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is AskViewHolder -> holder.bind(playlistRequests[position]!!)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == ITEM_VIEW_TYPE_ITEM){
            return AskViewHolder(
                ViewInflater.inflate(
                    parent,
                    R.layout.vh_learning_playlist_ask_to_add_item
                )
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
    fun setPlaylistRequestList(playlistRequestList: ArrayList<PlaylistRequest?>) {
        playlistRequests = playlistRequestList
        notifyDataSetChanged()
    }

    fun setData(context: Context, mDataManager: DataManager, playlistAskList: ArrayList<PlaylistRequest?>) {
        this.mDataManager = mDataManager
        playlistRequests = playlistAskList
    }

    /** Shows a copy of the list, taken when the screen appends its loading row. */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(playlistRequestList: List<PlaylistRequest?>) {
        playlistRequests = ArrayList(playlistRequestList)
        notifyDataSetChanged()
    }

    fun setAskListener(listener: AskListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return playlistRequests.count()
    }


    override fun getItemViewType(position: Int): Int {
        // A null entry (the row the screen appends while the next page loads) is a loading row.
        return if (playlistRequests.getOrNull(position) != null) {
            ITEM_VIEW_TYPE_ITEM
        } else {
            ITEM_VIEW_TYPE_LOADING
        }
    }

    /**
     * This is an inner class so that each bind reads the adapter's current mDataManager and
     * listener rather than values fixed when the holder was created.
     */
    inner class AskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(playlistRequest: PlaylistRequest) {

            val content = playlistRequest.content
            val itemView = itemView

            // The code comes from the content's own contentType first, then from its
            // eventProgram's, and otherwise is the empty string. The same value picks the colour,
            // icon, label and the detail screen opened on click.
            val type = content.contentType?.code ?: content.eventProgram?.contentType?.code ?: ""
            val color = ContentTypeHelper.getContentColor(mDataManager, type, content.type)

            itemView.icType_layoutType.setImageDrawableRes(
                ContentTypeHelper.getContentIconRes(
                    type,
                    content.type,
                    content.learningPathType
                )
            )
            itemView.icType_layoutType.setImageTintHex(color)
            itemView.tvType_layoutType.setText(ContentTypeHelper.getContentTypeLabel(mDataManager, type, content.type))
            itemView.tvType_layoutType.setTextColorHex(color)
            itemView.imgItem.loadImage(content.image)

            val nameContentCustom = content.nameContent
            // A nameContent with text wins. When it is null or empty, the row falls back to the
            // content's name.
            itemView.tvTitle.text =
                if (nameContentCustom.isNullOrEmpty()) content.name else nameContentCustom

            // request status codes: 0 pending, 30 approved, -3 rejected
            when(playlistRequest.status){
                0 -> {
                    // Only a pending request shows the remove button, and every other status hides
                    // it.
                    itemView.ivRemove.visibility = View.VISIBLE

                    itemView.tvStatus.text = mDataManager.getDict("pending")
                    itemView.tvStatus.setBackgroundTintHex(ColorShadeUtils.withOpacity(mDataManager.blackColor, 25))
                    itemView.tvStatus.setTextColorHex(mDataManager.blackColor)
                }
                30 -> {
                    itemView.ivRemove.visibility = View.GONE

                    itemView.tvStatus.text = mDataManager.getDict("approved")
                    itemView.tvStatus.setBackgroundTintHex(ColorShadeUtils.withOpacity(mDataManager.greenColor, 25))
                    itemView.tvStatus.setTextColorHex(mDataManager.greenColor)
                }
                -3 -> {
                    itemView.ivRemove.visibility = View.GONE

                    itemView.tvStatus.text = mDataManager.getDict("reject")
                    itemView.tvStatus.setBackgroundTintHex(ColorShadeUtils.withOpacity(mDataManager.redColor, 25))
                    itemView.tvStatus.setTextColorHex(mDataManager.redColor)
                }
                else -> {
                    itemView.ivRemove.visibility = View.GONE

                    // An unrecognised status hides the status label. INVISIBLE still keeps its
                    // space in the layout, unlike GONE.
                    itemView.tvStatus.visibility = View.INVISIBLE
                }
            }

            // adapterPosition is read at click time, so it gives the row's current place after
            // later inserts or removals. If no listener has been set, the tap does nothing.
            itemView.ivRemove.setOnClickListener { listener?.onAskAction(playlistRequest, adapterPosition) }

            itemView.setOnClickListener {
                // This cast requires the row's context to be an Activity. Any other context makes
                // the click throw ClassCastException.
                val activity = itemView.context as Activity
                ContentTypeHelper.openContentDetail(activity, false, type, playlistRequest.content.id)
            }
        }
    }

    interface AskListener {
        fun onAskAction(request: PlaylistRequest, position: Int)
    }

    companion object {
        private const val ITEM_VIEW_TYPE_ITEM = 1
        private const val ITEM_VIEW_TYPE_LOADING = 2
    }
}
