package explore

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult

class ExplorePresenter(private val mDataManager: DataManager) :
    BasePresenter<ExploreView>() {

    /**
     * Last inquiry count read from the status call. It is passed to showExplores as the pending
     * count.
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
                .k(kk.a_2.b())
                .g(zj.a_2.a())
                .e { response ->
                    if (response.code() in ServiceResult.success) {
                        val status = response.body()

                        inquiryCount = status?.count_inquiry ?: 0
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.hideLoading()
                        mvpView?.showServiceError(response.code())
                        clearDisposables()
                    }

                    // The explore request is returned on every path, so it always follows the
                    // status call in this chain.
                    mDataManager.callNewExplore().k(kk.a_2.b())
                }
                .g(zj.a_2.a())
                .i({ response ->
                    mvpView?.hideLoading()

                    // A success code shows the list with the stored inquiry count. An error code
                    // reports the code. Other codes only hide loading.
                    if (response.code() in ServiceResult.success) {
                        mvpView?.showExplores(response.body()!!, inquiryCount)
                    } else if (response.code() in ServiceResult.error) {
                        mvpView?.showServiceError(response.code())
                    }
                }, { throwable ->
                    mvpView?.hideLoading()
                    mvpView?.onError(throwable)
                }))
    }

    fun refreshToolbar() {
        mvpView?.setupToolbar()
    }

    fun bindDataManager() {
        mvpView?.applyDataManager(mDataManager)
    }
}
