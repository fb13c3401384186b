package forgotpassword

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ForgotPasswordRequest
import com.talsazo.hrd.data.model.response.success.account.ForgotPassword
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class ForgotPasswordPresenter(val mDataManager: DataManager) : BasePresenter<MvpActivity>() {

    override fun attachView(mvpView: MvpActivity) {
        super.attachView(mvpView)
    }

    fun sendForgotPassword(email: String) {
        // Checked before the request is built, so a detached view stops the call.
        checkViewAttached()
        mDataManager.callForgotPassword(ForgotPasswordRequest(email))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleForgotPasswordResponse(response)
                }) { e -> handleForgotPasswordError(e) }
    }

    private fun handleForgotPasswordResponse(response: Response<ForgotPassword>) {
        if (response.code() in ServiceResult.success) {
            // body is asserted non-null on every success code.
            if (response.body()!!.status == "success") {
                getMvpView()?.showPasswordResetSent()
            } else {
                // Any non-"success" status is shown as the message; null becomes an empty string.
                getMvpView()?.showErrorMessage(response.body()!!.status ?: "")
            }

        } else if (response.code() == 500) {
            getMvpView()?.showProgress(response.code())
        }
    }

    private fun handleForgotPasswordError(e: Throwable) {
        getMvpView()?.showError(e)
    }

    fun showLoading() {
        getMvpView()?.showLoading()
    }

    fun hideLoading() {
        getMvpView()?.hideLoading()
    }

    fun showEmptyState() {
        getMvpView()?.showEmptyState()
    }

    fun showRetry() {
        getMvpView()?.showRetry()
    }

    fun showSuccess() {
        getMvpView()?.showSuccess()
    }

    fun showEmailSent() {
        getMvpView()?.showEmailSent()
    }

    fun showInvalidEmail() {
        getMvpView()?.showInvalidEmail()
    }

    fun navigateBack() {
        getMvpView()?.navigateBack()
    }

    fun showResetScreen() {
        getMvpView()?.showResetScreen(mDataManager)
    }
}
