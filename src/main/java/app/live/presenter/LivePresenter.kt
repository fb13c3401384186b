/*
 * Drives a live-session screen through the attached LiveMvpView: it loads live details, checks for
 * schedule conflicts and enrolls. Details load either directly or through a class session,
 * optionally within a learning path. Each request first shows progress, runs on the IO scheduler,
 * delivers its result on the Android main thread and is handed to addDisposable. Handlers route a
 * status in the success range to a view callback and one in the error range to showProgress with
 * that code. Thrown errors restore content and go to showError. A loaded Live is paired with an
 * EnrollType derived from its transaction status.
 */
package app.live.presenter

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.EnrollType
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Keeps no state besides the DataManager. Every result goes to whichever view getMvpView returns
 * when the callback fires, and the ?. calls skip it when none is attached.
 */
class LivePresenter(mDataManager: DataManager) : BasePresenter<LiveMvpView>() {

    // == Members
    private val mDataManager: DataManager = mDataManager

    // == Functions
    override fun attachView(mvpView: LiveMvpView) {

        super.attachView(mvpView)
    }

    fun sendDataManager() {

        // Hands the view the same DataManager the presenter calls. It does nothing when no view is
        // attached.
        getMvpView()?.onDataManagerReady(mDataManager)
    }


    //--------------------------------------------------------------------------------------------

