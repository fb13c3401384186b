/*
 * Sends a forgot-password request for an email and routes the outcome to an attached
 * AccountLockView. sendForgotPassword calls checkViewAttached, runs the request on the io
 * scheduler and delivers results on the main thread to the response or error handler. Every other
 * public method forwards one call to the view, and getMvpView()?. makes each a no-op while no view
 * is attached.
 */
package forgotpassword

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ForgotPasswordRequest
import com.talsazo.hrd.data.model.response.success.account.ForgotPassword
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import accountlock.AccountLockView

class ForgotPasswordPresenter(val mDataManager: DataManager) : BasePresenter<AccountLockView>() {

    override fun attachView(mvpView: AccountLockView) {
        super.attachView(mvpView)
    }

    fun sendForgotPassword(email: String) {
        checkViewAttached()
        mDataManager.callForgotPassword(ForgotPasswordRequest(email))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleForgotPasswordResponse(response)
                }) { e -> handleForgotPasswordError(e) }
    }

    private fun handleForgotPasswordResponse(response: Response<ForgotPassword>) {
        // For example, 200 in ServiceResult.success with status "success" opens the confirm
        // dialog, another status is shown as text (empty if null), 500 calls showProgress(500),
        // and other codes such as 404 reach the view not at all.
        if (response.code() in ServiceResult.success) {
            if (response.body()!!.status == "success") {
                getMvpView()?.showConfirmDialog()
            } else {
                getMvpView()?.showStatus(response.body()!!.status ?: "")
            }

        } else if (response.code() == 500) {
            getMvpView()?.showProgress(response.code())
        }
    }

    /**
     * Transport failures and exceptions thrown in the stream arrive here as the Throwable.
     */
    private fun handleForgotPasswordError(e: Throwable) {
        getMvpView()?.showError(e)
    }

    /**
     * The view method called differs from this method's name; it calls applyBackground.
     */
    fun showLoading() {
        getMvpView()?.applyBackground()
    }

    fun hideLoading() {
        getMvpView()?.applyTexts()
    }

    fun showEmptyState() {
        getMvpView()?.setupEmailWatcher()
    }

    fun showRetry() {
        getMvpView()?.setupReturnButton()
    }

    fun showSuccess() {
        getMvpView()?.setupSendButton()
    }

    fun showEmailSent() {
        getMvpView()?.updateButtonState()
    }

    fun showInvalidEmail() {
        getMvpView()?.showErrorIcon()
    }

    fun navigateBack() {
        getMvpView()?.showDialog()
    }

    /**
     * Hands the DataManager itself to the view.
     */
    fun showResetScreen() {
        getMvpView()?.applyLoginTheme(mDataManager)
    }
}
