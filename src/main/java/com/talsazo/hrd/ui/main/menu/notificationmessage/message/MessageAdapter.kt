/*
 * Binds each Messenger to a row from its room and its own fields, and reports taps with the room's
 * id and name. init stores the caller's list without notifying, so that caller later adds to the
 * same list and notifies. setMessengerList swaps in a new list and rebinds all rows.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import con.conicle.aia.betogether.R
import style.ViewInflater
import style.loadImage

/**
 * The chat rooms of MessageFragment: room picture and name, latest message and unread count. A
 * tap opens the room. The list is shared with the fragment, which adds pages to it and notifies.
 */
class MessageAdapter : RecyclerView.Adapter<MessageAdapter.RoomViewHolder>() {

    interface OnRoomClickListener {
        fun onRoomClick(roomId: Int, groupName: String)
    }

    private lateinit var context: Context
    private lateinit var dataManager: DataManager
    /**
     * Starts empty, so getItemCount is 0 until init or setMessengerList.
     */
    private var messengerList: ArrayList<Messenger> = arrayListOf()
    private var clickListener: OnRoomClickListener? = null

    fun init(context: Context, dataManager: DataManager, messengerList: ArrayList<Messenger>) {
        this.context = context
        this.dataManager = dataManager
        // Does not notify; the caller notifies after changing this list.
        this.messengerList = messengerList
    }

    fun setClickListener(listener: OnRoomClickListener) {
        clickListener = listener
    }

    fun setMessengerList(messengerList: ArrayList<Messenger>) {
        this.messengerList = messengerList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = messengerList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomViewHolder =
        RoomViewHolder(ViewInflater.inflate(parent, R.layout.vh_message_room_item))

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        holder.bind(messengerList[position])
    }

    inner class RoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(messenger: Messenger) {
            val room = messenger.room
            itemView.findViewById<ImageView>(R.id.imgRoom).loadImage(room?.image)
            itemView.findViewById<TextViewCustom>(R.id.tvRoomName).text = room?.name ?: ""
            itemView.findViewById<TextViewCustom>(R.id.tvRoomLatestMessage).text =
                messenger.latest_message ?: room?.latest_message ?: ""
            val unread = messenger.count_unread ?: 0
            itemView.findViewById<TextViewCustom>(R.id.tvRoomUnread).apply {
                // GONE also frees the badge's space when the count is 0 or null.
                visibility = if (unread > 0) View.VISIBLE else View.GONE
                text = unread.toString()
            }
            itemView.setOnClickListener {
                // A room without an id ignores the tap; a null room name is sent as blank.
                val roomId = room?.id ?: return@setOnClickListener
                clickListener?.onRoomClick(roomId, room.name ?: "")
            }
        }
    }
}
