/*
 * Drives an exam-list screen by fetching lists from DataManager through five load methods that
 * share one pattern. Each request runs on the io scheduler, and its result is delivered on the
 * Android main thread. The response code then decides whether the view shows the list, receives
 * the code through showProgress, or only has its content shown. Every subscription is handed to
 * addDisposable, and view calls go through the nullable mvpView, so callbacks that arrive after
 * detach skip the view.
 */
package com.talsazo.hrd.ui.main.content.main.exam.list

import io.reactivex.disposables.Disposable
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ExamListPresenter(private val mDataManager: DataManager) : BasePresenter<ExamListView>() {

    private var disposables: MutableList<Disposable> = mutableListOf()

    override fun attachView(mvpView: ExamListView) {
        super.attachView(mvpView)
    }


    /**
     * Requests one page of content of the given type; page and pageSize are passed to DataManager
     * unchanged.
     */
    fun loadContentType(contentType: Int, page: Int, pageSize: Int) {
        mvpView?.hideProgress()
        // This check runs after hideProgress, which is null-safe and is therefore skipped rather
        // than failing when no view is attached.
        checkViewAttached()
        val d = mDataManager.callContentProviderContentType(contentType, page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // showContent runs for every response before the code is examined, so the content
                // state is restored whatever the outcome.
                mvpView?.showContent()
                // Codes matched by ServiceResult.success show the body as the list, and codes in
                // ServiceResult.error are passed to showProgress; a code in neither set gets only
                // the showContent above.
                when (it.code()) {
                    in ServiceResult.success -> {
                        mvpView?.showExamList(it.body()!!)
                    }
                    else -> {
                        if (it.code() in ServiceResult.error) {
                            mvpView?.showProgress(it.code())
                        }
                    }
                }
            }, {
                // A failure with no response at all also restores content first, then hands the
                // Throwable to showError.
                mvpView?.showContent()
                mvpView?.showError(it)
            })

        // The subscription is passed to addDisposable from BasePresenter rather than kept in the
        // local disposables list.
        addDisposable(d)
    }

    /**
     * Same flow as loadContentType, but the request is keyed by id and a filter map, with no
     * paging arguments.
     */
    fun loadExamList(id: Int, filter: HashMap<String, Any>) {
        mvpView?.hideProgress()
        checkViewAttached()
        val d = mDataManager.callExamList(id, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when (it.code()) {
                    in ServiceResult.success -> {
                        mvpView?.showExamList(it.body()!!)
                    }
                    else -> {
                        if (it.code() in ServiceResult.error) {
                            mvpView?.showProgress(it.code())
                        }
                    }
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })

        addDisposable(d)
    }

    /**
     * Same flow against callInstructorContentType; the result is still shown through showExamList.
     */
    fun loadInstructorContent(contentType: Int, page: Int, pageSize: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val d = mDataManager.callInstructorContentType(contentType, page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when (it.code()) {
                    in ServiceResult.success -> {
                        mvpView?.showExamList(it.body()!!)
                    }
                    else -> {
                        if (it.code() in ServiceResult.error) {
                            mvpView?.showProgress(it.code())
                        }
                    }
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })

        addDisposable(d)
    }

    /**
     * Retry issues no request here; it only asks the view to show its loading state.
     */
    fun onRetry() {
        mvpView?.showLoading()
    }

    /**
     * Hands the presenter's DataManager to the view so both use the same instance.
     */
    fun bindDataManager() {
        mvpView?.setDataManager(mDataManager)
    }

    /**
     * Combines paging with a filter map and is otherwise identical to loadContentType, including
     * the code routing.
     */
    fun loadCategoryContent(contentType: Int, page: Int, pageSize: Int, filter: HashMap<String, Any>) {
        mvpView?.hideProgress()
        checkViewAttached()
        val d = mDataManager.callCategoryContentType(contentType, page, pageSize, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when (it.code()) {
                    in ServiceResult.success -> {
                        mvpView?.showExamList(it.body()!!)
                    }
                    else -> {
                        if (it.code() in ServiceResult.error) {
                            mvpView?.showProgress(it.code())
                        }
                    }
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })

        addDisposable(d)
    }

    /**
     * Detail variant with the same paging and filter arguments and the same handling of success
     * codes, error codes and failures.
     */
    fun loadContentProgramDetail(contentType: Int, page: Int, pageSize: Int, filter: HashMap<String, Any>) {
        mvpView?.hideProgress()
        checkViewAttached()
        val d = mDataManager.callContentProgramContentTypeDetail(contentType, page, pageSize, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                when (it.code()) {
                    in ServiceResult.success -> {
                        mvpView?.showExamList(it.body()!!)
                    }
                    else -> {
                        if (it.code() in ServiceResult.error) {
                            mvpView?.showProgress(it.code())
                        }
                    }
                }
            }, {
                mvpView?.showContent()
                mvpView?.showError(it)
            })

        addDisposable(d)
    }
}
