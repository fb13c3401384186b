/*
 * Loads one informative item by id through DataManager and reports the outcome to the attached
 * PageView. The request runs on the io scheduler, and its result is handled on the Android main
 * thread. showContent is called first in both the result path and the error path.
 */
package app.home.informative

import io.reactivex.disposables.Disposable
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class PagePresenter(private val mDataManager: DataManager) : BasePresenter<PageView>() {


    override fun attachView(mvpView: PageView) {
        super.attachView(mvpView)
    }

    fun loadDetail(informativeId: Int) {
        getMvpView()?.hideProgress()
        checkViewAttached()
        val disposable: Disposable = mDataManager
                .callHomeInformativeDetail(informativeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        getMvpView()?.showContent()
                        // Both bounds of ServiceResult.success are inclusive. A success code needs
                        // a non-null body, because body() is forced with !!. Codes in neither
                        // range only get showContent.
                        if (response.code() <= ServiceResult.success.last && response.code() >= ServiceResult.success.first) {
                            getMvpView()?.showInformative(response.body()!!)

                        } else if (response.code() <= ServiceResult.error.last && response.code() >= ServiceResult.error.first) {
                            getMvpView()?.showProgress(response.code())
                        }
                    },
                    { error ->
                        getMvpView()?.showContent()
                        getMvpView()?.showError(error)
                    })


        // The subscription is handed to BasePresenter through addDisposable.
        addDisposable(disposable)
    }


    val dataManager: DataManager
        get() = mDataManager

    fun notifyDataManager() {
        getMvpView()?.attachDataManager(mDataManager)
    }

}
