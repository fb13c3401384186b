/*
 * Shows accounts as rows with an avatar and a name, where a null entry stands for a loading row.
 * The view type chosen for each position decides which holder is created and whether anything gets
 * bound.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate

import con.conicle.aia.betogether.R

import de.hdodenhof.circleimageview.CircleImageView

import style.inflate
import style.loadUserThumbnailUrl

// A null item is the loading row; AsyncListDiffer compares null items itself and hands only
// non-null ones to the callback, so the shared callback can be used for the nullable list.
@Suppress("UNCHECKED_CAST")
class FilterAdapter : ListAdapter<Collaborate?, RecyclerView.ViewHolder>(
    CollaborateDiffCallback() as DiffUtil.ItemCallback<Collaborate?>
) {

    companion object

    var onItemClick: ((Collaborate) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 1 means a real account; any other type, including 2, gets the loading layout.
        return if (viewType == 1) {
            FilterViewHolder(parent.inflate(R.layout.item_account_filter_list))
        } else {
            LoadingViewHolder(parent.inflate(R.layout.view_loading_item))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows hold no data and are left unbound.
        if (holder is FilterViewHolder) {
            // getItem is non-null here because a FilterViewHolder is only created for type 1,
            // which getItemViewType returns only for non-null items.
            holder.bind(getItem(position)!!)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position) != null) {
            1
        } else {
            2
        }
    }

    /**
     * Inner, so the click listener reads the adapter's onItemClick at tap time rather than a value
     * captured at bind.
     */
    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(collaborate: Collaborate) {
            itemView.findViewById<CircleImageView>(ViewIds.avatarImageView).loadUserThumbnailUrl(collaborate.account.image)
            itemView.findViewById<TextViewCustom>(ViewIds.accountNameTextView).text = String.format("%s %s", collaborate.account.firstName, collaborate.account.lastName)
            // The whole row is the tap target; a null onItemClick makes taps do nothing.
            itemView.setOnClickListener {
                onItemClick?.invoke(collaborate)
            }
        }
    }

}
