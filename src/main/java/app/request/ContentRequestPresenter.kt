/*
 * Presents a content request screen: it loads approval progress steps and request detail, can
 * cancel a request, and reports to an ApproveFlowView. Each call runs on the io scheduler, returns
 * on the main thread and is registered through addDisposable. A code in the inclusive
 * ServiceResult.success range reaches a data callback, one in ServiceResult.error goes to
 * showProgress, and a thrown error is passed to showError. The last four methods only forward to a
 * differently named view method.
 */
package app.request

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContentRequestPresenter(
    private val mDataManager: DataManager) : BasePresenter<ApproveFlowView>() {

  override fun attachView(mvpView: ApproveFlowView) {
    super.attachView(mvpView)
  }

  fun requestContentProgressStep(id: Int, requestId: Int, mode: Int) {
    // Only mode 1 shows the loading indicator, yet every result or error calls hideLoading. Other
    // modes therefore load with no indicator, and mode is also passed on to the request itself.
    if (mode == 1) mvpView?.showLoading()
    checkViewAttached()
    val subscription = mDataManager.callContentRequestProgressStepAccount(id,
        requestId, mode)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          mvpView?.hideLoading()
          if (it.code() <= ServiceResult.success.last
              && ServiceResult.success.first <= it.code()) {
            mvpView?.onApproversLoaded(it.body()!!, requestId) // show data
          } else if (it.code() <=
              ServiceResult.error.last
              && ServiceResult.error.first <=
              it.code()) {
            mvpView?.showProgress(it.code())
          }
        }, {
          mvpView?.hideLoading()
          mvpView?.showError(it) // show error
        })
    addDisposable(subscription)
  }

  fun cancelContentRequest(requestId: Int) {
    mvpView?.showLoading()
    checkViewAttached()
    val subscription =
        mDataManager.callContentRequestCancel(requestId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
              mvpView?.hideLoading()
              if (it.code() <= ServiceResult.success.last
                  && ServiceResult.success.first <= it.code()) {
                // A successful cancel hands control back to the view through finishWithResult.
                mvpView?.finishWithResult()
              } else if (it.code() <=
                  ServiceResult.error.last
                  && ServiceResult.error.first <=
                  it.code()) {
                mvpView?.showProgress(it.code())
              }
            }, {
              mvpView?.hideLoading()
              mvpView?.showError(it) // show error
            })
    addDisposable(subscription)
  }

  fun requestContentDetail(requestId: Int) {
    mvpView?.hideProgress()
    checkViewAttached()
    val subscription = mDataManager.callContentRequestDetail(requestId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          // showContent runs for every response before the range checks. A code outside both
          // ranges still leaves the content shown with no request set.
          mvpView?.showContent()
          if (it.code() <= ServiceResult.success.last
              && ServiceResult.success.first <= it.code()) {
            mvpView?.setPublicRequest(it.body()!!)
          } else if (it.code() <=
              ServiceResult.error.last
              && ServiceResult.error.first <=
              it.code()) {
            mvpView?.showProgress(it.code())
          }
        }, {
          mvpView?.showContent()
          mvpView?.showError(it) // show error
        })
    addDisposable(subscription)
  }

  fun loadInitialData() {
    mvpView?.setDataManager(mDataManager)
  }

  fun showContent() {
    mvpView?.setToolbarTitle()
  }

  fun showError() {
    mvpView?.bindStatusView()
  }

  fun hideContent() {
    mvpView?.createProgressDialog()
  }
}
