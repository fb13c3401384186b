/*
 * Shows a list of Message objects in a RecyclerView, choosing one of two row layouts from each
 * message's is_owner flag and setting each row's margins from its position. setup has to run
 * before the adapter binds anything, because context, dataManager and messageList are lateinit and
 * are read while creating and binding rows. itemCount is a cached copy of the list size that
 * setup, setMessages and prependMessages refresh, and getItemCount returns it. prependMessages
 * adds older messages at the head and updates the old first row.
 */
package messenger

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.Message
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.ViewInflater
import app.messenger.viewholder.MessageViewHolder
import app.messenger.viewholder.SimpleMessageViewHolder

class MessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var messageList: ArrayList<Message>
    private lateinit var dataManager: DataManager
    lateinit var context: Context
    /**
     * Set only by setup, setMessages and prependMessages, so if the list changes by any other path
     * the count RecyclerView sees is stale.
     */
    private var itemCount = 0

    companion object {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SimpleMessageViewHolder -> {
                holder.bindMessage(messageList[position])
            }
            is MessageViewHolder -> {
                holder.bindMessage(messageList[position])
            }
        }
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams

        // Only the second and fourth margin values change between branches. With itemCount 3,
        // position 0 gets 8 then 2, position 1 gets 2 then 2, and position 2 gets 2 then 4. The
        // itemCount != 1 check sends a single row to the position 0 branch.
        if (position == itemCount - 1 && itemCount != 1) {
            LayoutUtils.setMargins2(
                    context,
                    layoutParams,
                    8,
                    2,
                    8,
                    4,
                    holder.itemView
            )
        } else if (position == 0) {
            LayoutUtils.setMargins2(
                    context,
                    layoutParams,
                    8,
                    8,
                    8,
                    2,
                    holder.itemView
            )

        } else {
            LayoutUtils.setMargins2(
                    context,
                    layoutParams,
                    8,
                    2,
                    8,
                    2,
                    holder.itemView
            )

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // viewType comes from getItemViewType: 0 uses the "me" layout with
        // SimpleMessageViewHolder, and any other value uses the "other" layout with
        // MessageViewHolder.
        when (viewType) {
            0 -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_message_chat_me)
                viewHolder = SimpleMessageViewHolder(context, view, dataManager)
            }
            else -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_message_chat_other)
                viewHolder = MessageViewHolder(context, view, dataManager)
            }
        }
        return viewHolder
    }

    fun prependMessages(messages: ArrayList<Message>) {
        // first() throws on an empty list, so this needs at least one message already shown. The
        // old head loses its header and display flags and is rebound before the inserts shift it
        // down.
        val previousHead = messageList.first()
        previousHead.isDateHeader = false
        previousHead.isShowDisplay = false
        notifyItemChanged(0)
        // Walking backwards while inserting at 0 keeps the given order: for [a, b, c] it inserts
        // c, then b, then a, giving a, b, c followed by the old rows.
        var index = messages.size - 1
        while (index >= 0) {
            messageList.add(0, messages[index])
            notifyItemInserted(0)
            index--
        }
        itemCount = messageList.size
    }

    fun setMessages(messages: ArrayList<Message>) {
        // Keeps the caller's list itself, so later prepends also change that list.
        messageList = messages
        itemCount = messageList.size
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    // 0 for the user's own messages, 1 for everyone else's
    override fun getItemViewType(position: Int): Int {
        val message = messageList[position]
        return when {
            // Throws if is_owner is null.
            message.is_owner!! -> 0
            else -> 1
        }
    }

    fun setActivity(activity: Activity) {}

    fun setup(context: Context, dataManager: DataManager, messageList: ArrayList<Message>) {
        this.context = context
        // Throws ClassCastException when the context is not an Activity.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.messageList = messageList
        this.itemCount = messageList.size
    }

}
