/*
 * Fetches one news update detail by id and routes the result to the attached NewsUpdateView. The
 * request runs on the io scheduler, and its result or error is handled on the Android main thread.
 * There the status code is checked against the ServiceResult success and error ranges. Every view
 * call uses a safe call, so nothing reaches the view when none is attached.
 */
package app.newsupdate

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.newsupdate.NewsUpdate
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class NewsUpdatePresenter(private val dataManager: DataManager) : BasePresenter<NewsUpdateView>() {
    override fun attachView(mvpView: NewsUpdateView) {
        super.attachView(mvpView)
    }

    fun loadNewsUpdateDetail(id:Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(dataManager.callNewsUpdateDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: Consumer<Response<NewsUpdate>> {
                @Throws(Exception::class)
                override fun accept(response: Response<NewsUpdate>) {
                    handleNewsUpdateResponse(response)
                }
            }, object: Consumer<Throwable> {
                @Throws(Exception::class)
                override fun accept(throwable: Throwable) {
                    handleNewsUpdateError(throwable)
                }
            }))
    }

    private fun handleNewsUpdateResponse(response: Response<NewsUpdate>) {
        mvpView?.showContent()
        // Both ends of each range count, and a code in neither range only gets showContent. A
        // success code whose body is null throws at the !!.
        if (response.code() >= ServiceResult.success.first && response.code() <= ServiceResult.success.last) {
            mvpView?.showNewsUpdateDetail(response.body()!!)
        } else if (response.code() >= ServiceResult.error.first && response.code() <= ServiceResult.error.last) {
            mvpView?.showProgress(response.code())
        }
    }

    /**
     * Failures raised in the stream, such as a network error, arrive here instead of in
     * handleNewsUpdateResponse.
     */
    private fun handleNewsUpdateError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    fun showEmptyState() {
        mvpView?.showEmpty()
    }

    fun showNewsUpdate() {
        mvpView?.showNewsUpdate(dataManager)
    }
}
