/*
 * Fetches one inbox page for a class through DataManager on the io scheduler and handles the
 * result on the main thread as InboxView calls. A success code with results leads to
 * showInboxList, and a success with no results to showEmptyState. An error code leads to
 * showProgress with that code, and a thrown failure to showError. Each of these paths calls
 * showContent first.
 */
package com.talsazo.hrd.ui.main.content.minor.inbox

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class InboxPresenter(private val dataManager: DataManager) : BasePresenter<InboxView>() {

    override fun attachView(mvpView: InboxView) {
        super.attachView(mvpView)
    }

    fun loadInbox(classId: Int, page: Int) {

        // Runs for every page, though the activity acts on it only before its first page is shown.
        mvpView?.hideProgress()

        checkViewAttached()

        dataManager
                .callClassesInbox(classId, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({response -> onInboxResponse(response)}, {error -> onInboxError(error)})

    }

    private fun onInboxResponse(response: Response<BaseResponseList>) {

        mvpView?.showContent()
        val responseCode = response.code()

        // A code in neither set only gets showContent, so the activity's loading row and isLoading
        // stay as they were.
        if (responseCode in ServiceResult.success) {

            // Success
            if (response.body()!!.results.isNotEmpty())
                mvpView?.showInboxList(response.body()!!)
            else
                mvpView?.showEmptyState()

        } else if (responseCode in ServiceResult.error) {

            // error
            mvpView?.showProgress(response.code())

        }

    }

    private fun onInboxError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    fun showNoMessages() {
        mvpView?.hideLoading()
    }

    fun setupToolbarTitle() {
        mvpView?.showLoading()
    }

    /**
     * Hands DataManager to the view, which stores it; the activity calls this first so its later
     * callbacks can read it.
     */
    fun applyTheme() {
        mvpView?.injectDataManager(dataManager)
    }

}
