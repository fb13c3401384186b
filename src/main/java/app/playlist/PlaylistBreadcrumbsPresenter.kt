/*
 * Fetches the playlist breadcrumb trail for a pair of ids from DataManager and passes it to a
 * PlaylistBreadcrumbsView. The request runs on the io scheduler, its result is delivered on the
 * main thread, and its Disposable is registered with the presenter.
 */
package app.playlist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistBreadcrumbs
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class PlaylistBreadcrumbsPresenter(
    private val mDataManager: DataManager
) : BasePresenter<PlaylistBreadcrumbsView>() {

    /**
     * Sends one request per call, with no retry or polling; checkViewAttached runs first.
     */
    fun loadBreadcrumbs(firstKnown: Int, currentId: Int) {
        checkViewAttached()
        val disposable =
            mDataManager.callPlaylistBreadcrumbs(
                firstKnown,
                currentId
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onBreadcrumbsResponse(response)
                },
                    { error -> onBreadcrumbsError(error) })
        addDisposable(disposable)
    }

    private fun onBreadcrumbsResponse(response: Response<PlaylistBreadcrumbs>) {
        val statusCode = response.code()
        // A success body goes to showBreadcrumbs, an error-range code goes to showProgress, and
        // any other status leaves the view unchanged.
        if (statusCode in ServiceResult.success) {
            mvpView?.showBreadcrumbs(response.body()!!)
        } else if (statusCode in ServiceResult.error) {
            mvpView?.showProgress(response.code())

        }
    }

    /**
     * A thrown error makes the view show its content and then the error.
     */
    private fun onBreadcrumbsError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }


}
