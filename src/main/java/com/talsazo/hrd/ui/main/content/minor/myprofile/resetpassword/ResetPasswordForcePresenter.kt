/*
 * Sends a forced password reset with the stored CSRF token and reports the result to an attached
 * ResetPasswordView. resetPassword calls hideProgress, checks the view, runs the request on the IO
 * scheduler and handles it on the Android main thread, where each handler first calls showContent.
 * The subscription is handed to addDisposable.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ResetPasswordForce
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * ResetPasswordForce: to reset your login password.
 *
 */
class ResetPasswordForcePresenter(private val dataManager: DataManager) : BasePresenter<ResetPasswordView>() {


    /*
     * Function to handle response of resetPassword API call.
     *
     */
    private fun handleResetPasswordResponse(callSuccess: () -> Unit, response: Response<*>) {
        mvpView?.showContent()
        // Only a status in ServiceResult.success runs the caller's callSuccess, and a status in
        // ServiceResult.error goes to showProgress. A status in neither range matches no branch,
        // so only showContent has been applied.
        when (response.code()) {
            in ServiceResult.success -> callSuccess()
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }


    /*
     * Function to handle response of resetPassword API error.
     *
     */
    private fun handleResetPasswordError(e: Throwable) {
        mvpView?.showContent()
        e.let { mvpView?.showError(it) }
    }


    /*
     * Function to call reset password API.
     *
     */
    fun resetPassword(resetPasswordForce: ResetPasswordForce, callSuccess: () -> Unit) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = dataManager.callForceResetPassword(dataManager.getCSRFToken(), resetPasswordForce)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleResetPasswordResponse(callSuccess, response) },
                { throwable -> handleResetPasswordError(throwable) })
        addDisposable(disposable)
    }

    /**
     * No request is sent here; cancel only calls showResetDone when a view is attached.
     */
    fun cancel() {
        mvpView?.showResetDone()
    }
}
