/*
 * Loads several kinds of paged or filtered lists from DataManager and passes each outcome to a
 * ListView. Every load method follows the same steps. It calls hideProgress and checkViewAttached.
 * It subscribes. When a response arrives, it calls showContent, then sends either the list or the
 * status code to the view. The view can be detached while a request is still running, so every
 * view call uses a safe call and is skipped when mvpView is null. initView and onViewReady only
 * forward to the view.
 */
package com.talsazo.hrd.ui.main.content.main.activity.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Each load method below runs the same flow with a different DataManager call: fetch off the main
 * thread, handle the result on the main thread, then register the subscription with addDisposable.
 */
class ActivityListPresenter(private val dataManager: DataManager) :
    BasePresenter<ListView>() {

    /**
     * This override only delegates to BasePresenter and adds no behaviour of its own.
     */
    override fun attachView(mvpView: ListView) {
        super.attachView(mvpView)
    }

    fun initView() {
        mvpView?.setDataManager(dataManager)
    }

    fun onViewReady() {
        mvpView?.refresh()
    }


    /**
     * The filter map goes to DataManager unchanged. Results reach the view only through the
     * subscribe callbacks, and nothing is returned.
     */
    fun loadActivityList(id: Int,filter: HashMap<String, Any?>) {
        // hideProgress runs before the attach check, through a safe call, so it is silently
        // skipped when no view is attached.
        mvpView?.hideProgress()
        checkViewAttached()

        dataManager.callActivityList(id,filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                // A status code found in neither ServiceResult.success nor ServiceResult.error
                // matches no branch, so the view gets only the earlier showContent call.
                when (response.code()) {
                    in ServiceResult.success -> {
                        // If a success response has a null body, !! throws here. RxJava 2 passes
                        // that exception to the error lambda below, which calls showError.
                        mvpView?.showList(response.body()!!)
                    }
                    in ServiceResult.error -> {
                        // The raw HTTP status code is handed on, so the view chooses how to
                        // present an error response.
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { e ->
                mvpView?.showContent()
                // This lambda receives failures that produced no HTTP response at all, so there is
                // no status code to pass.
                mvpView?.showError(e)
            })
            .also { addDisposable(it) }
    }


    /**
     * page and pageSize go to DataManager unchanged. The response handling is the same as in
     * loadActivityList.
     */
    fun loadCategoryContent(id: Int,page: Int, pageSize: Int,filter: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()

        dataManager.callCategoryContentType(id, page, pageSize,filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                when (response.code()) {
                    in ServiceResult.success -> {
                        mvpView?.showList(response.body()!!)
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)
            })
            .also { addDisposable(it) }
    }

    /**
     * This method differs from loadCategoryContent only in which DataManager call it makes.
     */
    fun loadContentTypeDetail(id: Int, page: Int, pageSize: Int,filter: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()

        dataManager.callContentProgramContentTypeDetail(id, page, pageSize,filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                when (response.code()) {
                    in ServiceResult.success -> {
                        mvpView?.showList(response.body()!!)
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)
            })
            .also { addDisposable(it) }
    }

    /**
     * This method takes no filter map. Its paging and response handling match the other load
     * methods.
     */
    fun loadContentProvider(id: Int,page: Int, pageSize: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        dataManager.callContentProviderContentType(id, page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                when (response.code()) {
                    in ServiceResult.success -> {
                        mvpView?.showList(response.body()!!)
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)
            })
            .also { addDisposable(it) }
    }

    /**
     * Like loadContentProvider, this method sends only id and paging to DataManager.
     */
    fun loadInstructorContent(id: Int,page: Int, pageSize: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        dataManager.callInstructorContentType(id, page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                when (response.code()) {
                    in ServiceResult.success -> {
                        mvpView?.showList(response.body()!!)
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { e ->
                mvpView?.showContent()
                mvpView?.showError(e)
            })
            .also { addDisposable(it) }
    }
}
