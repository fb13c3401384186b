/*
 * Drives a learning playlist screen: each public method checks the attached LearningPlaylistView,
 * sends one request through DataManager on the IO scheduler, and handles the result on the Android
 * main thread in a paired response or error handler. The setting update, public type change and
 * delete requests pass the stored CSRF token, while the detail and group reads do not. Response
 * handlers split on the HTTP status ranges in ServiceResult and pass error codes to showProgress,
 * while thrown errors go to showError after showContent. loadPlaylistDetail chains into
 * loadPlaylistGroups, so the view receives a playlist only after its groups arrive. Every
 * subscription is handed to addDisposable.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistSetting
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistType
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * LearningPlaylist API related functions.
 *
 */
class PlaylistPresenter(private val dataManager: DataManager) : BasePresenter<LearningPlaylistView>() {


    //Handle response of playlist detail API call.
    private fun handlePlaylistDetailResponse(
        playlistId: Int,
        isTeamDashboard: Boolean,
        response: Response<*>
    ) {
        // On success, the groups request is chained before anything is shown, so showContent is
        // left to the groups handler and the lambda below. A status in neither ServiceResult range
        // matches no branch, and the view is not updated.
        when (response.code()) {
            in ServiceResult.success -> {
                // The !! throws if the success response has no body, and the cast throws if the
                // body is not a Playlist.
                val playlist = response.body()!! as Playlist
                loadPlaylistGroups(playlistId = playlistId) {
                    // An individual playlist without groups is treated as not found outside the team dashboard
                    if (isTeamDashboard.not() && playlist.playlistType == 0 && it.isEmpty()) {
                        // For example, outside the team dashboard a playlist with playlistType 0
                        // and an empty group list reaches this branch, and the view gets 404 even
                        // though the detail request succeeded. With isTeamDashboard true, the same
                        // data goes to showPlaylists.
                        mvpView?.showProgress(404)
                    } else {
                        mvpView?.showContent()
                        mvpView?.showPlaylists(playlist, it)
                    }
                }
            }
            in ServiceResult.error -> {
                mvpView?.showContent()
                mvpView?.showProgress(response.code())
            }
        }
    }


    // Handle response of playlist detail API error.
    private fun handlePlaylistDetailError(e: Throwable) {
        mvpView?.showContent()
        e.let { mvpView?.showError(it) }
    }


    /**
     * Function to call ListPlaylistGroups API.
     */
    fun loadPlaylistGroups(
        playlistId: Int,
        callSuccess: (ArrayList<PlaylistGroup>) -> Unit
    ) {
        // This method also runs as the second step of loadPlaylistDetail, so callSuccess may be
        // the lambda that chooses between showPlaylists and a 404.
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = dataManager.callLearningPlaylistGroupList(playlistId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handlePlaylistGroupsResponse(callSuccess, response) },
                { throwable -> handlePlaylistGroupsError(throwable) })
        addDisposable(disposable)
    }


    // Handle response of ListPlaylistGroups API call.
    private fun handlePlaylistGroupsResponse(
        callSuccess: (ArrayList<PlaylistGroup>) -> Unit,
        response: Response<*>
    ) {
        mvpView?.showContent()
        // The cast checks only that the body is an ArrayList, because the element type is erased
        // at runtime, so a mismatched element fails later where it is read.
        when (response.code()) {
            in ServiceResult.success -> callSuccess(response.body()!! as ArrayList<PlaylistGroup>)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }


    // Handle response of ListPlaylistGroups API error.
    private fun handlePlaylistGroupsError(e: Throwable) {
        mvpView?.showContent()
        e.let { mvpView?.showError(it) }
    }


    /**
     * Function to call UpdatePlaylistSetting API.
     */
    fun updatePlaylistSetting(playlistId: Int, postPlaylistSetting: PostPlaylistSetting) {
        mvpView?.hideProgress()
        checkViewAttached()
        // The CSRF token is read from DataManager at call time and sent with the update.
        val disposable = dataManager.callUpdatePlaylistSetting(dataManager.getCSRFToken(), playlistId, postPlaylistSetting)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleUpdateSettingResponse(response) },
                { throwable -> handleUpdateSettingError(throwable) })
        addDisposable(disposable)
    }


    // Function to handle response of UpdatePlaylistSetting API call.
    private fun handleUpdateSettingResponse(response: Response<*>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> {
                val playlist = response.body()!! as Playlist
                // The updated playlist is passed with null groups, so the view gets no group list
                // from this path.
                mvpView?.showPlaylists(playlist, null)
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }


    // Function to handle response of UpdatePlaylistSetting API error.
    private fun handleUpdateSettingError(e: Throwable) {
        mvpView?.showContent()
        e.let { mvpView?.showError(it) }
    }


    /**
     * Function to call PlaylistChangePublicType API.
     */
    fun changePublicType(playlistId: Int, postPlaylistType: PostPlaylistType) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = dataManager.callChangePlaylistPublicType(dataManager.getCSRFToken(), playlistId, postPlaylistType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleChangePublicTypeResponse(response) },
                { throwable -> handleChangePublicTypeError(throwable) })
        addDisposable(disposable)
    }

    //Handle response of PlaylistChangePublicType API call.
    private fun handleChangePublicTypeResponse(response: Response<*>) {
        mvpView?.showContent()
        // Success passes no response body on; it only calls showLoading.
        when (response.code()) {
            in ServiceResult.success -> mvpView?.showLoading()
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }


    /*
     * Function to handle response of PlaylistChangePublicType API error.
     *
     */
    private fun handleChangePublicTypeError(e: Throwable) {
        mvpView?.showContent()
        e.let { mvpView?.showError(it) }
    }

    //delete playlist response handle
    private fun handleDeleteResponse(response: Response<*>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> {
                // The deleted playlist is not passed back; success only calls showEmptyPlaylists.
                mvpView?.showEmptyPlaylists()
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }


    //delete playlist error handle
    private fun handleDeleteError(e: Throwable) {
        mvpView?.showContent()
        e.let { mvpView?.showError(it) }
    }


    /**
     * Function to call DeleteLearningPlayList API
     *
     */
    fun deletePlaylist(playlistId: Int) {
        // Unlike the other request methods, this one calls no hideProgress before the request is
        // sent.
        checkViewAttached()
        val disposable = dataManager.callDeleteLearningPlayList(dataManager.getCSRFToken(), playlistId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleDeleteResponse(response) },
                { throwable -> handleDeleteError(throwable) })
        addDisposable(disposable)
    }


    /**
     * Function to call LearningPlaylistDetail API.
     */
    fun loadPlaylistDetail(playlistId: Int, isTeamDashboard: Boolean) {
        // isTeamDashboard is carried through to the response handler, where it decides whether a
        // playlistType 0 playlist with no groups is shown or answered with 404.
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = dataManager.callLearningPlaylistDetail(playlistId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handlePlaylistDetailResponse(playlistId, isTeamDashboard, response) },
                { throwable -> handlePlaylistDetailError(throwable) })
        addDisposable(disposable)
    }
}
