/*
 * Fetches pages of content programs, either as a filtered list or as a keyword search, and hands
 * the results to the attached list view. Each request runs on the io scheduler and reports on the
 * main thread. Each request is also added to the presenter's disposables. Both loaders share one
 * callback shape: showContent ends loading, then exactly one of showLearningPrograms, showProgress
 * with the HTTP code, or showError runs. bindView must attach the view before a load, because
 * checkViewAttached runs before each request is built.
 */
package com.talsazo.hrd.ui.main.contentprogram.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import javax.inject.Inject
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContentProgramListPresenter @Inject constructor(private val mDataManager: DataManager) : BasePresenter<ContentProgramListView>() {

    /**
     * Only forwards to attachView, so that mvpView is set for the callbacks below.
     */
    fun bindView(mvpView: ContentProgramListView) {
        super.attachView(mvpView)
    }

    fun loadContentPrograms(page: Int, filter: HashMap<String, Any>) {
        // showContent runs for every response code. Codes outside both success and error ranges
        // are otherwise ignored.
        fun onResponse(response: Response<BaseResponseList>) {
            mvpView?.showContent()
            when (response.code()) {
                in ServiceResult.success -> {
                    // A success code is assumed to carry a body; a null body throws here.
                    mvpView?.showLearningPrograms(response.body()!!)
                }
                in ServiceResult.error -> {
                    mvpView?.showProgress(response.code())
                }
            }
        }

        // A transport or conversion failure ends loading first, then passes the throwable to the
        // view unchanged.
        fun onError(e: Throwable) {
            mvpView?.showContent()
            mvpView?.showError(e)
        }
        // Loading starts before the request and is ended by showContent on either a response or an
        // error.
        mvpView?.hideProgress()
        // This runs after hideProgress, so with no view attached the ?. call above is skipped
        // before the check is reached.
        checkViewAttached()

        // Pages are fetched ten items at a time.
        addDisposable(mDataManager.callContentProgramList(page, 10, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onResponse(response)}, { e -> onError(e) }))
    }

    /**
     * Same flow as loadContentPrograms, but the keyword and filter map go to the search call.
     */
    fun searchPrograms(page: Int, keyWord : String, filterData :HashMap<String, Any>) {
        fun onResponse(response: Response<BaseResponseList>) {
            mvpView?.showContent()
            when (response.code()) {
                in ServiceResult.success -> {
                    mvpView?.showLearningPrograms(response.body()!!)
                }
                in ServiceResult.error -> {
                    mvpView?.showProgress(response.code())
                }
            }
        }

        fun onError(e: Throwable) {
            mvpView?.showContent()
            mvpView?.showError(e)
        }
        mvpView?.hideProgress()
        checkViewAttached()

        // Unlike the content list, no page size is passed here.
        addDisposable(mDataManager.callNewSearchContentProgram(page, filterData, keyWord)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onResponse(response)}, { e -> onError(e) }))
    }

    /**
     * Only delegates to the view's release. No request is made and no presenter state changes.
     */
    fun setupToolbar() {
        mvpView?.release()
    }

    /**
     * Hands the view the same DataManager instance that the requests here go through.
     */
    fun setHeaderStyle() {
        mvpView?.injectDataManager(mDataManager)
    }
}
