/*
 * Loads learners for a request form through DataManager and routes the results to the attached
 * LearnerView. `loadLearners` shows progress, runs the request on the IO scheduler and delivers
 * the result on the main thread. The subscription goes through `addDisposable`, so it is tracked
 * by the base presenter. Every view call uses `mvpView?.`, so results that arrive while no view is
 * attached are dropped.
 */
package app.learner2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.publicrequest.Learner
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LearnerListPresenter(private val mDataManager: DataManager) : BasePresenter<LearnerView>() {

    override fun attachView(mvpView: LearnerView) {
        super.attachView(mvpView)
    }

    fun loadLearners(learnerId : Int, courseId : Int, search : String) {
        mvpView?.showProgress()
        checkViewAttached()

        addDisposable(
            mDataManager
                .callRequestFormLearner(learnerId, courseId, search)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response : Response<BaseResponseList> -> handleResponse(response) },
                        { error : Throwable -> handleError(error) }
                )
        )
    }

    fun showEmptyView() {
        mvpView?.setupToolbarTitle()
    }

    fun showLearnerList() {
        mvpView?.createProgressDialog()
    }

    fun showNetworkError() {
        mvpView?.showEmptyMessage()
    }

    fun showDataManagerInfo() {
        mvpView?.onDataManagerReady(mDataManager)
    }

    /**
     * Progress is hidden first for every response. Codes in `ServiceResult.success` pass the body
     * to the view, and a null body throws at the `!!`. Codes in `ServiceResult.error` pass the
     * status code. Any other code gets no further view call.
     */
    private fun handleResponse(response : Response<BaseResponseList>) {
        mvpView?.hideProgress()

        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.onLearnersLoaded(response.body()!!)
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Handles failures where no HTTP response was received or it could not be processed, and
     * passes the Throwable to the view.
     */
    private fun handleError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }
}
