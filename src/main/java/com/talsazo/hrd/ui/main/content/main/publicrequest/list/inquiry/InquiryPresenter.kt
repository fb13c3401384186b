/*
 * Drives the public-request inquiry screen: each public method starts a DataManager call on the io
 * scheduler, switches back to the Android main thread and turns the HTTP response code into calls
 * on the attached InquiryView. A body whose code is in ServiceResult.success goes to the view, a
 * code in ServiceResult.error is shown through showProgress, and thrown errors go to showError.
 * Two methods chain two calls with flatMap and keep the first call's result in a field so the
 * second stage can hand both results to the view. Every subscription is registered with
 * addDisposable.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.PublicRequestStepRequestRequest
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.model.response.success.publicrequest.Status
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class InquiryPresenter
(private val mDataManager: DataManager) : BasePresenter<InquiryView>() {

    // Filled from the type 1 location call and read only when the type 2 call succeeds, so both
    // lists reach showLocations together.
    private var locations : ArrayList<Location> = arrayListOf()
    private var formLocations : ArrayList<Location> = arrayListOf()
    // Assigned in the first stage of loadInquiryList and read in its second stage; as a lateinit
    // field it must hold a value before showInquiryStatus reads it.
    private lateinit var mStatus: Status

    override fun attachView(mvpView: InquiryView) {
        super.attachView(mvpView)
    }

    // The three Int arguments are not used in the requests; they pass unchanged to showLocations
    // once both location calls have finished.
    fun loadLocations(contentType: Int, approveType: Int, withSummary: Int) {

        mvpView?.showLoading()
        checkViewAttached()

        // Loads the locations of type 1 first, then chains the request for type 2
        addDisposable(
            mDataManager.callFilterRequestFormLocation(1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { response ->
                        when (response.code()) {
                            in ServiceResult.success -> {
                                locations.clear()
                                // Replaces the field with the response body, so the clear above
                                // only empties the previous list object. If a success response has
                                // no body, the !! throws inside flatMap and RxJava routes it to
                                // the error handler.
                                locations = response.body()!!
                            }
                            in ServiceResult.error -> {
                                mvpView?.hideLoading()
                                mvpView?.showProgress(response.code())
                                clearDisposables()
                            }
                        }

                       // This request is returned for every first response code, so the type 2
                       // response is the value the subscriber below receives.
                       mDataManager
                                .callFilterRequestFormLocation(2)
                               .subscribeOn(Schedulers.io())
                    }.observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->
                        mvpView?.hideLoading()
                        // A code outside both ServiceResult ranges matches no branch, so loading
                        // is hidden and nothing else is shown.
                        when (response.code()) {
                            in ServiceResult.success -> {

                                formLocations.clear()
                                formLocations = response.body()!!
                                mvpView?.showLocations(contentType, approveType, withSummary, locations, formLocations)
                            }
                            in ServiceResult.error -> {
                                mvpView?.hideLoading()
                                mvpView?.showProgress(response.code())
                            }
                        }
                    }
                    ) { error ->
                        mvpView?.hideLoading()
                        mvpView?.showError(
                            error
                        )
                    }
        )
    }

    // Shows no loading indicator; showContent is called only on failure, and a success goes
    // straight to showInquiryList.
    fun loadContentKms(locationId: Int, filter: HashMap<String, Any?>){
        val queries = HashMap<String, Any>()
        (filter["content-type"] as ArrayList<*>?)?.run{
            // A content-type list such as [3, 7] becomes the query value "3, 7", because
            // joinToString uses a comma and a space by default. If the key is absent or null, no
            // content_type query is sent.
            queries["content_type"] = this.joinToString()
        }

        checkViewAttached()
        addDisposable(mDataManager.callContentRequestKMS(locationId, queries)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->

                    when (response.code()) {
                        in ServiceResult.success -> mvpView?.showInquiryList(response.body()!!)
                        in ServiceResult.error -> {
                            mvpView?.showContent()
                            mvpView?.showProgress(response.code())
                        }
                    }

                }, { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                }))
    }

    fun submitStepAction(stepId: Int, comment: Int, message: String){
        mvpView?.showLoading()
        checkViewAttached()

        // The CSRF token is read from DataManager when the call is built and is sent with the step
        // id and a body made from comment and message.
        addDisposable(mDataManager.callContentRequestStepAction(mDataManager.getCSRFToken(), stepId, PublicRequestStepRequestRequest(comment, message))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.hideLoading()
                    when (response.code()) {
                        in ServiceResult.success -> mvpView?.showEmptyState()
                        in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }, { error ->
                    mvpView?.hideLoading()
                    mvpView?.showError(error)
                }))
    }

    // These three helpers make no request and each forwards to a single view method.
    fun hideFilter(){
        mvpView?.hideError()
    }

    fun showFilter(){
        mvpView?.showLoading()
    }

    fun openDetail(){
        mvpView?.showEmptyList()
    }

    // Same loading and error handling as submitStepAction, with a successful body passed to
    // showContentTypes.
    fun loadContentTypes(){
        mvpView?.showLoading()
        checkViewAttached()

        addDisposable(mDataManager.callContentRequestContentTypeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.hideLoading()
                    when (response.code()) {
                        in ServiceResult.success -> mvpView?.showContentTypes(response.body()!!)
                        in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }, { error ->
                    mvpView?.hideLoading()
                    mvpView?.showError(error)

                }))

    }
    // Builds the query map from filter and hides progress, then fetches the status before the
    // inquiry list so both can be passed to showInquiryStatus.
    fun loadInquiryList(approveType: Int, filter: HashMap<String, Any?>){
        val queries = HashMap<String, Any>()

        (filter["content-type"] as ArrayList<*>?)?.run{
            queries["content_type"] = this.joinToString()
        }

        (filter["approve_type"])?.run{
            // Any non-null approve_type value is copied as is, while the approveType argument goes
            // separately as the list call's first parameter.
            queries["approve_type"] = this
        }
        mvpView?.hideProgress()
        checkViewAttached()

        // Loads the status first, then chains the request for the inquiry list
        addDisposable(
                mDataManager.callContentRequestStatus()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap { response ->

                            when (response.code()) {
                                in ServiceResult.success -> {
                                    mStatus = response.body()!! }
                                in ServiceResult.error -> {
                                    mvpView?.showProgress(response.code())
                                    clearDisposables()
                                }
                            }

                            // Returned for every status response code, so the inquiry list
                            // response is what the subscriber receives.
                            mDataManager.callContentRequestInquiryList(approveType, queries)
                                    .subscribeOn(Schedulers.io())
                        }.observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            mvpView?.showContent()
                            // A successful list body is shown together with mStatus from the first
                            // stage.
                            when (response.code()) {
                                in ServiceResult.success -> mvpView?.showInquiryStatus(response.body()!!, mStatus)
                                in ServiceResult.error -> mvpView?.showProgress(response.code())
                            }
                        }, { error ->
                            mvpView?.showContent()
                            mvpView?.showError(error)
                        }))
    }
}
