/*
 * Drives the playlist collaboration sharing screen. Each public method starts one DataManager
 * request on the io scheduler, observes it on the Android main thread and registers the
 * subscription with addDisposable. Responses go to private handlers that check the HTTP code
 * against ServiceResult.success and ServiceResult.error; a code in neither range leads to no view
 * call at all. Requests chain together: a loaded collaborator list starts suggestion loading at
 * page 1, and a successful post of accounts is followed by a delete whenever the delete request's
 * list is null or non-empty.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate
import com.talsazo.hrd.data.model.response.success.learningplaylist.DeleteCollaborateAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostAccount
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CollaborateSharePresenter(private val dataManager: DataManager) : BasePresenter<SharePlaylistView>() {

    /**
     * Posts the chosen accounts with the stored CSRF token. The delete request is passed along
     * only so the success handler can decide whether a removal call must follow.
     */
    fun postAccount(playlistId: Int, request: PostAccount, deleteCollaborateAccount: DeleteCollaborateAccount) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callPostAccount(dataManager.csrfToken, playlistId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onPostAccountResponse(deleteCollaborateAccount, this, playlistId, response) },
                    { e -> onPostAccountError(this, e) }
                ))
    }

    /**
     * Fetches one page of suggested accounts for query q. The collaborateList and excludeList are
     * not sent with the request; they are kept for filtering the returned page in
     * onAccountSuggestionResponse.
     */
    fun loadAccountSuggestions(
        playlistId: Int,
        collaborateList: List<Collaborate>?,
        excludeList: List<Collaborate>?,
        page: Int,
        q: String?
    ) {
        mvpView?.showContent()
        mvpView?.showLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callAccountSuggestionList(playlistId, page, q)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onAccountSuggestionResponse(this, collaborateList, excludeList, response) },
                    { e -> onAccountSuggestionError(this, e) }
                ))
    }

    /**
     * Starts the chain: when the playlist's collaborators load successfully, the first suggestion
     * page is requested with them as the filter.
     */
    fun loadCollaborateList(playlistId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callCollaborateList(playlistId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onCollaborateListResponse(this, playlistId, response) },
                    { e -> onCollaborateListError(this, e) }
                ))
    }

    /**
     * Sends the removal with the CSRF token. Besides direct calls, it runs after a successful post
     * whose delete list is null or non-empty.
     */
    fun deleteAccount(playlistId: Int, deleteCollaborateAccount: DeleteCollaborateAccount) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            dataManager.callDeleteAccount(dataManager.csrfToken, playlistId, deleteCollaborateAccount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response -> onDeleteAccountResponse(this, response) },
                    { e -> onDeleteAccountError(this, e) }))
    }

    private fun onPostAccountResponse(
        deleteCollaborateAccount: DeleteCollaborateAccount,
        collaborateSharePresenter: CollaborateSharePresenter,
        playlistId: Int,
        response: Response<*>
    ) {
        if (response.code() in ServiceResult.success) {
            // Only a non-null, empty collaborateList ends here. A null list fails the == true
            // check and falls through to deleteAccount, just like a non-empty one.
            if (deleteCollaborateAccount.collaborateList?.isEmpty() == true) {
                collaborateSharePresenter.mvpView?.showContent()
                collaborateSharePresenter.mvpView?.hideLoading()
            } else {
                collaborateSharePresenter.deleteAccount(playlistId, deleteCollaborateAccount)
            }
        } else if (response.code() in ServiceResult.error) {
            collaborateSharePresenter.mvpView?.showProgress(response.code())
        }
    }

    /**
     * The error handlers for all four requests do the same thing: they restore the content view,
     * then report the throwable.
     */
    private fun onPostAccountError(collaborateSharePresenter: CollaborateSharePresenter, e: Throwable) {
        collaborateSharePresenter.mvpView?.showContent()
        collaborateSharePresenter.mvpView?.showError(e)
    }

    private fun onAccountSuggestionResponse(
        collaborateSharePresenter: CollaborateSharePresenter,
        collaborateList: List<Collaborate>?,
        excludeList: List<Collaborate>?,
        response: Response<BaseResponseList>
    ) {
        // Runs for every HTTP response, whatever its code. Thrown errors go to
        // onAccountSuggestionError instead, which does not hide the suggestion loading.
        collaborateSharePresenter.mvpView?.hideSuggestionLoading()
        if (response.code() in ServiceResult.success) {
            val responseBody = response.body()!!
            val typefield = object : TypeToken<List<PlaylistAccount>>() {}.type
            // The results are wrapped in a JSONArray and turned back into text, so Gson can parse
            // them as a list of PlaylistAccount through the TypeToken above.
            val jsonArray = JSONArray(responseBody.results)

            val accountList: List<PlaylistAccount> =
                Gson().fromJson(jsonArray.toString(), typefield)

            val finalList = ArrayList<Collaborate>()

            // Suggest only accounts that are neither collaborators nor excluded
            accountList.forEach { account ->
                var tmp: Boolean = collaborateList != null && collaborateList.firstOrNull { c -> c.account.id == account.id } == null
                // An account survives only when collaborateList is non-null and holds no entry
                // with its id and, if excludeList is given, that list holds none either. A null
                // collaborateList therefore empties the result. Example: page ids 1, 2, 3 with
                // collaborators [2] and excluded [3] gives [1].
                if (excludeList != null) tmp = tmp && (excludeList.firstOrNull { e -> e.account.id == account.id } == null)
                if (tmp) {
                    // Each kept account is copied into a fresh Collaborate whose first and last
                    // arguments are null, carrying only the five account fields.
                    finalList.add(
                        Collaborate(null,
                            PlaylistAccount(
                                account.id,
                                account.firstName,
                                account.middleName,
                                account.lastName,
                                account.image
                            ), null)
                    )
                }
            }
            // next from the response body is passed to the view unchanged, even when filtering
            // removed every account on this page.
            collaborateSharePresenter.mvpView?.showCollaborators(finalList, responseBody.next)
        } else if (response.code() in ServiceResult.error) {
            collaborateSharePresenter.mvpView?.showProgress(response.code())
        }
    }

    private fun onAccountSuggestionError(collaborateSharePresenter: CollaborateSharePresenter, e: Throwable) {
        collaborateSharePresenter.mvpView?.showContent()
        collaborateSharePresenter.mvpView?.showError(e)
    }

    private fun onCollaborateListResponse(
        collaborateSharePresenter: CollaborateSharePresenter,
        playlistId: Int,
        response: Response<Playlist>
    ) {
        if (response.code() in ServiceResult.success) {
            val body = response.body()!!
            collaborateSharePresenter.mvpView?.showPlaylistInfo(body)
            // The fetched collaborators become the suggestion filter, starting at page 1 with no
            // exclusions and no query.
            collaborateSharePresenter.loadAccountSuggestions(playlistId, body.collaborateList, null, 1, null)
        } else if (response.code() in ServiceResult.error) {
            collaborateSharePresenter.mvpView?.showProgress(response.code())
        }
    }

    private fun onCollaborateListError(collaborateSharePresenter: CollaborateSharePresenter, e: Throwable) {
        collaborateSharePresenter.mvpView?.showContent()
        collaborateSharePresenter.mvpView?.showError(e)
    }

    private fun onDeleteAccountError(collaborateSharePresenter: CollaborateSharePresenter, e: Throwable) {
        collaborateSharePresenter.mvpView?.showContent()
        collaborateSharePresenter.mvpView?.showError(e)
    }

    private fun onDeleteAccountResponse(collaborateSharePresenter: CollaborateSharePresenter, response: Response<*>) {
        if (response.code() in ServiceResult.success) {
            collaborateSharePresenter.mvpView?.showContent()
            // A successful delete ends by showing the content and then calling showShareError.
            collaborateSharePresenter.mvpView?.showShareError()
        } else if (response.code() in ServiceResult.error) {
            collaborateSharePresenter.mvpView?.showProgress(response.code())
        }
    }
}
