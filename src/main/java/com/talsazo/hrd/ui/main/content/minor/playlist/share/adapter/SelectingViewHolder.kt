/*
 * Binds a selected account row. The full name goes through data binding as the label, and the
 * remove button found by id reports the bound Collaborate to the callback passed into bind.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.databinding.AccountListItemBinding

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate

import style.setDebouncedClickListener

class SelectingViewHolder(private val binding: AccountListItemBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): SelectingViewHolder {
            val binding = AccountListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SelectingViewHolder(binding)
        }
    }

    fun bind(
        item: Collaborate,
        onRemoveAccountClick: ((Collaborate) -> Unit)?,
    ) {

        binding.setLabel("${item.account.firstName} ${item.account.lastName}")

        // The listener is replaced on each bind, so a recycled row reports its current item.
        itemView.findViewById<ImageView>(ViewIds.removeAccountButton).setDebouncedClickListener {
            onRemoveAccountClick?.invoke(item)
        }

        // Flushes the label binding at once so the row shows the new name without waiting a frame.
        binding.executePendingBindings()

    }

}
