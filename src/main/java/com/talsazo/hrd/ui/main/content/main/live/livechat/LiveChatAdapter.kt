/*
 * Shows chat messages in a RecyclerView and splits them into the current user's bubbles and
 * everyone else's by comparing each message's account id with the user id read in init. init must
 * run first, because it fills the lateinit context, activity and dataManager that the view holders
 * and UI updates depend on. Every change to the list (set, add, append, prepend, clear) goes
 * through updateMessageDisplay, which recomputes the isShowDisplay flags, refreshes the cached
 * item count and posts notifyDataSetChanged to the activity's UI thread.
 */
package com.talsazo.hrd.ui.main.content.main.live.livechat

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chatholder.MyChatViewHolder
import chatholder.OtherChatViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.NewMessage
import con.conicle.aia.betogether.R
import style.ViewInflater

class LiveChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    lateinit var context: Context
    lateinit var activity : Activity
    private lateinit var dataManager: DataManager
    /**
     * Cached size reported by getItemCount. If a caller changes the shared list directly, the
     * count stays stale until updateMessageDisplay or init runs.
     */
    private var itemCount = 0
    private var currentUserId = 0
    private var showAvatars = false
    private var messages: ArrayList<NewMessage> = ArrayList()

    companion object {
        private val TYPE_ME = 0
        private val TYPE_OTHER = 1
    }

    /**
     * Sets isShowDisplay on each message whose account differs from the one before it. For
     * example, account ids [5,5,7,7,5] get the flag at positions 0, 2 and 4. Flags are only ever
     * set to true here, never cleared.
     */
    private fun updateMessageDisplay() {
        for (i in messages.indices) {
            if (i != 0) {
                if (messages[i - 1].account.id != messages[i].account.id) {
                    messages[i].isShowDisplay = true
                }
            }
        }
        // On an empty list, firstOrNull returns null and nothing is flagged.
        messages.firstOrNull()?.isShowDisplay = true
        itemCount = messages.size
        // Posted to the UI thread so callers on other threads can update the list. Needs activity,
        // so init must have run.
        activity.runOnUiThread { notifyDataSetChanged() }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyChatViewHolder) {
            holder.bind(messages[position], showAvatars)
        } else if (holder is OtherChatViewHolder) {
            holder.bind(messages[position], showAvatars)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var holder: RecyclerView.ViewHolder
        if (viewType == TYPE_ME) {
            val view = ViewInflater.inflate(parent, R.layout.vh_live_chat_me)
            holder =
                MyChatViewHolder(context, view, dataManager)
        } else {
            val view = ViewInflater.inflate(parent, R.layout.vh_live_chat_other)
            holder =
                OtherChatViewHolder(context, view, dataManager)
        }
        return holder
    }

    /**
     * Inserts from the last item down to index 0, which keeps the batch in order. Prepending [a,b]
     * to [c] gives [b,c] and then [a,b,c].
     */
    fun prependMessages(mMessageList: ArrayList<NewMessage>) {
        // Clears the old first message's flag, because it stops being first. updateMessageDisplay
        // sets it again only if its account differs from the new message before it.
        messages.firstOrNull()?.isShowDisplay=false

        var i = mMessageList.size-1
        while (i >= 0){
            messages.add(0,mMessageList[i])
            i--
        }
        updateMessageDisplay()
    }

    /**
     * Keeps the caller's list object rather than a copy, so later changes by the caller show up
     * after the next refresh.
     */
    fun setMessages(mMessageList: ArrayList<NewMessage>) {
        messages = mMessageList
        updateMessageDisplay()
    }

    fun addMessage(newMessage: NewMessage) {
        messages.add(newMessage)
        updateMessageDisplay()
    }

    fun appendMessages(mMessageList: ArrayList<NewMessage>, click: () -> Unit) {
        // Flags the first new message when its account differs from the last existing one. With no
        // existing messages, null is compared to the new id.
        if (messages.lastOrNull()?.account?.id != mMessageList.firstOrNull()?.account?.id) {
            mMessageList.firstOrNull()?.isShowDisplay = true
        }
        messages.addAll(mMessageList)
        updateMessageDisplay()
        // Runs after notifyDataSetChanged has been posted, though possibly before it has executed
        // on the UI thread.
        click()
    }

    fun clearMessages() {
        messages = ArrayList()
        updateMessageDisplay()
    }

    fun init(context: Context, mDataManager: DataManager, mMessageList: ArrayList<NewMessage>, showAvatars: Boolean){
        this.context = context
        this.activity = context as Activity
        this.dataManager = mDataManager
        this.messages = mMessageList
        this.showAvatars = showAvatars
        itemCount = mMessageList.size
        // The user id is read once here, so view types reflect the user at init time.
        currentUserId = dataManager.userId
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Returns TYPE_ME only when the message's account id equals currentUserId. onCreateViewHolder
     * uses this to choose between the "me" and "other" layouts.
     */
    override fun getItemViewType(position: Int): Int {
        return if (messages[position].account.id == currentUserId) {
            TYPE_ME
        } else {
            TYPE_OTHER
        }
    }
}
