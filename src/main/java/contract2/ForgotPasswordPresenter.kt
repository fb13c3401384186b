/*
 * Drives the forgot-password screen: requestOtp sends the email and tab as an OTP request on the
 * IO scheduler and handles the reply on the main thread, and its subscription is registered
 * through addDisposable. The short methods after it each forward to a single view method and hold
 * no state of their own.
 */
package contract2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ForgotPasswordOTPRequest
import com.talsazo.hrd.data.remote.ServiceResult

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ForgotPasswordPresenter(val mDataManager: DataManager) :
    BasePresenter<ForgotPasswordView>() {

    override fun attachView(mvpView: ForgotPasswordView) {
        super.attachView(mvpView)
    }

    /**
     * Every reply first restores the content view. Codes in the success range navigate with the
     * body's reference_id, and the !! operators throw if the body or the id is null; codes in the
     * error range pass the code to showProgress; any other code gets no further handling. A failed
     * call restores the content and passes the throwable to showError.
     */
    fun requestOtp(email: String, tab: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            mDataManager.callForgotPasswordOTP(ForgotPasswordOTPRequest(email, tab))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        mvpView?.showContent()
                        when (it.code()) {
                            in ServiceResult.success.first..ServiceResult.success.last -> {
                                // Navigate to OTP
                                mvpView?.navigateToOtp(it.body()!!.reference_id!!)
                            }

                            in ServiceResult.error.first..ServiceResult.error.last -> {
                                // Show error
                                mvpView?.showProgress(it.code())
                            }
                        }
                    },
                    {
                        mvpView?.showContent()
                        mvpView?.showError(it)
                    })
        )
    }

    fun goBack() {
        mvpView?.initDialog()
    }

    fun showOtpInput() {
        mvpView?.setBackground()
    }

    fun showEmailInput() {
        mvpView?.setTexts()
    }

    fun showHelp() {
        mvpView?.setListeners()
    }

    fun showResendOtp() {
        mvpView?.updateViews()
    }

    fun navigateToOtp() {
        mvpView?.applyTheme(mDataManager)
    }

}
