/*
 * Loads the playlists a content item can be added to, and sends the chosen playlist ids to the
 * server. Results are shown on the attached SelectPlaylistView. Each method starts a DataManager
 * request on the io scheduler and receives the response on the Android main thread. It then picks
 * a view call by whether the HTTP code falls in ServiceResult.success or ServiceResult.error. The
 * subscription is handed to addDisposable once it has started.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.AddContentToPlaylistRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class AddToPlaylistPresenter(mDataManager: DataManager) : BasePresenter<SelectPlaylistView>() {
    private val dataManager = mDataManager

    fun loadPlaylistsToAdd(contentId: Int, contentType:Int, offset: Int, limit: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val subscription = dataManager.callPlaylistListToAddContent(contentId, contentType, offset, limit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()

                // A code in neither range leaves the view with only the showContent call above.
                when (response.code()) {
                    in ServiceResult.success -> mvpView?.showPlaylistList(response.body()!!)
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
            }) { error ->
                mvpView?.showContent()
                mvpView?.showError(error)
            }
        addDisposable(subscription)
    }

    fun addSingleContentToPlaylists(playlistSelectedList: ArrayList<Playlist>, contentId: Int, contentType: Int) {
        mvpView?.showLoading()
        checkViewAttached()

        val playlistIdList = arrayListOf<Int>()
        // Only the ids are sent, and the order and any duplicates of the selection are kept, so
        // selecting playlists with ids 3 and 7 sends [3, 7].
        playlistSelectedList.filterNotNull().forEach { playlistIdList.add(it.id) }

        // The CSRF token is read from DataManager at call time and sent alongside the content id,
        // content type and id list.
        val subscription = dataManager.callAddSingleContentToMultiplePlaylist(
            dataManager.getCSRFToken(),
            AddContentToPlaylistRequest(contentId, contentType, playlistIdList)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showEmpty()

                // As in loadPlaylistsToAdd, a code in neither range leads to no view call beyond
                // showEmpty.
                when (response.code()) {
                    in ServiceResult.success -> mvpView?.showContentSetting(response.body()!!)
                    in ServiceResult.error -> mvpView?.showProgress(response.code())
                }
            }) { error ->
                mvpView?.showEmpty()
                mvpView?.showError(error)
            }
        addDisposable(subscription)
    }
}
