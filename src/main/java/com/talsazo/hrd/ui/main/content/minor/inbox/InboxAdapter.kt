package com.talsazo.hrd.ui.main.content.minor.inbox

import android.app.Activity
import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.model.response.success.inbox.Inbox
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.vh_inbox_item.view.*
import style.inflate
import style.loadImage
import style.loadImageWithDefaultIcon

class InboxAdapter: RecyclerView.Adapter<InboxAdapter.InboxViewHolder>() {

    private lateinit var inboxList: ArrayList<Inbox?>

    fun setInboxList(mInboxList: ArrayList<Inbox?>) {
        this.inboxList = mInboxList
        // Redraws everything, since the removed loading row's position is not passed along.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(inboxContainer: InboxViewHolder, position: Int) {
        // The null loading row has nothing to bind.
        inboxList[position]?.let { inboxContainer.bindInbox(it) }
    }

    override fun getItemViewType(position: Int) = if (inboxList[position] == null) R.layout.view_loading_item else R.layout.vh_inbox_item

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxViewHolder {
        val itemView: View = parent.inflate(viewType)
        return InboxViewHolder(itemView)
    }

    /**
     * Shares the activity's list without notifying; the caller binds this adapter to the
     * RecyclerView afterwards.
     */
    fun attachData(context: Context, mInboxList: ArrayList<Inbox?>) {
        (context as Activity)
        this.inboxList = mInboxList
    }

    override fun getItemCount() = inboxList.size

    inner class InboxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindInbox(inbox: Inbox) {

            val dateTime = DateTimeUtil.normalizeDateTime(inbox.datetime_create)

            val role = inbox.role
            // Avatar and name are set when a role is present; otherwise they are cleared so the
            // recycled row does not keep its old values.
            role?.apply {
                itemView.imgRole.loadImageWithDefaultIcon(image)
                itemView.tvUserNameTitle.text = name
            } ?: run {
                itemView.imgRole.setImageDrawable(null)
                itemView.tvUserNameTitle.text = ""
            }


            itemView.tvDate.text = dateTime
            itemView.tvBody.text = Html.fromHtml(inbox.body)

            // With no image the view is cleared, so a recycled row does not show an earlier item's
            // picture.
            inbox.image?.let { itemView.imgInbox.loadImage(it) } ?: itemView.imgInbox.setImageDrawable(null)

        }

    }

}
