/*
 * Checks whether a domain is supported by calling the data manager on an IO thread and reporting
 * the outcome to the attached view on the main thread. Each call to checkDomain first clears
 * earlier subscriptions, so only the latest request can reach the view.
 */
package app.domain

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import java.net.HttpURLConnection
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class CloudemyPresenter constructor(private val dataManager: DataManager) : BasePresenter<CloudemyView>() {
    override fun attachView(mvpView: CloudemyView) {
        super.attachView(mvpView)
    }


    fun checkDomain(domain: String) {
        mvpView?.hideProgress()
        // Dropping earlier disposables means a slower previous check cannot answer after a newer
        // one has started.
        clearDisposables()
        addDisposable(
                dataManager.callIsCenterAppSupportDomain(domain)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response ->
                            when (response.code()) {
                                // This case is matched before the ranges below, so a 400 always
                                // shows the invalid-URL message even if ServiceResult.error also
                                // covers it.
                                HttpURLConnection.HTTP_BAD_REQUEST -> {
                                    mvpView?.showContent()
                                    mvpView?.showMessage(true, "Sorry, This URL is invalid. Please try again.")
                                }
                                in ServiceResult.success -> {
                                    val data = response.body()
                                    // A success without a body, or with is_support false, is
                                    // treated the same as an invalid URL.
                                    if (data != null && data.is_support) {
                                        mvpView?.showContent()
                                        mvpView?.onDomainValid(domain)
                                    } else {
                                        mvpView?.showContent()
                                        mvpView?.showMessage(true, "Sorry, This URL is invalid. Please try again.")
                                    }
                                }
                                in ServiceResult.error -> {
                                    // Error codes are handed to showProgress, and any code outside
                                    // all three branches leaves the view as it is.
                                    mvpView?.showProgress(response.code())
                                }
                            }
                        },
                                { e ->
                                    mvpView?.showContent()
                                    // Network or parsing failures end here, and the content is
                                    // shown again before the error.
                                    mvpView?.showError(e)
                                }))
    }
}
