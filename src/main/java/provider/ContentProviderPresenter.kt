/*
 * Fetches about content for a provider or program id through DataManager on the IO scheduler and
 * delivers the result on the main thread to the attached ContentProviderView. Each fetch shows
 * loading first, and every outcome hides it again. After that the view shows the body for success
 * codes, an alert for error codes, or the throwable on failure. Each subscription is handed to
 * addDisposable so the base presenter keeps track of it.
 */
package provider

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.provider.ContentProviderAbout
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import javax.inject.Inject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContentProviderPresenter @Inject internal constructor(val mDataManager: DataManager) : BasePresenter<ContentProviderView>() {

    override fun attachView(mvpView: ContentProviderView) {
        super.attachView(mvpView)
    }

    fun fetchContentProgram(id : Int) {
        mvpView?.showLoading()
        // showLoading runs before this check, and its safe call does nothing when no view is
        // attached.
        checkViewAttached()
        val disposable = mDataManager.callContentProgramAbout(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onProgramResponse(it) },  { onProgramError(it) })
        addDisposable(disposable)
    }

    fun fetchContentProvider(id : Int) {
        mvpView?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callContentProviderAbout(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onProviderResponse(it) },  { onProviderError(it) })
        addDisposable(disposable)
    }

    private fun onProgramResponse(response: Response<ContentProviderAbout>) {
        mvpView?.hideLoading()
        // Codes inside the success bounds render the body, and codes inside the error bounds raise
        // an alert. A code in neither range only hides loading, which leaves the view in its
        // content state with nothing rendered.
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            mvpView?.showAbout(response.body()!!)
        } else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun onProgramError(e: Throwable) {
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }


    /**
     * Same handling as onProgramResponse, applied to the provider request.
     */
    private fun onProviderResponse(response: Response<ContentProviderAbout>) {
        mvpView?.hideLoading()
        if (response.code() in ServiceResult.success.first..ServiceResult.success.last) {
            mvpView?.showAbout(response.body()!!)
        } else if (response.code() in ServiceResult.error.first..ServiceResult.error.last) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun onProviderError(e: Throwable) {
        mvpView?.hideLoading()
        mvpView?.showError(e)
    }
}
