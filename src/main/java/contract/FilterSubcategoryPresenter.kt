/*
 * Loads the subcategories used for filtering and hands them to the attached SelectCategoryView.
 * loadFilters starts the request on the IO scheduler and delivers the result on the main thread.
 * The subscription is registered with the presenter so that it can be disposed along with it. The
 * success and failure paths both switch the view back to content before anything else.
 */
package contract

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class FilterSubcategoryPresenter(private val mDataManager: DataManager) : BasePresenter<SelectCategoryView>() {

    fun loadFilters() {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callFilterSubcategory()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    handleResponse(response)
                }, { error -> handleError(error) })
        addDisposable(disposable)
    }

    private fun handleResponse(jsonBody: Response<ArrayList<com.talsazo.hrd.data.model.response.success.category.SubCategory>>) {
        mvpView?.showContent()
        // Codes in the inclusive success range show the body, which may be null. Codes in the
        // error range pass the code to showProgress, and any other code only shows content.
        if (jsonBody.code() in ServiceResult.success.first..ServiceResult.success.last) {
            mvpView?.showCategories(jsonBody.body())
        } else {
            if (jsonBody.code() in ServiceResult.error.first..ServiceResult.error.last) {
                mvpView?.showProgress(jsonBody.code())
            }
        }
    }

    private fun handleError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }
}
