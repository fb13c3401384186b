/*
 * Shows the discussion thread for one course: it pages posts in from the presenter, keeps them in
 * one shared list and hands that list to the adapter. The adapter's callbacks for replies, likes,
 * edits and deletes go through the presenter. Each result is written into matching entries of the
 * list, and the whole list is then pushed back to the adapter. Deleting, posting a new post or
 * changing the filter resets to page 1, clears the list and reloads. A request counter in loadData
 * drops any response that a newer load has replaced.
 */
package com.talsazo.hrd.ui.main.content.minor.discussion

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.WarningDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.DiscussionRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.discussion.Discussion
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.NetworkUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.activity_discussion.*
import logging.Logger
import org.json.JSONArray
import style.onVisibleRangeChanged
import style.setBackgroundColorHex
import style.setTextColorHex

class DiscussionActivity : BaseMvpActivity(), DiscussionView, DiscussionAdapter.DiscussionPostListener,
    WarningDialog.DialogListener {

    override fun getLayoutId() = R.layout.activity_discussion

    companion object {
        /**
         * The course id is stored under the same key that loadCourseId reads, so the two must stay
         * in step.
         */
        fun start(activity: Activity, courseId: Int) {
            val intent = Intent(activity, DiscussionActivity::class.java)
            intent.putExtra("EXTRAS_COURSE_ID", courseId)
            activity.startActivity(intent)
        }
    }

    lateinit var presenter: DiscussionPresenter
    private lateinit var mDataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager
    private var adapter: DiscussionAdapter? = null
    /**
     * The adapter gets this same list instance through initialize and updateDiscussions, and
     * callbacks change its entries in place.
     */
    private var discussions = arrayListOf<Discussion>()
    private var isLoading = false
    /**
     * Each loadData call increments this, and a response is applied only if its captured value
     * still matches.
     */
    private var loadRequest = 0
    /**
     * Page 1 means the list is rebuilt and the adapter set up again; any other page appends.
     */
    private var page = 1
    private var totalCount = 0
    private var courseId = 0
    private var ordering = "-datetime_create"
    /**
     * 0 means nothing is selected; a non-zero selectedReplyId makes the reply, not the comment,
     * the target.
     */
    private var selectedCommentId = 0
    private var selectedReplyId = 0
    private lateinit var mBaseResponseList: BaseResponseList
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var mDialogProgressCustom: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityComponent.injectDiscussion(this)
        presenter.attachView(this)

        mDataManager = dataManagerUtils.dataManager
        presenter.refreshView()
        presenter.dismissDialog()

        // The course id must be read before loadData, because every presenter call sends courseId.
        loadCourseId()
        initViews()
        loadData(false)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home triggers back navigation but still falls through to the superclass handler.
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    private fun setupAdapter() {
        if (adapter == null) {
            adapter = DiscussionAdapter()
        }

        // The adapter is reused when it already exists and is re-initialized with the current
        // list, total count and ordering.
        adapter?.initialize(this, mDataManager, discussions, totalCount, ordering)
        adapter?.setPostListener(this)

    }

    private fun setupRecyclerView() {

        // setup rv
        layoutManager = LinearLayoutManager(this)
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter

        // Fires only when the last item is visible, e.g. 20 items with lastVisibleItem 19 gives 20
        // <= 20; a null next link means no further page is requested.
        rvItem.onVisibleRangeChanged(layoutManager) { totalItemCount, lastVisibleItem ->
            if (!isLoading && totalItemCount <= lastVisibleItem + 1 && totalItemCount != 0 && lastVisibleItem != -1) {
                // load more here
                mBaseResponseList.next?.let {
                    loadPage(it.toInt())
                    // isLoading is set after the request starts and is cleared when the
                    // current response is applied.
                    isLoading = true
                }
            }
        }
    }

    private fun reloadAndScrollTo(idScroll: Int) {

        if (adapter == null) {
            adapter = DiscussionAdapter()
        }

        adapter?.initialize(this, mDataManager, discussions, totalCount, ordering)

        adapter?.notifyDataSetChanged()

        var idx = 0

        // forEachIndexed keeps the last matching index; if no id matches, idx stays 0 and the
        // scroll goes to position 2, run one second later.
        if (idScroll != 0) {
            discussions.forEachIndexed { index, i ->
                if (i.id == idScroll) {
                    idx = index
                }
            }
            Handler().postDelayed({
                scrollToPosition(idx + 2)
            }, 1000L)
        }

    }

    private fun scrollToPosition(idScroll: Int) {
        layoutManager.scrollToPositionWithOffset(idScroll, 20)
        // The no-argument showError dismisses the progress dialog once the scroll is done.
        showError()
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onPostPinRequested(commentId: Int) {

        // Fetches the replies for this comment, attaches them to it and marks them as shown.
        presenter.loadReplies(courseId, commentId) {

            discussions.forEach { discussion ->
                if (discussion.id == commentId) {
                    discussion.reply_list = it
                    discussion.isSeeReply = true
                }
            }

            adapter?.updateDiscussions(discussions)
        }
    }

    override fun onReportSubmitted(commentId: Int, body: String) {
        Logger.log("body reply is : $body")

        // Type 2 with the parent comment id creates a reply; the returned reply is appended to
        // that comment's reply_list.
        presenter.postDiscussion(courseId, DiscussionRequest(body, 2, commentId)) {

            discussions.forEach { discussion ->
                if (discussion.id == commentId) {
                    discussion.reply_list.add(it)
                }
            }

            adapter?.updateDiscussions(discussions)
        }
    }

    override fun onReplySaved(commentId: Int, replyId: Int, body: String) {
        val json = HashMap<String, String>().apply {
            this["body"] = body
        }

        // The returned reply replaces the old one by id, and edit mode is cleared on both the
        // parent comment and the new reply.
        presenter.editDiscussion(courseId, replyId, json) { mDiscussion ->

            discussions.forEach { discussion ->
                if (discussion.id == commentId) {

                    discussion.isEditClicked = false

                    discussion.reply_list.forEachIndexed { i, reply ->
                        if (reply.id == replyId) {
                            discussion.reply_list[i] = mDiscussion
                            discussion.reply_list[i].isEditClicked = false
                        }
                    }
                }
            }

            adapter?.updateDiscussions(discussions)
        }

    }

    override fun onPostDeleteRequested(commentId: Int) {
        selectedCommentId = commentId
        selectedReplyId = 0
        // bottomSheetDialog is lateinit and is only created in dismissDialog, which must
        // run before any delete request.
        bottomSheetDialog.show()
    }

    override fun onReplyDeleteRequested(commentId: Int, replyId: Int) {
        selectedCommentId = commentId
        selectedReplyId = replyId

        bottomSheetDialog.show()
    }


    override fun onOrderingChanged(commentId: Int, body: String) {
        val json = HashMap<String, String>().apply {
            this["body"] = body
        }

        // Edits a top-level post and swaps in the returned post wherever its id matches.
        presenter.editDiscussion(courseId, commentId, json) {
            // replace the edited post with the returned one
            discussions.forEachIndexed { index, discussion ->
                if (discussion.id == it.id) {
                    discussions[index] = it
                    discussions[index].isEditClicked = false
                }
            }

            adapter?.updateDiscussions(discussions)
        }
    }

    override fun onPostSubmitted(body: String) {
        Logger.log("body is : $body")

        // Type 1 without a parent creates a top-level post; the reload then scrolls to the new
        // post's id.
        presenter.postDiscussion(courseId, DiscussionRequest(body, 1)) {

            // reload page
            page = 1
            discussions.clear()
            loadData(true, it.id)
        }
    }

    override fun showLoading() {
        // This only builds the dialog. hideLoading shows it and showError() dismisses it, so
        // showLoading must run before either of them or the lateinit access fails.
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    override fun hideProgress() {
        emptyView?.showEmpty()
    }

    override fun showContent() {
        emptyView?.showContent()
    }

    override fun hideLoading() {
        mDialogProgressCustom.show()
    }

    override fun showError() {
        mDialogProgressCustom.dismiss()
    }

    override fun showDiscussion() {
        //add toolbar
        setupToolbar(toolBar, mDataManager.getDict("discussion"), mDataManager)
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
        rootView.setBackgroundColorHex("#FFFFFF")
    }

    override fun onSubmitButtonClicked(dialog: Dialog, state: Int?) {
        when (state) {
            1 -> {
                // delete post
                val id = if (selectedReplyId != 0) selectedReplyId else selectedCommentId

                presenter.deleteDiscussion(courseId, id) {

                    // reset discussions data
                    page = 1
                    discussions.clear()
                    loadData(true)

                }
            }

            2 -> {
                // edit post
                if (selectedReplyId != 0) {
                    adapter?.setEditingReply(selectedCommentId, selectedReplyId)
                } else {
                    adapter?.setEditingPost(selectedCommentId)
                }

            }
        }
        // Selection is cleared for every state, including null or unknown ones.
        selectedCommentId = 0
        selectedReplyId = 0
    }

    override fun dismissDialog() {
        // The sheet is rebuilt on each call, and its Edit/Delete labels come from the data manager
        // dictionary.
        val view = layoutInflater.inflate(R.layout.view_discussion_bottom, null)

        bottomSheetDialog = BottomSheetDialog(this).apply {
            setContentView(view)
        }

        val tvEdit = view.findViewById<View>(R.id.tvEdit) as TextView
        val tvDelete = view.findViewById<View>(R.id.tvDelete) as TextView

        tvEdit.text = mDataManager.getDict("edit")
        tvDelete.text = mDataManager.getDict("delete")
        tvDelete.setTextColorHex(mDataManager.primaryColor)

        tvEdit.setOnClickListener(::onEditClick)
        tvDelete.setOnClickListener(::onDeleteClick)
    }

    // state 2 asks to edit, state 1 asks to delete
    private fun onEditClick(view: View) {
        WarningDialog(this, mDataManager, this).showForState(2)
        bottomSheetDialog.hide()
    }

    private fun onDeleteClick(view: View) {
        WarningDialog(this, mDataManager, this).showForState(1)
        bottomSheetDialog.hide()
    }

    fun initViews() {
        showDiscussion()
    }


    fun loadCourseId() {
        // get course id from extras
        intent.extras?.let {
            // Bundle.getInt returns 0 when the extra is missing, so courseId then stays 0.
            courseId = it.getInt("EXTRAS_COURSE_ID")
        }
    }

    fun loadData(refresh: Boolean, idScroll: Int = 0) {
        Logger.log("scrollToPosition1 $idScroll")

        // With no network nothing is requested, and the list keeps whatever state callers left it
        // in.
        if (!NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            return
        }

        // Example: a page-2 load captures 3; a filter change then starts load 4, so the late
        // page-2 response sees 3 != 4 and is dropped.
        val request = ++loadRequest
        presenter.loadDiscussions(courseId, page, ordering, refresh, idScroll) {
            if (request != loadRequest) return@loadDiscussions
            mBaseResponseList = it
            totalCount = it.count ?: 0

            // isLoading is cleared here and in refreshList, so a further page can be requested
            // after either branch.
            if (page == 1) {

                isLoading = false
                parseDiscussions()

                if (idScroll != 0) {
                    reloadAndScrollTo(idScroll)
                } else {
                    setupAdapter()
                    setupRecyclerView()
                }
            } else {
                // The page-2+ results are appended after the existing items, and the adapter is
                // then given the grown list.
                parseDiscussions()

                refreshList()
            }

        }

    }

    fun loadPage(nextPage: Int) {
        page = nextPage
        loadData(true)
    }

    fun refreshList() {
        isLoading = false
        adapter?.updateDiscussions(discussions)
    }

    fun parseDiscussions() {

        // convert json to model
        discussions.addAll(Gson().fromJson(JSONArray(mBaseResponseList.results).toString(), DiscussionTypeToken().type))
    }

    override fun onFilterChanged(ordering: String) {
        this.ordering = ordering
        page = 1
        discussions.clear()
        loadData(true)
    }

    override fun onEditRequested(commentId: Int) {

        // Sends a reaction for a top-level post, flips its is_liked locally and takes the like
        // count from the response.
        presenter.reactToDiscussion(courseId, commentId) { likes ->
            discussions.forEach {
                if (it.id == commentId) {
                    it.is_liked = !it.is_liked
                    it.count_likes = likes
                }
            }

            adapter?.updateDiscussions(discussions)

        }
    }

    override fun onLikeClicked(commentId: Int, replyId: Int) {

        // Same as the post reaction, but the target is the reply with replyId inside the comment
        // with commentId.
        presenter.reactToDiscussion(courseId, replyId) { likes ->
            discussions.forEach {
                if (it.id == commentId) {
                    it.reply_list.forEach { reply ->
                        if (reply.id == replyId) {

                            reply.is_liked = !reply.is_liked
                            reply.count_likes = likes

                        }
                    }
                }
            }

            adapter?.updateDiscussions(discussions)

        }
    }
}
