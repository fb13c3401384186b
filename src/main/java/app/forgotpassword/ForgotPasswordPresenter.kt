/*
 * Sends a forgot-password OTP request for a username or email, runs the call on the io scheduler
 * and handles the response on the main thread. The HTTP result is turned into view calls: status
 * text, navigation to a result screen, or an error display. Every other public method calls
 * exactly one view method, so each calls nothing if no view is attached.
 */
package app.forgotpassword

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseErrorResponse
import com.talsazo.hrd.data.model.response.success.account.ForgotPassword
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers

class ForgotPasswordPresenter (mDataManager: DataManager): BasePresenter<ForgotPasswordView>() {

    private val dataManager = mDataManager

    override fun attachView(mvpView: ForgotPasswordView) {
        super.attachView(mvpView)
    }

    fun requestForgotPasswordOtp(usernameOremail: String){
        mvpView?.hideProgress()
        // Dropping earlier subscriptions means a request still pending from a previous tap never
        // reaches the view; only the newest result is handled.
        clearDisposables()
        val disposable = dataManager
            .callForgotPasswordOTPEmailUsername(usernameOremail)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onForgotPasswordResponse(it)
            }, {
                onForgotPasswordError(it)
            })
        addDisposable(disposable)
    }

    private fun onForgotPasswordResponse(response: Response<ForgotPassword>){
        mvpView?.showContent()
        // On success a body that has a status shows that text, while one without a status goes to
        // the result screen. body()!! throws if a success response has no body.
        if(response.code() in ServiceResult.success){
            if(response.body()!!.status != null){
                mvpView?.showStatus(response.body()!!.status ?: "")
            } else {
                mvpView?.navigateToResult(response.body()!!)
            }
        } else if(response.code() == 403 || response.code() == 404){
            val gson = Gson()
            val error = gson.fromJson(
                response.errorBody()!!.charStream(),
                BaseErrorResponse::class.java)
            mvpView?.showStatus(error.status ?: "error ${response.code()}")
        } else if(response.code() == 500){
            mvpView?.showProgress(response.code())
        }
    }


    /**
     * Reached for failures the stream reports, such as a network error, rather than HTTP error
     * codes.
     */
    private fun onForgotPasswordError(e: Throwable){
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    fun getDataManager(): DataManager {
        return this.dataManager
    }


    /**
     * Each method from here down calls one view method whose name differs from its own; only
     * showDataManagerDetails passes an argument, the dataManager.
     */
    fun goBack() {
        mvpView?.loadLabels()
    }

    fun openHelp(){
        mvpView?.initProgressDialog()
    }

    fun openContactUs(){
        mvpView?.updateSubmitButtonState()
    }

    fun openTerms(){
        mvpView?.bindEmailInput()
    }

    fun openPrivacy(){
        mvpView?.bindSubmitClick()
    }

    fun openLogin() {
        mvpView?.applyBackground()
    }

    fun openRegister() {
        mvpView?.bindReturnButton()
    }

    fun showDataManagerDetails() {
        mvpView?.applyLoginTheme(dataManager)
    }




}
