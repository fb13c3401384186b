/*
 * Fetches paged content lists through DataManager and hands each result to the attached
 * LearningPathListView. Each of the six public load methods follows the same path: it hides the
 * progress indicator, calls checkViewAttached, runs the DataManager call on the IO scheduler and
 * observes it on the Android main thread. It then routes the Retrofit response to a matching
 * private response handler, or a Throwable to a matching error handler. Every handler calls
 * showContent first. Then a success code shows the body, an error-range code goes to showProgress,
 * and a thrown error goes to showError. The view is always reached through mvpView?, so any result
 * that arrives after the view is gone is dropped.
 */
package com.talsazo.hrd.ui.main.content.main.learningpath.list

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.HashMap

import retrofit2.Response

/**
 * The presenter keeps only the DataManager. mvpView, checkViewAttached and addDisposable are
 * inherited from BasePresenter.
 */
class LearningPathListPresenter constructor(private val mDataManager: DataManager): BasePresenter<LearningPathListView>() {
    /**
     * This override adds nothing beyond the superclass behaviour.
     */
    override fun attachView(mvpView: LearningPathListView) {
        super.attachView(mvpView)
    }

    /**
     * Only hides the loading state and starts no request.
     */
    fun refreshView() {
        mvpView?.hideLoading()
    }

    /**
     * Gives the view this presenter's DataManager reference. Nothing is fetched.
     */
    fun passDataManagerToView() {
        mvpView?.setDataManager(this.mDataManager)
    }

