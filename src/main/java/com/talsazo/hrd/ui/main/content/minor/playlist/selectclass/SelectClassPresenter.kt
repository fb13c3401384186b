/*
 * Runs the class-selection screen's network calls for the view. It can select a class or change a
 * class for a playlist transaction, load the playlist detail and load the list of classes. Each
 * call runs on the io scheduler, is delivered on the main thread and registers its subscription
 * through addDisposable. Every handler first calls showContent, then looks at the HTTP code: codes
 * in ServiceResult.success lead to the success action and codes in ServiceResult.error go to
 * showProgress. Thrown errors go to showError. All view calls are safe calls, so they do nothing
 * while no view is attached.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.selectclass

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.ContentIdRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class SelectClassPresenter(private val mDataManager: DataManager) : BasePresenter<SelectClassView>() {
    fun selectClass(amount: Int, playlistTransactionId: Int, classId: Int) {
        // The CSRF token is read at call time, and classId is wrapped in a ContentIdRequest body.
        val disposable = mDataManager.callSelectPlaylistClassProgram(mDataManager.getCSRFToken(), amount, playlistTransactionId, ContentIdRequest(classId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                handleSelectClassResponse(response)
            }, { error ->
                handleSelectClassError(error)
            })
        // The subscription is handed to BasePresenter.
        addDisposable(disposable)
    }

    private fun handleSelectClassResponse(response: Response<*>) {
        // Called before the branch, so every response, whatever its code, ends the content's
        // loading state.
        mvpView?.showContent()
        val code = response.code()
        // A code in neither range gets only the showContent call.
        if (code in ServiceResult.success) {
            mvpView?.dismissLoading()
        } else if (code in ServiceResult.error) {
            // The view's showProgress receives the failing HTTP code.
            mvpView?.showProgress(response.code())
        }
    }

    private fun handleSelectClassError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    fun changeClass(amount: Int, playlistTransactionId: Int, classId: Int) {
        // Same flow as selectClass, but it calls the change endpoint instead of the select
        // endpoint.
        val disposable = mDataManager.callChangePlaylistClassProgram(mDataManager.getCSRFToken(), amount, playlistTransactionId, ContentIdRequest(classId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                handleChangeClassResponse(response)
            }, { error ->
                handleChangeClassError(error)
            })
        addDisposable(disposable)
    }

    private fun handleChangeClassResponse(response: Response<*>) {
        mvpView?.showContent()
        val code = response.code()
        if (code in ServiceResult.success) {
            mvpView?.dismissLoading()
        } else if (code in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun handleChangeClassError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    fun loadPlaylistDetail(playlistTransactionId: Int) {
        // hideProgress runs through a safe call before checkViewAttached is reached.
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callLearningPlaylistDetail(playlistTransactionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                handlePlaylistDetailResponse(response)
            }, { error ->
                handlePlaylistDetailError(error)
            })
        addDisposable(disposable)
    }

    private fun handlePlaylistDetailResponse(response: Response<*>) {
        mvpView?.showContent()
        val code = response.code()
        if (code in ServiceResult.success) {
            // A null success body makes !! throw inside onNext, and RxJava's lambda subscriber
            // passes that to handlePlaylistDetailError.
            mvpView?.showPlaylist(response.body()!! as Playlist)
        } else if (code in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun handlePlaylistDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    fun loadPlaylistClassList(depart: Int, state: Int, position: Int) {
        // There is no checkViewAttached call here, unlike loadPlaylistDetail.
        mvpView?.hideProgress()

        // depart, state and position are passed to the data layer unchanged.
        val disposable = mDataManager.callPlaylistClassProgramClassList(depart, state, position)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                handlePlaylistClassListResponse(response)
            }, { error ->
                handlePlaylistClassListError(error)
            })
        addDisposable(disposable)
    }

    private fun handlePlaylistClassListResponse(response: Response<*>) {
        mvpView?.showContent()
        val code = response.code()
        if (code in ServiceResult.success) {
            // The body is force-unwrapped and cast to BaseResponseList, so a different body type
            // throws ClassCastException.
            mvpView?.showClasses(response.body()!! as BaseResponseList)
        } else if (code in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun handlePlaylistClassListError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }
}
