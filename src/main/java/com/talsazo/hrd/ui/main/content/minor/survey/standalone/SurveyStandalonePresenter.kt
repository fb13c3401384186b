/*
 * Fetches survey-related lists from DataManager for a StandaloneSurveyView and routes each reply
 * back to that view. Each public load method follows the same path. It calls hideProgress on the
 * view, checks that a view is attached, and subscribes to a DataManager call off the main thread.
 * The result is then handed to a matching pair of private handlers on the main thread. All five
 * response handlers behave the same way: they restore the content view, then either pass the body
 * as a BaseResponseList to showSurveys or pass the HTTP code to showProgress, while the error
 * handlers restore content and forward the Throwable to showError.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.standalone

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SurveyStandalonePresenter(private val mDataManager: DataManager) : BasePresenter<StandaloneSurveyView>() {

    private var newItemList = ArrayList<Survey>()

    /**
     * Picks a branch by the HTTP status code. A code in ServiceResult.success sends the body to
     * showSurveys, a code in ServiceResult.error sends the code to showProgress, and a code in
     * neither range leaves only the showContent call. The body is force-unwrapped and cast, so a
     * success reply with a null body, or a body that is not a BaseResponseList, throws here.
     */
    private fun handleContentProviderResponse(callResponse: Response<*>) {
        // Runs before the status check, so the content view is restored whatever the code turns
        // out to be.
        mvpView?.showContent()
        when(callResponse.code()) {
            in ServiceResult.success -> mvpView?.showSurveys(callResponse.body()!! as BaseResponseList)
            in ServiceResult.error -> mvpView?.showProgress(callResponse.code())
        }
    }

    /**
     * Reached when the call yields no Response at all, so the view gets the raw Throwable instead
     * of a status code.
     */
    private fun handleContentProviderError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Same branching as handleContentProviderResponse, applied to replies from the instructor
     * request.
     */
    private fun handleInstructorResponse(callResponse: Response<*>) {
        mvpView?.showContent()
        when(callResponse.code()) {
            in ServiceResult.success -> mvpView?.showSurveys(callResponse.body()!! as BaseResponseList)
            in ServiceResult.error -> mvpView?.showProgress(callResponse.code())
        }
    }

    private fun handleInstructorError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Same branching as the other response handlers, for replies from callSurveyStandaloneList.
     */
    private fun handleSurveyListResponse(callResponse: Response<*>) {
        mvpView?.showContent()
        when(callResponse.code()) {
            in ServiceResult.success -> mvpView?.showSurveys(callResponse.body()!! as BaseResponseList)
            in ServiceResult.error -> mvpView?.showProgress(callResponse.code())
        }
    }

    private fun handleSurveyListError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Same branching as the other response handlers, for replies from callCategoryContentType.
     */
    private fun handleCategoryResponse(callResponse: Response<*>) {
        mvpView?.showContent()
        when(callResponse.code()) {
            in ServiceResult.success -> mvpView?.showSurveys(callResponse.body()!! as BaseResponseList)
            in ServiceResult.error -> mvpView?.showProgress(callResponse.code())
        }
    }

    private fun handleCategoryError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Same branching as the other response handlers, for replies from
     * callContentProgramContentTypeDetail.
     */
    private fun handleContentProgramResponse(callResponse: Response<*>) {
        mvpView?.showContent()
        when(callResponse.code()) {
            in ServiceResult.success -> mvpView?.showSurveys(callResponse.body()!! as BaseResponseList)
            in ServiceResult.error -> mvpView?.showProgress(callResponse.code())
        }
    }

    private fun handleContentProgramError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Load Content Provider by Content Type
     */
    fun loadContentProviderContentTypes(page: Int, limit : Int, typeId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // The subscription is registered with addDisposable so it can be released with the
        // presenter. Work runs on the scheduler from Schedulers.io(), and results come back on the one
        // from AndroidSchedulers.mainThread(), where the view is touched.
        addDisposable(
            mDataManager.callContentProviderContentType(page, limit, typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {callResponse -> handleContentProviderResponse(callResponse)}//onSuccess
                    , {error -> handleContentProviderError(error)}//onError
                )
        )
    }

    /**
     * Same request flow as loadContentProviderContentTypes, against callInstructorContentType;
     * page, limit and typeId are passed through unchanged.
     */
    fun loadInstructorContentTypes(page: Int, limit : Int, typeId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            mDataManager.callInstructorContentType(page, limit, typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {callResponse -> handleInstructorResponse(callResponse)}//onSuccess
                    , {error -> handleInstructorError(error)}//onError
                )
        )
    }

    /**
     * Takes no page number; limit and the filter map go to callSurveyStandaloneList as given, and
     * the map's type allows null values.
     */
    fun loadSurveyStandaloneList(limit : Int, filter: HashMap<String, Any?>) {
        // The safe call makes this a no-op when no view is attached; checkViewAttached runs only
        // after it.
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            mDataManager.callSurveyStandaloneList(limit, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {callResponse -> handleSurveyListResponse(callResponse)}//onSuccess
                    , {error -> handleSurveyListError(error)}//onError
                )
        )
    }

    /**
     * Only asks the view to show its loading state; no request is started.
     */
    fun showEmptyState() {
        mvpView?.showLoading()
    }

    /**
     * Hands the presenter's own DataManager to the view, so both work with the same instance.
     */
    fun sendDataManagerToView() {
        mvpView?.initialize(mDataManager)
    }

    override fun attachView(mvpView: StandaloneSurveyView) {
        super.attachView(mvpView)
    }

    /**
     * Like the other loaders, but a filter map is forwarded to callCategoryContentType along with
     * page, limit and typeId.
     */
    fun loadCategoryContentTypes(page: Int, limit : Int, typeId: Int, filter: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            mDataManager.callCategoryContentType(page, limit, typeId, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {callResponse -> handleCategoryResponse(callResponse)}//onSuccess
                    , {error -> handleCategoryError(error)}//onError
                )
        )
    }

    /**
     * Forwards the same four arguments to callContentProgramContentTypeDetail; replies go through
     * handleContentProgramResponse.
     */
    fun loadContentProgramContentTypeDetails(page: Int, limit : Int, typeId: Int, filter: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            mDataManager.callContentProgramContentTypeDetail(page, limit, typeId, filter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {callResponse -> handleContentProgramResponse(callResponse)}//onSuccess
                    , {error -> handleContentProgramError(error)}//onError
                )
        )
    }

}
