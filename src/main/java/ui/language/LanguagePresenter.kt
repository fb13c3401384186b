/*
 * Drives the language screen through the attached LanguageView and sends profile language updates.
 * updateLanguage needs an attached view and calls hideProgress on it. It then sends the request
 * with the data manager's CSRF token on the io scheduler and handles the result on the main
 * thread, and registers the subscription through addDisposable. The response handler classifies
 * the HTTP status against the ServiceResult success and error ranges.
 */
package ui.language

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UpdateProfileLanguageRequest
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class LanguagePresenter(
    private val dataManager: DataManager
) : BasePresenter<LanguageView>() {


    override fun attachView(mvpView: LanguageView) {
        super.attachView(mvpView)
    }

    fun showEmpty() {
        mvpView?.setupToolbar()
    }

    fun showContent() {
        mvpView?.setApplyButtonText()
    }

    fun loadLanguages() {
        mvpView?.applyThemeColors(dataManager)
    }

    fun updateLanguage(languageRequest: UpdateProfileLanguageRequest) {
        checkViewAttached()
        mvpView?.hideProgress()

        addDisposable(
            dataManager
                .updateProfileLanguage(dataManager.getCSRFToken(), languageRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: Response<*> ->
                    handleUpdateResponse(response)
                }) { throwable: Throwable -> handleUpdateError(throwable) }
        )
    }

    private fun handleUpdateResponse(response: Response<*>) {
        mvpView?.showContent()

        // A status in the success range saves and finishes, and one in the error range passes the
        // code to showProgress. A status in neither range gets only the showContent call above.
        if (response.code() <= (ServiceResult.success.last)
            && response.code() >= ServiceResult.success.first
        ) {
            mvpView?.saveAndFinish()
        } else if (response.code() <= (ServiceResult.error.last)
            && response.code() >= ServiceResult.error.first
        ) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun handleUpdateError(error: Throwable) {
        // A thrown failure, unlike an error status, restores the content and passes the throwable
        // to showError.
        mvpView?.showContent()
        mvpView?.showError(error)
    }

}
