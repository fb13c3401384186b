/*
 * Runs the OTP step of password recovery. resendOtp and verifyOtp each send a request through
 * DataManager and handle the HTTP result back on the main thread. Both call the view's
 * hideProgress before the request and showContent once a response or error arrives, then pick a
 * view method by status code. Each init method and applyTheme forwards one call to the view, and
 * every view call is skipped while mvpView is null.
 */
package com.talsazo.hrd.ui.login.forgot.otp

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ForgotPasswordOTPResendRequest
import com.talsazo.hrd.data.model.response.success.account.ForgotPassword
import com.talsazo.hrd.data.remote.ServiceResult
import javax.inject.Inject
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForgotPasswordOTPPresenter @Inject constructor(
    private val mDataManager: DataManager
) : BasePresenter<ForgotPasswordOTPView>() {

    fun applyTheme() {
        mvpView?.attachDataManager(mDataManager)
    }

    override fun attachView(mvpView: ForgotPasswordOTPView) {
        super.attachView(mvpView)
    }

    /**
     * The same referenceId goes into the request and on to onResendResponse, which may show it in
     * place of the body's value.
     */
    fun resendOtp(referenceId: String) {
        mvpView?.hideProgress()
        checkViewAttached()
        // subscribe on the io scheduler, observe on the main thread
        val disposable = mDataManager.callForgotPasswordOTPResend(ForgotPasswordOTPResendRequest(reference_id = referenceId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { res -> onResendResponse(referenceId, res) },
                { t -> onResendError(t) }
            )
        addDisposable(disposable)
    }

    /**
     * For a code between success.first and success.last inclusive, a non-null body status shows
     * the referenceId the caller passed, and a null status shows the body's reference_id. Both
     * branches use !!, so a success with no body, or with null status and null reference_id,
     * throws inside the subscriber. Codes in the error range go to showProgress(code), and any
     * other code gets only showContent.
     */
    private fun onResendResponse(referenceId: String, response: Response<ForgotPassword.OTP>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success.first..ServiceResult.success.last -> {
                // Success
                if (response.body()!!.status != null) {
                    mvpView?.showMessage(referenceId)
                } else {
                    mvpView?.showMessage(response.body()!!.reference_id!!)
                }
            }
            in ServiceResult.error.first..ServiceResult.error.last -> {
                // Response http error
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onResendError(t: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(t)
    }

    /**
     * referenceId and otp are also carried into onVerifyResponse, so the view gets back the exact
     * pair that was checked.
     */
    fun verifyOtp(referenceId: String, otp: String) {
        mvpView?.hideProgress()
        checkViewAttached()
        // subscribe on the io scheduler, observe on the main thread
        val disposable = mDataManager.callResetPasswordOTPCheck(referenceId, otp)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { res -> onVerifyResponse(referenceId, otp, res) },
                { t -> onVerifyError(t) }
            )
        addDisposable(disposable)
    }

    private fun onVerifyResponse(referenceId: String, otp: String, response: Response<*>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success.first..ServiceResult.success.last -> {
                // Success
                mvpView?.showOtpError(referenceId, otp)
            }
            // when takes the first matching arm, so a 404 lands here and never reaches the
            // error-range arm below, even if it lies inside that range.
            404 -> {
                mvpView?.showResendSuccess()
            }
            in ServiceResult.error.first..ServiceResult.error.last -> {
                // Response http error
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onVerifyError(t: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(t)
    }

    fun initListeners() {
        mvpView?.showTimer()
    }

    fun initBackground() {
        mvpView?.dismissDialog()
    }

    fun initTexts() {
        mvpView?.clearOtp()
    }

    /**
     * Returns the injected instance itself, the same one applyTheme hands to the view.
     */
    fun getDataManager(): DataManager {
        return mDataManager
    }

    fun initDialog() {
        mvpView?.hideProgress3()
    }

    fun initViews() {
        mvpView?.showOtpInput()
    }

}
