/*
 * Fetches public-request data through DataManager and hands the results to RequestView.
 * loadFilterRequestForms runs three requests one after another: location filter 1, location filter
 * 2, then the multi request-form list. The first two results are kept in the locations and
 * multiLocations fields until the last step passes them, together with the forms, to
 * showRequestData. loadContentRequests fetches one request list for a content id. Each
 * subscription is registered with addDisposable, and the remaining small methods each forward to
 * one view call.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.request

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.model.response.success.publicrequest.RequestForm
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RequestListPresenter(private val mDataManager: DataManager) :
    BasePresenter<RequestView>() {
    /**
     * Result of location filter 1; it keeps its old value when that call fails or returns a code
     * in neither range.
     */
    private var locations: ArrayList<Location> = ArrayList()
    private var multiLocations: ArrayList<Location> = ArrayList()

    fun notifyDataChanged() {
        mvpView?.showLoading()

    }

    fun showEmptyContent() {
        mvpView?.setupSwipeRefresh()
    }


    fun openFilterDialog() {
        mvpView?.injectDataManager(mDataManager)
    }

    override fun attachView(mvpView: RequestView) {
        super.attachView(mvpView)
    }

    // Loads the location filters of type 1 and 2, then the request forms
    fun loadFilterRequestForms() {
        mvpView?.hideLoading()
        checkViewAttached()
        // Each flatMap goes on to the next request whatever the status code was, so all three
        // calls are made unless one throws.
        val disposable = mDataManager.callFilterRequestFormLocation(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        // clear empties the list object already handed to the view before the
                        // field is pointed at the new body, so the view's earlier reference
                        // becomes empty.
                        locations.clear()
                        // A success code with no body throws here, and the exception ends the
                        // chain in the error callback below.
                        locations = response.body()!!
                    }
                    in ServiceResult.error -> {
                        mvpView?.showError()
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }
                }
                // Chaining with flatMap makes filter 2 start only after filter 1 has answered.
                mDataManager.callFilterRequestFormLocation(2).subscribeOn(Schedulers.io())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        multiLocations.clear()
                        multiLocations = response.body()!!
                    }
                    in ServiceResult.error -> {
                        mvpView?.showError()
                        mvpView?.showProgress(response.code())
                    }
                }
                // The request-form call runs only after both location results are stored, so
                // showRequestData sees both of them.
                mDataManager.callMutiRequestFormList().subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showError()
                // A status code in neither ServiceResult range leads to no view call in this
                // branch.
                when (response.code()) {
                    in ServiceResult.success -> {
                        mvpView?.showRequestData(
                            locations,
                            multiLocations,
                            response.body() as ArrayList<RequestForm>
                        )
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                    }
                }

            }, { error ->
                mvpView?.showError()
                // Any exception from any of the three steps lands here, and showRequestData is not
                // called.
                mvpView?.showError(error)
            })

        addDisposable(disposable)
    }

    fun loadContentRequests(contentId: Int) {
        mvpView?.showLoading()
        checkViewAttached()

        // Single request with no chaining; the status code picks between showing the list and
        // reporting the code.
        val disposable = mDataManager
            .callContentRequestRequestList(contentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.hideLoading()
                when (response.code()) {
                    in ServiceResult.success -> {
                        // A success code with a null body throws here and is routed to the error
                        // callback.
                        mvpView?.showRequestList(response.body()!!)
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                    }
                }
            }) { error ->
                mvpView?.hideLoading()
                mvpView?.showError(error)
            }

        addDisposable(disposable)
    }

    fun hideProgress() {
        mvpView?.hideError()
    }

    fun showLoadingIndicator() {
        mvpView?.showEmptyState()
    }
}
