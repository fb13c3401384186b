/*
 * Drives the create-playlist screen: it pages template and account lists, and it creates,
 * duplicates or updates a playlist through DataManager. Each public method first puts the view
 * into a loading state, then builds an Rx call that runs on the IO scheduler, delivers on the main
 * thread, and is registered with addDisposable. Each result arrives at a private handler pair. The
 * response handler clears the loading state and branches on the HTTP code against the
 * ServiceResult.success and ServiceResult.error ranges, while the throwable handler clears the
 * loading state and passes the error to showError.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.CreatePlaylistRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.DuplicatePlaylistRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequest
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class CreatePlaylistPresenter constructor(private val dataManager: DataManager) :
    BasePresenter<CreatePlaylistView>() {

    /**
     * page and keyword are passed unchanged to DataManager, and a null keyword is passed through
     * as null.
     */
    fun loadPlaylistTemplates(page: Int, keyword: String?) {
        mvpView?.showTemplateLoading()
        checkViewAttached()
        // Results are observed on the main thread, so the handlers can update views directly.
        addDisposable(
            dataManager.callPlaylistTemplateList(page, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onTemplateListResponse(it) }, { onTemplateListError(it) })
        )
    }

    private fun onTemplateListResponse(response: Response<BaseResponseList>) {
        // hideTemplateLoading runs on every response, before the code is inspected, so a
        // successful list replaces the empty state only if the view redraws it.
        mvpView?.hideTemplateLoading()
        // A code outside both ranges matches no branch, so the view only sees the loading state
        // cleared. A success code hands the body to showTemplateList, asserting that it is not
        // null.
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showTemplateList(response.body()!!)
            }

            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Reached for failures that produce no Response at all, such as a thrown network or parsing
     * error.
     */
    private fun onTemplateListError(e: Throwable) {
        mvpView?.hideTemplateLoading()
        mvpView?.showError(e)
    }

    /**
     * Follows the same flow as the template list, but uses the separate account-loading indicator,
     * so the two lists show and clear their loading states independently.
     */
    fun loadAccountList(page: Int, keyword: String?) {
        mvpView?.showAccountLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callPlaylistAccountList(page, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onAccountListResponse(it) }, { onAccountListError(it) })
        )
    }

    private fun onAccountListResponse(response: Response<BaseResponseList>) {
        // hideAccountLoading runs for every account response, whatever its code.
        mvpView?.hideAccountLoading()
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showAccountList(response.body()!!)
            }

            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onAccountListError(e: Throwable) {
        mvpView?.hideAccountLoading()
        mvpView?.showError(e)
    }

    fun createPlaylist(createPlaylistRequest: CreatePlaylistRequest) {
        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callCreateLearningPlaylist(dataManager.getCSRFToken(), createPlaylistRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onCreatePlaylistResponse(it) }, { onCreatePlaylistError(it) })
        )
    }

    private fun onCreatePlaylistResponse(response: Response<Playlist>) {
        mvpView?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> {
                val playlist = response.body()!!
                // The created playlist from the body goes to showCreated. A duplicate success
                // calls the same method, so the view handles both outcomes alike.
                mvpView?.showCreated(playlist)
            }

            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onCreatePlaylistError(e: Throwable) {
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }

    fun duplicatePlaylist(duplicatePlaylistRequest: DuplicatePlaylistRequest) {
        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callCreateLearningPlaylistByDuplicate(
                dataManager.getCSRFToken(),
                duplicatePlaylistRequest
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onDuplicatePlaylistResponse(it) }, { onDuplicatePlaylistError(it) })
        )
    }

    private fun onDuplicatePlaylistResponse(response: Response<Playlist>) {
        mvpView?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> {
                val playlist = response.body()!!
                mvpView?.showCreated(playlist)
            }

            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onDuplicatePlaylistError(e: Throwable) {
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }

    /**
     * Only this call targets an existing playlistId, and its success goes to showUpdated rather
     * than showCreated.
     */
    fun updatePlaylist(playlistId: Int, updatePlaylistRequest: UpdatePlaylistRequest) {
        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callUpdateLearningPlayList(
                dataManager.getCSRFToken(),
                playlistId,
                updatePlaylistRequest
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onUpdatePlaylistResponse(it) }, { onUpdatePlaylistError(it) })
        )
    }

    private fun onUpdatePlaylistResponse(response: Response<Playlist>) {
        mvpView?.hideLoading()
        when (response.code()) {
            in ServiceResult.success -> {
                // The body is asserted non-null, as in the other success branches.
                mvpView?.showUpdated(response.body()!!)
            }

            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Like every error handler here, it clears the shared loading state before reporting, so the
     * screen never stays in loading after a failure.
     */
    private fun onUpdatePlaylistError(e: Throwable) {
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }
}
