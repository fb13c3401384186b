package com.talsazo.hrd.ui.main.menu.mylibrary.history

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LearningHistoryPresenter(
    private val dataManager: DataManager
) : BasePresenter<HistoryView>() {

    override fun attachView(mvpView: HistoryView) {
        super.attachView(mvpView)
    }

    fun loadHistoryList(mPage: Int) {
        // Page 1 calls the method that runs emptyView.showEmpty(); later pages call the one that shows the
        // progress dialog.
        if (mPage == 1) mvpView?.hideProgress() else mvpView?.hideLoading()
        checkViewAttached()
        addDisposable(
            dataManager.callLearningHistoryList(mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response: Response<BaseResponseList> ->
                        if (response.code() in ServiceResult.success) {
                            // Page 1 calls the method that runs emptyView.showContent(); later pages call
                            // the one that dismisses the progress dialog.
                            if (mPage == 1) mvpView?.showContent() else mvpView?.showError()
                            mvpView?.showHistoryList(response.body()!!)
                        } else {
                            if (mPage == 1) mvpView?.showContent() else mvpView?.showError()
                            // Codes in ServiceResult.error are passed on as an alert; codes in
                            // neither range raise no alert.
                            if (response.code() in ServiceResult.error) {
                                mvpView?.showProgress(response.code())
                            }
                        }
                    }
                    ,{ throwable: Throwable ->
                        if (mPage == 1) mvpView?.showContent() else mvpView?.showError()
                        // On failure the same page-based view step runs before the error is
                        // reported.
                        mvpView?.showError(throwable)
                    }
                )
        )
    }

    fun initProgress() {
        mvpView?.showEmpty()
    }

    fun loadTitle() {
        mvpView?.setDataManager(dataManager)
    }
}