    /*
     * Load Session live detail
     */
    fun loadSessionLiveDetail(classId: Int,
                              sessionId: Int,
                              liveId: Int,
                              isLearningPath: Boolean,
                              pathId: Int,
                              sectionId: Int) {

        // Checking
        getMvpView()?.showProgress()
        checkViewAttached()


        /*
         * Preparing data to call
         */
        var sessionDetailSource: Observable<Response<Live>>
        // Uses the learning-path endpoint only when the flag is set and both path and section ids
        // are non-zero. For example, isLearningPath true with sectionId 0 falls back to the plain
        // class-session endpoint.
        if (isLearningPath && pathId != 0 && sectionId != 0) {

            sessionDetailSource = mDataManager.callLearningPathScheduleSectionClassesSessionLiveDetail(pathId, sectionId, classId, sessionId, liveId)
        } else {

            sessionDetailSource = mDataManager.callClassesSessionLiveDetail(classId, sessionId, liveId)
        }


        /*
         * Calling
         */
        val disposable = sessionDetailSource
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                this.onSessionDetailResponse(it)
            }, {

                this.onSessionDetailError(it)
            })

        addDisposable(disposable)
    }

    /**
     * Covers failures raised by the stream itself rather than HTTP statuses. Content is restored
     * first so the error is shown over the normal screen.
     */
    private fun onSessionDetailError(e: Throwable) {

        getMvpView()?.showContent()
        getMvpView()?.showError(e)
    }

    private fun onSessionDetailResponse(response: Response<Live>) {

        getMvpView()?.showContent()

        // Success
        if (response.code() <= ServiceResult.success.last &&
            response.code() >= ServiceResult.success.first) {

            // Success means a status inside ServiceResult.success's first..last range. The body is
            // passed both whole and as input to getEnrollStatus.
            getMvpView()?.let {

                it.onLiveLoaded(response.body()!!, getEnrollStatus(response.body()!!))
            }

            // Error
        } else if (response.code() <= ServiceResult.error.last &&
            response.code() >= ServiceResult.error.first) {

            // A status in the error range is passed to showProgress. A status in neither range
            // gets no callback beyond showContent.
            getMvpView()?.showProgress(response.code())
        }
    }

    private fun getEnrollStatus(live: Live): EnrollType {

        var enrollStatus: EnrollType = EnrollType.UN_ENROLL
        // A transaction status of 0 maps to ENROLL and 3 maps to ENROLL_ACTIVITY_REQUIRE. Any
        // other value, or a null transaction, keeps UN_ENROLL; for example, status 1 gives
        // UN_ENROLL.
        when (live.transaction?.status) {

            0 -> {

                enrollStatus = EnrollType.ENROLL
            }

            3 -> {

                enrollStatus = EnrollType.ENROLL_ACTIVITY_REQUIRE
            }
        }

        return enrollStatus
    }


    //--------------------------------------------------------------------------------------------

    fun loadLiveDetail(liveId: Int) {

        // Checking
        getMvpView()?.showProgress()
        checkViewAttached()


        /*
         * Calling
         */
        val disposable = mDataManager.callLiveDetail(liveId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                this.onLiveDetailResponse(it)
            }, {

                this.onLiveDetailError(it)
            })

        addDisposable(disposable)
    }

    /**
     * Handles the response exactly as onSessionDetailResponse does, so both loads end in
     * onLiveLoaded with the derived EnrollType.
     */
    private fun onLiveDetailResponse(response: Response<Live>) {

        getMvpView()?.showContent()

        // Success
        if (response.code() <= ServiceResult.success.last &&
            response.code() >= ServiceResult.success.first) {

            getMvpView()?.let {

                it.onLiveLoaded(response.body()!!, getEnrollStatus(response.body()!!))
            }

            // Error
        } else if (response.code() <= ServiceResult.error.last &&
            response.code() >= ServiceResult.error.first) {

            getMvpView()?.showProgress(response.code())
        }
    }

    private fun onLiveDetailError(e: Throwable) {

        getMvpView()?.showContent()
        getMvpView()?.showError(e)
    }


    //--------------------------------------------------------------------------------------------

    /*
     * Check live conflict
     */
    fun checkLiveConflict(liveId: Int) {

        // Checking
        getMvpView()?.showProgress()


        /*
         * Calling
         */
        val disposable = mDataManager.callLiveConflictValidation(liveId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                this.onConflictResponse(it)
            }, {

                this.onConflictError(it)
            })

        addDisposable(disposable)
    }

    private fun onConflictError(e: Throwable) {

        getMvpView()?.showContent()
        getMvpView()?.showError(e)
    }

    /**
     * Unlike the load handlers, this one calls showContent only in the success branch.
     */
    private fun onConflictResponse(response: Response<ContentConflictResponse>) {

        // Success
        if (response.code() <= ServiceResult.success.last &&
            response.code() >= ServiceResult.success.first) {

            getMvpView()?.showContent()

            // Show conflict
            val contentConflictResponse: ContentConflictResponse? = response.body()
            // The safe call makes a null body count as empty too, so the else branch is reached
            // only with a non-null body holding at least one result. An empty result list means no
            // conflict and goes straight to the enroll dialog.
            if (contentConflictResponse?.results.isNullOrEmpty()) {

                getMvpView()?.showEnrollDialog()
            } else {

                getMvpView()?.onScheduleConflict(contentConflictResponse!!)
            }

            // Error
        } else if (response.code() <= ServiceResult.error.last &&
            response.code() >= ServiceResult.error.first) {

            getMvpView()?.showProgress(response.code())
        }
    }


    //--------------------------------------------------------------------------------------------

    /*
     * Enroll live
     */
    fun enroll(liveId: Int) {

        // Checking
        getMvpView()?.showProgress()
        checkViewAttached()


        /*
         * Calling
         */
        val disposable = mDataManager.callLiveEnroll(liveId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                this.onEnrollResponse(it)
            }, {

                this.onEnrollError(it)
            })

        addDisposable(disposable)
    }

    private fun onEnrollError(e: Throwable) {

        getMvpView()?.showContent()
        getMvpView()?.showError(e)
    }

    /**
     * The body is typed Any and never read, so only the status code decides the outcome. Success
     * asks the view to reload through onReloadRequested.
     */
    private fun onEnrollResponse(response: Response<Any>) {

        getMvpView()?.showContent()

        // Success
        if (response.code() <= ServiceResult.success.last &&
            response.code() >= ServiceResult.success.first) {

            getMvpView()?.onReloadRequested()

            // Error
        } else if (response.code() <= ServiceResult.error.last &&
            response.code() >= ServiceResult.error.first) {

            getMvpView()?.showProgress(response.code())
        }
    }
}
