/*
 * Binds one collaborator row. Name, avatar and role go through data binding, while the name view's
 * stroke and the remove button are set directly on views found by id. The owner label, the click
 * handlers and the remove button's visibility all depend on values the adapter passes into bind on
 * every call.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.databinding.CollabItemBinding

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate
import com.talsazo.hrd.util.PlaylistActions

import con.conicle.aia.betogether.R

import style.setStrokeResAndColor
import style.setDebouncedClickListener

class CollaborateViewHolder(private val binding: CollabItemBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): CollaborateViewHolder {
            val binding = CollabItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return CollaborateViewHolder(binding)
        }
    }

    fun bind(
        collaborateDetail: Collaborate,
        currentUserId: Int,
        isSingle: Boolean,
        onItemClick: ((Collaborate) -> Unit)?,
        onRemoveClick: ((Collaborate) -> Unit)?,
        dataManager: DataManager,
    ) {

        // When the row's account is the current user, a second line holds the dictionary text for
        // playlist_owner, e.g. "first last\n(owner text)"; every other row shows only the first
        // and last name.
        binding.setName(
            if (currentUserId == collaborateDetail.account.id) {
                "${collaborateDetail.account.firstName} ${collaborateDetail.account.lastName}\n(${dataManager.getDict("playlist_owner")})"
            } else {
                "${collaborateDetail.account.firstName} ${collaborateDetail.account.lastName}"
            }
        )
        binding.setAvatarUrl(collaborateDetail.account.image)
        // A null groupString is passed on as an empty string.
        binding.setRole(PlaylistActions.getRoleDisplayName(collaborateDetail.groupString ?: "", dataManager))

        itemView.findViewById<TextViewCustom>(ViewIds.namePositionTextView).setStrokeResAndColor(
            strokeWidth = 2,
            strokeColorRes = R.color.gray_medium,
            colorRes = R.color.white,
        )

        itemView.findViewById<TextViewCustom>(ViewIds.namePositionTextView).setDebouncedClickListener {
            onItemClick?.invoke(collaborateDetail)
        }

        // With a single collaborator the remove button is hidden but keeps its space (INVISIBLE),
        // so no remove tap is offered for the last one.
        if (isSingle) {
            itemView.findViewById<ImageView>(ViewIds.removePositionButton).setVisibility(View.INVISIBLE)
        } else {
            itemView.findViewById<ImageView>(ViewIds.removePositionButton).setVisibility(View.VISIBLE)
            itemView.findViewById<ImageView>(ViewIds.removePositionButton).setDebouncedClickListener {
                onRemoveClick?.invoke(collaborateDetail)
            }
        }

        // Applies the pending binding values now instead of on the next frame, so a recycled row
        // does not briefly show the previous item.
        binding.executePendingBindings()

    }

}
