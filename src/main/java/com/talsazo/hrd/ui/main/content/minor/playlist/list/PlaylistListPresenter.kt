/*
 * Runs three kinds of playlist request (explore, filtered list and team dashboard). Each runs on
 * the IO scheduler, delivers its result on the main thread and keeps its subscription through
 * addDisposable. Every handler first calls showContent and then routes by status-code range.
 * Successes cast the body to BaseResponseList and pass it to the view. List and explore errors
 * pass the status code to showProgress, and thrown errors go to showError. The list and team flows
 * both end in showPlaylists.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class PlaylistListPresenter(private val mDataManager: DataManager)
    : BasePresenter<PlaylistListView>() {
    override fun attachView(mvpView: PlaylistListView) {
        super.attachView(mvpView)
    }

    private fun handleExploreResponse(response: Response<*>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> mvpView?.showRecommendedPlaylists(response.body() as BaseResponseList)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun handleExploreError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    private fun handleListResponse(response: Response<*>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> mvpView?.showPlaylists(response.body() as BaseResponseList)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun handleListError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    fun exploreLearningPlaylists(page: Int, filter: HashMap<String, Any?>) {
        // The caller's map is changed in place, so the default ordering stays in it for later
        // calls. A key that is present with a null value is kept as it is.
        if (filter.containsKey("ordering").not()) {
            filter["ordering"] = "latest"
        }
        mvpView?.hideProgress()
        checkViewAttached()

        val disposable = mDataManager
            .callLearningPlaylistExploreList(page, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleExploreResponse(it) }, { handleExploreError(it) })

        addDisposable(disposable)
    }

    fun loadLearningPlaylists(
        playlistForOthers: Boolean,
        page: Int,
        query: String?,
        filter: HashMap<String, Any?>
    ) {
        // The map is changed in place, so removing the key stops a flag set by an earlier call on
        // the same map from being sent again.
        if (playlistForOthers) {
            filter["playlist_for_others"] = true
        } else {
            filter.remove("playlist_for_others")
        }
        mvpView?.hideProgress()
        checkViewAttached()

        val disposable = mDataManager
            .callLearningPlaylistList(page, query, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleListResponse(it) }, { handleListError(it) })

        addDisposable(disposable)
    }

    fun loadTeamPlaylists(page: Int, limit: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        val disposable = mDataManager
            .callTeamDashboardLearningPlaylistList(page, limit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleTeamResponse(it) }, { handleTeamError(it) })

        addDisposable(disposable)
    }

    private fun handleTeamResponse(response: Response<*>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> mvpView?.showPlaylists(response.body() as BaseResponseList)
            in ServiceResult.error -> {
            }
        }
    }

    private fun handleTeamError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }
}
