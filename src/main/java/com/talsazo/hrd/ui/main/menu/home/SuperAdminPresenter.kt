/*
 * Logs the super admin out and tells SuperAdminView which login screen to open next. logout sends
 * the request off the main thread, and onLogoutResponse handles the result on the main thread.
 */
package com.talsazo.hrd.ui.main.menu.home

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SuperAdminPresenter(private val mDataManager: DataManager) : BasePresenter<SuperAdminView>() {

    private fun onLogoutResponse(response: Response<*>) {
        val code: Int = response.code()

        if (code in ServiceResult.success) {
            // On success the stored access-login flag is cleared first, then showLoading is
            // called.
            mDataManager.saveAccessLogin(false)
            mvpView?.showLoading()
            // A configLoginLayout of "0" routes to hideLoading (LoginActivity); any other value
            // routes to showMenu (NewLoginActivity).
            if (mDataManager.configLoginLayout == "0") {
                mvpView?.hideLoading()
            } else {
                mvpView?.showMenu()
            }
        } else if (code in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun onLogoutError(error: Throwable) {
        mvpView?.showError(error)
    }

    override fun attachView(mvpView: SuperAdminView) {
        super.attachView(mvpView)
    }

    fun logout() {
        checkViewAttached()
        val disposable = mDataManager.callNewLogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { onLogoutResponse(it) }
                ) { onLogoutError(it) }
        addDisposable(disposable)
    }

    fun shareDataManager() {
        // Lets the view read the same DataManager this presenter uses.
        mvpView?.injectDataManager(mDataManager)
    }
}
