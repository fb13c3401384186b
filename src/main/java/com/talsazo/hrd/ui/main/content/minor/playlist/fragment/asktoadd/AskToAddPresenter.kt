/*
 * Runs the request-list and delete calls for AskToAddFragment, each on the io scheduler, with
 * results delivered on the main thread and the subscription kept through addDisposable. Both calls
 * first call hideProgress and then call showContent on any response or throwable. Status codes in
 * ServiceResult.success go to the data callback, and codes in ServiceResult.error go to
 * showProgress with the code; a code in neither range gets only showContent.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AskToAddPresenter(private val dataManager: DataManager) : BasePresenter<AskToAddView>() {


    fun loadRequests(playlistId: Int, page: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // The arguments 1 and null are passed unchanged for every page.
        addDisposable(
            dataManager.callPlaylistRequestList(playlistId, page, 1, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.showContent()
                    when (it.code()) {
                        in ServiceResult.success -> mvpView?.showPlaylistList(it.body()!!)
                        in ServiceResult.error -> mvpView?.showProgress(it.code())
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * The position is not sent to the server; it is handed back to showPlaylistAdded so the
     * fragment removes the matching row.
     */
    fun deleteRequest(playlistId: Int, requestId: Int, position: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callPlaylistDeleteRequestContent(
                dataManager.csrfToken,
                playlistId,
                requestId
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.showContent()
                    when (it.code()) {
                        in ServiceResult.success -> mvpView?.showPlaylistAdded(position)
                        in ServiceResult.error -> mvpView?.showProgress(it.code())
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }
}
