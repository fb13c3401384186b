/*
 * Drives the reset-password screen. Most methods forward a single call to the attached
 * ResetPasswordView. The two reset methods send a request through DataManager on the io scheduler
 * and handle the reply on the Android main thread, using the same status-code branching. Every
 * view call goes through getMvpView() with a safe call, so it is skipped when that returns null.
 */
package app.resetpassword

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ResetPasswordRequest
import com.talsazo.hrd.data.model.request.ResetPasswordRequestOTP
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ResetPasswordPresenter(val dataManager: DataManager) :
    BasePresenter<ResetPasswordView>() {

    /**
     * Only forwards one call to the view, if one is attached. The one-line methods below follow
     * the same pattern.
     */
    fun showLoading() {
        getMvpView()?.addNewPasswordWatcher()
    }

    fun showError() {
        getMvpView()?.addConfirmPasswordWatcher()
    }

    fun hideKeyboard() {
        getMvpView()?.toggleNewPasswordVisibility()
    }

    fun showSuccess() {
        getMvpView()?.toggleConfirmPasswordVisibility()
    }

    fun showTimeout() {
        getMvpView()?.applyBackground()
    }

    fun showNetworkError() {
        getMvpView()?.setNewPasswordToggleListener()
    }

    fun showServerError() {
        getMvpView()?.setConfirmPasswordToggleListener()
    }

    fun showInvalidInput() {
        getMvpView()?.showNotImplemented()
    }

    fun showOtpSent() {
        // Passes the presenter's own dataManager to the view.
        getMvpView()?.applyTheme(dataManager)
    }

    override fun attachView(mvpView: ResetPasswordView) {
        super.attachView(mvpView)
    }

    fun resetPassword(resetPasswordRequest: ResetPasswordRequest) {
        // This view call comes before checkViewAttached and uses a safe call, so it is skipped
        // when no view is attached.
        getMvpView()?.hideProgress()
        checkViewAttached()
        val disposable = dataManager.callResetPassword(resetPasswordRequest)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                    getMvpView()?.showContent()
                    val statusCode = response.code()
                    // The order matters: the success range is tested first, then exactly 400, then
                    // the error range. A code that matches none of them gets no view call beyond
                    // showContent.
                    if (statusCode >= ServiceResult.success.first && statusCode <= ServiceResult.success.last) {
                        getMvpView()?.showConfirmDialog()
                    } else if (statusCode == 400) {
                        // A 400 reply is tested before the error range. It is parsed and shown as
                        // a new-password error, so it never reaches showProgress even if that
                        // range includes 400.
                        val errorResponse = ErrorResponseParser
                            .parseResetPasswordError(response)
                        getMvpView()?.showNewPasswordError(errorResponse)
                    } else if (statusCode >= ServiceResult.error.first && statusCode <= ServiceResult.error.last) {
                        getMvpView()?.showProgress(response.code())
                    }
                }
            ) { error ->
                getMvpView()?.showContent()
                // A thrown error ends in showContent, then showError with the Throwable.
                getMvpView()?.showError(error)
            }
        // The subscription is passed to BasePresenter.addDisposable so the base class holds it.
        addDisposable(disposable)
    }

    fun resetPasswordWithOtp(
        new_password: String,
        confirm_password: String,
        token: String,
        reference_id: String
    ) {
        getMvpView()?.hideProgress()
        checkViewAttached()
        // Builds the OTP request with the fixed leading value 4, followed by the caller's four
        // arguments in order. The reply is handled exactly as in resetPassword.
        val disposable = dataManager.callResetPasswordOTP(
            ResetPasswordRequestOTP(
                4,
                new_password,
                confirm_password,
                token,
                reference_id
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                    getMvpView()?.showContent()
                    val statusCode = response.code()
                    if (statusCode >= ServiceResult.success.first && statusCode <= ServiceResult.success.last) {
                        getMvpView()?.showConfirmDialog()
                    } else if (statusCode == 400) {
                        val errorResponse = ErrorResponseParser
                            .parseResetPasswordError(response)
                        getMvpView()?.showNewPasswordError(errorResponse)
                    } else if (statusCode >= ServiceResult.error.first && statusCode <= ServiceResult.error.last) {
                        getMvpView()?.showProgress(response.code())
                    }
                }
            ) { error ->
                getMvpView()?.showContent()
                getMvpView()?.showError(error)
            }
        addDisposable(disposable)
    }

    fun openLogin() {
        getMvpView()?.setLabels()
    }

    fun openHome() {
        getMvpView()?.initProgressDialog()
    }

    fun showRetry() {
        getMvpView()?.updateButtonState()
    }

    fun showEmptyState() {
        getMvpView()?.setSubmitListener()
    }

    fun showDismiss() {
        getMvpView()?.setReturnLoginListener()
    }
}
