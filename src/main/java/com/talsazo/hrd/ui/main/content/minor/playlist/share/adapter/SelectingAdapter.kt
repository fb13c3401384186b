/*
 * Lists the accounts currently picked, one SelectingViewHolder per Collaborate, diffed by account
 * id.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate

class SelectingAdapter : ListAdapter<Collaborate, SelectingViewHolder>(
    CollaborateDiffCallback()
) {

    var onItemClick: ((Collaborate) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectingViewHolder {
        return SelectingViewHolder.create(parent = parent)
    }

    override fun onBindViewHolder(holderSelecting: SelectingViewHolder, position: Int) {
        // onItemClick becomes the holder's remove callback, so it fires when a row's remove button
        // is tapped.
        holderSelecting.bind(item = getItem(position), onItemClick)
    }

}
