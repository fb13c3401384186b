/*
 * Loads the inquiry screen's summary by chaining three requests, then tells the view which tabs to
 * show. loadContentRequestStatus fetches the status and stores the inquiry count, then flatMaps
 * into the first page of the inquiry list. A successful list response starts loadKmsRequests, and
 * the KMS result calls showTabs with the count and the two has-requests flags. The three fields
 * are the state shared between these steps, so showTabs only reflects a run that reached the KMS
 * stage.
 */
package app.presenter.inquiry

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.publicrequest.Status
import com.talsazo.hrd.data.remote.ServiceResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Response

import java.util.HashMap

class InquiryPresenter(private val mDataManager: DataManager) : BasePresenter<InquiryView>() {

    /**
     * Set by the status step and read by handleKmsResponse. It becomes 0 when the status body or
     * its count is null, and keeps the previous run's value if the status call returned an error
     * code.
     */
    private var inquiryCount: Int = 0
    private var hasContentRequests: Boolean = false
    private var hasKmsRequests: Boolean = false

    override fun attachView(mvpView: InquiryView) {
        super.attachView(mvpView)
    }

    /**
     * Entry point of the chain. The flatMap runs for every status response code, so the inquiry
     * list is requested even after an error status.
     */
    fun loadContentRequestStatus() {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callContentRequestStatus()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                handleStatusResponse(response)
            }
            .observeOn(AndroidSchedulers.mainThread()) // ย้ายไป main thread ก่อน subscribe
            .subscribe(
                { response ->
                    handleInquiryListResponse(response)
                },
                { error ->
                    handleStatusError(error)
                }
            )
        )
    }

    fun loadKmsRequests() {
        checkViewAttached()

        // Always asks for page 1 with no query filters.
        val tempPage = 1
        val queries = HashMap<String, String>()

        addDisposable(mDataManager.callContentRequestKMS(tempPage, queries)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()) // ย้ายไป main thread ก่อน subscribe
            .subscribe(
                { response ->
                    handleKmsResponse(response)
                },
                { error ->
                    handleKmsError(error)
                }
            )
        )
    }

    fun notifyInquiryEmpty() {
        mvpView?.setupLearningToolbar()
    }

    fun showInquiryList() {
        mvpView?.injectDataManager(mDataManager)
    }

    /**
     * Runs inside flatMap. A success code records the inquiry count; an error code passes the code
     * to the view and clears the presenter's disposables; codes in neither range change nothing.
     * In every case it returns the page-1 inquiry-list request with empty queries, and the chain
     * subscribes to it next.
     */
    private fun handleStatusResponse(response: Response<Status>) = run {
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            inquiryCount = response.body()?.count_inquiry ?: 0
        } else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            mvpView?.showProgress(response.code())
            clearDisposables()
        }
        mDataManager.callContentRequestInquiryList(1, HashMap())
            .subscribeOn(Schedulers.io()) // สำคัญ: ให้ inner Observable รันบน IO thread
    }

    private fun handleInquiryListResponse(response: Response<BaseResponseList>) {
        mvpView?.showContent()
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            loadKmsRequests()
            // The KMS result is delivered through the main-thread scheduler, so this flag is set
            // before handleKmsResponse reads it. A count of 0 gives false, and the body and count
            // must be non-null or the !! throws.
            hasContentRequests = response.body()!!.count!! > 0
        } else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            mvpView?.showProgress(response.code())
        }
    }

    /**
     * Errors from both the status request and the list request arrive here, because they share one
     * subscription.
     */
    private fun handleStatusError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    private fun handleKmsResponse(response: Response<BaseResponseList>) {
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            // A null body or count means no KMS requests. This is the only call to showTabs, so
            // tabs appear only after the list and KMS requests both return success codes.
            hasKmsRequests = (response.body()?.count ?: 0) > 0
            mvpView?.showTabs(inquiryCount, hasContentRequests, hasKmsRequests)
        } else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            mvpView?.showContent()
            mvpView?.showProgress(response.code())
        }
    }

    private fun handleKmsError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }
}
