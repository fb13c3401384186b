/*
 * Lists playlist collaborators through CollaborateViewHolder, with rows diffed by account id. Each
 * bind hands the holder the adapter's current user id, click callbacks and dataManager, plus
 * whether the list holds exactly one item.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate

class CollaborateAdapter : ListAdapter<Collaborate, CollaborateViewHolder>(
    CollaborateDiffCallback()
) {

    /**
     * Compared with each row's account id to mark the owner row; it stays 0 until it is set.
     */
    var currentUserId: Int = 0

    var onItemClick: ((Collaborate) -> Unit)? = null
    var onRemoveClick: ((Collaborate) -> Unit)? = null

    /**
     * Must be assigned before the first bind, or reading it throws.
     */
    lateinit var dataManager: DataManager

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CollaborateViewHolder {
        return CollaborateViewHolder.create(parent = parent)
    }

    override fun onBindViewHolder(holder: CollaborateViewHolder, position: Int) {
        holder.bind(
            collaborateDetail = getItem(position),
            currentUserId = currentUserId,
            isSingle = itemCount == 1,
            onItemClick = onItemClick,
            onRemoveClick = onRemoveClick,
            dataManager = dataManager
        )
    }

}
