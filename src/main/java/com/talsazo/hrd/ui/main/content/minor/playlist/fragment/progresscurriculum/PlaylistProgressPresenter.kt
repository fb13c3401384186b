/*
 * Sends follow, unfollow and playlist-progress requests through DataManager and reports the
 * results to the attached ProgressCurriculumView. Each request runs on the io scheduler, delivers
 * on the main thread and is registered with addDisposable. Follow and unfollow show loading first
 * and, on a success code, wait 500 ms before hiding it and calling showEmpty. The progress request
 * switches the view to content, then shows either the parsed progress or the error code.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum

import android.os.Handler
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.BasePlaylistProgressContent
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PlaylistProgressPresenter constructor(private val mDataManager: DataManager) :
    BasePresenter<ProgressCurriculumView>() {
    fun followPlaylist(playlistId: Int) {
        // Loading is requested before the attach check, and mvpView?. turns the call into a no-op
        // when no view is attached.
        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(mDataManager.callFollowPlaylist(mDataManager.csrfToken,playlistId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({response -> onFollowResponse(response) }) { throwable -> onFollowError(throwable) }
        )
    }

    fun unfollowPlaylist(playlistId: Int) {
        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(mDataManager.callUnFollowPlaylist(mDataManager.csrfToken,playlistId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onUnfollowResponse(response) }) { throwable -> onUnfollowError(throwable) }
        )
    }

    /**
     * referPid may be null and is passed to callLearningPlaylistProgress unchanged.
     */
    fun loadPlaylistProgress(playlistId: Int, referPid:Int?,locationId: Int) {
        // Uses hideProgress rather than showLoading, and both result handlers call showContent.
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callLearningPlaylistProgress(playlistId,referPid, locationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({response -> onProgressResponse(response) }) { throwable -> onProgressError(throwable) }
        )
    }

    private fun onUnfollowResponse(response: Response<*>) {
        // Codes are looked up in the ServiceResult.success and ServiceResult.error ranges. A code
        // in neither range gets no view call here.
        if (response.code() in ServiceResult.success) {
            // Refresh the view shortly after the server accepted the change
            Handler().postDelayed({ refreshAfterUnfollow() }, 500)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.hideLoading()
            // The Int overload of showProgress receives the HTTP status code.
            mvpView?.showProgress(response.code())
        }
    }

    private fun refreshAfterUnfollow() {
        mvpView?.hideLoading()
        mvpView?.showEmpty()
    }

    private fun onUnfollowError(throwable: Throwable) {
        mvpView?.hideLoading()
        mvpView?.showError(throwable)
    }

    private fun onFollowResponse(response: Response<*>) {
        // Same code handling as onUnfollowResponse, including the 500 ms delay on success.
        if (response.code() in ServiceResult.success) {
            // Refresh the view shortly after the server accepted the change
            Handler().postDelayed({ refreshAfterFollow() }, 500)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.hideLoading()
            mvpView?.showProgress(response.code())
        }
    }

    private fun refreshAfterFollow() {
        mvpView?.hideLoading()
        mvpView?.showEmpty()
    }

    private fun onFollowError(throwable: Throwable) {
        mvpView?.hideLoading()
        mvpView?.showError(throwable)
    }

    private fun onProgressResponse(response: Response<*>) {
        mvpView?.showContent()
        if (response.code() in ServiceResult.success) {
            // The body is cast to BasePlaylistProgressContent, and !! throws if a success response
            // has no body.
            val progress = response.body()!! as BasePlaylistProgressContent
            mvpView?.showProgress(progress)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun onProgressError(throwable: Throwable) {
        // Called on failure as well, as in onProgressResponse, before the throwable is passed to
        // the view.
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }
}
