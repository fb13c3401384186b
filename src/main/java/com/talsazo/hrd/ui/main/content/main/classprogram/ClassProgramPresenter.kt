/*
 * Fetches one page of classes for a filter map and reports the outcome to the attached view. The
 * request runs on the io scheduler, its results are delivered on the main thread, and its
 * disposable goes to addDisposable. The view gets hideProgress before the call, and every outcome
 * begins with showContent.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassProgramPresenter(private val mDataManager: DataManager) : BasePresenter<ClassProgramView>() {

    private val subCategories = ArrayList<SubCategory>()

    override fun attachView(mvpView: ClassProgramView) {
        super.attachView(mvpView)
    }

    fun loadClasses(mPage: Int, filter: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callClassesProgramList(mPage, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> handleResponse(response) }, { error -> handleError(error) }))
    }

    private fun handleResponse(response: Response<BaseResponseList>) {
        mvpView?.showContent()
        // Success codes send the body to showList and error codes go to showProgress; a code in
        // neither set triggers only showContent.
        if (response.code() in ServiceResult.success) {
            mvpView?.showList(response.body()!!)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun handleError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    fun createDialog() {
        mvpView?.refresh()
    }

    fun attachData() {
        mvpView?.setDataManager(mDataManager)
    }
}
