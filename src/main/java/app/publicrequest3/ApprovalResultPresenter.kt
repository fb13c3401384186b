/*
 * Drives the approval result screen by loading a request, its progress steps and location filters,
 * and by sending step actions and cancellations. Each public load first shows a loading or empty
 * state and checks that the view is attached. It then runs the DataManager call on the io
 * scheduler and handles the reply on the main thread. Success codes go to a view callback, error
 * codes go to showProgress(code), and thrown errors go to showError. Every subscription is
 * registered through addDisposable. Codes that fall in neither the success nor the error range
 * only reset the loading or empty state.
 */
package app.publicrequest3

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.PublicRequestStepRequestRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.publicrequest.Location
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class ApprovalResultPresenter(private val mDataManager: DataManager) : BasePresenter<ApprovalResultView>() {

    /**
     * Filled from the call with 1 and passed to openRequestForm alongside filteredLocations.
     */
    private var locations = arrayListOf<Location>()

    /**
     * Filled from the call with 2 in onFilterResponse.
     */
    private var filteredLocations = arrayListOf<Location>()


    override fun attachView(mvpView: ApprovalResultView) {
        super.attachView(mvpView)
    }


    /**
     * Loads two location lists in sequence. The call with 1 fills locations, then the call with 2
     * fills filteredLocations. The view receives both only after the second returns. requestType,
     * userId and year are only passed through to openRequestForm.
     */
    fun loadFilterLocations(requestType: Int, userId: Int, year: Int) {

        mvpView?.showProgress()
        checkViewAttached()
        val disposable = mDataManager.callFilterRequestFormLocation(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                onFilterLocationsResponse(it)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onFilterResponse(requestType, userId, year, it)
            }, {
                onFilterError(it)
            })

        addDisposable(disposable)
    }


    private fun onFilterLocationsResponse(response: Response<*>) : Observable<out Response<*>> {

        if (response.code() in ServiceResult.success) {
            this.locations.clear()
            // The unchecked cast replaces the list reference. A body that is not an ArrayList
            // throws inside flatMap and is delivered to onFilterError.
            this.locations = response.body() as ArrayList<Location>
        } else if (response.code() in ServiceResult.error) {
            mvpView?.hideProgress()
            mvpView?.showProgress(response.code())
            // On an error code, locations keep their earlier contents.
            clearDisposables()
        }

        // The second call is returned after any code from the first call.
        return mDataManager.callFilterRequestFormLocation(2).subscribeOn(Schedulers.io())
    }

    private fun onFilterResponse(requestType: Int, userId: Int, year: Int, response: Response<*>) {

        mvpView?.hideProgress()

        if (response.code() in ServiceResult.success) {

            this.filteredLocations.clear()
            this.filteredLocations = response.body() as ArrayList<Location>
            // The view gets both lists only when this second call succeeds.
            mvpView?.openRequestForm(requestType, userId, year, locations, filteredLocations)

        } else if (response.code() in ServiceResult.error) {
            mvpView?.hideProgress()
            mvpView?.showProgress(response.code())
        }

    }

    private fun onFilterError(throwable: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(throwable)
    }



    /**
     * This path shows the empty state first and the content on reply, rather than using the
     * loading indicator.
     */
    fun loadContentDetail(requestId: Int) {

        mvpView?.showEmpty()
        checkViewAttached()
        val disposable = mDataManager.callContentRequestDetail(requestId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            onDetailResponse(it)
        }, {
            onDetailError(it)
        })

        addDisposable(disposable)
    }

    private fun onDetailResponse(response: Response<*>) {
        mvpView?.showContent()

        if (response.code() in ServiceResult.success) {

            // The body is cast straight to PublicRequest, and a different type throws inside the
            // success handler.
            this.mvpView?.onPublicRequestLoaded(response.body() as PublicRequest)

        } else if (response.code() in ServiceResult.error) {
            // Error codes are passed to the showProgress overload that takes a code, not to
            // showError.
            mvpView?.showProgress(response.code())
        }

    }

    private fun onDetailError(throwable: Throwable) {

        mvpView?.showContent()
        mvpView?.showError(throwable)
    }



    fun sendStepAction(requestId: Int, stepId: Int, message: String) {

        mvpView?.showEmpty()
        checkViewAttached()

        // The CSRF token is read from the data manager at call time, and stepId with message are
        // wrapped in one request object.
        val disposable = mDataManager.callContentRequestStepAction(
            mDataManager.csrfToken,
            requestId,
            PublicRequestStepRequestRequest(stepId, message))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            onStepActionResponse(it)
        }, {
            onStepActionError(it)
        })

        addDisposable(disposable)
    }


    /**
     * Step actions and cancellation both report success through onRetry, which reloads the request.
     */
    private fun onStepActionResponse(response: Response<*>) {
        mvpView?.showContent()

        if (response.code() in ServiceResult.success) {

            mvpView?.onRetry()

        } else if (response.code() in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }

    }

    private fun onStepActionError(throwable: Throwable) {

        mvpView?.showContent()
        mvpView?.showError(throwable)
    }



    /**
     * These three click handlers make no calls and only forward to a view callback;
     * onCreateClicked also hands over this presenter's DataManager.
     */
    fun onBackClicked() {
        mvpView?.initProgressDialog()
    }

    fun onNextClicked() {
        mvpView?.applyToolbarTitle()
    }


    fun onCreateClicked(){
        mvpView?.onDataManagerReady(mDataManager)
    }


    /**
     * Only option 1 shows the loading indicator; other options load silently. hideProgress still
     * runs on every reply. position is passed back so the view can place the steps.
     */
    fun loadProgressStep(requestId: Int, position: Int, option: Int) {

        if (option == 1) {
            mvpView?.showProgress()
        }

        checkViewAttached()
        // position goes both to the call and to the reply handler, so the loaded approvers return
        // to the same position.
        val disposable = mDataManager.callContentRequestProgressStepAccount(requestId, position, option)
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            onProgressResponse(position, it)
        }, {
            onProgressError(it)
        })

        addDisposable(disposable)
    }


    private fun onProgressResponse(position: Int, response: Response<*>) {
        mvpView?.hideProgress()

        if (response.code() in ServiceResult.success) {

            // The body must be a BaseResponseList.
            mvpView?.onApproversLoaded(response.body() as BaseResponseList, position)

        } else if (response.code() in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun onProgressError(throwable: Throwable) {

        mvpView?.hideProgress()
        mvpView?.showError(throwable)
    }



    fun cancelRequest(id: Int) {

        // Cancellation uses the loading indicator, while sendStepAction uses the empty state.
        mvpView?.showProgress()
        checkViewAttached()
        val disposable = mDataManager.callContentRequestCancel(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            onCancelResponse(it)
        }, {
            onCancelError(it)
        })

        addDisposable(disposable)
    }

    /**
     * The reply handling matches onStepActionResponse, except that this path hides progress rather
     * than showing content.
     */
    private fun onCancelResponse(response: Response<*>) {
        mvpView?.hideProgress()

        if (response.code() in ServiceResult.success) {

            mvpView?.onRetry()

        } else if (response.code() in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun onCancelError(throwable: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(throwable)
    }



}
