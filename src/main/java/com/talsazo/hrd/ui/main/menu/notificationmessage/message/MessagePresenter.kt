/*
 * Fetches messenger rooms and filters through DataManager on the io scheduler and delivers the
 * results to a MessageView on the main thread. requestMessengers drives a polling loop: each
 * successful reply shows the list and, 5 seconds later, sends another non-refresh request with the
 * same size, filter and search, until the view clears the disposables. Both request paths sort
 * replies by HTTP code: codes in ServiceResult.success reach the view as data, codes in
 * ServiceResult.error go to showProgress, and thrown errors go to showError. Several small methods
 * just forward to a single view callback.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.Filter
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import com.talsazo.hrd.data.remote.ServiceResult

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

import java.util.concurrent.TimeUnit

class MessagePresenter(private val mDataManager: DataManager) : BasePresenter<MessageView>() {

    override fun attachView(mvpView: MessageView) {
        super.attachView(mvpView)
    }

    /**
     * A refresh reply dismisses the progress dialog opened by onRefresh through showEmptyState;
     * any other reply calls showContent.
     */
    private fun handleMessengerResponse(
        isRefresh: Boolean,
        page: Int,
        filter: HashMap<String, String>,
        search: String,
        response: Response<ArrayList<Messenger>>
    ) {
        if (isRefresh) {
            mvpView?.showEmptyState()
        } else {
            mvpView?.showContent()
        }

        mvpView?.showContent()

        // A code in neither set gets no handling beyond the calls above.
        val code = response.code()

        if (code in ServiceResult.success) {
            mvpView?.showMessages(response.body()!!)

            // Each success queues another request after 5000 ms, and that request's success queues
            // the next, so the list refreshes every 5 seconds until clearDisposables runs;
            // follow-ups use isRefresh false and show no progress dialog.
            addDisposable(
                Observable.timer(5000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map {
                        loadNextPage(page, filter, search, it)
                    }
                    .subscribe()
            )
        } else if (code in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    /**
     * Get page refresh
     * */

    private fun loadNextPage(page: Int, filter: HashMap<String, String>, search: String, tick: Long) {
        // Re-requests with the same size, filter and search as a non-refresh call.
        requestMessengers(page, filter, search, false)
    }

    /**
     * A failed request schedules no follow-up, so polling stops until the fragment loads again.
     */
    private fun handleMessengerError(isRefresh: Boolean, error: Throwable) {
        if (isRefresh) {
            mvpView?.showEmptyState()
        } else {
            mvpView?.showContent()
        }
        mvpView?.showError(error)
    }

    fun setupDataManager() {
        mvpView?.setDataManager(mDataManager)
    }

    /**
     * Request messenger with condition params
     *
     * @param page is page size
     * @param filter is filter object
     * @param search is search keyword
     * @param isRefresh is refresh status
     * */

    fun requestMessengers(page: Int, filter: HashMap<String, String>, search: String, isRefresh: Boolean) {
        // A refresh shows the progress dialog through onRefresh; any other request calls
        // hideProgress.
        if (isRefresh) {
            mvpView?.onRefresh()
        } else {
            mvpView?.hideProgress()
        }

        addDisposable(
            mDataManager.callMessengerMember(page, filter, search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleMessengerResponse(isRefresh, page, filter, search, response)
                }, { error ->
                    handleMessengerError(isRefresh, error)
                })
        )
    }

    /**
     * Request filter
     * */

    fun requestFilters() {
        // Shows the progress dialog first; handleFilterResponse and handleFilterError both dismiss
        // it through showEmptyState.
        mvpView?.onRefresh()
        checkViewAttached()
        addDisposable(
            mDataManager.callMessengerFilter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleFilterResponse(response)
                }, { error ->
                    handleFilterError(error)
                })
        )
    }

    private fun handleFilterResponse(response: Response<ArrayList<Filter>>) {
        mvpView?.showEmptyState()
        val code = response.code()

        if (code in ServiceResult.success) {
            // The filter list goes to showFilters, which opens the filter dialog.
            mvpView?.showFilters(response.body()!!)
        } else if (code in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun handleFilterError(error: Throwable) {
        mvpView?.showEmptyState()
        mvpView?.showError(error)
    }

    fun showFilterDialog() {
        mvpView?.showLoading()
    }

    fun showNoResults() {
        mvpView?.onRetry()
    }

    fun onSearch(keyWord: String) {
        // Hands the keyword to the view's showError(String), which starts a new search.
        mvpView?.showError(keyWord)
    }

    fun initProgress() {
        mvpView?.hideLoading()
    }

}
