/*
 * Fetches paged lists of past or upcoming class programs from the DataManager and passes the
 * results to the attached ClassProgramTypeView. Each load runs the request on the IO scheduler and
 * delivers the response on the Android main thread. The response is routed by HTTP status code:
 * success codes show the list body, error codes go to the view, and thrown errors go to showError.
 * Subscriptions are handed to addDisposable.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram.detail.type

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassProgramTypePresenter(private val mDataManager: DataManager) : BasePresenter<ClassProgramTypeView>() {

    override fun attachView(mvpView: ClassProgramTypeView) {
        super.attachView(mvpView)
    }

    /**
     * Gives the view the same DataManager instance the presenter loads from.
     */
    fun loadDataToView() {
        mvpView?.setDataManager(mDataManager)
    }

    fun loadPastClasses(page: Int, pageSize: Int) {
        // This uses a safe call, so it runs even before checkViewAttached checks for a view.
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callClassesProgramPast(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    val code = response.code()
                    // A code in neither the success nor the error range leaves only showContent
                    // applied.
                    if (code in ServiceResult.success) {
                        // The !! throws if a success response carries no body.
                        mvpView?.showList(response.body()!!)
                    } else if (code in ServiceResult.error) {
                        mvpView?.showProgress(response.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })
        )
    }

    /**
     * Same flow as loadPastClasses, but against the upcoming-classes call.
     */
    fun loadUpcomingClasses(page: Int, pageSize: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callClassesProgramUpcoming(page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    val code = response.code()
                    if (code in ServiceResult.success) {
                        mvpView?.showList(response.body()!!)
                    } else if (code in ServiceResult.error) {
                        mvpView?.showProgress(response.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                })
        )
    }

}
