/*
 * Fetches one page of list content through DataManager and reports the outcome to the attached
 * PublicLearningListView. Five public loaders each wrap a different DataManager call and pair it
 * with their own response and error handlers. All five pairs route results the same way: success
 * bodies go to showContentList, error status codes go to showProgress, and thrown errors go to
 * showError. notifyDataManagerReady and notifyViewReady let the view pull its setup from the
 * presenter, and the view expects them to be called in that order.
 */
package com.talsazo.hrd.ui.main.content.main.publiclearning.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import retrofit2.Response

/**
 * Every loader here follows one sequence: hide progress, check the view, fetch on the io
 * scheduler, then handle the result on the main thread. Each response handler calls showContent
 * before acting on the status code.
 */
class PublicLearningListPresenter constructor(private val mDataManager: DataManager) : BasePresenter<PublicLearningListView>() {



    /**
     * The three ints go to callContentProviderContentType in the order they arrive, and the
     * fragment's loadData decides what fills each slot.
     */
    fun loadContentType(page: Int, contentSource: Int,pageSize: Int){
        mvpView?.hideProgress()
        // hideProgress uses a safe call, so it does nothing when no view is attached, and it runs
        // before the attach check.
        checkViewAttached()
        // The subscription is handed to addDisposable instead of being dropped.
        addDisposable(mDataManager.callContentProviderContentType(page,contentSource,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response -> handleContentResponse(response)
                }, {error -> handleContentError(error)}))
    }

    private fun handleContentResponse(response: Response<BaseResponseList>){
        mvpView?.showContent()
        // A status code that is in neither ServiceResult.success nor ServiceResult.error only gets
        // showContent and nothing else.
        if(response.code() in ServiceResult.success)
        {
            // This expects a success response to carry a body. A null body throws here, and RxJava
            // passes an exception from the success callback to the error callback.
            mvpView?.showContentList(response.body()!!)
        }
        else if(response.code() in ServiceResult.error)
        {
            // For an error status, the HTTP code itself is passed to showProgress.
            mvpView?.showProgress(response.code())
        }
    }

    private fun handleContentError(error: Throwable){
        // showContent runs before showError, so the content view comes back on failure as well as
        // on success.
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Follows the same steps as loadContentType, using callInstructorContentType.
     */
    fun loadInstructorContent(page: Int, contentSource: Int,pageSize: Int){

        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callInstructorContentType(page,contentSource,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response -> handleInstructorResponse(response)
                }, {error -> handleInstructorError(error)}))
    }

    private fun handleInstructorResponse(response: Response<BaseResponseList>){
        mvpView?.showContent()
        // Routes the same way as handleContentResponse: success codes deliver the body, error
        // codes report the status, and any other code stops after showContent.
        if(response.code() in ServiceResult.success)
        {
            mvpView?.showContentList(response.body()!!)
        }
        else if(response.code() in ServiceResult.error)
        {
            mvpView?.showProgress(response.code())
        }
    }
    private fun handleInstructorError(error: Throwable){
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Serves the default list and lists tied to a content source, and the filter map goes with
     * either endpoint.
     */
    fun loadPublicLearningList(page: Int, contentSource: Int, filter: HashMap<String, Any?>){
        mvpView?.hideProgress()
        checkViewAttached()
        // A contentSource of 0 picks the endpoint that takes no content source argument. Any other
        // value is sent to the server as is.
        addDisposable((if (contentSource == 0) mDataManager.callPublicLearningList(page, filter)
        else mDataManager.callPublicLearningListWithContentSource(page, contentSource, filter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response -> handlePublicLearningResponse(response)
                }, {error -> handlePublicLearningError(error)}))
    }

    private fun handlePublicLearningResponse(response: Response<BaseResponseList>){
        mvpView?.showContent()
        // A success code here adds this page to the fragment's list and does not replace the list.
        if(response.code() in ServiceResult.success)
        {
            mvpView?.showContentList(response.body()!!)
        }
        else if(response.code() in ServiceResult.error)
        {
            mvpView?.showProgress(response.code())
        }
    }
    private fun handlePublicLearningError(error: Throwable){
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * The fragment's hideLoading builds the toolbar from the data manager, so
     * notifyDataManagerReady must already have run.
     */
    fun notifyViewReady() {
        mvpView?.hideLoading()
    }

    /**
     * Hands the presenter's own DataManager to the view, so both work with the same injected
     * instance.
     */
    fun notifyDataManagerReady() {
        mvpView?.setDataManager(mDataManager)
    }

    override fun attachView(mvpView: PublicLearningListView) {
        super.attachView(mvpView)
    }

    /**
     * Sends the filter map along with the three ints to callCategoryContentType, so category lists
     * follow the user's filter choices.
     */
    fun loadCategoryContent(page: Int, contentSource: Int, pageSize: Int, filter: java.util.HashMap<String, Any?>) {

        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callCategoryContentType(page,contentSource,pageSize,filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response -> handleCategoryResponse(response)
                }, {error -> handleCategoryError(error)}))
    }

    private fun handleCategoryResponse(response: Response<BaseResponseList>){
        mvpView?.showContent()
        // Status codes in neither ServiceResult set leave the list unchanged and raise no alert.
        if(response.code() in ServiceResult.success)
        {
            mvpView?.showContentList(response.body()!!)
        }
        else if(response.code() in ServiceResult.error)
        {
            mvpView?.showProgress(response.code())
        }
    }
    private fun handleCategoryError(error: Throwable){
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Works like loadCategoryContent but calls callContentProgramContentTypeDetail, again passing
     * the filter map.
     */
    fun loadContentProgramDetail(page: Int, contentSource: Int, pageSize: Int, filter: java.util.HashMap<String, Any?>) {

        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callContentProgramContentTypeDetail(page,contentSource,pageSize,filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    response -> handleContentProgramResponse(response)
                }, {error -> handleContentProgramError(error)}))
    }

    private fun handleContentProgramResponse(response: Response<BaseResponseList>){
        mvpView?.showContent()
        if(response.code() in ServiceResult.success)
        {
            mvpView?.showContentList(response.body()!!)
        }
        else if(response.code() in ServiceResult.error)
        {
            mvpView?.showProgress(response.code())
        }
    }
    /**
     * As in the other error handlers, the content view is restored before the failure is reported.
     */
    private fun handleContentProgramError(error: Throwable){
        mvpView?.showContent()
        mvpView?.showError(error)
    }
}
