/*
 * Tells ListAdapter that two collaborators are the same row when their account ids match, and that
 * the row needs rebinding whenever equals on the whole Collaborate differs.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter

import androidx.recyclerview.widget.DiffUtil

import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate

class CollaborateDiffCallback : DiffUtil.ItemCallback<Collaborate>() {

    override fun areItemsTheSame(oldItem: Collaborate, newItem: Collaborate): Boolean {
        return oldItem.account.id == newItem.account.id
    }

    override fun areContentsTheSame(oldItem: Collaborate, newItem: Collaborate): Boolean {
        return oldItem == newItem
    }

}
