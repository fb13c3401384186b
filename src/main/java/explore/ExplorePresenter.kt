/*
 * Loads the explore screen in two chained network calls. The first, a content request status call,
 * supplies the pending inquiry count. The second fetches the explore list, which goes to the
 * attached ExploreView along with that count. The presenter also hands its DataManager to the view
 * and asks the view to build its toolbar.
 */
package explore

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ExplorePresenter(private val mDataManager: DataManager) :
    BasePresenter<ExploreView>() {

    /**
     * Kept between loads: a failed status call leaves the earlier value in place, which is 0 on
     * the first load.
     */
    private var inquiryCount: Int = 0

    override fun attachView(mvpView: ExploreView) {
        super.attachView(mvpView)
    }

    // Reads the pending inquiry count first, then loads the explore list
    fun loadContentStatus() {
        mvpView?.showLoading()

        checkViewAttached()
        addDisposable(mDataManager.callContentRequestStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    if (response.code() in ServiceResult.success) {
                        val status = response.body()

                        // A missing body or a null count gives 0.
                        inquiryCount = status?.count_inquiry ?: 0
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }

                    // Every branch, including codes in neither range, returns this explore request
                    // as the next stage.
                    mDataManager.callNewExplore().subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()

                    if (response.code() in ServiceResult.success) {
                        // Uses the inquiry count that the first stage stored.
                        mvpView?.showExploreList(response.body()!!, inquiryCount)
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.showProgress(response.code())
                    }
                }, { throwable ->
                    mvpView?.showContent()
                    mvpView?.showError(throwable)
                }))
    }

    fun refreshToolbar() {
        mvpView?.setupToolbar()
    }

    fun bindDataManager() {
        mvpView?.attachDataManager(mDataManager)
    }
}
