/*
 * Loads paged course and content lists from DataManager for a CourseListView through five
 * near-identical loaders that differ only in the DataManager call and its parameters. Each loader
 * calls hideProgress on the view and checkViewAttached, then runs the request on the RxJava io
 * scheduler and delivers the result on the Android main thread. Codes in ServiceResult.success
 * pass the body to showList, codes in ServiceResult.error go to showProgress with the code, and
 * thrown errors go to showError. showContent runs first in both outcomes. Each subscription is
 * handed to addDisposable from BasePresenter.
 */
package com.talsazo.hrd.ui.main.content.main.course.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult

import java.util.HashMap

class CourseListPresenter(
    private val mDataManager: DataManager
) : BasePresenter<CourseListView>() {

    /**
     * Only delegates to BasePresenter, so attaching behaves as in the base class.
     */
    override fun attachView(mvpView: CourseListView) {
        super.attachView(mvpView)
    }

    /**
     * The filter map is passed through to DataManager unchanged. A response code that is in
     * neither ServiceResult range gets showContent only. The success branch assumes a non-null
     * body and throws through !! otherwise. The view is read with ?. in the callbacks, so a view
     * that detached before the response arrives gets no calls.
     */
    fun loadCourseList(
        page: Int,
        filter: HashMap<String, Any?>
    ) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callCourseList(page, filter)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                if (response.code() in ServiceResult.success) {
                    mvpView?.showList(response.body()!!)
                } else if (response.code() in ServiceResult.error) {
                    mvpView?.showProgress(response.code())
                }
            }, { error ->
                mvpView?.showContent()
                mvpView?.showError(error)
            })
        // Registers the subscription with the base presenter instead of keeping it in a local
        // field.
        addDisposable(disposable)
    }

    /**
     * Pages by contentType with an explicit page size and no filter map.
     */
    fun loadContentType(
        page: Int,
        contentType: Int,
        size: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callContentProviderContentType(page, contentType, size)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                if (response.code() in ServiceResult.success) {
                    mvpView?.showList(response.body()!!)
                } else if (response.code() in ServiceResult.error) {
                    mvpView?.showProgress(response.code())
                }
            }, { error ->
                mvpView?.showContent()
                mvpView?.showError(error)
            })
        addDisposable(disposable)
    }

    /**
     * Scoped to a category by parentId, with a page size and a filter map.
     */
    fun loadCategoryContentType(parentId: Int, page: Int, size: Int, filter: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callCategoryContentType(parentId, page, size, filter)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                if (response.code() in ServiceResult.success) {
                    mvpView?.showList(response.body()!!)
                } else if (response.code() in ServiceResult.error) {
                    mvpView?.showProgress(response.code())
                }
            }, { error ->
                mvpView?.showContent()
                mvpView?.showError(error)
            })
        addDisposable(disposable)
    }

    /**
     * Scoped to an instructor by parentId, with a page size and no filter map.
     */
    fun loadInstructorContentType(parentId: Int, page: Int, size: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callInstructorContentType(parentId, page, size)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                if (response.code() in ServiceResult.success) {
                    mvpView?.showList(response.body()!!)
                } else if (response.code() in ServiceResult.error) {
                    mvpView?.showProgress(response.code())
                }
            }, { error ->
                mvpView?.showContent()
                mvpView?.showError(error)
            })
        addDisposable(disposable)
    }

    /**
     * Scoped to a program by parentId, with a page size and a filter map. The response handling
     * matches the other loaders.
     */
    fun loadProgramContentTypeDetail(parentId: Int, page: Int, size: Int, filter: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callContentProgramContentTypeDetail(parentId, page, size, filter)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                if (response.code() in ServiceResult.success) {
                    mvpView?.showList(response.body()!!)
                } else if (response.code() in ServiceResult.error) {
                    mvpView?.showProgress(response.code())
                }
            }, { error ->
                mvpView?.showContent()
                mvpView?.showError(error)
            })
        addDisposable(disposable)
    }

    /**
     * Delegates straight to the view's refresh and does no loading of its own.
     */
    fun clearView() {
        mvpView?.refresh()
    }

    /**
     * Gives the view this presenter's DataManager.
     */
    fun showData() {
        mvpView?.setDataManager(mDataManager)
    }
}
