/*
 * Fetches category pages, either a sub-category list or a keyword search, through DataManager and
 * passes the outcome to CategoryListView. Each request runs on the io scheduler and is observed on
 * the main thread, and the subscription goes to addDisposable. Success codes deliver the body to
 * showCategories, error-range codes go to showProgress(code), and any failure goes to showError;
 * codes in neither range do nothing. applyHeaderColor is how the view receives the DataManager.
 */
package com.talsazo.hrd.ui.main.category.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CategoryListPresenter(private val mDataManager: DataManager) : BasePresenter<CategoryListView>() {

    override fun attachView(mvpView: CategoryListView) {
        super.attachView(mvpView)
    }

    fun loadSubCategories(
        page: Int,
        filter: HashMap<String, Any?>
    ) {
        // Called before checkViewAttached through a safe call, so a missing view skips the
        // progress state.
        mvpView?.showProgress()
        checkViewAttached()
        addDisposable(mDataManager.callSubCategoryList(page, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.hideProgress()
                // hideProgress has already run, so the view leaves its progress state whatever the
                // status code.
                when (response.code()) {
                    in ServiceResult.success -> {
                        // The body is asserted non-null for every code in the success range.
                        mvpView?.showCategories(response.body()!!)
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { error ->
                mvpView?.hideProgress()
                mvpView?.showError(error)
            })
        )
    }

    fun searchCategories(
        page: Int,
        keyWord: String,
        filterData: HashMap<String, Any?>
    ) {
        mvpView?.showProgress()
        checkViewAttached()
        addDisposable(mDataManager.callNewSearchCategory(page, filterData, keyWord)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.hideProgress()
                when(response.code()) {
                    in ServiceResult.success -> {
                        mvpView?.showCategories(response.body()!!)
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { error ->
                mvpView?.hideProgress()
                mvpView?.showError(error)
            })
        )
    }

    fun loadToolbar() {
        mvpView?.loadToolbar()
    }

    fun applyHeaderColor() {
        mvpView?.attachDataManager(mDataManager)
    }
}
