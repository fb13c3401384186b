/*
 * Drives an activity detail screen by loading data and handing it to the view. Each detail loader
 * chains three requests: the activity, its checklist list, then its information. Each request
 * starts only after the previous response reaches the main thread. The bodies are stored in shared
 * fields and given to the view through onActivityLoaded. After the information arrives, an
 * enrollment content request id sends control to loadContentRequestDetail, and an enabled
 * gamification flag sends it to loadActivityCriteria; either path ends in the same
 * onActivityLoaded call with more data filled in. The QR-code loaders are single requests whose
 * body goes to showQrCode, and every status code is tested against the ServiceResult.success and
 * ServiceResult.error ranges.
 */
package activity.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.CancelContentRequest
import com.talsazo.hrd.data.model.response.base.BaseCheckList
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the results of the current load in fields so the follow-up requests can rebuild the full
 * onActivityLoaded call. Fields are written only in steps that run after
 * observeOn(AndroidSchedulers.mainThread()), so they are touched on the main thread.
 */
class ActivityDetailPresenter(private val mDataManager: DataManager) :
    BasePresenter<ActivityDetailView>() {
    /**
     * Set only by a successful detail response. loadContentRequestDetail and loadActivityCriteria
     * read it, so a detail loader must have succeeded before either runs, or the lateinit access
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mActivity: Activity
    /**
     * Assigned only when a checklist list response has a success code; an error code leaves any
     * earlier value in place.
     */
    private lateinit var mBaseCheckList: BaseCheckList
    /**
     * Assigned in the last step of each detail loader, just before the content-request or criteria
     * branch is chosen.
     */
    private lateinit var mInformation: Information
    /**
     * Filled by loadContentRequestDetail and read by loadActivityCriteria when it calls
     * onActivityLoaded. No method here resets it, so it keeps the last successful value across
     * loads.
     */
    private var publicRequest: PublicRequest? = null
    /**
     * Written only by loadActivityCriteria, which passes it straight on. The direct
     * onActivityLoaded calls in the detail loaders pass null for this slot instead.
     */
    private var criteria: Criteria? = null

    override fun attachView(mvpView: ActivityDetailView) {
        super.attachView(mvpView)

    }

    /**
     * Fetches the QR code for one checklist of a learning path section activity. type 0 selects
     * the section endpoint and any other value selects the schedule-section endpoint; both get the
     * same five ids. The progress shown here is hidden on both the response path and the error
     * path before anything else reaches the view.
     */
    fun loadLearningPathSectionChecklistQrCode(pathId: Int,sectionId: Int,type: Int,activityId: Int,checklistId: Int,scheduleId: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        // Example: type = 2 is not 0, so the schedule-section call is built. The request is only
        // sent when the chain below is subscribed.
        var callApi = if (type == 0)
            mDataManager.callLearningPathSectionActivityChecklistQrCode(pathId,sectionId,activityId,checklistId,scheduleId)
        else
            mDataManager.callLearningPathScheduleSectionActivityChecklistQrCode(pathId,sectionId,activityId,checklistId,scheduleId)
        addDisposable(
            callApi
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.hideProgress()
                    when {
                        // A success body is unwrapped with !!, so a null body throws inside this
                        // consumer.
                        response.code() in ServiceResult.success -> mvpView?.showQrCode(response.body()!!)
                        // An error code is passed to the showProgress overload rather than to
                        // showError. A code in neither range leaves the view with progress hidden
                        // and nothing else shown.
                        response.code() in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.hideProgress()
                    mvpView?.showError(error)
                })
    }

    /**
     * Loads an activity that sits in a course unit step inside a learning path section. type
     * selects the section (0) or schedule-section variant of the detail and checklist requests.
     * The information request is the same for both variants and takes only activityId.
     */
    fun loadLearningPathSectionCourseDetail(
        pathId: Int,
        sectionId: Int,
        type:Int,
        courseId: Int,
        unitId: Int,
        stepId: Int,
        activityId: Int
    ) {
        // Detail loaders start by hiding progress rather than showing it. Their final step calls
        // showContent on each path that updates the view, either directly or through the follow-up
        // request.
        mvpView?.hideProgress()
        checkViewAttached()
        // Captured by the lambdas below and local to this call, so each load has its own flag. It
        // is written and read only in steps that run after observeOn on the main thread.
        var detailFailed = false
        // Both requests are built here but not sent. The checklist request is only subscribed
        // inside the first flatMap, after the detail response arrives.
        var callApi = if (type == 0)
                mDataManager.callLearningPathSectionCourseSectionActivityDetail(
                pathId,sectionId,courseId,unitId,stepId,activityId
            )
        else
            mDataManager.callLearningPathScheduleSectionCourseSectionActivityDetail(
                pathId,sectionId,courseId,unitId,stepId,activityId
            )
        // Uses the same type switch as callApi, so the detail and the checklist always come from
        // the same kind of section.
        var callApiChecklist = if (type == 0)
            mDataManager.callLearningPathSectionCourseSectionActivityChecklistList(
                pathId,sectionId,courseId,unitId,stepId,activityId
            )
        else
            mDataManager.callLearningPathScheduleSectionCourseSectionActivityChecklistList(
                pathId,sectionId,courseId,unitId,stepId,activityId
            )
        // Each flatMap returns the next request whatever the previous status code was, so the
        // information request still runs after a failed detail or checklist. Only a thrown error,
        // such as a network failure or an exception in a mapper, skips the remaining steps and
        // goes to the error consumer.
        addDisposable(
            callApi
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when {
                        // A success overwrites mActivity. If the body is null, !! throws inside
                        // the flatMap mapper and the chain ends in the error consumer.
                        response.code() in ServiceResult.success -> mActivity = response.body()!!

                        response.code() in ServiceResult.error -> {
                            mvpView?.showProgress(response.code())
                            // The failure is recorded so the final step does not build the screen
                            // from an activity that was not loaded. The checklist and information
                            // requests are still returned below and still run.
                            detailFailed = true
                        }
                    }
                    // This mapper runs on the main thread, so subscribeOn moves the next request
                    // back onto the io scheduler.
                    callApiChecklist
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when {
                        // A failed checklist does not set detailFailed, so the final step can
                        // still go ahead with whatever mBaseCheckList holds.
                        response.code() in ServiceResult.success -> mBaseCheckList = response.body()!!

                        response.code() in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                    // This is the same information call used by every detail loader in the class.
                    mDataManager.callActivityInformation(activityId)
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when {
                        // Both conditions must hold: the information arrived and the detail
                        // loaded. Example: the detail returns an error code and the information
                        // returns a success code. Then detailFailed is true, so this branch is
                        // skipped, the information body is not stored, and the next branch is
                        // tested against that same success code.
                        response.code() in ServiceResult.success && !detailFailed -> {
                            mInformation = response.body()!!
                            when {
                                // The content request takes priority over gamification.
                                // loadContentRequestDetail checks gamificationIsEnable itself, so
                                // criteria can still be loaded after it. The !! reads the same
                                // property that was just checked for null.
                                mActivity.enroll_condition?.content_request_id != null -> loadContentRequestDetail(mActivity.enroll_condition?.content_request_id!!, activityId)
                                // Reached only when there is no content request id.
                                // loadActivityCriteria passes whatever publicRequest currently
                                // holds.
                                mDataManager.gamificationIsEnable -> loadActivityCriteria(activityId)
                                else -> {
                                    // Neither follow-up applies, so the view gets the three loaded
                                    // items with null for the public request and the criteria.
                                    mvpView?.showContent()
                                    mvpView?.onActivityLoaded(mActivity, mBaseCheckList, mInformation, null, null)
                                }
                            }
                        }

                        // An information error shows content and passes the code on. Error codes
                        // from the detail and checklist steps were already passed to the view in
                        // their own steps.
                        response.code() in ServiceResult.error -> {
                            mvpView?.showContent()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }) { error ->
                    mvpView?.showContent()
                    // Reached by a failure in any of the three requests or in a mapper, because
                    // the chain stops at the first error.
                    mvpView?.showError(error)
                })
    }

    /**
     * Runs the same QR flow as loadLearningPathSectionChecklistQrCode, but for a checklist of a
     * course-level activity, and takes no scheduleId. type 0 selects the section endpoint; other
     * values select the schedule-section one.
     */
    fun loadLearningPathSectionCourseDetailQrCode(pathId: Int,sectionId: Int,type: Int,courseId: Int,unitId: Int,stepId: Int,activityId: Int,checklistId: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        var callApi = if (type == 0)
            mDataManager.callLearningPathSectionCourseSectionActivityChecklistQrCode(pathId,sectionId,courseId,unitId,stepId,activityId,checklistId)
        else
            mDataManager.callLearningPathScheduleSectionCourseSectionActivityChecklistQrCode(pathId,sectionId,courseId,unitId,stepId,activityId,checklistId)
        addDisposable(
            callApi
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.hideProgress()
                    when {
                        // Success gives the body to showQrCode; error codes go to the showProgress
                        // overload.
                        response.code() in ServiceResult.success -> mvpView?.showQrCode(response.body()!!)
                        response.code() in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.hideProgress()
                    mvpView?.showError(error)
                })
    }

    /**
     * Loads an onboarding section activity with the same three-step chain as the learning path
     * loaders but no type switch. The detail, checklist list and information requests each start
     * only after the previous response arrives.
     */
    fun loadOnboardActivityDetail(
        onboardId: Int,
        sectionId: Int,
        courseId: Int,
        activityId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()
        // A fresh flag for each call, so a failure in an earlier load does not block this one.
        var detailFailed = false
        addDisposable(
            mDataManager.callOnboardSectionActivityDetail(
                onboardId,
                sectionId,
                courseId,
                activityId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when {
                        response.code() in ServiceResult.success -> mActivity = response.body()!!

                        response.code() in ServiceResult.error -> {
                            mvpView?.showProgress(response.code())
                            // Set only on a detail error code; the checklist step below never sets
                            // it.
                            detailFailed = true
                        }
                    }
                    // The checklist call takes the same four ids as the detail call.
                    mDataManager.callOnboardSectionActivityChecklistList(
                        onboardId,
                        sectionId,
                        courseId,
                        activityId
                    )
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when {
                        response.code() in ServiceResult.success -> mBaseCheckList = response.body()!!

                        response.code() in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                    mDataManager.callActivityInformation(activityId)
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when {
                        // Uses the same gate as the other detail loaders: a successful information
                        // response is not used here when the detail failed.
                        response.code() in ServiceResult.success && !detailFailed -> {
                            mInformation = response.body()!!
                            when {
                                // Follows the same priority as the other loaders: content request
                                // first, then criteria, then a direct onActivityLoaded with two
                                // nulls.
                                mActivity.enroll_condition?.content_request_id != null -> loadContentRequestDetail(
                                    mActivity.enroll_condition?.content_request_id!!,
                                    activityId
                                )
                                mDataManager.gamificationIsEnable -> loadActivityCriteria(activityId)
                                else -> {
                                    mvpView?.showContent()
                                    mvpView?.onActivityLoaded(
                                        mActivity,
                                        mBaseCheckList,
                                        mInformation,
                                        null,
                                        null
                                    )
                                }
                            }
                        }

                        response.code() in ServiceResult.error -> {
                            mvpView?.showContent()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }) { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                }
        )
    }

    /**
     * Requests the QR code of one checklist of an onboarding section activity. The progress shown
     * first is hidden on the response and on error before the result is shown.
     */
    fun loadOnboardSectionChecklistQrCode(
        onboardId: Int,
        sectionId: Int,
        courseId: Int,
        activityId: Int,
        checklistId: Int
    ) {
        mvpView?.showProgress()
        checkViewAttached()
        addDisposable(
            mDataManager.callOnboardSectionActivityChecklistQrcode(
                onboardId,
                sectionId,
                courseId,
                activityId,
                checklistId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.hideProgress()
                    when {
                        // Success gives the body to showQrCode; error codes go to the showProgress
                        // overload.
                        response.code() in ServiceResult.success -> mvpView?.showQrCode(response.body()!!)
                        response.code() in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.hideProgress()
                    mvpView?.showError(error)
                })
    }

    /**
     * Onboarding version for an activity inside a course unit step. unitId and stepId go to both
     * the detail and checklist requests, while the information request uses activityId alone.
     */
    fun loadOnboardSectionCourseDetail(
        onboardId: Int,
        sectionId: Int,
        courseId: Int,
        unitId: Int,
        stepId: Int,
        activityId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Local to this call and read only in the final subscribe, after the detail step has run.
        var detailFailed = false
        addDisposable(
            mDataManager.callOnboardSectionCourseSectionActivityDetail(
                onboardId,
                sectionId,
                courseId,
                unitId,
                stepId,
                activityId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when {
                        response.code() in ServiceResult.success -> mActivity = response.body()!!

                        response.code() in ServiceResult.error -> {
                            mvpView?.showProgress(response.code())
                            detailFailed = true
                        }
                    }
                    // Sent only after the detail response has been handled on the main thread.
                    mDataManager.callOnboardSectionCourseSectionActivityChecklistList(
                        onboardId,
                        sectionId,
                        courseId,
                        unitId,
                        stepId,
                        activityId
                    )
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when {
                        response.code() in ServiceResult.success -> mBaseCheckList = response.body()!!

                        response.code() in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                    mDataManager.callActivityInformation(activityId)
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when {
                        // The follow-ups read mActivity, mBaseCheckList and mInformation from the
                        // fields, so those fields must already hold this load's values when the
                        // follow-ups are called here.
                        response.code() in ServiceResult.success && !detailFailed -> {
                            mInformation = response.body()!!
                            when {
                                mActivity.enroll_condition?.content_request_id != null -> loadContentRequestDetail(
                                    mActivity.enroll_condition?.content_request_id!!,
                                    activityId
                                )
                                mDataManager.gamificationIsEnable -> loadActivityCriteria(activityId)
                                else -> {
                                    mvpView?.showContent()
                                    mvpView?.onActivityLoaded(
                                        mActivity,
                                        mBaseCheckList,
                                        mInformation,
                                        null,
                                        null
                                    )
                                }
                            }
                        }

                        response.code() in ServiceResult.error -> {
                            mvpView?.showContent()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }) { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                }
        )
    }

    /**
     * QR request for a checklist of a course-level onboarding activity, taking all seven ids. The
     * response handling matches the other QR loaders.
     */
    fun loadOnboardCourseChecklistQrCode(
        onboardId: Int,
        sectionId: Int,
        courseId: Int,
        unitId: Int,
        stepId: Int,
        activityId: Int,
        checklistId: Int
    ) {
        mvpView?.showProgress()
        checkViewAttached()
        addDisposable(
            mDataManager.callOnboardSectionCourseSectionActivityChecklistQrcode(
                onboardId,
                sectionId,
                courseId,
                unitId,
                stepId,
                activityId,
                checklistId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.hideProgress()
                    when {
                        response.code() in ServiceResult.success -> mvpView?.showQrCode(response.body()!!)
                        response.code() in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.hideProgress()
                    mvpView?.showError(error)
                })
    }

    /**
     * Loads a standalone activity by activityId alone, using the same detail, checklist and
     * information chain. Unlike the scoped loaders, it calls showContent before passing detail or
     * checklist error codes to the view.
     */
    fun loadActivityDetail(activityId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        var detailFailed = false
        addDisposable(
            mDataManager.callActivityDetail(activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when {
                        response.code() in ServiceResult.success -> mActivity = response.body()!!

                        response.code() in ServiceResult.error -> {
                            // showContent comes before the code is passed on, as it does again in
                            // the checklist step below.
                            mvpView?.showContent()
                            mvpView?.showProgress(response.code())
                            // Stops only the final step from reading mActivity; the checklist and
                            // information requests below still run.
                            detailFailed = true
                        }
                    }
                    // The checklist request takes only activityId, as the detail request does.
                    mDataManager.callActivityChecklistList(activityId)
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when {
                        response.code() in ServiceResult.success -> mBaseCheckList = response.body()!!

                        response.code() in ServiceResult.error -> {
                            mvpView?.showContent()
                            mvpView?.showProgress(response.code())
                        }
                    }
                    mDataManager.callActivityInformation(activityId)
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when {
                        // A successful information response is used only if the detail step did
                        // not fail.
                        response.code() in ServiceResult.success && !detailFailed -> {
                            mInformation = response.body()!!
                            when {
                                // A content request id sends control to loadContentRequestDetail,
                                // which then decides on criteria itself.
                                mActivity.enroll_condition?.content_request_id != null -> loadContentRequestDetail(
                                    mActivity.enroll_condition?.content_request_id!!,
                                    activityId
                                )
                                mDataManager.gamificationIsEnable -> loadActivityCriteria(activityId)
                                else -> {
                                    mvpView?.showContent()
                                    mvpView?.onActivityLoaded(
                                        mActivity,
                                        mBaseCheckList,
                                        mInformation,
                                        null,
                                        null
                                    )
                                }
                            }
                        }

                        response.code() in ServiceResult.error -> {
                            mvpView?.showContent()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }) { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                }
        )
    }

    /**
     * Second stage after a detail loader, used when the activity's enrollment condition has a
     * content request id. It stores the request body, then either loads criteria when gamification
     * is enabled or calls onActivityLoaded with the public request and null criteria. It reads the
     * three lateinit fields, so calling it before a detail loader has filled them throws.
     */
    fun loadContentRequestDetail(requestId: Int, activityId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            mDataManager.callContentRequestDetail(requestId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when {
                        response.code() in ServiceResult.success -> {
                            // Stored in the field rather than passed as an argument, because
                            // loadActivityCriteria reads it from there.
                            publicRequest = response.body()!!
                            // Checked here because the detail loaders send control to this method
                            // before they test the gamification flag.
                            if (mDataManager.gamificationIsEnable) {
                                loadActivityCriteria(activityId)
                            } else {
                                mvpView?.showContent()
                                mvpView?.onActivityLoaded(
                                    mActivity,
                                    mBaseCheckList,
                                    mInformation,
                                    publicRequest,
                                    null
                                )
                            }
                        }

                        // On an error code the view gets content and the code, and
                        // onActivityLoaded is not called for this load.
                        response.code() in ServiceResult.error -> {
                            mvpView?.showContent()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }) { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                }
        )
    }

    /**
     * Sends a cancellation for the activity's content request, with the CSRF token read from the
     * data manager when the call is made. The view's content is shown on every response and on
     * errors. A success code triggers nothing more here, and an error code goes to the
     * showProgress overload.
     */
    fun cancelContentRequest(activityId: Int, cancelContentRequest: CancelContentRequest) {
        checkViewAttached()
        addDisposable(
            mDataManager.callActivityCancelContent(
                mDataManager.getCSRFToken(),
                activityId,
                cancelContentRequest
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    when {
                        response.code() in ServiceResult.success -> {
                        }

                        response.code() in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }) { throwable ->
                    mvpView?.showContent()
                    mvpView?.showError(throwable)
                })
    }

    /**
     * Asks the view to bind its bottom button, once the detail is bound.
     */
    fun showEmptyView() {
        mvpView?.bindBottomButton()
    }

    /**
     * Asks the view to build its progress dialog.
     */
    fun showRetryView() {
        mvpView?.createProgressDialog()
    }

    /**
     * Hands the data manager to the view.
     */
    fun showCriteriaDialog() {
        mvpView?.bindDataManager(mDataManager)
    }

    /**
     * Final stage when gamification is on. It requests the criteria with activityId and a fixed
     * second argument of 1, then calls onActivityLoaded with all five values, using whatever
     * publicRequest holds at that moment. It reads the three lateinit fields, so a detail loader
     * must have succeeded first.
     */
    fun loadActivityCriteria(activityId: Int) {
        checkViewAttached()
        addDisposable(
            mDataManager.callActivityCriteria(activityId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    when {
                        response.code() in ServiceResult.success -> {
                            criteria = response.body()!!
                            mvpView?.onActivityLoaded(
                                mActivity,
                                mBaseCheckList,
                                mInformation,
                                publicRequest,
                                criteria
                            )
                        }

                        // On an error code onActivityLoaded is not called, so the view gets none
                        // of the data stored by the earlier steps of this load.
                        response.code() in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }) { throwable ->
                    mvpView?.showContent()
                    mvpView?.showError(throwable)
                })
    }

    /**
     * QR request for a checklist of a standalone activity, keyed only by activityId and
     * checklistId; it is handled like the other QR loaders.
     */
    fun loadActivityChecklistQrCode(activityId: Int, checklistId: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        addDisposable(
            mDataManager.callActivityChecklistQrcode(activityId, checklistId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.hideProgress()
                    when {
                        response.code() in ServiceResult.success -> mvpView?.showQrCode(response.body()!!)
                        response.code() in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.hideProgress()
                    mvpView?.showError(error)
                })
    }

    /**
     * Loads an activity in a course section through the course-section endpoints. It uses the same
     * three-step chain and the same follow-up order as the onboarding loaders.
     */
    fun loadCourseSectionActivityDetail(
        onboardId: Int,
        sectionId: Int,
        courseId: Int,
        activityId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Local to this call, so an earlier failed load leaves no trace in this one.
        var detailFailed = false
        addDisposable(
            mDataManager.callCourseSectionActivityDetail(
                onboardId,
                sectionId,
                courseId,
                activityId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when {
                        response.code() in ServiceResult.success -> mActivity = response.body()!!

                        response.code() in ServiceResult.error -> {
                            mvpView?.showProgress(response.code())
                            detailFailed = true
                        }
                    }
                    // Sent only after the detail response has been handled, even when that
                    // response was an error code.
                    mDataManager.callCourseSectionActivityChecklistList(
                        onboardId,
                        sectionId,
                        courseId,
                        activityId
                    )
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when {
                        response.code() in ServiceResult.success -> mBaseCheckList = response.body()!!

                        response.code() in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                    mDataManager.callActivityInformation(activityId)
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when {
                        // The content-request and criteria follow-ups rely on the fields set in
                        // the two earlier steps.
                        response.code() in ServiceResult.success && !detailFailed -> {
                            mInformation = response.body()!!
                            when {
                                mActivity.enroll_condition?.content_request_id != null -> loadContentRequestDetail(
                                    mActivity.enroll_condition?.content_request_id!!,
                                    activityId
                                )
                                mDataManager.gamificationIsEnable -> loadActivityCriteria(activityId)
                                else -> {
                                    mvpView?.showContent()
                                    mvpView?.onActivityLoaded(
                                        mActivity,
                                        mBaseCheckList,
                                        mInformation,
                                        null,
                                        null
                                    )
                                }
                            }
                        }

                        response.code() in ServiceResult.error -> {
                            mvpView?.showContent()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }) { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                }
        )
    }

    /**
     * QR request for a checklist of a course-section activity. The progress shown first is hidden
     * on the response and on error, as in the other QR loaders.
     */
    fun loadCourseSectionChecklistQrCode(
        onboardId: Int,
        sectionId: Int,
        courseId: Int,
        activityId: Int,
        checklistId: Int
    ) {
        mvpView?.showProgress()
        checkViewAttached()
        addDisposable(
            mDataManager.callCourseSectionActivityChecklistQrCode(
                onboardId,
                sectionId,
                activityId,
                courseId,
                checklistId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.hideProgress()
                    when {
                        response.code() in ServiceResult.success -> mvpView?.showQrCode(response.body()!!)
                        response.code() in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }) { error ->
                    mvpView?.hideProgress()
                    mvpView?.showError(error)
                })
    }

    /**
     * Loads an activity directly under a learning path section, with a courseId but no unit or
     * step. It picks the section (type 0) or schedule-section endpoints for the detail and
     * checklist in the same way as loadLearningPathSectionCourseDetail.
     */
    fun loadLearningPathSectionActivityDetail(
        pathId: Int,
        sectionId: Int,
        type: Int,
        courseId: Int,
        activityId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()
        var detailFailed = false
        // Example: type = 0 builds callLearningPathSectionActivityDetail here and its checklist
        // counterpart below; type = 1 builds both schedule-section calls.
        var callApi = if (type == 0)
            mDataManager.callLearningPathSectionActivityDetail(
                pathId,
                sectionId,
                courseId,
                activityId
            )
        else
            mDataManager.callLearningPathScheduleSectionActivityDetail(
                pathId,
                sectionId,
                courseId,
                activityId
            )
        var callApiChecklist = if (type == 0)
            mDataManager.callLearningPathSectionActivityChecklistList(
                pathId,
                sectionId,
                courseId,
                activityId
            )
        else
            mDataManager.callLearningPathScheduleSectionActivityChecklistList(
                pathId,
                sectionId,
                courseId,
                activityId
            )
        addDisposable(
            callApi
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when {
                        response.code() in ServiceResult.success -> mActivity = response.body()!!

                        response.code() in ServiceResult.error -> {
                            mvpView?.showProgress(response.code())
                            detailFailed = true
                        }
                    }
                    // Returned whatever the detail status code was, so the checklist request
                    // always follows the detail response.
                    callApiChecklist
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when {
                        response.code() in ServiceResult.success -> mBaseCheckList = response.body()!!

                        response.code() in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                    mDataManager.callActivityInformation(activityId)
                        .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    when {
                        // As in the other loaders, a failed detail keeps this branch from reading
                        // mActivity, even when the information arrived.
                        response.code() in ServiceResult.success && !detailFailed -> {
                            mInformation = response.body()!!
                            when {
                                mActivity.enroll_condition?.content_request_id != null -> loadContentRequestDetail(
                                    mActivity.enroll_condition?.content_request_id!!,
                                    activityId
                                )
                                mDataManager.gamificationIsEnable -> loadActivityCriteria(activityId)
                                else -> {
                                    mvpView?.showContent()
                                    mvpView?.onActivityLoaded(
                                        mActivity,
                                        mBaseCheckList,
                                        mInformation,
                                        null,
                                        null
                                    )
                                }
                            }
                        }

                        response.code() in ServiceResult.error -> {
                            mvpView?.showContent()
                            mvpView?.showProgress(response.code())
                        }
                    }
                }) { error ->
                    mvpView?.showContent()
                    // Reached by a failure in any of the three requests or by an exception in a
                    // mapper; the remaining steps of the chain do not run.
                    mvpView?.showError(error)
                })
    }
}
