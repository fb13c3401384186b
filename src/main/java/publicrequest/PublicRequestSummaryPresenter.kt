/*
 * Runs the network calls behind a request-form summary screen and routes their outcomes to a
 * SummaryView. Each public request method first updates the view and calls checkViewAttached, then
 * subscribes to a DataManager call on the io scheduler, receives results on the Android main
 * thread and registers the subscription with addDisposable. Results go to private companion
 * functions that take the presenter explicitly and reach the view only through the nullable
 * mvpView, so nothing is shown once that is null. Summary calls end in showSummary and finish
 * calls in finishWithResult. Status codes in ServiceResult.error go to showProgress, and thrown
 * errors go to showError(e).
 */
package publicrequest

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.Summary
import com.talsazo.hrd.data.remote.ServiceResult

import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PublicRequestSummaryPresenter(mDataManager: DataManager) : BasePresenter<SummaryView>() {

    private val dataManager = mDataManager

    override fun attachView(mvpView: SummaryView) {
        super.attachView(mvpView)
    }

    fun requestFormSummary(formId: Int) {
        this.mvpView?.hideProgress()
        this.checkViewAttached()

        // subscribeOn keeps the network call off the main thread, and observeOn delivers the
        // callbacks, which update views, back onto it.
        addDisposable(dataManager.callRequestFormSummary(formId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onRequestSummarySuccess(this, response) }, { e -> onRequestSummaryError(this, e) }))
    }

    fun showSummaryPage() {
        this.mvpView?.showEmpty()
    }

    fun showErrorDialog() {
        this.mvpView?.showProgress()
    }

    fun showProgressDialog() {
        this.mvpView?.hideLoading()
    }

    fun hideProgressDialog() {
        this.mvpView?.showLoading()
    }

    fun loadDetails() {
        // Gives the view the same DataManager instance the presenter uses for its calls.
        this.mvpView?.attachData(dataManager)
    }

    fun finishContentRequest(requestId: Int, formId: Int) {
        this.mvpView?.showError()
        this.checkViewAttached()

        // Needs both a request id and a form id, unlike finishRequestForm, which takes only the
        // learner request id; both finish flows handle results the same way.
        addDisposable(dataManager.callContentRequestRequestFormFinish(requestId, formId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onContentFinishSuccess(this, response) }, { e -> onContentFinishError(this, e) }))
    }

    fun requestContentSummary(requestId: Int, formId: Int) {
        this.mvpView?.hideProgress()
        this.checkViewAttached()

        addDisposable(dataManager.callContentRequestRequestFormSummary(requestId, formId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onContentSummarySuccess(this, response) }, { e -> onContentSummaryError(this, e) }))
    }

    fun finishRequestForm(learnerRequestId: Int) {
        this.mvpView?.showError()
        this.checkViewAttached()

        addDisposable(dataManager.callRequestFormFinish(learnerRequestId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onRequestFinishSuccess(this, response) }, { e -> onRequestFinishError(this, e) }))
    }

    companion object {
        /**
         * A success code with a null body throws at the !!; RxJava 2's lambda subscriber catches
         * that and routes it to onRequestSummaryError. Codes in neither ServiceResult range
         * produce no call after showContent.
         */
        private fun onRequestSummarySuccess(presenter: PublicRequestSummaryPresenter, response: Response<Summary>) {
            presenter.mvpView?.showContent()

            when {
                response.code() in ServiceResult.success -> presenter.mvpView?.showSummary(response.body()!!)
                response.code() in ServiceResult.error -> presenter.mvpView?.showProgress(response.code())
            }
        }

        private fun onRequestSummaryError(presenter: PublicRequestSummaryPresenter, e: Throwable) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showError(e)
        }

        /**
         * Same handling as onRequestSummarySuccess; the two summary paths differ only in which
         * DataManager call produced the response.
         */
        private fun onContentSummarySuccess(presenter: PublicRequestSummaryPresenter, response: Response<Summary>) {
            presenter.mvpView?.showContent()

            when {
                response.code() in ServiceResult.success -> {
                    presenter.mvpView?.showSummary(response.body()!!)
                }
                response.code() in ServiceResult.error -> presenter.mvpView?.showProgress(response.code())
            }
        }

        private fun onContentSummaryError(presenter: PublicRequestSummaryPresenter, e: Throwable) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showError(e)
        }

        /**
         * Typed Response<*> because only the status code is read and the body is ignored.
         */
        private fun onRequestFinishSuccess(presenter: PublicRequestSummaryPresenter, response: Response<*>) {
            presenter.mvpView?.showRetry()

            when {
                response.code() in ServiceResult.success -> presenter.mvpView?.finishWithResult()
                response.code() in ServiceResult.error -> presenter.mvpView?.showProgress(response.code())
            }
        }

        /**
         * Receives network failures and any exception thrown inside onRequestFinishSuccess, and
         * hands the Throwable to the view.
         */
        private fun onRequestFinishError(presenter: PublicRequestSummaryPresenter, e: Throwable) {
            presenter.mvpView?.showRetry()
            presenter.mvpView?.showError(e)
        }

        private fun onContentFinishSuccess(presenter: PublicRequestSummaryPresenter, response: Response<*>) {
            presenter.mvpView?.showRetry()

            when {
                response.code() in ServiceResult.success -> presenter.mvpView?.finishWithResult()
                response.code() in ServiceResult.error -> presenter.mvpView?.showProgress(response.code())
            }
        }

        /**
         * Mirrors onRequestFinishError for the content-request finish call.
         */
        private fun onContentFinishError(presenter: PublicRequestSummaryPresenter, e: Throwable) {
            presenter.mvpView?.showRetry()
            presenter.mvpView?.showError(e)
        }
    }
}
