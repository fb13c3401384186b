/*
 * Runs the playlist management screen's server calls through DataManager, subscribing on the io
 * scheduler and observing on the main thread so view callbacks run on the UI thread. Each method
 * calls checkViewAttached, hands its subscription to addDisposable, and then maps the HTTP code. A
 * code in ServiceResult.success sends the body to a view method, a code in ServiceResult.error
 * goes to showProgress, codes in neither range are ignored, and a thrown error calls showContent
 * and then showError. Calls that change data also send dataManager.csrfToken.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.learningplaylist.RemoveableRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.SortDataRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequestImage
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PlaylistManagementPresenter(private val dataManager: DataManager) :
    BasePresenter<PlaylistManagementView>() {

    /**
     * Sets the removable flag of one content item in a group. On success, the returned setting and
     * the unchanged position go to showContentSetting so the view can update that row.
     */
    fun updateContentSettings(groupId: Int, contentId: Int, position: Int, removeable: Boolean) {
        checkViewAttached()
        addDisposable(
            dataManager.callLearningPlayListContentUpdate(
                dataManager.csrfToken, groupId, contentId, RemoveableRequest(
                    isRemovable = removeable,
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> mvpView?.showContentSetting(position, response.body()!!)
                        in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })
        )
    }

    /**
     * Deletes a content item and reports showItemState(position, false) on success;
     * removePlaylistContent reports true for the same kind of position.
     */
    fun deleteContent(groupId: Int, contentId: Int, position: Int) {
        checkViewAttached()
        addDisposable(
            dataManager.callLearningPlayListContentDelete(
                dataManager.csrfToken, groupId, contentId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> mvpView?.showItemState(position, false)
                        in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })
        )
    }

    /**
     * oldIndex is sent as the request id and newIndex as the position, so moving 4 to 1 sends
     * SortDataRequest(id = 4, position = 1). A success does not notify the view, so any reordering
     * on screen has to be done by the view itself.
     */
    fun sortContent(groupId: Int, oldIndex: Int, newIndex: Int) {
        checkViewAttached()
        addDisposable(
            dataManager.callLearningPlaylistContentSort(
                dataManager.csrfToken,
                groupId, SortDataRequest(id = oldIndex, position = newIndex)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                        }
                        in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })
        )
    }

    /**
     * hideProgress goes through the null-safe mvpView before checkViewAttached, so it does nothing
     * when no view is set.
     */
    fun loadPlaylistDetail(id: Int) {
        // Load playlist detail
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callLearningPlaylistDetail(
                id
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    // Unlike the content calls above, showContent runs on every response before
                    // the code is checked.
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mvpView?.showPlaylist(response.body()!!)
                        }
                        in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })
        )
    }

    /**
     * refresh is a nullable Boolean, and only true triggers the extra reload, while null and false
     * skip it. code is forwarded as the listType of that reload.
     */
    fun loadContentList(groupId: Int, pageId: Int, refresh: Boolean? = null, code: Int = 0) {
        checkViewAttached()
        addDisposable(
            dataManager.callLearningPlaylistContentList(
                groupId, pageId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            if (refresh == true)
                                // groupId becomes loadPlaylists' requestType and page 1 is
                                // fetched: loadContentList(7, 2, true, 3) calls loadPlaylists(7,
                                // 1, 3). That call only subscribes, so its list reaches the view
                                // after showGroupList has run.
                                loadPlaylists(groupId, 1, code)
                            mvpView?.showGroupList(response.body()!!)
                        }
                        in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })
        )
    }

    /**
     * Uses the request-content delete endpoint rather than the content delete of deleteContent,
     * and calls showContent on every response.
     */
    fun removePlaylistContent(groupId: Int, contentId: Int, position: Int) {
        // Delete a content request from the playlist
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callPlaylistDeleteRequestContent(
                dataManager.csrfToken, groupId, contentId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mvpView?.showItemState(position, true)
                        }
                        in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })
        )
    }

    /**
     * Fetches one page of the playlist request list and hands the whole body to showPlaylistList.
     * The same call runs when loadContentList is asked to refresh.
     */
    fun loadPlaylists(requestType: Int, pageId: Int, listType: Int) {
        // Load the playlist request list for the given page
        checkViewAttached()
        addDisposable(
            dataManager.callPlaylistRequestList(
                requestType, pageId, listType, 0
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mvpView?.showPlaylistList(response.body()!!)
                        }
                        in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })
        )
    }

    /**
     * Sends a new playlist image. On success, showMessage receives the returned image value, or an
     * empty string when it is null.
     */
    fun updatePlaylistImage(groupId: Int, updatePlaylistRequestImage: UpdatePlaylistRequestImage) {
        // Update playlist image
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callUpdateImageLearningPlayList(
                dataManager.csrfToken, groupId, updatePlaylistRequestImage
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            mvpView?.showMessage(response.body()!!.image ?: "")
                        }
                        in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })
        )
    }
}
