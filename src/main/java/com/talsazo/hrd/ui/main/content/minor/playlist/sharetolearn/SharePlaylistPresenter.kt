/*
 * Drives the playlist share screen by running DataManager requests on the io scheduler and handing
 * their results to the attached ShareToLearnView on the main thread. Each method checks that a
 * view is attached, subscribes once, and registers the subscription with addDisposable so the base
 * presenter can cancel it. Responses are sorted by status code into the ServiceResult success or
 * error range. Codes in neither range reach no view method apart from showContent. Transport
 * failures go to showError.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistPublishStatus
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray

class SharePlaylistPresenter(private val dataManager: DataManager) : BasePresenter<ShareToLearnView>() {

    @SuppressWarnings("CheckResult")
    fun updatePublishStatus(slug: Int, postPlaylistPublishStatus: PostPlaylistPublishStatus) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Sends the CSRF token with the publish-status update. On success only the share
        // confirmation is shown, because the response body is never read.
        val disposable = dataManager.updatePlaylistPublishStatus(dataManager.getCSRFToken(), slug, postPlaylistPublishStatus)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                // Both ranges are inclusive, from first to last. A code that falls between or
                // outside them is silently ignored.
                when (it.code()) {
                    in ServiceResult.success.first..ServiceResult.success.last -> {
                        mvpView?.showShareSuccess()
                    }
                    in ServiceResult.error.first..ServiceResult.error.last -> {
                        mvpView?.showProgress(it.code())
                    }
                }

            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })

        addDisposable(disposable)
    }

    @SuppressWarnings("CheckResult")
    fun loadSelectableAccounts(slug: Int, initialAccountIds: ArrayList<PlaylistAccount?>, selectableAccounts: Int, search: String?) {
        // Only the ids are sent, so a null entry, or an entry with a null id, is sent as null.
        val initialIds = ArrayList(initialAccountIds.map { it?.id })
        mvpView?.hideLoading()
        checkViewAttached()
        val disposable = dataManager.callPlaylistPublishAccountList(slug, selectableAccounts, search, initialIds)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showLoading()
                when (it.code()) {
                    in ServiceResult.success.first..ServiceResult.success.last -> {
                        // A null body throws here, and RxJava's lambda subscriber routes that to
                        // the error callback, so showError runs instead of showAccounts.
                        val baseResponse: BaseResponseList = it.body()!!
                        val results = baseResponse.results
                        val gson = Gson()
                        val typeToken = object : TypeToken<ArrayList<PlaylistAccount?>>() {}.type
                        // The results are serialised back to a JSON string so that Gson can
                        // rebuild them as typed PlaylistAccount objects.
                        val accounts = gson.fromJson<ArrayList<PlaylistAccount?>>(JSONArray(results).toString(), typeToken)
                        // Leave out accounts that are already selected
                        val filtered = accounts.filter { account ->
                            initialAccountIds.none { existingAccount -> existingAccount?.id == account?.id }
                        }
                        // For example, if the initial ids are 3 and 7 and the page returns 3, 5
                        // and 7, only account 5 is shown. The next-page value from the response is
                        // passed along for paging.
                        mvpView?.showAccounts(baseResponse.next, ArrayList(filtered))
                    }
                    in ServiceResult.error.first..ServiceResult.error.last -> {
                        mvpView?.showProgress(it.code())
                    }
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })

        addDisposable(disposable)

    }

    @SuppressWarnings("CheckResult")
    fun loadPublishStatus(slug: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = dataManager.callPlaylistPublishStatus(slug)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when (it.code()) {
                    in ServiceResult.success.first..ServiceResult.success.last -> {
                        // The body is asserted non-null, so a success response with an empty body
                        // ends in showError.
                        mvpView?.showPublishStatus(it.body()!!)
                    }
                    in ServiceResult.error.first..ServiceResult.error.last -> {
                        mvpView?.showProgress(it.code())
                    }
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })

        addDisposable(disposable)
    }

    fun loadTeamAccounts(slug: Int) {
        val teamAccounts = ArrayList<PlaylistAccount>()
        var selectedAccounts = ArrayList<PlaylistAccount>()
        mvpView?.hideProgress()
        checkViewAttached()
        // Makes two requests in sequence: the already-selected accounts come first, and the team
        // list is requested only after that response arrives.
        val disposable = dataManager.callPlaylistPublishAccountListResult(slug)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                when (it.code()) {
                    in ServiceResult.success.first..ServiceResult.success.last -> {
                        // selectedAccounts is filled inside the chain and read later by the final
                        // subscriber, so the first response must be handled before the second.
                        selectedAccounts.addAll(it.body()!!)
                    }
                    in ServiceResult.error.first..ServiceResult.error.last -> {
                        mvpView?.showProgress(it.code())
                        clearDisposables()
                    }
                }
                // The team-list request is returned and subscribed whatever the first response's
                // code was.
                return@flatMap dataManager.callPlaylistTeamAccountList(slug).subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when (it.code()) {
                    in ServiceResult.success.first..ServiceResult.success.last -> {
                        // A null body leaves teamAccounts empty rather than throwing.
                        it.body()?.let { body -> teamAccounts.addAll(body) }
                        mvpView?.showSelectedAccounts(teamAccounts, selectedAccounts)
                    }
                    in ServiceResult.error.first..ServiceResult.error.last -> {
                        // On an error code, selectedAccounts is still shown, paired with an empty
                        // team list.
                        mvpView?.showSelectedAccounts(teamAccounts, selectedAccounts)
                    }
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })

        addDisposable(disposable)
    }
}
