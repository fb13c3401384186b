/*
 * Lays out a discussion screen in a RecyclerView: a filter row at position 0, a post editor at
 * position 1, then one row per Discussion, shifted by two. getItemViewType picks each row's kind,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the data in. Every
 * holder shares the same context, DataManager and DiscussionPostListener, so initialize and
 * setPostListener must both run before the list lays out.
 */
package com.talsazo.hrd.ui.main.content.minor.discussion

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.discussion.Discussion
import con.conicle.aia.betogether.R
import style.inflate
import discussion.DiscussionFilterViewHolder
import discussion.DiscussionViewHolder
import discussion.DiscussionViewHolder2
import discussion.PostEditorViewHolder

class DiscussionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object ViewTypeCompanion {
        private const val VIEW_TYPE_FILTER = 0
        private const val VIEW_TYPE_EDITOR = 1
        private const val VIEW_TYPE_POST = 2
        private const val VIEW_TYPE_PINNED = 3
        private const val VIEW_TYPE_LOADING = 4
    }

    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var postListener: DiscussionPostListener

    private var discussionList = arrayListOf<Discussion>()
    private var userId: Int = 0
    private var ordering : String = ""

    /**
     * Only the filter and post holders are bound; the editor and loading rows keep their inflated
     * state. Post rows read discussionList[position - 2], so position 2 shows element 0.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DiscussionFilterViewHolder) {
            holder.bindHeader(userId, ordering)
        } else if (holder is DiscussionViewHolder2) {
            holder.bind(discussionList[position - 2])
        } else if (holder is DiscussionViewHolder) {
            holder.bind(discussionList[position - 2])
        }
    }

    /**
     * Any view type not matched above, VIEW_TYPE_LOADING included, falls through to the loading
     * row. Reading the lateinit fields here before initialize or setPostListener throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == VIEW_TYPE_FILTER) {
            val view = parent.inflate(R.layout.vh_discussion_filter)
            holder = DiscussionFilterViewHolder(context, view, mDataManager, postListener)
        } else if (viewType == VIEW_TYPE_EDITOR) {
            val view = parent.inflate(R.layout.vh_discussion_editor)
            holder = PostEditorViewHolder(context, view, mDataManager, postListener)
        } else if (viewType == VIEW_TYPE_PINNED) {
            val view = parent.inflate(R.layout.vh_discussion_post_pinned)
            holder = DiscussionViewHolder2(context, view, mDataManager, postListener)
        } else if (viewType == VIEW_TYPE_POST) {
            val view = parent.inflate(R.layout.vh_discussion_post)
            holder = DiscussionViewHolder(context, view, mDataManager, postListener)
        } else {
            val view = parent.inflate(R.layout.view_loading_item)
            holder = LoadingViewHolder(view)
        }
        return holder
    }

    /**
     * The caller's list is kept by reference, not copied. The context must be an Activity, or the
     * cast throws.
     */
    fun initialize(context: Context, mDataManager: DataManager, discussionList: ArrayList<Discussion>, userId: Int, ordering : String) {
        this.context = context
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.discussionList = discussionList
        this.userId = userId
        this.ordering = ordering
    }



    fun setPostListener(postListener: DiscussionPostListener) {
        this.postListener = postListener
    }

    /**
     * Marks only the post whose id matches and clears the flag on all others, so an unknown id
     * leaves none marked; notifyDataSetChanged rebinds every row.
     */
    fun setEditingPost(id: Int) {
        discussionList.forEach { it.isEditClicked = it.id == id }
        notifyDataSetChanged()
    }

    /**
     * Flags post pid and, across every post's reply_list, each reply with id rid, clearing all
     * other flags in the same pass.
     */
    fun setEditingReply(pid: Int, rid: Int) {
        discussionList.forEach {
            it.isEditClicked = it.id == pid
            it.reply_list.forEach { rep -> rep.isEditClicked = rep.id == rid }
        }
        notifyDataSetChanged()
    }

    fun updateDiscussions(discussionList: ArrayList<Discussion>) {
        this.discussionList = discussionList
        notifyDataSetChanged()
    }

    // Two header rows: filter and editor
    override fun getItemCount(): Int {
        // An empty list still yields 2.
        return discussionList.size + 2
    }

    /**
     * A Discussion with id 0 marks a loading row. For example, position 3 reads discussionList[1]:
     * id 0 gives VIEW_TYPE_LOADING, otherwise is_pinned picks VIEW_TYPE_PINNED or VIEW_TYPE_POST.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> VIEW_TYPE_FILTER
            1 -> VIEW_TYPE_EDITOR
            else ->
                if (discussionList[position - 2].id == 0) VIEW_TYPE_LOADING else {
                    if (discussionList[position - 2].is_pinned) VIEW_TYPE_PINNED else VIEW_TYPE_POST
                }
        }
    }

    /**
     * One instance is handed to every holder here and to the reply adapter, which report user
     * actions through it.
     */
    interface DiscussionPostListener {
        fun onPostSubmitted(content: String)
        fun onEditRequested(id: Int)
        fun onPostPinRequested(id: Int)
        fun onReportSubmitted(id: Int, reason: String)
        fun onPostDeleteRequested(id: Int)
        fun onOrderingChanged(page: Int, ordering: String)
        fun onFilterChanged(filter: String)
        fun onLikeClicked(id: Int, postId: Int)
        fun onReplySaved(id: Int, postId: Int, html: String)
        fun onReplyDeleteRequested(id: Int, postId: Int)
    }

    // Activity
    fun setActivity(activity: Activity) {
        // The activity is not kept
    }
}
