/*
 * Loads class and content lists from DataManager and sends the results to a ClassesListView. Each
 * public load method runs its DataManager call on the io scheduler and delivers the result on the
 * Android main thread. It then passes the subscription to addDisposable. Results go to a matching
 * private response or error handler, and all five response handlers share one body, as do all five
 * error handlers. The view is read through the nullable mvpView, so a callback that arrives with
 * no view attached does nothing.
 */
package com.talsazo.hrd.ui.main.content.main.classes.list.classes

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * dataManager is the only data source here, and bindDataManager also passes it to the view.
 */
class ClassesListPresenter(private val dataManager: DataManager) : BasePresenter<ClassesListView>() {

    /**
     * Adds nothing to BasePresenter.attachView, but a view must be attached before any load
     * method, because each one calls checkViewAttached.
     */
    override fun attachView(mvpView: ClassesListView) {
        super.attachView(mvpView)
    }

    /**
     * Always calls showContent first, then branches on the HTTP status. A code in
     * ServiceResult.success passes the body to showList, and a code in ServiceResult.error passes
     * the status code itself to showProgress. A code in neither range leaves only showContent
     * applied. A success response with a null body makes the !! throw NullPointerException.
     */
    private fun onContentDetailResponse(response: Response<BaseResponseList>) {
        mvpView?.showContent()

        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showList(response.body()!!)
            }
            in ServiceResult.error ->
                mvpView?.showProgress(response.code())
        }
    }

    /**
     * Receives throwables from the stream instead of the response handler, and calls showContent
     * before showError, in the same order as the response path.
     */
    private fun onContentDetailError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * Same branching as onContentDetailResponse, for results of loadContentProvider.
     */
    private fun onContentProviderResponse(response: Response<BaseResponseList>) {
        mvpView?.showContent()

        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showList(response.body()!!)
            }
            in ServiceResult.error ->
                mvpView?.showProgress(response.code())
        }
    }

    private fun onContentProviderError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * Same branching as onContentDetailResponse, for results of loadInstructorContent.
     */
    private fun onInstructorContentResponse(response: Response<BaseResponseList>) {
        mvpView?.showContent()

        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showList(response.body()!!)
            }
            in ServiceResult.error ->
                mvpView?.showProgress(response.code())
        }
    }

    private fun onInstructorContentError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * Same branching as onContentDetailResponse, for results of loadCategoryContent.
     */
    private fun onCategoryContentResponse(response: Response<BaseResponseList>) {
        mvpView?.showContent()

        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showList(response.body()!!)
            }
            in ServiceResult.error ->
                mvpView?.showProgress(response.code())
        }
    }

    private fun onCategoryContentError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * Same branching as onContentDetailResponse, for results of loadClassesList.
     */
    private fun onClassesListResponse(response: Response<BaseResponseList>) {
        mvpView?.showContent()

        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showList(response.body()!!)
            }
            in ServiceResult.error ->
                mvpView?.showProgress(response.code())
        }
    }

    private fun onClassesListError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * Requests one page of typed content narrowed by the filter map, and passes page and pageSize
     * to DataManager unchanged. hideProgress is a safe call, so it is skipped when no view is
     * attached, and it runs before checkViewAttached.
     */
    fun loadContentDetail(typeId: Int, page:Int, pageSize:Int, filter: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Subscribing on io keeps the request off the main thread, and observing on the main
        // thread lets the handlers update the view.
        dataManager.callContentProgramContentTypeDetail(typeId, page, pageSize, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: Response<BaseResponseList> ->
                    onContentDetailResponse(
                        response
                    )
                }
            ) { throwable: Throwable ->
                onContentDetailError(
                    throwable
                )
            }
            .let { disposable: Disposable ->
                addDisposable(
                    disposable
                )
            }
    }

    /**
     * Same pipeline as loadContentDetail but with no filter, routed to the content-provider
     * handlers.
     */
    fun loadContentProvider(typeId: Int, page:Int, pageSize:Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        dataManager.callContentProviderContentType(typeId, page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: Response<BaseResponseList> ->
                    onContentProviderResponse(
                        response
                    )
                }
            ) { throwable: Throwable ->
                onContentProviderError(
                    throwable
                )
            }
            .let { disposable: Disposable ->
                addDisposable(
                    disposable
                )
            }
    }

    /**
     * Same pipeline as loadContentProvider, routed to the instructor handlers.
     */
    fun loadInstructorContent(typeId: Int, page:Int, pageSize:Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        dataManager.callInstructorContentType(typeId, page, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: Response<BaseResponseList> ->
                    onInstructorContentResponse(
                        response
                    )
                }
            ) { throwable: Throwable -> onInstructorContentError(throwable) }
            .let { disposable: Disposable ->
                addDisposable(
                    disposable
                )
            }
    }

    /**
     * Same pipeline as loadContentDetail, including the filter, routed to the category handlers.
     */
    fun loadCategoryContent(typeId: Int, page:Int, pageSize:Int, filter: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()
        dataManager.callCategoryContentType(typeId, page, pageSize, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: Response<BaseResponseList> ->
                    onCategoryContentResponse(
                        response
                    )
                }
            ) { throwable: Throwable ->
                onCategoryContentError(
                    throwable
                )
            }
            .let { disposable: Disposable ->
                addDisposable(
                    disposable
                )
            }
    }

    /**
     * Takes no paging arguments, only typeId and the filter, so the result is not paged by this
     * presenter.
     */
    fun loadClassesList(typeId: Int, filter: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()
        dataManager.callClassesList(typeId, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: Response<BaseResponseList> ->
                    onClassesListResponse(
                        response
                    )
                }
            ) { throwable: Throwable ->
                onClassesListError(
                    throwable
                )
            }
            .let { disposable: Disposable ->
                addDisposable(
                    disposable
                )
            }
    }

    /**
     * Delegates to the view's refresh and does not call the view's showContent.
     */
    fun showContent() {
        mvpView?.refresh()
    }

    /**
     * Gives the view this presenter's own DataManager instance, but only if a view is attached.
     */
    fun bindDataManager() {
        mvpView?.setDataManager(dataManager)
    }
}