    /**
     * type, page and size are forwarded unchanged to callInstructorContentType. For example,
     * loadInstructorContent(2, 1, 10) requests exactly type 2, page 1, size 10.
     */
    fun loadInstructorContent(type: Int, page: Int, size: Int) {
        // hideProgress goes through a safe call and runs before checkViewAttached, so it is
        // skipped rather than failing when no view is attached.
        mvpView?.hideProgress()
        checkViewAttached()
        // The subscription is handed to addDisposable rather than discarded. Its result and error
        // callbacks run on the main thread because of observeOn.
        addDisposable(mDataManager.callInstructorContentType(type, page, size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                       handleInstructorContentResponse(presenter = this, response = it)
            }, {
                handleInstructorContentError(presenter = this, e = it)
            })
        )
    }

    /**
     * Same flow as loadInstructorContent, but it uses callContentProviderContentType and the
     * content-provider handlers.
     */
    fun loadContentProvider(type: Int, page: Int, size: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callContentProviderContentType(type, page, size)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                       handleContentProviderResponse(presenter = this, response = it)
            }, {
                handleContentProviderError(presenter = this, e = it)
            })
        )
    }

    /**
     * The filter map is passed through to callCategoryContentType untouched. This presenter never
     * reads or alters it.
     */
    fun loadCategoryContent(type: Int, page: Int, size: Int, filter: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callCategoryContentType(type, page, size, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                       handleCategoryContentResponse(presenter = this, response = it)
            }, {
                handleCategoryContentError(presenter = this, e = it)
            })
        )
    }

    /**
     * Takes no type or size. Only the page and filter reach callLearningPathList.
     */
    fun loadLearningPathList(page: Int, filter: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callLearningPathList(page, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleLearningPathListResponse(presenter = this, response = it)
            }, {
                handleLearningPathListError(presenter = this, e = it)
            })
        )
    }

    /**
     * Same as loadLearningPathList, but it calls callLearningPathScheduleList and the schedule
     * handlers.
     */
    fun loadLearningPathSchedule(page: Int, filter: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callLearningPathScheduleList(page, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleLearningPathScheduleResponse(presenter = this, response = it)
            }, {
                handleLearningPathScheduleError(presenter = this, e = it)
            })
        )
    }

    /**
     * Passes all four arguments, filter included, to callContentProgramContentTypeDetail.
     */
    fun loadContentProgramDetail(type: Int, page: Int, size: Int, filter: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(mDataManager.callContentProgramContentTypeDetail(type, page, size, filter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleContentProgramDetailResponse(presenter = this, response = it)
            }, {
                handleContentProgramDetailError(presenter = this, e = it)
            })
        )
    }

    /**
     * Suppose the code is in ServiceResult.success: the view gets showContent, then
     * showContentList with the body. If it is in ServiceResult.error, the view gets showContent,
     * then showProgress with that code. Otherwise the view only gets showContent.
     */
    private fun handleInstructorContentResponse(presenter: LearningPathListPresenter, response: Response<BaseResponseList>) {
        presenter.mvpView?.showContent()
        // Success is tested first, so a code that appears in both ServiceResult.success and
        // ServiceResult.error is treated as success.
        when(response.code()) {
            in ServiceResult.success -> presenter.mvpView?.showContentList(response.body()!!)
            else -> {
                // Codes outside both ranges are not reported to the view beyond the showContent
                // call above.
                if (response.code() in ServiceResult.error) {
                    presenter.mvpView?.showProgress(response.code())
                }
            }
        }
    }

    /**
     * Runs when the observable emits an error instead of a response. showContent comes before
     * showError, so the view leaves its loading state first.
     */
    private fun handleInstructorContentError(presenter: LearningPathListPresenter, e: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    /**
     * Handles responses exactly like handleInstructorContentResponse.
     */
    private fun handleContentProviderResponse(presenter: LearningPathListPresenter, response: Response<BaseResponseList>) {
        presenter.mvpView?.showContent()
        when(response.code()) {
            in ServiceResult.success -> presenter.mvpView?.showContentList(response.body()!!)
            else -> {
                if (response.code() in ServiceResult.error) {
                    presenter.mvpView?.showProgress(response.code())
                }
            }
        }
    }

    private fun handleContentProviderError(presenter: LearningPathListPresenter, e: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    /**
     * Identical branching to the other response handlers. Only the list body reaches the view on
     * success.
     */
    private fun handleCategoryContentResponse(presenter: LearningPathListPresenter, response: Response<BaseResponseList>) {
        presenter.mvpView?.showContent()
        when(response.code()) {
            in ServiceResult.success -> presenter.mvpView?.showContentList(response.body()!!)
            else -> {
                if (response.code() in ServiceResult.error) {
                    presenter.mvpView?.showProgress(response.code())
                }
            }
        }
    }

    private fun handleCategoryContentError(presenter: LearningPathListPresenter, e: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    /**
     * Handles learning-path list responses. Same success, error and ignored-code cases as above.
     */
    private fun handleLearningPathListResponse(presenter: LearningPathListPresenter, response: Response<BaseResponseList>) {
        presenter.mvpView?.showContent()
        when(response.code()) {
            in ServiceResult.success -> presenter.mvpView?.showContentList(response.body()!!)
            else -> {
                if (response.code() in ServiceResult.error) {
                    presenter.mvpView?.showProgress(response.code())
                }
            }
        }
    }

    private fun handleLearningPathListError(presenter: LearningPathListPresenter, e: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    /**
     * Schedule responses use the same code checks and still call showContentList.
     */
    private fun handleLearningPathScheduleResponse(presenter: LearningPathListPresenter, response: Response<BaseResponseList>) {
        presenter.mvpView?.showContent()
        when(response.code()) {
            in ServiceResult.success -> presenter.mvpView?.showContentList(response.body()!!)
            else -> {
                if (response.code() in ServiceResult.error) {
                    presenter.mvpView?.showProgress(response.code())
                }
            }
        }
    }

    private fun handleLearningPathScheduleError(presenter: LearningPathListPresenter, e: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }

    /**
     * Program-detail responses are also shown through showContentList, with the same error-code
     * handling.
     */
    private fun handleContentProgramDetailResponse(presenter: LearningPathListPresenter, response: Response<BaseResponseList>) {
        presenter.mvpView?.showContent()
        when(response.code()) {
            in ServiceResult.success -> presenter.mvpView?.showContentList(response.body()!!)
            else -> {
                if (response.code() in ServiceResult.error) {
                    presenter.mvpView?.showProgress(response.code())
                }
            }
        }
    }

    /**
     * Same as the other error handlers: the Throwable is passed to showError unchanged.
     */
    private fun handleContentProgramDetailError(presenter: LearningPathListPresenter, e: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(e)
    }
}
