/*
 * Loads course data through DataManager for a course detail screen. Each public loader subscribes
 * on the io scheduler, delivers results on the Android main thread and registers the subscription
 * with addDisposable. Each private handler maps the HTTP code and, for courses, the transaction
 * status to one view call. The sync-progress loaders run first and show sync progress only under a
 * narrow condition; otherwise they fall back to the matching detail loader, and enrolment can
 * chain into that sync check. Every view call goes through mvpView?., so with no view attached the
 * call does nothing.
 */
package app.course2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger

/**
 * The presenter keeps its DataManager for all requests and can also hand it to the view through
 * setDataManagerToView.
 */
class CourseDetailPresenter(private val dataManager: DataManager) : BasePresenter<CourseDetailView>() {

    /**
     * Adds nothing to the BasePresenter behaviour and only delegates to it.
     */
    override fun attachView(mvpView: CourseDetailView) {
        super.attachView(mvpView)
    }

    /**
     * Serves as the plain course entry point and as the fallback from
     * handleCourseSyncProgressResponse, so it can run right after a sync-progress response.
     */
    fun loadCourseDetail(courseId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(dataManager.callCourseDetail(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleCourseDetailResponse(it) }, { handleCourseDetailError(it) })
        )
    }

    /**
     * Calls showContent before branching, so the content area is restored whatever the outcome. A
     * success body is cast to a nullable Course, so a null body shows nothing further. For
     * example, status 3 with is_allow_start false and a non-null progress leads to
     * showCourseDetail.
     */
    private fun handleCourseDetailResponse(response: Response<*>) {
        mvpView?.showContent()

        when {
            response.code() in ServiceResult.success -> {
                (response.body() as Course?)?.also {
                    // When a transaction exists, its status decides the screen. Identification is
                    // checked only for statuses outside the listed ones.
                    if (it.transaction != null) {
                        val transactionStatus = it.transaction?.status
                        when {
                            // These six status values share one outcome, the course overview, in
                            // every handler of this class that checks them.
                            transactionStatus == -6 || transactionStatus == -4 || transactionStatus == -3 || transactionStatus == 1 || transactionStatus == 2 || transactionStatus == 5 -> {
                                // show course overview
                                mvpView?.showCourse(it)
                            }

                            // Status 3 opens the form only when is_allow_start is set, and the !!
                            // on form requires the transaction to carry a form in that case.
                            transactionStatus == 3 -> {
                                if (it.transaction!!.is_allow_start) {
                                    // allow start, go to form
                                    mvpView?.updateProgress(it.id, it.transaction!!.form!!.id)
                                } else {
                                    // When start is not allowed, the presence of a progress object
                                    // decides between the detail and the overview.
                                    if (it.transaction!!.progress != null) {
                                        // progress available, show course detail
                                        mvpView?.showCourseDetail(it)
                                    } else {
                                        // progress is null / belum ada, show course overview
                                        mvpView?.showCourse(it)
                                    }
                                }
                            }
                            else -> {
                                // Covers every status not matched above, including a null status,
                                // and sends verified users to the detail screen rather than the
                                // overview.
                                if (it.identification_is_verify) {
                                    // identification verified, go to course detail
                                    mvpView?.showCourseDetail(it)
                                } else {
                                    // identification not yet verified
                                    mvpView?.showEmptyState()
                                }
                            }
                        }
                    } else {
                        // With no transaction at all, a verified user gets the overview
                        // (showCourse), not the detail screen as in the branch above.
                        if (it.identification_is_verify) {
                            // identification verified, show course overview
                            mvpView?.showCourse(it)
                        } else {
                            // identification not yet verified
                            mvpView?.showEmptyState()
                        }
                    }
                }
            }
            // This branch is tested before the general error set, so a 404 is handled here even if
            // ServiceResult.error also contains it.
            response.code() == 404 -> {
                // The parsed error detail is compared as a string. A detail equal to the literal
                // below is passed to showTitle, and any other 404 is treated like other errors.
                val detail = ErrorResponseParser.parseErrorDetail(response)
                if (detail == "content_not_available") {
                    mvpView?.showTitle(detail)
                } else {
                    mvpView?.showProgress(response.code())
                }
            }
            // Codes in neither success nor error, and not 404, reach no branch, so the view only
            // has the content shown above.
            response.code() in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }

    }

    /**
     * Covers transport or stream failures rather than HTTP error codes, which arrive as normal
     * responses.
     */
    private fun handleCourseDetailError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * Passes course and skipSync through to the response handler, because the enrol response is a
     * Transaction and does not carry the course.
     */
    fun enrollCourse(course: Course, skipSync: Boolean) {
        mvpView?.showLoading()

        checkViewAttached()
        addDisposable(dataManager.callCourseEnroll(course.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleCourseEnrollResponse(course, skipSync, it) },
                { handleCourseEnrollError(it) }
            )
        )
    }

    /**
     * Branch order matters: the status checks win first, then skipSync, then the sync flag. For
     * example, status 0 with skipSync false and sync enabled calls
     * loadCourseSyncProgress(course.id). That call may show sync progress or fall back to
     * loadCourseDetail.
     */
    private fun handleCourseEnrollResponse(course: Course, skipSync: Boolean, response: Response<*>) {
        mvpView?.hideLoading()

        when {
            response.code() in ServiceResult.success -> {
                (response.body() as Transaction?)?.also {
                    val transactionStatus = it.status
                    when {
                        transactionStatus == -6 || transactionStatus == -4 || transactionStatus == -3 || transactionStatus == 1 || transactionStatus == 2 || transactionStatus == 5 -> {
                            // show course overview
                            mvpView?.showCourse(course)
                        }
                        // Unlike the detail handler, status 3 after enrolment opens the form
                        // without checking is_allow_start, using the form from the returned
                        // Transaction.
                        transactionStatus == 3 -> {
                            // go to form
                            mvpView?.updateProgress(course.id, it.form!!.id)
                        }
                        // With skipSync set, any status other than the ones above goes straight to
                        // the detail screen and no sync-progress request is made.
                        skipSync -> {
                            mvpView?.showCourseDetail(course)
                        }
                        // This flag is read from DataManager at response time and is read again
                        // inside the sync handler before it shows sync progress.
                        dataManager.getSyncProgressIsEnabled() -> {
                            loadCourseSyncProgress(course.id)
                        }
                        else -> {
                            mvpView?.showCourseDetail(course)
                        }
                    }
                }

            }
            // A 400 on enrolment shows the empty state instead of the generic error handling.
            response.code() == 400 -> {
                mvpView?.showEmptyState()
            }
            // For 402 and 412, the parsed error detail is shown as a message. These codes are
            // tested before the general error set.
            response.code() == 402 || response.code() == 412 -> {
                mvpView?.showMessage(ErrorResponseParser.parseErrorDetail(response))
            }
            response.code() in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }

    }

    private fun handleCourseEnrollError(throwable: Throwable) {
        mvpView?.hideLoading()
        mvpView?.showError(throwable)
    }

    /**
     * A scheduleType of 0 selects the plain section endpoint, and any other value selects the
     * schedule endpoint. Both receive (courseId, sectionId, pathId) and share one pair of
     * handlers.
     */
    fun loadLearningPathSectionCourseDetail(courseId: Int, sectionId: Int, scheduleType: Int, pathId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(if (scheduleType == 0) {
            dataManager.callLearningPathSectionCourseDetail(courseId, sectionId, pathId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleLearningPathCourseResponse(it) }, { handleLearningPathCourseError(it) })
        } else {
            dataManager.callLearningPathScheduleSectionCourseDetail(
                courseId,
                sectionId,
                pathId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleLearningPathCourseResponse(it) }, { handleLearningPathCourseError(it) })
        })
    }

    /**
     * The success body is cast with !!, so this handler expects a non-null Course. There is no
     * special 404 case here, unlike handleCourseDetailResponse.
     */
    private fun handleLearningPathCourseResponse(response: Response<*>) {
        mvpView?.showContent()

        when {
            response.code() in ServiceResult.success -> {
                (response.body()!! as Course).also {
                    // Statuses are consulted only when a transaction exists and allows starting.
                    // For example, status 3 with is_allow_start false falls to the else branch and
                    // shows the overview.
                    if (it.transaction != null && it.transaction!!.is_allow_start) {
                        val transactionStatus = it.transaction?.status
                        when {
                            transactionStatus == -6 || transactionStatus == -4 || transactionStatus == -3 || transactionStatus == 1 || transactionStatus == 2 || transactionStatus == 5 -> {
                                // show course overview
                                mvpView?.showCourse(it)
                            }
                            transactionStatus == 3 -> {
                                // go to form
                                mvpView?.updateProgress(it.id, it.transaction!!.form!!.id)
                            }
                            else -> {
                                // Reached for statuses outside the listed ones while start is
                                // allowed. Identification is not consulted on this path.
                                mvpView?.showCourseDetail(it)
                            }
                        }
                    } else {
                        mvpView?.showCourse(it)
                    }
                }

            }
            response.code() in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }

    }

    private fun handleLearningPathCourseError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * Uses the showLoading and hideLoading pair, as enrolment does, rather than the hideProgress
     * and showContent pair used by the course loaders.
     */
    fun loadCourseMessenger(courseId: Int) {
        mvpView?.showLoading()

        checkViewAttached()
        addDisposable(dataManager.callCourseMessenger(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleCourseMessengerResponse(it) }, { handleCourseMessengerError(it) })
        )
    }

    private fun handleCourseMessengerResponse(response: Response<*>) {
        mvpView?.hideLoading()

        when {
            response.code() in ServiceResult.success -> {
                // The success body is cast to Messenger with !!, so a successful response is
                // expected to carry a body.
                mvpView?.showMessenger(response.body()!! as Messenger)

            }
            response.code() in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun handleCourseMessengerError(throwable: Throwable) {
        mvpView?.hideLoading()
        mvpView?.showError(throwable)
    }

    /**
     * Is also the fallback from handleOnboardSyncProgressResponse, with the same three ids passed
     * through.
     */
    fun loadOnboardSectionCourseDetail(courseId: Int, sectionId: Int, onboardId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(dataManager.callOnboardSectionCourseDetail(courseId, sectionId, onboardId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ handleOnboardCourseResponse(it) }, { handleOnboardCourseError(it) })
        )
    }

    /**
     * Neither is_allow_start nor identification is checked here. Only the presence of a
     * transaction and its status choose the screen.
     */
    private fun handleOnboardCourseResponse(response: Response<*>) {
        mvpView?.showContent()

        when {
            response.code() in ServiceResult.success -> {
                (response.body()!! as Course).also {
                    if (it.transaction == null) {
                        mvpView?.showCourse(it)
                    } else {
                        val transactionStatus = it.transaction?.status
                        when {
                            transactionStatus == -6 || transactionStatus == -4 || transactionStatus == -3 || transactionStatus == 1 || transactionStatus == 2 || transactionStatus == 5 -> {
                                mvpView?.showCourse(it)
                            }
                            transactionStatus == 3 -> {
                                // Status 3 always opens the form here, and the !! on form requires
                                // the transaction to include one.
                                mvpView?.updateProgress(it.id, it.transaction!!.form!!.id)
                            }
                            else -> {
                                mvpView?.showCourseDetail(it)
                            }
                        }
                    }
                }
            }
            response.code() in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun handleOnboardCourseError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * The subscription keeps courseId so that the handler can fall back to loadCourseDetail for
     * the same course.
     */
    fun loadCourseSyncProgress(courseId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(dataManager.callCourseSyncProgress(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleCourseSyncProgressResponse(courseId, it) },
                { handleCourseSyncProgressError(it) })
        )
    }

    /**
     * showContent is not called before the fallback, because loadCourseDetail's handler calls it
     * itself.
     */
    private fun handleCourseSyncProgressResponse(courseId: Int, response: Response<*>) {
        when {
            response.code() in ServiceResult.success -> {
                // Sync progress is shown only when the transaction status is 0, progress_list has
                // at least two entries and the flag is on. For example, status 0 with one entry
                // reloads the detail. A null transaction makes the status check false before the
                // list is read, while a null progress_list with status 0 makes size!! throw.
                if ((response.body()!! as SyncProgress).transaction?.status == 0 && (response.body()!! as SyncProgress).progress_list?.size!! > 1 && dataManager.getSyncProgressIsEnabled()) {
                    mvpView?.showContent()
                    mvpView?.showSyncProgress(response.body()!! as SyncProgress)
                } else {
                    loadCourseDetail(courseId)
                }
            }
            // A 400 from the sync endpoint is not treated as an error: the plain detail is loaded
            // instead.
            response.code() == 400 -> {
                loadCourseDetail(courseId)
            }
            // Other error codes end the chain here and do not load the detail.
            response.code() in ServiceResult.error -> {
                mvpView?.showContent()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun handleCourseSyncProgressError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * Does not show or hide any progress indicator before the request. Its handlers likewise never
     * call showContent.
     */
    fun loadIdentificationCheckpoint() {
        checkViewAttached()
        addDisposable(dataManager.callIdentificationLoginManagementProgress()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleCheckpointResponse(it) },
                { handleCheckpointError(it) })
        )
    }

    private fun handleCheckpointResponse(response: Response<*>) {
        when {
            response.code() in ServiceResult.success -> {
                // The success body is cast to Checkpoint with !!.
                mvpView?.showCheckpoint(response.body()!! as Checkpoint)
            }
            response.code() in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Only reports the throwable. No loading state is changed because none was set by
     * loadIdentificationCheckpoint.
     */
    private fun handleCheckpointError(throwable: Throwable) {
        mvpView?.showError(throwable)
    }

    /**
     * Mirrors loadCourseSyncProgress for a learning-path section. All four arguments go to the
     * handler, so that the fallback repeats the same endpoint choice based on scheduleType.
     */
    fun loadLearningPathSectionCourseSyncProgress(
        courseId: Int,
        sectionId: Int,
        scheduleType: Int,
        pathId: Int
    ) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(if (scheduleType == 0) {
            dataManager.callLearningPathSectionCourseSyncProgress(courseId, sectionId, pathId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleLearningPathSyncProgressResponse(courseId, sectionId, scheduleType, pathId, it) },
                    { handleLearningPathSyncProgressError(it) })
        } else {
            dataManager.callLearningPathScheduleSectionCourseSyncProgress(
                courseId,
                sectionId,
                pathId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleLearningPathSyncProgressResponse(courseId, sectionId, scheduleType, pathId, it) },
                    { handleLearningPathSyncProgressError(it) })
        })
    }

    /**
     * Applies the same show-or-fall-back rule as handleCourseSyncProgressResponse. The fallback is
     * loadLearningPathSectionCourseDetail with the unchanged ids and scheduleType.
     */
    private fun handleLearningPathSyncProgressResponse(
        courseId: Int,
        sectionId: Int,
        scheduleType: Int,
        pathId: Int,
        response: Response<*>
    ) {
        when {
            response.code() in ServiceResult.success -> {
                // Same three-part condition as the course sync handler: status 0, at least two
                // progress entries and the sync flag on.
                if ((response.body()!! as SyncProgress).transaction?.status == 0 && (response.body()!! as SyncProgress).progress_list?.size!! > 1 && dataManager.getSyncProgressIsEnabled()) {
                    mvpView?.showContent()
                    mvpView?.showSyncProgress(response.body()!! as SyncProgress)
                } else {
                    loadLearningPathSectionCourseDetail(
                        courseId,
                        sectionId,
                        scheduleType,
                        pathId
                    )
                }
            }
            // A 400 here also leads to the section detail rather than an error.
            response.code() == 400 -> {
                loadLearningPathSectionCourseDetail(
                    courseId,
                    sectionId,
                    scheduleType,
                    pathId
                )
            }
            response.code() in ServiceResult.error -> {
                mvpView?.showContent()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun handleLearningPathSyncProgressError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * Mirrors loadCourseSyncProgress for an onboarding section and carries the three ids into the
     * handler for the fallback.
     */
    fun loadOnboardSectionCourseSyncProgress(courseId: Int, sectionId: Int, onboardId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(dataManager.callOnboardSectionCourseSyncProgress(courseId, sectionId, onboardId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    handleOnboardSyncProgressResponse(
                        courseId,
                        sectionId,
                        onboardId,
                        it
                    )
                },
                { handleOnboardSyncProgressError(it) })
        )
    }

    /**
     * Logs which branch was taken before showing sync progress or falling back to
     * loadOnboardSectionCourseDetail.
     */
    private fun handleOnboardSyncProgressResponse(
        courseId: Int,
        sectionId: Int,
        onboardId: Int,
        response: Response<*>
    ) {
        when {
            response.code() in ServiceResult.success -> {
                // Same three-part condition as the other sync handlers. A null progress_list with
                // status 0 makes size!! throw here as well.
                if ((response.body()!! as SyncProgress).transaction?.status == 0 && (response.body()!! as SyncProgress).progress_list?.size!! > 1 && dataManager.getSyncProgressIsEnabled()) {
                    Logger.log("show sync progress")
                    mvpView?.showContent()
                    mvpView?.showSyncProgress(response.body()!! as SyncProgress)
                } else {
                    Logger.log(" mai show sync progress")
                    loadOnboardSectionCourseDetail(courseId, sectionId, onboardId)
                }
            }
            // A 400 reloads the onboarding section detail with the same ids.
            response.code() == 400 -> {
                loadOnboardSectionCourseDetail(courseId, sectionId, onboardId)
            }
            response.code() in ServiceResult.error -> {
                mvpView?.showContent()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun handleOnboardSyncProgressError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * Makes no request and only asks the view to show its network-error state.
     */
    fun refreshView() {
        mvpView?.showNetworkError()
    }

    /**
     * Lets the view use the same DataManager instance this presenter was built with.
     */
    fun setDataManagerToView() {
        mvpView?.setDataManager(dataManager)
    }
}
