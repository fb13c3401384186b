/*
 * Shows a list of playlist accounts in a RecyclerView, with one name row per account and a
 * tappable action icon that reports the tapped account through onAccountClick. The list is either
 * replaced by reference or grown by inserting new accounts at the front.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount
import con.conicle.aia.betogether.R
import style.inflate

class ShareToLearnAdapter : RecyclerView.Adapter<ShareToLearnAdapter.AccountViewHolder>() {

    var onAccountClick: ((PlaylistAccount) -> Unit)? = null

    private var accounts = ArrayList<PlaylistAccount?>()

    fun addAccounts(newAccountShareAccountList: ArrayList<PlaylistAccount?>) {
        // Inserts the new accounts ahead of the existing ones, which shifts every position, so the
        // whole list is refreshed.
        accounts.addAll(0, newAccountShareAccountList)
        notifyDataSetChanged()
    }

    fun setAccounts(dataManager: DataManager, accountShareAccountList: ArrayList<PlaylistAccount?>) {
        // Keeps the caller's list itself, so later changes to it show up here. No refresh is
        // triggered, so the caller must notify the adapter.
        accounts = accountShareAccountList
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        // Entries must be non-null by the time they are bound, or this throws.
        holder.bind(accounts[position]!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val view = parent.inflate(R.layout.view_item_user)
        return AccountViewHolder(view)
    }

    override fun getItemCount(): Int {
        return accounts.size
    }

    inner class AccountViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(account: PlaylistAccount) {
            itemView.findViewById<TextViewCustom>(ViewIds.textUserName).text = String.format("%s %s", account.firstName, account.lastName)
            itemView.findViewById<ImageView>(ViewIds.imageUserAction).setOnClickListener {
                // Redraws the tapped row first, then reports the account captured at bind time,
                // not one looked up again by position.
                notifyItemChanged(adapterPosition)
                onAccountClick?.invoke(account)
            }
        }
    }
}
