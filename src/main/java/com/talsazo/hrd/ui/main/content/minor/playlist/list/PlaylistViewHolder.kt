/*
 * Binds one playlist to a list row: image, name, a content line, a notification icon, the creator
 * block and a click action. Each optional view is set visible or gone on every bind, since a
 * recycled row would otherwise keep the state of the previous playlist. Clicks go to the supplied
 * listener; without one, they launch LearningPlaylistActivity directly.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.list

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import de.hdodenhof.circleimageview.CircleImageView
import style.loadImage
import style.loadUserThumbnailUrl
import style.setImageTintHex
import style.setTextColorHex

class PlaylistViewHolder(
    context: Context, itemView: View, private val mDataManager: DataManager,
    private val listener: PlaylistViewHolder.OnPlaylistClickListener? = null
)
    : RecyclerView.ViewHolder(itemView) {
    fun bind(playlist: Playlist) {
        itemView.findViewById<ImageView>(ViewIds.imgItem)
            .loadImage(playlist.image)

        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = playlist.name

        itemView.findViewById<TextViewCustom>(ViewIds.tvContent).let {
            // A missing totalContent counts as 0 before ChoiceFormatter formats it with the
            // content_unit text.
            it.text = String.format(
                "%s • %s",
                mDataManager.getDict("playlist"),
                ChoiceFormatter.formatChoice(mDataManager.getDict("content_unit"), playlist.totalContent ?: 0)
            )
            it.setTextColorHex(mDataManager.informationColor)
        }

        itemView.findViewById<ImageView>(ViewIds.icContent)
            .setImageTintHex(mDataManager.informationColor)

        // The icon shows only for playlistType 0. Elvis binds tighter than >, so a null
        // totalNotification counts as 0 and gets the disabled tint.
        if (playlist.playlistType == 0) {
            itemView.findViewById<ImageView>(ViewIds.icNotification).let {
                it.visibility = View.VISIBLE
                if (playlist.totalNotification ?: 0 > 0) {
                    it.setImageTintHex(mDataManager.redColor)
                } else {
                    it.setImageTintHex(mDataManager.buttonDisableColor)
                }
            }

        } else {
            itemView.findViewById<ImageView>(ViewIds.icNotification).visibility = View.GONE
        }

        // ?.let yields null only when createdBy is null, so the run branch hides the creator block
        // in that case alone.
        playlist.createdBy?.let {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCreateBy).visibility = View.VISIBLE

            itemView.findViewById<CircleImageView>(ViewIds.imgCreateBy)
                .loadUserThumbnailUrl(it.image)

            itemView.findViewById<TextViewCustom>(ViewIds.tvCreateBy).text =
                String.format("%s %s", it.firstName, it.lastName)
        } ?: kotlin.run { itemView.findViewById<LinearLayout>(ViewIds.layoutCreateBy).visibility = View.GONE }

        itemView.setOnClickListener { view ->
            if (listener != null) {
                listener.onPlaylistClick(playlist)
            } else {
                // Without a listener, the row's context must be an Activity, or the cast throws
                // ClassCastException.
                val activity = view.context as Activity
                LearningPlaylistActivity.Launcher
                    .start(activity, playlist.id, false, false, 0, false, false)
            }
        }
    }

    interface OnPlaylistClickListener {
        fun onPlaylistClick(playlist: Playlist)
    }
}
