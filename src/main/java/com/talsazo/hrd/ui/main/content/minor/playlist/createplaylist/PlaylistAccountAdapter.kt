/*
 * Feeds a RecyclerView of playlist accounts, with an optional team header row at position 0.
 * Position n maps to accounts[n - 1], and a null entry there becomes a loading row. setAccounts
 * and updateList replace the list and refresh everything, while updateData swaps the list and
 * DataManager without a refresh. setSelectedIndex refreshes only the header. Both row kinds report
 * clicks through SelectAccountListener, which must be set before rows are created.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount
import con.conicle.aia.betogether.R
import style.ViewInflater

class PlaylistAccountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Nullable entries, where a null marks the paging loading row.
     */
    private var accounts: ArrayList<PlaylistAccount?> = ArrayList()
    /**
     * onCreateViewHolder reads this for header and account rows, so it must be set first or the
     * lateinit access throws.
     */
    private lateinit var selectAccountToShareListener: SelectAccountListener
    /**
     * Set only through updateData, and the header reads it whenever selectedIndex is not 0.
     */
    private lateinit var dataManager: DataManager

    /**
     * 0 collapses the header row, and any other value is printed as the number in the header text.
     */
    private var selectedIndex = 0

    companion object {
        private const val ITEM_TYPE_TEXT = 0
        private const val ITEM_TYPE_ACCOUNT = 1
        private const val ITEM_TYPE_LOADING = 2
    }

    fun setAccounts(playlistAccountList: ArrayList<PlaylistAccount?>) {
        // Keeps the caller's list object rather than a copy, so later changes to it show after the
        // next refresh.
        this.accounts = playlistAccountList
        notifyDataSetChanged()
    }

    /** Shows a copy of the list, taken when the screen appends or drops its loading row. */
    fun updateList(playlistAccountList: List<PlaylistAccount?>) {
        this.accounts = ArrayList(playlistAccountList)
        notifyDataSetChanged()
    }

    /**
     * No notify call is made here, so the caller has to refresh the view afterwards for the
     * swapped list to appear.
     */
    fun updateData(dataManager: DataManager, playlistAccountList: ArrayList<PlaylistAccount?>) {
        this.dataManager = dataManager
        this.accounts = playlistAccountList
    }

    fun setSelectAccountListener(selectAccountToShareListener: SelectAccountListener) {
        this.selectAccountToShareListener = selectAccountToShareListener
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        // Only the header depends on selectedIndex, so only row 0 is rebound.
        notifyItemChanged(0)
    }

    /**
     * Header and account rows share the view_text_spinner layout, and every other type gets the
     * loading holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_TYPE_TEXT -> {
                AllAccountsViewHolder(
                    ViewInflater.inflate(parent, R.layout.view_text_spinner),
                    selectAccountToShareListener
                )
            }

            ITEM_TYPE_ACCOUNT -> {
                AccountViewHolder(
                    ViewInflater.inflate(parent, R.layout.view_text_spinner),
                    selectAccountToShareListener
                )
            }

            else -> {
                LoadingViewHolder(ViewInflater.inflate(parent, R.layout.view_loading_item))
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is AllAccountsViewHolder -> {
                holder.bind(selectedIndex)
            }

            is AccountViewHolder -> {
                // The shift skips the header, so position 1 binds accounts[0]. The !! holds
                // because getItemViewType gives null entries the loading type.
                holder.bind(accounts[position - 1]!!)
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra row for the header at row 0; an empty list shows no rows.
        return if (accounts.isEmpty()) 0 else accounts.size + 1
    }

    // Row 0 is the team header; later rows map to accounts shifted by one, a null entry being the loading row.
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> {
                ITEM_TYPE_TEXT
            }

            // getOrNull also covers positions past the end. For example, with [A, B, null] the
            // rows are header, A, B and loading, for a count of 4.
            accounts.getOrNull(position - 1) != null -> {
                ITEM_TYPE_ACCOUNT
            }

            else -> {
                ITEM_TYPE_LOADING
            }
        }
    }

    inner class AllAccountsViewHolder constructor(
        itemView: View,
        private val listener: SelectAccountListener
    ) : RecyclerView.ViewHolder(itemView) {
        fun bind(index: Int) {
            if (index == 0) {
                itemView.visibility = View.GONE
                // A 0-by-0 layout makes the hidden header take no space in the list, not just
                // become invisible.
                itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
            } else {
                itemView.visibility = View.VISIBLE
                itemView.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                itemView.findViewById<TextViewCustom>(ViewIds.tvText).text =
                    String.format("%s (%s)", dataManager.getDict("my_team"), index.toString())
                itemView.setOnClickListener {
                    // A header click sends a built account with -1 as its first argument and nulls
                    // for the rest, not an entry from the list.
                    listener.onAccountSelected(PlaylistAccount(-1, null, null, null, null, null))
                }
            }
        }
    }


    inner class AccountViewHolder constructor(
        itemView: View,
        private val listener: SelectAccountListener
    ) : RecyclerView.ViewHolder(itemView) {
        fun bind(playlistAccount: PlaylistAccount) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvText).text =
                String.format("%s %s", playlistAccount.firstName, playlistAccount.lastName)

            itemView.setOnClickListener {
                // The account bound here is captured, so each rebind replaces the listener with
                // one for the new account.
                listener.onAccountSelected(playlistAccount)
            }
        }
    }

    /**
     * Receives either a real list account or the placeholder built by the header row.
     */
    interface SelectAccountListener {
        fun onAccountSelected(account: PlaylistAccount)
    }
}
