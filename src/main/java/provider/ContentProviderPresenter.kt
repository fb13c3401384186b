package provider

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.provider.ContentProviderAbout
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import javax.inject.Inject

class ContentProviderPresenter @Inject internal constructor(val mDataManager: DataManager) : BasePresenter<ContentProviderView>() {

    override fun attachView(mvpView: ContentProviderView) {
        super.attachView(mvpView)
    }

    fun fetchContentProgram(id : Int) {
        mvpView?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callContentProgramAbout(id)
            .k(kk.a_2.b())
            .g(zj.a_2.a())
            .i({ onProgramResponse(it) },  { onProgramError(it) })
        addDisposable(disposable)
    }

    fun fetchContentProvider(id : Int) {
        mvpView?.showLoading()
        checkViewAttached()
        val disposable = mDataManager.callContentProviderAbout(id)
            .k(kk.a_2.b())
            .g(zj.a_2.a())
            .i({ onProviderResponse(it) },  { onProviderError(it) })
        addDisposable(disposable)
    }

    private fun onProgramResponse(response: Response<ContentProviderAbout>) {
        mvpView?.hideLoading()
        if (response.code() in ServiceResult.success.h()..ServiceResult.success.k()) {
            mvpView?.showAbout(response.body()!!)
        } else if (response.code() in ServiceResult.error.h()..ServiceResult.error.k()) {
            mvpView?.showAlertError(response.code())
        }
    }

    private fun onProgramError(e: Throwable) {
        mvpView?.hideLoading()
        mvpView?.onError(e)
    }


    private fun onProviderResponse(response: Response<ContentProviderAbout>) {
        mvpView?.hideLoading()
        if (response.code() in ServiceResult.success.h()..ServiceResult.success.k()) {
            mvpView?.showAbout(response.body()!!)
        } else if (response.code() in ServiceResult.error.h()..ServiceResult.error.k()) {
            mvpView?.showAlertError(response.code())
        }
    }

    private fun onProviderError(e: Throwable) {
        mvpView?.hideLoading()
        mvpView?.onError(e)
    }
}
