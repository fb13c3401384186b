/*
 * Fetches paged progress logs for ten content kinds and passes each outcome to a ProgressLogView.
 * Every load method takes the same path: it asks DataManager for one page, runs the request on the
 * RxJava io scheduler, switches back to the Android main thread and sorts the Retrofit Response by
 * its HTTP code. A code in the ServiceResult.success range sends the body to showProgressLog, a
 * code in the ServiceResult.error range sends the code to showProgress, and a thrown error goes to
 * showError. All methods share the one dataManager and the view held by BasePresenter, and each
 * subscription is handed to addDisposable.
 */
package com.talsazo.hrd.ui.main.progresslog

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.progresslog.ProgressLog
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response

/**
 * The DataManager passed in is the only source for every request this presenter makes; it is
 * stored once in init and never replaced.
 */
class ProgressLogPresenter(mDataManager: DataManager) : BasePresenter<ProgressLogView>() {

    /**
     * Assigned in init rather than at its declaration, it is set from construction onward and is
     * read by every load method and by refreshProgressLog.
     */
    private val dataManager: DataManager

    init {
        this.dataManager = mDataManager
    }

    /**
     * Adds nothing beyond the base attach; the view set here is what mvpView returns inside the
     * callbacks below.
     */
    override fun attachView(mvpView: ProgressLogView) {
        super.attachView(mvpView)
    }

