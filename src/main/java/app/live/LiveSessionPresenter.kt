/*
 * Drives a live class session screen: it fetches session status and detail, posts reactions and
 * messenger comments, and reports each outcome to the attached LiveView. Every request runs on the
 * io scheduler, delivers on the Android main thread and is registered through addDisposable. A
 * code in the success range calls a view callback. A code inside the inclusive ServiceResult.error
 * range goes to showProgress, and a thrown error calls showContent and then showError. Status
 * polling re-arms itself every three seconds while the server answers 200, and both status and
 * detail store the latest Live in mLive.
 */
package app.live

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.LiveMessengerRequest
import com.talsazo.hrd.data.model.request.LiveReactionRequest
import com.talsazo.hrd.data.model.response.success.classes.Live
import com.talsazo.hrd.data.remote.ServiceResult
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LiveSessionPresenter(
    private val mDataManager: DataManager) : BasePresenter<LiveView>() {

  /**
   * Holds the latest Live from a successful status or detail response; as a lateinit it has no
   * value until one of those succeeds.
   */
  private lateinit var mLive: Live

  fun requestSessionStatus(classId: Int, sessionId: Int) {
    checkViewAttached()
    val subscription = mDataManager.callClassesSessionStatus(classId,
        sessionId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          // Only exactly 200 counts here, not the whole ServiceResult.success range. Any other
          // code falls to the error-range check and, if it is outside that range too, does
          // nothing. In both cases no new timer is scheduled, so polling stops.
          if (it.code() == 200) {
            mLive = it.body()!!
            // poll the session status again after three seconds
            val timerSubscription =
                Observable.timer(3000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { requestSessionStatus(classId, sessionId) }
                    .subscribe()
            // The timer emits once after three seconds, and map then calls requestSessionStatus,
            // which subscribes a fresh request. Each 200 therefore chains exactly one more poll,
            // and the timer is kept with addDisposable alongside the request.
            addDisposable(timerSubscription)
            mvpView?.onLiveStatusChanged(mLive)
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

  fun requestSessionDetail(classId: Int, sessionId: Int, mode: Int) {
    // hideProgress is invoked on the nullable view before checkViewAttached, unlike the other
    // request methods here.
    mvpView?.hideProgress()
    checkViewAttached()
    val subscription = mDataManager.callClassesSessionDetail(classId,
        sessionId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          mvpView?.showContent()
          if (it.code() <= ServiceResult.success.last
              && ServiceResult.success.first <= it.code()) {
            val session = it.body()!!
            // Both the body and its live field are asserted non-null. mLive is updated before mode
            // is examined, so it changes for every mode.
            mLive = session.live!!
            // Mode 1 or 2 passes session, Live and mode to onDataLoaded, and mode 3 only refreshes
            // the Live. Any other mode gets no callback beyond showContent.
            if (mode == 1 || mode == 2) {
              mvpView?.onDataLoaded(session, mLive, mode)
            } else if (mode == 3) {
              mvpView?.onLiveRefreshed(mLive)
            }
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

  fun loadLive() {
    mvpView?.onDataManagerLoaded(mDataManager)
  }

  /**
   * Forwards only to the view's updateTexts.
   */
  fun hideProgress() {
    mvpView?.updateTexts()
  }

  fun sendReaction(classId: Int, sessionId: Int, code: String) {
    checkViewAttached()
    // The CSRF token is read from DataManager at call time and sent alongside the reaction code
    // wrapped in LiveReactionRequest.
    val token = mDataManager.getCSRFToken()
    val subscription = mDataManager.callClassesSessionReaction(token,
        classId, sessionId, LiveReactionRequest(code))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          if (it.code() <= ServiceResult.success.last && ServiceResult
                  .success.first <= it.code()) {
            mvpView?.onReactionSuccess()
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

  fun sendMessengerComment(classId: Int, sessionId: Int, userId: Int,
      message: String?, type: String?) {
    checkViewAttached()
    // Follows the same flow as sendReaction, with a fresh CSRF token plus a LiveMessengerRequest
    // built from the user id and the nullable message and type. Success asks the view to refresh
    // its comment fragment.
    val token = mDataManager.getCSRFToken()
    val subscription = mDataManager.callClassesSessionMessengerComment(
        token, classId, sessionId, LiveMessengerRequest(userId, message,
        type))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
          if (it.code() <= ServiceResult.success.last && ServiceResult
                  .success.first <= it.code()) {
            mvpView?.refreshCommentFragment()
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

  override fun attachView(mvpView: LiveView) {
    super.attachView(mvpView)
  }
}
