/*
 * Feeds a RecyclerView either one live-session info row or a list of chat messages, chosen by the
 * mode passed to setup. Callers must first call setupLiveInfo or setupComments. For comment rows
 * they must also call setCommentViewHolder. These calls must come before the list creates any
 * holder, because the context, data manager, session and delete listener are lateinit and go
 * straight into the holders' constructors. The row count comes from itemCount, which is copied
 * from the message list, while mode 1 uses its starting value.
 */
package app.classes4

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.session.SessionViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.live.Messenger
import con.conicle.aia.betogether.R
import messenger2.MessengerViewHolder
import messenger2.MessengerViewHolder.MessengerDeleteListener
import style.ViewInflater

class MessengerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var mContext: Context
    private lateinit var dataManager: DataManager
    private lateinit var session: Session
    private var messages: ArrayList<Messenger>? = null
    private lateinit var commentViewHolder: MessengerDeleteListener
    private var mode = 0
    /**
     * Starts at 1 so live-info mode, which never loads messages, shows exactly one session row.
     */
    private var itemCount = 1

    // Mode 1 shows the live info view; any other mode shows comments.
    override fun getItemViewType(position: Int): Int {
        // The result ignores position, so every row in the list has the same type.
        return if (mode == 1) {
            0
        } else {
            1
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    fun setMessages(mMessenger: ArrayList<Messenger>) {
        messages = mMessenger
        itemCount = messages!!.size
        notifyDataSetChanged()
    }

    fun prependMessages(mMessenger: ArrayList<Messenger>) {
        // Walks the batch from its end and inserts each item at index 0, so the batch keeps its
        // order above the old messages: old [C] with batch [A, B] becomes [B, C], then [A, B, C].
        var i = mMessenger.size-1
        while(i >= 0) {
            messages?.add(0, mMessenger[i])
            notifyItemInserted(0)
            i--
        }
        itemCount = messages!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MessengerViewHolder -> {
                // Only message rows are bound here; the session row gets its data through its
                // constructor in onCreateViewHolder.
                holder.bind(messages!![position]!!)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val viewLearningSection1V = ViewInflater.inflate(
                parent,
                R.layout.vh_live_info
            )
            SessionViewHolder(mContext, viewLearningSection1V, dataManager, session)
        } else {
            val viewCommentsV = ViewInflater.inflate(
                parent,
                R.layout.vh_live_comment_item
            )
            MessengerViewHolder(mContext, viewCommentsV, dataManager, commentViewHolder)
        }
    }

    fun setupLiveInfo(
        context: Context, mDataManager: DataManager,
        mSession: Session, mode: Int
    ) {
        mContext = context
        // The cast means context must be an Activity, or a ClassCastException is thrown.
        setActivity(context as Activity)
        dataManager = mDataManager
        session = mSession
        this.mode = mode
    }

    fun setupComments(
        context: Context, mDataManager: DataManager,
        mMessenger: ArrayList<Messenger>, mode: Int
    ) {
        mContext = context
        setActivity(context as Activity)
        dataManager = mDataManager
        messages = mMessenger
        this.mode = mode
        itemCount = messages!!.size
    }

    fun setCommentViewHolder(mListener: MessengerDeleteListener) {
        commentViewHolder = mListener
    }

    fun setActivity(context: Activity) {
    }

    companion object
}
