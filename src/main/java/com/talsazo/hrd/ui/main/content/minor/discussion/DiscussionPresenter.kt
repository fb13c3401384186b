/*
 * Drives a discussion screen's network work: each public method picks a DataManager request, runs
 * it on the RxJava io scheduler, switches back to the Android main thread, and maps the HTTP
 * status to calls on the attached DiscussionView or to the caller's callSuccess lambda. Methods
 * without a contentType parameter use course endpoints, while the content variants choose between
 * video and audio endpoints from that string. Status codes are sorted with ServiceResult.success
 * and ServiceResult.error, and a thrown failure goes to the second subscribe lambda. Each
 * subscription is passed to addDisposable, and the view is reached only through the nullable
 * mvpView, so view calls are skipped when none is attached.
 */
package com.talsazo.hrd.ui.main.content.minor.discussion

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.DiscussionRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.discussion.Discussion
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger

/**
 * Holds no state of its own beyond dataManager; every request result goes either to the view or to
 * the callback handed in, so a caller that needs the data must pass a callSuccess that stores or
 * applies it.
 */
class DiscussionPresenter(private val dataManager: DataManager) : BasePresenter<DiscussionView>() {

    /**
     * Only forwards to the base class and adds no setup, so attaching behaves exactly as in
     * BasePresenter.
     */
    override fun attachView(mvpView: DiscussionView) {
        super.attachView(mvpView)
    }

