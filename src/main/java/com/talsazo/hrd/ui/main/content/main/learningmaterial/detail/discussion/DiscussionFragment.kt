/*
 * Shows and edits the discussion thread of one learning material. The material read from the
 * arguments supplies the id and content type sent with every load, post, like, edit and delete
 * call to the presenter. Pages of posts are fetched into the shared discussions list, which backs
 * the adapter: page 1 builds the adapter and list view, and later pages are appended as the user
 * scrolls to the end. Callbacks from post and reply actions either patch the matching entry in
 * discussions and push the list back to the adapter, or clear it and reload from page 1. Edit and
 * delete go through a bottom sheet and then a warning dialog, and the pending ids link the two
 * steps.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.discussion

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.WarningDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.DiscussionRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.discussion.Discussion
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionAdapter
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionPresenter
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionView
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.GsonHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import javax.inject.Inject
import logging.Logger
import style.onVisibleRangeChanged
import style.setTextColorHex

class DiscussionFragment : BaseFragment(), DiscussionView, DiscussionAdapter.DiscussionPostListener, WarningDialog.DialogListener {
    /**
     * Set when the scroll listener asks for the next page and cleared by refreshList once that
     * page arrives, so the listener does not request again in between.
     */
    private var loadingMore = false
    /**
     * Page number for the next load. Every full reload resets it to 1, and loadDiscussions uses
     * page 1 to decide whether the adapter and list view are built again.
     */
    private var page = 1
    private var totalCount = 0
    /**
     * Ids of the post and reply that the bottom sheet acts on. A reply id of 0 means the post
     * itself is the target, and both go back to 0 once the warning dialog is answered.
     */
    private var pendingCommentId = 0
    private var pendingReplyId = 0
    private var materialId = 0
    private var contentType = ""
    /**
     * Sort key sent with each page request and given to the adapter. onFilterChanged replaces it.
     */
    private var ordering = "-datetime_create"
    /**
     * The one list the adapter shows. Callbacks change it in place and then hand it to
     * updateDiscussions.
     */
    private val discussions = ArrayList<Discussion>()
    private var adapter: DiscussionAdapter? = null

    lateinit var presenter: DiscussionPresenter
        @Inject set
    private lateinit var learningMaterial: LearningMaterial
    private lateinit var dataManager: DataManager
    private lateinit var progressDialog: ProgressDialog
    /**
     * Last page response. The scroll listener reads its next value to find the following page.
     */
    private lateinit var baseResponseList: BaseResponseList
    /**
     * Built in showDiscussion and shown by onPostDeleteRequested and onReplyDeleteRequested, so it
     * must exist before either of those runs.
     */
    private lateinit var bottomSheetDialog: BottomSheetDialog
    private lateinit var layoutManager: LinearLayoutManager

    override fun getLayoutId(): Int { return R.layout.view_recyclerview_match }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection sets presenter, so it has to come before attachView.
        fragmentComponent.injectLearningMaterialDiscussion(this)
        presenter.attachView(this)
        dataManager = dataManagerUtils.dataManager
        // Expects the arguments that newInstance puts in place.
        readArguments()
    }

    private fun setupAdapter() {
        // An existing adapter is kept and initialized again with the current list, count and
        // ordering on each page-1 load.
        adapter = adapter ?: DiscussionAdapter()
        adapter?.initialize(requireBaseActivity(), dataManager, discussions, totalCount, ordering)
        adapter?.setPostListener(this)
    }

    override fun showLoading() {
        // Only builds the dialog. hideLoading shows it and showError() dismisses it.
        progressDialog = ProgressDialog(requireBaseActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.dismissDialog()
        presenter.refreshView()
        onViewReady()
        // A view made again (back from the back stack) loads from page 1 into an empty list, so
        // the new list gets its adapter and no post shows twice.
        page = 1
        discussions.clear()
        loadDiscussions(false)
    }

    fun onViewReady() { }

    fun loadDiscussions(refresh: Boolean, idScroll: Int = 0) {
        Logger.debug("scrollToPosition1 " + idScroll)
        // With no network nothing is requested, and the list stays as it is.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            presenter.loadContentDiscussions(contentType, materialId, page, ordering, refresh) {
                this.baseResponseList = it
                // A missing count is stored as 0.
                this.totalCount = it.count ?: 0

                // Page 1 means the list was just cleared, so the adapter and list view are set up
                // again. Later pages are appended and only pushed to the existing adapter.
                if (page == 1) {
                    parseResults()
                    setupAdapter()
                    setupRecyclerView(idScroll)
                } else {
                    parseResults()
                    refreshList()
                }
            }
        }
    }

    private fun setupRecyclerView(idScroll: Int) {
        layoutManager = LinearLayoutManager(requireBaseActivity())

        requireView().findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter
        // Loads the next page once the end of the list is reached
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).onVisibleRangeChanged(layoutManager) {
                // Example: with 20 items and the last visible at position 19, 20 <= 20 asks for
                // more. A value of -1 means nothing is visible yet, and an empty list never
                // triggers a load.
                totalItemCount, lastVisibleItem ->
            if (!loadingMore && totalItemCount <= lastVisibleItem + 1) {
                if (totalItemCount != 0 && lastVisibleItem != -1) {
                    // A response with no next value is the last page, so nothing more is fetched.
                    // The value is used directly as the page number.
                    baseResponseList.next?.let { next ->
                        setPageAndReload(next.toInt())
                        loadingMore = true
                    }
                }
            }
        }
    }

    override fun showContent() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    override fun showError() {
        progressDialog.dismiss()
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString()); showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), code, dataManager)
    }

    override fun hideLoading() {
        progressDialog.show()
    }

    override fun hideProgress() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showEmpty()
    }

    override fun showDiscussion() {
        // Builds the edit and delete sheet but does not show it.
        val modalView = layoutInflater.inflate(R.layout.view_discussion_bottom, null)
        bottomSheetDialog = BottomSheetDialog(requireBaseActivity())
        bottomSheetDialog.setContentView(modalView)

        val tvEdit = modalView.findViewById<View>(R.id.tvEdit) as TextView
        val tvDelete = modalView.findViewById<View>(R.id.tvDelete) as TextView

        tvEdit.text = dataManager.getDict("edit")
        tvDelete.text = dataManager.getDict("delete")
        tvDelete.setTextColorHex(dataManager.primaryColor)

        tvEdit.setOnClickListener {
            onEditClicked(it)
        }
        tvDelete.setOnClickListener {
            onDeleteClicked(it)
        }
    }

    // Closes the post menu sheet; before showDiscussion has built it there is nothing to close.
    override fun dismissDialog() {
        if (::bottomSheetDialog.isInitialized) bottomSheetDialog.dismiss()
    }

    private fun onEditClicked(view: View) {
        // State 2 comes back to onSubmitButtonClicked as the edit choice. The pending ids stay set
        // until then.
        WarningDialog(requireBaseActivity(), dataManager, this).showForState(2)
        bottomSheetDialog.hide()
    }

    private fun onDeleteClicked(view: View) {
        // State 1 comes back to onSubmitButtonClicked as the delete choice.
        WarningDialog(requireBaseActivity(), dataManager, this).showForState(1)
        bottomSheetDialog.hide()
    }

    override fun onReportSubmitted(commentId: Int, body: String) {
        Logger.debug("body reply is : " + body)
        // Type 2 with the parent id posts a reply. The returned reply is appended to that post's
        // reply_list without a reload.
        presenter.postContent(contentType, materialId, DiscussionRequest(body, 2, commentId)) {
            for ((i, discussion) in discussions.withIndex()) {
                if (discussion.id == commentId) {
                    discussions[i].reply_list.add(it)
                }
            }
            adapter?.updateDiscussions(discussions)
        }
    }

    override fun onPostSubmitted(body: String) {
        Logger.debug("body is : " + body)
        // Type 1 posts a new top-level post. The list is then rebuilt from page 1 rather than
        // patched, and the new post's id is passed to the load.
        presenter.postContent(contentType, materialId, DiscussionRequest(body, 1)) {
            page = 1
            discussions.clear()
            loadDiscussions(true, it.id)
        }
    }

    override fun onPostDeleteRequested(commentId: Int) {
        // Records which post the bottom sheet acts on; a reply left from a sheet closed without a
        // choice is dropped, so the sheet acts on the post.
        pendingCommentId = commentId
        pendingReplyId = 0
        bottomSheetDialog.show()
    }

    override fun onPostPinRequested(commentId: Int) {
        // The fetched replies replace the post's reply_list, and isSeeReply is set on that post.
        presenter.loadContentReplies(contentType, materialId, commentId, {
            for ((i, discussion) in discussions.withIndex()) {
                if (discussion.id == commentId) {
                    discussions[i].reply_list = it
                    discussions[i].isSeeReply = true
                }
            }
            adapter?.updateDiscussions(discussions)
        })
    }

    override fun onEditRequested(commentId: Int) {
        // Flips is_liked locally and takes the new like count from the result, for the post whose
        // id matches.
        presenter.reactToContent(contentType, materialId, commentId) {
            for ((i, discussion) in discussions.withIndex()) {
                if (discussion.id == commentId) {
                    discussions[i].is_liked = !discussions[i].is_liked
                    discussions[i].count_likes = it
                }
            }
            adapter?.updateDiscussions(discussions)
        }
    }

    override fun onLikeClicked(commentId: Int, replyId: Int) {
        // The reaction is sent for the reply id, and the reply is found inside the post with the
        // given commentId.
        presenter.reactToContent(contentType, materialId, replyId) {
            for ((i, discussion) in discussions.withIndex()) {
                if (discussion.id == commentId) {
                    for ((i2, reply) in discussions[i].reply_list.withIndex()) {
                        if (reply.id == replyId) {
                            discussions[i].reply_list[i2].is_liked = !discussions[i].reply_list[i2].is_liked
                            discussions[i].reply_list[i2].count_likes = it
                        }
                    }
                }
            }
            adapter?.updateDiscussions(discussions)
        }
    }

    override fun onOrderingChanged(commentId: Int, body: String) {
        val map = HashMap<String, String>()
        map["body"] = body

        // Entries are matched by the id of the returned post, which replaces the entry whole with
        // edit mode turned off.
        presenter.editContent(contentType, materialId, commentId, map) {
            for ((i, discussion) in discussions.withIndex()) {
                if (discussion.id == it.id) {
                    discussions[i] = it
                    discussions[i].isEditClicked = false
                }
            }
            adapter?.updateDiscussions(discussions)
        }
    }

    override fun onReplyDeleteRequested(commentId: Int, replyId: Int) {
        pendingCommentId = commentId
        pendingReplyId = replyId
        bottomSheetDialog.show()
    }

    override fun onReplySaved(commentId: Int, replyId: Int, body: String) {
        val map = HashMap<String, String>()
        map["body"] = body

        // The edit is sent for the reply id. The returned reply replaces the old one, and edit
        // mode is turned off on both the post and the reply.
        presenter.editContent(contentType, materialId, replyId, map) {
            for ((i, discussion) in discussions.withIndex()) {
                if (discussion.id == commentId) {
                    discussions[i].isEditClicked = false
                    for ((i2, reply) in discussions[i].reply_list.withIndex()) {
                        if (reply.id == replyId) {
                            discussions[i].reply_list[i2] = it
                            discussions[i].reply_list[i2].isEditClicked = false
                        }
                    }
                }
            }
            adapter?.updateDiscussions(discussions)
        }
    }

    /**
     * A new ordering makes the loaded pages stale, so the list is cleared and reloaded from page
     * 1.
     */
    override fun onFilterChanged(ordering: String) {
        this.ordering = ordering
        this.page = 1
        this.discussions.clear()
        loadDiscussions(true)
    }

    // State 2 starts editing, state 1 deletes the pending comment or reply
    override fun onSubmitButtonClicked(dialog: Dialog, integer: Int?) {
        // A null or unknown state does nothing, but the pending ids are still cleared below.
        when (integer) {
            2 -> {
                if (pendingReplyId != 0) {
                    adapter?.setEditingReply(pendingCommentId, pendingReplyId)
                } else {
                    adapter?.setEditingPost(pendingCommentId)
                }
            }
            1 -> {
                // Copied into a local before the call, so clearing the pending ids below does not
                // change what is deleted.
                val deleteId = if (pendingReplyId != 0) pendingReplyId else pendingCommentId
                presenter.deleteContent(contentType, materialId, deleteId) {
                    page = 1
                    discussions.clear()
                    loadDiscussions(true)
                }
            }
        }
        pendingCommentId = 0; pendingReplyId = 0
    }

    fun setPageAndReload(page: Int) {
        // Every later page is requested with refresh set to true.
        this.page = page; loadDiscussions(true)
    }

    fun refreshList() {
        loadingMore = false
        adapter?.updateDiscussions(discussions)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun parseResults() {
        // Appends rather than replaces, so each page-1 load relies on its caller clearing
        // discussions first.
        discussions.addAll( GsonHelper.fromJson<Collection<Discussion>>(baseResponseList.results) )
    }

    fun readArguments() {
        arguments?.let {
            // Throws if STATE_CONTENT or the content type code is missing. With no arguments at
            // all, materialId stays 0 and contentType stays empty.
            learningMaterial = it.getParcelable("STATE_CONTENT")!!
            materialId = learningMaterial.id
            contentType = learningMaterial.content_type?.code!!
        }
    }

    companion object DiscussionFragmentFactory {
        /**
         * Stores the material under the key that readArguments reads.
         */
        fun newInstance(mLearningMaterial: LearningMaterial): DiscussionFragment {
            val discussionFragment =
                DiscussionFragment()
            val args = Bundle()

            args.putParcelable("STATE_CONTENT", mLearningMaterial)
            discussionFragment.arguments = args

            return discussionFragment
        }
    }
}
