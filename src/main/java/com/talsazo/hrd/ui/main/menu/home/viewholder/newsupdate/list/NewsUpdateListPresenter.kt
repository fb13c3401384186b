/*
 * Fetches the news-update list for a filter value through the data manager and reports the outcome
 * to the attached view. The request is subscribed on the IO scheduler and observed on the main
 * thread, and its Disposable is passed to addDisposable. The success and error callbacks each call
 * showContent first, then deliver data, an error code or the exception.
 */
package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class NewsUpdateListPresenter(private val mDataManager: DataManager) :
    BasePresenter<NewsUpdateListView>() {
    override fun attachView(mvpView: NewsUpdateListView) {
        super.attachView(mvpView)
    }


    fun loadNewsUpdateList(filter: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        // Runs the request on a worker scheduler and delivers the result on the main thread
        val disposable = mDataManager.callNewsUpdateList(filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onNewsUpdateResponse(it)
                }, {
                    onNewsUpdateError(it)
                }
            )

        addDisposable(disposable)
    }

    private fun onNewsUpdateResponse(response: Response<BaseResponseList>) {
        mvpView?.showContent()
        // A code in the success range delivers the body, asserted non-null. A code in the error
        // range is passed to showProgress. A code in neither range only triggers showContent.
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showNewsUpdates(response.body()!!)
            }

            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onNewsUpdateError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    fun showToolbarTitle() {
        mvpView?.release()
    }

    fun setupHeader() {
        mDataManager.let { mvpView?.injectDataManager(it) }
    }
}