    /**
     * Sends a delete for one discussion under course id and reports success only through the
     * no-argument callSuccess, so the caller has to remove the item from its own list.
     */
    fun deleteDiscussion(id: Int,
                         discussionId: Int,
                         callSuccess: () -> Unit) {
        mvpView?.showLoading()
        checkViewAttached()
        // The CSRF token is fetched each time a mutating request is built; the read-only loads in
        // this class pass none.
        val apiCall = dataManager
                .callCourseDiscussionDeletePost(dataManager.getCSRFToken(), id, discussionId)
        // Network work runs on Schedulers.io(), and observeOn moves both subscribe lambdas to the
        // main thread, where the view calls inside them are made.
        val disposable = apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A status that lies in neither ServiceResult range matches no branch, so
                    // after showLoading no further view method is called and no callback runs.
                    response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            Logger.info("deleted!")
                            callSuccess()
                        }
                        in ServiceResult.error -> {
                            mvpView?.showError()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { error ->
                    mvpView?.showError()
                    mvpView?.showError(error)
                })
        // Handing the subscription to addDisposable keeps a reference in the base presenter; the
        // local val goes out of scope right after this line.
        addDisposable(disposable)
    }

    /**
     * Loads the course discussion list sorted by ordering; refresh and page decide only which view
     * methods run, and page is not part of the request sent.
     */
    fun loadDiscussions(id: Int,
                        discussionId: Int,
                        ordering: String,
                        refresh: Boolean,
                        page: Int,
                        callSuccess: (BaseResponseList) -> Unit) {
        // Which view method runs before the request depends only on refresh, and the same flag
        // picks the view call again in the result branches below.
        when (refresh) {
            true -> {
                mvpView?.showLoading()
            }
            else -> {
                mvpView?.hideProgress()
            }
        }
        checkViewAttached()
        val apiCall = dataManager
                .callCourseDiscussion(id, discussionId, ordering)
        val disposable = apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // Only page 0 changes the view state on success; for any other page,
                            // such as 3 with refresh false, nothing is called on mvpView and only
                            // callSuccess runs.
                            when (page) {
                                0 -> {
                                    when (refresh) {
                                        true -> mvpView?.showError()
                                        else -> mvpView?.showContent()
                                    }
                                }
                            }
                            // The !! throws if a success response carries no body, so callSuccess
                            // is then never reached.
                            callSuccess(response.body()!!)
                        }
                        in ServiceResult.error -> {
                            // On an error status the refresh flag picks the view method as on
                            // success, whatever the page, and showProgress then receives the raw
                            // code; a response with code 500 passes 500 if 500 lies in
                            // ServiceResult.error.
                            when (refresh) {
                                true -> mvpView?.showError()
                                else -> mvpView?.showContent()
                            }
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { error ->
                    when (refresh) {
                        true -> mvpView?.showError()
                        else -> mvpView?.showContent()
                    }
                    mvpView?.showError(error)
                })
        addDisposable(disposable)
    }

    /**
     * Sends the fields in body to edit one discussion and hands the Discussion parsed from the
     * response body to callSuccess.
     */
    fun editDiscussion(id: Int,
                       discussionId: Int,
                       body: HashMap<String, String>,
                       callSuccess: (Discussion) -> Unit) {
        mvpView?.showLoading()
        checkViewAttached()
        val apiCall =
                dataManager
                        .callCourseDiscussionEditPost(dataManager.getCSRFToken(), id, discussionId, body)
        val disposable = apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response ->
                    mvpView?.showError()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            Logger.info("edited!")
                            callSuccess(response.body()!!)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showError()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { error ->
                    mvpView?.showError()
                    mvpView?.showError(error)
                })
        addDisposable(disposable)
    }

    /**
     * Posts a new discussion built from discussionRequest under course id; the created Discussion
     * from the response body goes to callSuccess.
     */
    fun postDiscussion(id: Int,
                       discussionRequest: DiscussionRequest,
                       callSuccess: (Discussion) -> Unit) {
        mvpView?.showLoading()
        checkViewAttached()
        val apiCall =
                dataManager.callCourseDiscussionPost(dataManager.getCSRFToken(), id, discussionRequest)
        val disposable = apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // comment_type is checked only for the value 2; any other value goes
                            // straight on to callSuccess.
                            when (discussionRequest.comment_type) {
                                2 -> mvpView?.showError()
                            }
                            callSuccess(response.body()!!)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showError()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { error ->
                    mvpView?.showError()
                    mvpView?.showError(error)
                })
        addDisposable(disposable)
    }

    /**
     * Sends a reaction for one discussion; callSuccess gets only count_likes from the response
     * body, not the whole object, so the caller receives just that Int.
     */
    fun reactToDiscussion(id: Int,
                          discussionId: Int,
                          callSuccess: (Int) -> Unit) {
        mvpView?.showLoading()
        checkViewAttached()
        val apiCall =
                dataManager.callCourseDiscussionReaction(dataManager.getCSRFToken(), id, discussionId)
        val disposable = apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mvpView?.showError()
                            callSuccess(response.body()!!.count_likes)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showError()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { error ->
                    mvpView?.showError()
                    mvpView?.showError(error)
                })
        addDisposable(disposable)
    }

    /**
     * Fetches the replies of one discussion and turns the response's results into an ArrayList of
     * Discussion for callSuccess.
     */
    fun loadReplies(id: Int,
                    discussionId: Int,
                    callSuccess: (ArrayList<Discussion>) -> Unit) {
        mvpView?.showLoading()
        checkViewAttached()
        val apiCall = dataManager
                .callCourseDiscussionReplyList(id, discussionId)
        val disposable = apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mvpView?.showError()
                            val replies = arrayListOf<Discussion>()
                            // results is wrapped in a JSONArray and written back to JSON text so
                            // Gson can parse it into Discussion objects; the anonymous TypeToken
                            // subclass keeps the generic Collection<Discussion> type that erasure
                            // would otherwise lose. With three entries in results the callback
                            // gets a list of three, and with an empty array it gets an empty list.
                            replies.addAll(Gson().fromJson<Collection<Discussion>>(JSONArray(response.body()!!.results).toString(),
                                    object : TypeToken<Collection<Discussion>>() {}.type))
                            callSuccess(replies)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showError()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { error ->
                    mvpView?.showError()
                    mvpView?.showError(error)
                })
        addDisposable(disposable)
    }

    /**
     * Same flow as deleteDiscussion, but the endpoint comes from contentType: only the exact
     * string video.video reaches the video endpoint, and any other string goes to the audio
     * endpoint.
     */
    fun deleteContent(contentType: String,
                      id: Int,
                      discussionId: Int,
                      callSuccess: () -> Unit) {
        mvpView?.showLoading()
        val apiCall =
                when (contentType) {
                    "video.video" -> dataManager.callVideoDiscussionDeletePost(dataManager.getCSRFToken(), id, discussionId)
                    else -> dataManager.callAudioDiscussionDeletePost(dataManager.getCSRFToken(), id, discussionId)
                }
        checkViewAttached()
        val disposable = apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            Logger.info("deleted!")
                            callSuccess()
                        }
                        in ServiceResult.error -> {
                            mvpView?.showError()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { error ->
                    mvpView?.showError()
                    mvpView?.showError(error)
                })
        addDisposable(disposable)
    }

    /**
     * Loads the discussion list for a video or audio item with the same contentType rule; it takes
     * no page parameter, so the refresh-based view call is never skipped.
     */
    fun loadContentDiscussions(contentType: String,
                               id: Int,
                               discussionId: Int,
                               ordering: String,
                               refresh: Boolean,
                               callSuccess: (BaseResponseList) -> Unit) {
        when (refresh) {
            true -> {
                mvpView?.showLoading()
            }
            else -> {
                mvpView?.hideProgress()
            }
        }
        val apiCall =
                when (contentType) {
                    "video.video" -> dataManager.callVideoDiscussion(id, discussionId, ordering)
                    else -> dataManager.callAudioDiscussion(id, discussionId, ordering)
                }
        checkViewAttached()
        val disposable = apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Unlike loadDiscussions, the refresh-based view call runs before the status
                    // is checked, so it happens on success, on an error status and on a status
                    // matching neither range.
                    response ->
                    when (refresh) {
                        true -> mvpView?.showError()
                        else -> mvpView?.showContent()
                    }
                    when (response.code()) {
                        in ServiceResult.success -> {
                            callSuccess(response.body()!!)
                        }
                        in ServiceResult.error -> {
                            // An error status only forwards the code to showProgress, because the
                            // view state was already set above.
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { error ->
                    when (refresh) {
                        true -> mvpView?.showError()
                        else -> mvpView?.showContent()
                    }
                    mvpView?.showError(error)
                })
        addDisposable(disposable)
    }

    /**
     * Edits a video or audio discussion with the same contentType rule as deleteContent and passes
     * the parsed Discussion from the response body to callSuccess.
     */
    fun editContent(contentType: String,
                    id: Int,
                    discussionId: Int,
                    body: HashMap<String, String>,
                    callSuccess: (Discussion) -> Unit) {
        mvpView?.showLoading()
        val apiCall =
                when (contentType) {
                    "video.video" -> dataManager
                            .callVideoDiscussionEditPost(dataManager.getCSRFToken(), id, discussionId, body)
                    else -> dataManager
                            .callAudioDiscussionEditPost(dataManager.getCSRFToken(), id, discussionId, body)
                }
        checkViewAttached()
        val disposable = apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response ->
                    mvpView?.showError()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            Logger.info("edited!")
                            callSuccess(response.body()!!)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showError()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { error ->
                    mvpView?.showError()
                    mvpView?.showError(error)
                })
        addDisposable(disposable)
    }

    /**
     * Creates a discussion on a video or audio item; contentType picks the endpoint and the
     * created Discussion from the response body goes to callSuccess.
     */
    fun postContent(contentType: String,
                    id: Int,
                    discussionRequest: DiscussionRequest,
                    callSuccess: (Discussion) -> Unit) {
        mvpView?.showLoading()
        val apiCall =
                when (contentType) {
                    "video.video" -> dataManager
                            .callVideoDiscussionPost(dataManager.getCSRFToken(), id, discussionRequest)
                    else -> dataManager
                            .callAudioDiscussionPost(dataManager.getCSRFToken(), id, discussionRequest)
                }
        checkViewAttached()
        val disposable = apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // As in postDiscussion, only comment_type 2 triggers an extra view
                            // call before the callback.
                            when (discussionRequest.comment_type) {
                                2 -> mvpView?.showError()
                            }
                            callSuccess(response.body()!!)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showError()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { error ->
                    mvpView?.showError()
                    mvpView?.showError(error)
                })
        addDisposable(disposable)
    }

    /**
     * Sends a reaction for a video or audio item; as in reactToDiscussion, callSuccess receives
     * only count_likes.
     */
    fun reactToContent(contentType: String,
                       id: Int,
                       discussionId: Int,
                       callSuccess: (Int) -> Unit) {
        mvpView?.showLoading()
        val apiCall =
                when (contentType) {
                    "video.video" -> dataManager
                            .callVideoDiscussionReaction(dataManager.getCSRFToken(), id, discussionId)
                    else -> dataManager.callAudioDiscussionReaction(dataManager.getCSRFToken(), id, discussionId)
                }
        checkViewAttached()
        val disposable = apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mvpView?.showError()
                            callSuccess(response.body()!!.count_likes)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showError()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { error ->
                    mvpView?.showError()
                    mvpView?.showError(error)
                })
        addDisposable(disposable)
    }

    /**
     * Fetches the reply list for a video or audio item; the results are converted exactly as in
     * loadReplies.
     */
    fun loadContentReplies(contentType: String,
                           id: Int,
                           discussionId: Int,
                           callSuccess: (ArrayList<Discussion>) -> Unit) {
        mvpView?.showLoading()
        val apiCall =
                when (contentType) {
                    "video.video" -> dataManager.callVideoDiscussionReplyList(id, discussionId)
                    else -> dataManager.callAudioDiscussionReplyList(id, discussionId)
                }
        checkViewAttached()
        val disposable = apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mvpView?.showError()
                            val replies = arrayListOf<Discussion>()
                            // A fresh Gson and TypeToken are built on each success, so no parser
                            // object is shared between calls.
                            replies.addAll(Gson().fromJson<Collection<Discussion>>(JSONArray(response.body()!!.results).toString(),
                                    object : TypeToken<Collection<Discussion>>() {}.type))
                            callSuccess(replies)
                        }
                        in ServiceResult.error -> {
                            mvpView?.showError()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }, { error ->
                    mvpView?.showError()
                    mvpView?.showError(error)
                })
        addDisposable(disposable)
    }

    /**
     * Only forwards to the view's showDiscussion when a view is attached; nothing is fetched here.
     */
    fun refreshView() {
        mvpView?.showDiscussion()
    }

    /**
     * Forwards to the view's dismissDialog; with no view attached the call does nothing.
     */
    fun dismissDialog() {
        mvpView?.dismissDialog()
    }
}
