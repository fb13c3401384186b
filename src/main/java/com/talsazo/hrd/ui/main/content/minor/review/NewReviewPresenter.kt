/*
 * Fetches and submits reviews for a single content item and reports the outcome to a
 * NewReviewView. loadReviews and postReview both pick a DataManager call from the content type
 * string. sourceType decides between the two video endpoint families, and in postReview isEdit
 * chooses between the edit call and the new-post call. Each request runs on the IO scheduler, and
 * its result is observed on the Android main thread. Successful responses go to the caller's
 * lambda, while error status codes and thrown exceptions go to the view.
 */
package com.talsazo.hrd.ui.main.content.minor.review

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ReviewMessageRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * mDataManager is the only source of network calls here and of the CSRF token used by postReview.
 */
class NewReviewPresenter(private val mDataManager: DataManager) : BasePresenter<NewReviewView>() {
    
    override fun attachView(mvpView: NewReviewView) {
        super.attachView(mvpView)
    }

    /**
     * Any content type other than the three matched strings falls through to the audio review
     * endpoint. For example, contentType "video.video" with sourceType 2 calls
     * callExternalVideoReview(id).
     */
    fun loadReviews(id: Int, contentType: String, sourceType: Int, callSuccess: (reviewMassages: BaseResponseList) -> Unit) {
        // The view is reached through ?. before checkViewAttached runs, so with no view attached
        // this call is skipped.
        getMvpView()?.hideProgress()
        checkViewAttached()

        // sourceType 1 selects the non-external video endpoints
        val contentApi = when (contentType) {
            "material.article" -> mDataManager.callArticleReview(id)
            "video.video" -> {
                if (sourceType == 1) mDataManager.callVideoReview(id)
                else mDataManager.callExternalVideoReview(id)
            }
            "material.pdf" -> mDataManager.callDocumentReview(id)
            else -> mDataManager.callAudioReview(id)
        }

        addDisposable(contentApi
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    getMvpView()?.showContent()
                    // A status in ServiceResult.success hands the body to callSuccess. The !!
                    // throws on a null body, and RxJava routes that throw to the error lambda
                    // below. A code in ServiceResult.error is passed to showProgress, and a code
                    // in neither range leaves only showContent applied.
                    when (response.code()) {
                        in ServiceResult.success -> {
                            callSuccess.invoke(response.body()!!)
                        }
                        else -> {
                            when (response.code()) {
                                in ServiceResult.error -> {
                                    getMvpView()?.showProgress(response.code())
                                }
                            }
                        }
                    }
                }, { throwable ->
                    getMvpView()?.showContent()
                    // Network failures and exceptions thrown from the success lambda both end
                    // here, after showContent.
                    getMvpView()?.showError(throwable)
                }))
    }

    /**
     * score and message are always wrapped as ReviewMessageRequest(score, message), and
     * getCSRFToken is read while the call is built. Unknown content types post to the audio
     * endpoints, and isEdit only switches to the matching EditPost variant.
     */
    fun postReview(id: Int, contentType: String, sourceType: Int, message: String,
                   score: Int, isEdit: Boolean, callSuccess: () -> Unit) {
        getMvpView()?.showEmpty()
        checkViewAttached()

        val contentApi = when (contentType) {
            "material.article" -> {
                if (isEdit) {
                    mDataManager.callArticleReviewEditPost(mDataManager.getCSRFToken(),
                            id, ReviewMessageRequest(score, message))
                }
                else {
                    mDataManager.callArticleReviewPost(mDataManager.getCSRFToken(),
                            id, ReviewMessageRequest(score, message))
                }
            }
            "video.video" -> {
                // sourceType 1 selects the non-external video endpoints
                if (sourceType == 1) {
                    if (isEdit) {
                        mDataManager.callVideoReviewEditPost(mDataManager.getCSRFToken(),
                                id, ReviewMessageRequest(score, message))
                    } else {
                        mDataManager.callVideoReviewPost(mDataManager.getCSRFToken(),
                                id, ReviewMessageRequest(score, message))
                    }
                } else {
                    if (isEdit) {
                        mDataManager.callExternalVideoReviewEditPost(mDataManager.getCSRFToken(),
                                id, ReviewMessageRequest(score, message))
                    } else {
                        mDataManager.callExternalVideoReviewPost(mDataManager.getCSRFToken(),
                                id, ReviewMessageRequest(score, message))
                    }
                }
            }
            "material.pdf" -> {
                if (isEdit) {
                    mDataManager.callDocumentReviewEditPost(mDataManager.getCSRFToken(),
                            id, ReviewMessageRequest(score, message))
                }
                else {
                    mDataManager.callDocumentReviewPost(mDataManager.getCSRFToken(),
                            id, ReviewMessageRequest(score, message))
                }
            }
            else -> {
                if (isEdit) {
                    mDataManager.callAudioReviewEditPost(mDataManager.getCSRFToken(),
                            id, ReviewMessageRequest(score, message))
                }
                else {
                    mDataManager.callAudioReviewPost(mDataManager.getCSRFToken(),
                            id, ReviewMessageRequest(score, message))
                }
            }
        }

        addDisposable(contentApi
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    getMvpView()?.showError()
                    // callSuccess takes no arguments, so the response body is never read here.
                    // Codes in ServiceResult.error go to showProgress, and any other code does
                    // nothing beyond the earlier showError call.
                    when (response.code()) {
                        in ServiceResult.success -> {
                            callSuccess.invoke()
                        }
                        else -> {
                            when (response.code()) {
                                in ServiceResult.error -> {
                                    getMvpView()?.showProgress(response.code())
                                }
                            }
                        }
                    }
                }, { throwable ->
                    getMvpView()?.showError()
                    getMvpView()?.showError(throwable)
                }))
    }

    /**
     * Only forwards to the view's hideLoading; the presenter keeps no loading state of its own.
     */
    fun showLoading() {
        getMvpView()?.hideLoading()
    }

    fun showRetry() {
        getMvpView()?.showLoading()
    }

    fun showReviewContent() {
        getMvpView()?.initialize(mDataManager)
    }
}
