/*
 * Loads one playlist's learner progress on the IO scheduler and hands the outcome to the attached
 * view on the main thread. The subscription is kept through the base presenter's addDisposable.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class LearnerResultPresenter(
    private val mDataManager: DataManager
) :
    BasePresenter<LearnerResultView>() {
    fun loadLearnerProgress(playlistId: Int, ownerId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        val disposable = mDataManager
            .callPlaylistLearnerProgress(playlistId, ownerId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleProgressResponse(it) }, { handleProgressError(it) })

        addDisposable(disposable)
    }

    private fun handleProgressResponse(response: Response<*>) {
        mvpView?.showContent()
        // Codes in neither range get only showContent. A success passes the body, cast to
        // BaseResponseList, to showLearnerResults. An error passes the status code to
        // showProgress.
        when (response.code()) {
            in ServiceResult.success -> mvpView?.showLearnerResults(response.body() as BaseResponseList)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun handleProgressError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }
}
