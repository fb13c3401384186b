/*
 * Fetches the transaction content-type list and hands it to the view, keeping the last successful
 * list in contentTypes. The other public methods only forward theme, toolbar and navigation
 * requests to the attached view, passing dataManager where the view needs it. Like the other
 * presenters, it runs the request on the io scheduler and handles the response on the main thread.
 */
package app.dashboard.presenter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class TransactionTypePresenter(private val dataManager: DataManager) : BasePresenter<TransactionTypeView>() {

    /**
     * Stays null until the first success code and is replaced by each later successful load.
     */
    private var contentTypes: List<BaseContentType>? = null

    override fun attachView(mvpView: TransactionTypeView) {
        super.attachView(mvpView)
    }

    private fun handleContentTypeResponse(response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                // The body is cast without a check, so the server response must be a list of
                // BaseContentType.
                val contentTypes = response.body() as List<BaseContentType>
                this.contentTypes = contentTypes
                mvpView?.apply {
                    showContent()
                    onContentTypesLoaded(contentTypes)
                }
            }
            in ServiceResult.error -> {
                mvpView?.apply {
                    showContent()
                    // The HTTP code itself is passed to the view, so the view decides what each
                    // error code shows.
                    showProgress(response.code())
                }
            }
        }
    }

    private fun handleContentTypeError(error: Throwable) {
        mvpView?.apply {
            showContent()
            showError(error)
        }
    }

    fun loadContentTypes() {
        mvpView?.hideProgress()
        checkViewAttached()
        // The disposable is registered so that the subscription is tracked with the presenter's
        // others.
        val dis = dataManager.callTransactionContentTypeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleContentTypeResponse(it) }, { handleContentTypeError(it) })
        addDisposable(dis)
    }

    fun setupDataManager() {
        mvpView?.applyTheme(dataManager)
    }

    fun setupToolbar() {
        mvpView?.setupToolbar()
    }

    fun goBack() {
        mvpView?.navigateBack()
    }

    fun openNextScreen() {
        mvpView?.openNextScreen(dataManager)
    }
}