    /**
     * Requests a page of the activity progress log; success codes deliver the log to the view,
     * error codes are passed on as the response code.
     */
    fun loadActivityProgressLog(page: Int, pageSize: Int) {
        // Called through a safe call before checkViewAttached, so with no view attached this step
        // is skipped without error.
        mvpView?.hideProgress()
        checkViewAttached()

        // Subscribes at once, so each call starts a new request; calling twice for the same page
        // issues two requests whose results reach the view in whichever order they finish.
        addDisposable(dataManager.callActivityProgressLog(page, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ progressLogResponse ->
                    mvpView?.showContent()
                    // Both bounds are inclusive because of the .. operator, so a code equal to
                    // success.last still counts as success; a code outside both ranges gets only
                    // the showContent call and nothing else.
                    if (progressLogResponse.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        // The !! operator makes a success-range code with a null body throw a
                        // NullPointerException here instead of passing null to the view.
                        mvpView?.showProgressLog(progressLogResponse.body()!!)
                    } else if (progressLogResponse.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        // Retrofit's body() is null for codes outside 200 to 299, so for an
                        // error-range response only the raw HTTP code is handed to the view.
                        mvpView?.showProgress(progressLogResponse.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    // Reached when the request itself fails, for example on a network or
                    // conversion error, not for an HTTP error code; showContent is called first in
                    // both callbacks, so it runs on every outcome.
                    mvpView?.showError(e)
                }))
    }

    /**
     * Requests a page of the article progress log.
     */
    fun loadArticleProgressLog(page: Int, pageSize: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Only the DataManager call differs from loadActivityProgressLog; page and pageSize pass
        // through with no range check, so a zero or negative page reaches the data layer as given.
        addDisposable(dataManager.callArticleProgressLog(page, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ progressLogResponse ->
                    mvpView?.showContent()
                    // Same inclusive success and error ranges as the activity log.
                    if (progressLogResponse.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        mvpView?.showProgressLog(progressLogResponse.body()!!)
                    } else if (progressLogResponse.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        mvpView?.showProgress(progressLogResponse.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    // Same failure path: showContent, then the throwable goes to showError.
                    mvpView?.showError(e)
                }))
    }

    /**
     * Requests a page of the audio progress log.
     */
    fun loadAudioProgressLog(page: Int, pageSize: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // The response handling below is identical in all ten load methods, so a change to the
        // code ranges or view calls has to be repeated in each one.
        addDisposable(dataManager.callAudioProgressLog(page, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ progressLogResponse ->
                    mvpView?.showContent()
                    if (progressLogResponse.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        // A null body with a success code throws at !! here as well.
                        mvpView?.showProgressLog(progressLogResponse.body()!!)
                    } else if (progressLogResponse.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        mvpView?.showProgress(progressLogResponse.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                }))
    }

    /**
     * Requests a page of the class progress log.
     */
    fun loadClassProgressLog(page: Int, pageSize: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Class logs follow the same order: hideProgress, the attach check, then a subscription
        // handed to addDisposable.
        addDisposable(dataManager.callClassProgressLog(page, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ progressLogResponse ->
                    mvpView?.showContent()
                    if (progressLogResponse.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        mvpView?.showProgressLog(progressLogResponse.body()!!)
                    } else if (progressLogResponse.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        // An error-range code is passed on as a number, not as a throwable.
                        mvpView?.showProgress(progressLogResponse.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                }))
    }

    /**
     * Requests a page of the course progress log.
     */
    fun loadCourseProgressLog(page: Int, pageSize: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Course logs use callCourseProgressLog with the same paging arguments and handling.
        addDisposable(dataManager.callCourseProgressLog(page, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ progressLogResponse ->
                    mvpView?.showContent()
                    if (progressLogResponse.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        mvpView?.showProgressLog(progressLogResponse.body()!!)
                    } else if (progressLogResponse.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        // Codes in neither range produce no call beyond showContent.
                        mvpView?.showProgress(progressLogResponse.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                }))
    }

    /**
     * Requests a page of the document progress log.
     */
    fun loadDocumentProgressLog(page: Int, pageSize: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Document logs use callDocumentProgressLog; threading is the same, request on io and
        // callbacks on the main thread.
        addDisposable(dataManager.callDocumentProgressLog(page, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ progressLogResponse ->
                    mvpView?.showContent()
                    if (progressLogResponse.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        mvpView?.showProgressLog(progressLogResponse.body()!!)
                    } else if (progressLogResponse.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        // Same error-code path as the other kinds.
                        mvpView?.showProgress(progressLogResponse.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                }))
    }

    /**
     * Requests a page of the learning path progress log.
     */
    fun loadLearningPathProgressLog(page: Int, pageSize: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Learning path logs use callLearningPathProgressLog; the result goes to the same
        // showProgressLog, so the view cannot tell which kind produced a given page.
        addDisposable(dataManager.callLearningPathProgressLog(page, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ progressLogResponse ->
                    mvpView?.showContent()
                    if (progressLogResponse.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        mvpView?.showProgressLog(progressLogResponse.body()!!)
                    } else if (progressLogResponse.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        // An error-range code goes to showProgress, just as for the other kinds.
                        mvpView?.showProgress(progressLogResponse.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                }))
    }

    /**
     * Requests a page of the live session progress log.
     */
    fun loadLiveProgressLog(page: Int, pageSize: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Live session logs use callLiveProgressLog with unchanged handling.
        addDisposable(dataManager.callLiveProgressLog(page, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ progressLogResponse ->
                    mvpView?.showContent()
                    if (progressLogResponse.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        mvpView?.showProgressLog(progressLogResponse.body()!!)
                    } else if (progressLogResponse.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        // Error-range codes take the same showProgress path.
                        mvpView?.showProgress(progressLogResponse.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                }))
    }

    /**
     * Requests a page of the onboarding progress log.
     */
    fun loadOnboardProgressLog(page: Int, pageSize: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Onboarding logs use callOnboardProgressLog with unchanged handling.
        addDisposable(dataManager.callOnboardProgressLog(page, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ progressLogResponse ->
                    mvpView?.showContent()
                    if (progressLogResponse.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        mvpView?.showProgressLog(progressLogResponse.body()!!)
                    } else if (progressLogResponse.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        // Error-range codes take the same showProgress path.
                        mvpView?.showProgress(progressLogResponse.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    mvpView?.showError(e)
                }))
    }

    /**
     * Requests a page of the video progress log.
     */
    fun loadVideoProgressLog(page: Int, pageSize: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Video logs use callVideoProgressLog; like every load method, it returns immediately and
        // the result arrives later on the main thread.
        addDisposable(dataManager.callVideoProgressLog(page, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ progressLogResponse ->
                    mvpView?.showContent()
                    if (progressLogResponse.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        mvpView?.showProgressLog(progressLogResponse.body()!!)
                    } else if (progressLogResponse.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        // Error-range codes take the same showProgress path.
                        mvpView?.showProgress(progressLogResponse.code())
                    }
                }, { e ->
                    mvpView?.showContent()
                    // A failed request ends here, after showContent, as in the other nine methods.
                    mvpView?.showError(e)
                }))
    }

    /**
     * Only hides the loading indicator; no request is made and nothing is cleared here.
     */
    fun showEmptyState() {
        mvpView?.hideLoading()
    }

    /**
     * Hands the shared DataManager to the view instead of reloading; this method fetches no log
     * itself.
     */
    fun refreshProgressLog() {
        mvpView?.setDataManager(dataManager)
    }

}
