/*
 * Loads messenger data through DataManager on the IO scheduler and hands the results to the
 * attached MessengerView on the main thread. requestInstructorMessenger passes an instructor list
 * to showInstructors, and requestMemberMessenger passes its response body to openChatRoom. Each
 * subscription is registered with addDisposable. Response codes are sorted by the
 * ServiceResult.success and ServiceResult.error ranges, and a failed call goes to showError. The
 * last three methods only forward to view callbacks.
 */
package app.messaging

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.MessageMemberRequest
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MessengerPresenter(private val dataManager: DataManager) : BasePresenter<MessengerView>() {
    override fun attachView(view: MessengerView) {
        super.attachView(view)
    }

    fun requestInstructorMessenger(instructorId: Int) {
        mvpView?.hideProgress()
        // Runs before the request is built, so nothing is subscribed unless this check passes
        // first.
        checkViewAttached()

        addDisposable(dataManager.callMessengerInstructor(instructorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            mvpView?.showContent()
                            // A code in neither range matches no branch, so only showContent runs.
                            when (response.code()) {
                                in ServiceResult.success -> mvpView?.showInstructors(response.body()!!)
                                in ServiceResult.error -> mvpView?.showProgress(response.code())
                            }
                        },
                        { error ->
                            mvpView?.showContent()
                            mvpView?.showError(error)
                        }
                ))
    }

    fun requestMemberMessenger(memberId: Int) {
        mvpView?.showProgress()
        checkViewAttached()

        // The CSRF token is read from dataManager when the request is built and is sent along with
        // the member id.
        addDisposable(dataManager.callMessengerMember(dataManager.csrfToken, MessageMemberRequest(memberId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response ->
                            mvpView?.hideProgress()
                            // As above, a code outside both ranges leaves the view with only
                            // hideProgress.
                            when (response.code()) {
                                in ServiceResult.success -> mvpView?.openChatRoom(response.body()!!)
                                in ServiceResult.error -> mvpView?.showProgress(response.code())
                            }
                        },
                        { error ->
                            mvpView?.hideProgress()
                            mvpView?.showError(error)
                        }
                ))
    }

    fun showEmptyState() {
        mvpView?.setupToolbar()
    }

    fun showRetryState() {
        mvpView?.initProgressDialog()
    }

    fun showInstructorList() {
        mvpView?.onDataManagerReady(dataManager)
    }
}
