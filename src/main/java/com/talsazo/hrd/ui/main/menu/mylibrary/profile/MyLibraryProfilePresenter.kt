/*
 * Loads the user's content types and, when gamification is enabled, their points total, then hands
 * both to the view on the main thread. The two requests run together through a zip, and the
 * combiner writes its results into local variables that the subscribe callbacks read afterwards.
 * Success and error end the same way, so the view always gets a list and a number, falling back to
 * an empty list and zero for anything not yet assigned. The remaining methods each forward one
 * call to the attached view.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.profile

import io.reactivex.android.schedulers.AndroidSchedulers
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import io.reactivex.Observable
import retrofit2.Response
import io.reactivex.schedulers.Schedulers

class MyLibraryProfilePresenter(private val mDataManager: DataManager) : BasePresenter<ProfileView>() {

    override fun attachView(mvpView: ProfileView) {
        super<BasePresenter>.attachView(mvpView)
    }

    fun loadContentAndPoints() {
        mvpView?.hideProgress()
        checkViewAttached()
        // These defaults are what the view receives if the zip never combines, for example when
        // either request errors.
        var contentTypeList: ArrayList<BaseContentType> = ArrayList()
        var gamificationPoint: Int = 0

        val contentTypeObservable = mDataManager.callTransactionContentTypeList()

        // Without gamification a placeholder source keeps the zip emitting
        val gamificationObservable: Observable<out Any> = if (mDataManager.gamificationIsEnable) {
            mDataManager.callGamificationPoint()
        } else {
            Observable.just("")
        }

        // The combiner returns nothing useful; its only effect is assigning the captured variables
        // before the subscriber runs.
        val zippedObservable = Observable.zip(
            contentTypeObservable,
            gamificationObservable,
            { _contentTypeList, _gamificationPoint ->
                val contentTypeResponse = _contentTypeList as Response<ArrayList<BaseContentType>>
                contentTypeList = contentTypeResponse.body() as ArrayList<BaseContentType>
                // With gamification disabled the second value is the String from Observable.just,
                // so this check fails and the points stay 0.
                if (_gamificationPoint is Response<*>) {
                    val response = _gamificationPoint as Response<BaseResponseList>
                    // A null total_point is stored as 0.
                    gamificationPoint = (response.body() as BaseResponseList).total_point ?: 0
                }
            }
        )

        addDisposable(zippedObservable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    mvpView?.showContent()
                    mvpView?.showContentTypes(contentTypeList, gamificationPoint)
                },
                {
                    // Errors are not reported to the view; it shows whatever values were assigned
                    // before the failure.
                    mvpView?.showContent()
                    mvpView?.showContentTypes(contentTypeList, gamificationPoint)
                }
            ))

    }

    fun showRetry() {
        mvpView?.onRetry()
    }

    fun showNoConnection() {
        mvpView?.hideLoading()
    }

    fun showLoginPrompt() {
        mvpView?.onRefresh()
    }

    fun showEmptyState() {
        mvpView?.showEmptyState()
    }

    fun showDataDialog() {
        mvpView?.setDataManager(mDataManager)
    }
}
