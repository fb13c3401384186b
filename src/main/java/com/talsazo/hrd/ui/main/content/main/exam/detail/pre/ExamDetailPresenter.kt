/*
 * Fetches an exam's detail, its criteria, an exam-start record and passcode checks from
 * DataManager, and pushes the results to the attached ExamPreView. Every request has the same
 * shape: it runs on the io scheduler, is delivered on the Android main thread, goes to
 * addDisposable, and routes its response or throwable to a private handler. The detail handlers
 * store the Exam in myExam and, when gamification is on, chain into loadExamCriteria, whose
 * handler shows that stored exam with the criteria. So a criteria load depends on a detail load
 * having succeeded first. The handlers for calls that carry a passcode only toggle the submit
 * button, and every error handler calls showContent and then showError.
 */
package com.talsazo.hrd.ui.main.content.main.exam.detail.pre

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.exam.ExamStart
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Each public load method may be called repeatedly, and each call adds its own subscription.
 * Overlapping calls therefore reach their handlers in whatever order the responses arrive, and the
 * last detail response to succeed decides myExam.
 */
class ExamDetailPresenter(private val dataManager: DataManager) : BasePresenter<ExamPreView>() {

    /**
     * Written only by handleExamCriteriaResponse. A success response with no body stores null
     * here, and that null is passed on to showExam.
     */
    private var criteria: Criteria? = null
    /**
     * Assigned by every detail handler on a success code and read by handleExamCriteriaResponse.
     * Reading it before any detail success throws UninitializedPropertyAccessException.
     */
    private lateinit var myExam: Exam

    /**
     * Only hides the loading indicator. It disposes nothing, so a response still in flight can
     * update the view afterwards.
     */
    fun cancelLoading() {
        mvpView?.hideLoading()
    }

    /**
     * Gives the view the same DataManager instance that this presenter makes its calls through.
     */
    fun loadDataManager() {
        mvpView?.setDataManager(dataManager)
    }

    /**
     * Turns the passcode check into a submit-button state. A code in ServiceResult.success enables
     * the button, a code in ServiceResult.error disables it, and a code in neither set leaves it
     * unchanged. showContent runs first in all three cases.
     */
    private fun handlePasscodeClassesResponse(response: Response<ResponseBody>) {
        mvpView?.showContent()
        if (response.code() in ServiceResult.success) {
            mvpView?.setSubmitEnabled(true)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.setSubmitEnabled(false)
        }
    }

    /**
     * Reached on a network failure, or when the success lambda throws, since RxJava's lambda
     * subscriber forwards such a throw to onError. showContent runs before showError.
     */
    private fun handlePasscodeClassesError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Checks the passcode for an exam inside a class. The outcome only drives the submit button,
     * through handlePasscodeClassesResponse.
     */
    fun loadPasscodeClasses(contentId: Int, classesId: Int, examId: Int, passcode : String) {
        checkViewAttached()
        // Because observeOn switches to the Android main thread, the handlers can call view
        // methods directly.
        val disposable = dataManager.callPasscodeClasses(contentId, classesId, examId, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handlePasscodeClassesResponse(response) },
                { error -> handlePasscodeClassesError(error) }
            )
        // The presenter keeps no other reference to the subscription; addDisposable receives the
        // only one.
        addDisposable(disposable)
    }

    /**
     * Same logic as the classes passcode handler: success enables submit, error disables it, and
     * other codes change nothing.
     */
    private fun handlePasscodeCourseSectionSlotResponse(response: Response<ResponseBody>) {
        mvpView?.showContent()
        if (response.code() in ServiceResult.success) {
            mvpView?.setSubmitEnabled(true)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.setSubmitEnabled(false)
        }
    }

    private fun handlePasscodeCourseSectionSlotError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Same flow as loadPasscodeClasses, scoped by course and section slot. The five arguments are
     * forwarded to DataManager in the order received.
     */
    fun loadPasscodeCourseSectionSlot(courseId: Int, sectionSlotId : Int, contentId: Int, examId: Int, passcode: String) {
        checkViewAttached()
        val disposable = dataManager.callPasscodeCourseSectionSlot(courseId, sectionSlotId, contentId, examId, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handlePasscodeCourseSectionSlotResponse(response) },
                { error -> handlePasscodeCourseSectionSlotError(error) }
            )
        addDisposable(disposable)
    }

    /**
     * Toggles submit from the learning-path passcode result, and always calls showContent first.
     */
    private fun handlePasscodeLearningPathExamResponse(response: Response<ResponseBody>) {
        mvpView?.showContent()
        if (response.code() in ServiceResult.success) {
            mvpView?.setSubmitEnabled(true)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.setSubmitEnabled(false)
        }
    }

    private fun handlePasscodeLearningPathExamError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Passcode check for an exam reached through a learning path, its schedule and an examInId.
     */
    fun loadPasscodeLearningPathExam(learningPathId: Int, scheduleId : Int, examInId: Int, examId: Int, passcode: String) {
        checkViewAttached()
        val disposable = dataManager.callPasscodeLearningPathExam(learningPathId, scheduleId, examInId, examId, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handlePasscodeLearningPathExamResponse(response) },
                { error -> handlePasscodeLearningPathExamError(error) }
            )
        addDisposable(disposable)
    }

    /**
     * Enables submit on a success code and disables it on an error code, after showContent.
     */
    private fun handlePasscodeLearningPathOnboardExamResponse(response: Response<ResponseBody>) {
        mvpView?.showContent()
        if (response.code() in ServiceResult.success) {
            mvpView?.setSubmitEnabled(true)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.setSubmitEnabled(false)
        }
    }

    private fun handlePasscodeLearningPathOnboardExamError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Passcode check for an onboard exam nested in a learning path. All seven arguments go
     * straight to DataManager.
     */
    fun loadPasscodeLearningPathOnboardExam(learningPathId: Int, scheduleId: Int, onboardId: Int, sectionId: Int, sectionSlotId: Int, examId: Int, passcode: String) {
        checkViewAttached()
        val disposable = dataManager.callPasscodeLearningPathOnboardExam(learningPathId, scheduleId, onboardId, sectionId, sectionSlotId, examId, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handlePasscodeLearningPathOnboardExamResponse(response) },
                { error -> handlePasscodeLearningPathOnboardExamError(error) }
            )
        addDisposable(disposable)
    }

    /**
     * Same submit toggling as the other passcode handlers.
     */
    private fun handlePasscodeOnboardExamResponse(response: Response<ResponseBody>) {
        mvpView?.showContent()
        if (response.code() in ServiceResult.success) {
            mvpView?.setSubmitEnabled(true)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.setSubmitEnabled(false)
        }
    }

    private fun handlePasscodeOnboardExamError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Passcode check for an exam inside an onboard section slot.
     */
    fun loadPasscodeOnboardExam(onboardId: Int, sectionId: Int, slotId: Int, examId: Int, passcode: String) {
        checkViewAttached()
        val disposable = dataManager.callPasscodeOnboardExam(onboardId, sectionId, slotId, examId, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handlePasscodeOnboardExamResponse(response) },
                { error -> handlePasscodeOnboardExamError(error) }
            )
        addDisposable(disposable)
    }

    /**
     * Chooses one of ten start endpoints from contentType and the ids, where a zero id counts as
     * absent. Arguments the chosen branch does not need are ignored. showCriteria never affects
     * the request and is only forwarded to the handler.
     */
    fun loadExamStart(contentId: Int, onboardId: Int, sectionId: Int,
                      learningPathId: Int, scheduleId: Int, type: Int,
                      courseId: Int, sectionSlotId: Int, classesId: Int,
                      contentType: String, slotId: Int, isClassSchedule : Boolean,
                      showCriteria: Boolean) {
        checkViewAttached()

        // The start endpoint depends on the content type and on where the exam is embedded
        val serviceCall = when (contentType) {
            "event.event" -> {
                // The learning-path variant needs a nonzero scheduleId, a nonzero learningPathId
                // and isClassSchedule all at once. For example, scheduleId 3 and learningPathId 5
                // with isClassSchedule false falls back to callClassesExamStart.
                if (scheduleId !=0 && learningPathId != 0 && isClassSchedule) {
                    dataManager.callLearningPathScheduleSectionClassesExamStart(learningPathId, scheduleId, classesId, slotId, contentId)
                } else {
                    dataManager.callClassesExamStart(classesId, slotId, contentId)
                }
            }
            "onboard.onboard" -> {
                // Onboard content always uses the onboard-section endpoint; learningPathId,
                // scheduleId and type play no part.
                dataManager.callOnboardSectionExamStart(onboardId, sectionId, slotId, contentId)
            }
            "course.course" -> {
                // Both ids at zero means a course on its own. Otherwise onboardId takes
                // precedence: onboardId 2 with learningPathId 5 uses the onboard endpoint, and
                // learningPathId is ignored.
                if (onboardId == 0 && learningPathId == 0) {
                    dataManager.callCourseSectionExamStart(courseId, sectionSlotId, slotId, contentId)
                } else {
                    if (onboardId != 0) {
                        dataManager.callOnboardSectionCourseSectionExamStart(onboardId, sectionId, courseId, sectionSlotId, slotId, contentId)
                    } else {
                        // Reached only with onboardId 0 and a nonzero learningPathId. type 0 picks
                        // the section endpoint and any other value picks the schedule-section one;
                        // for example, type 1 reaches
                        // callLearningPathScheduleSectionCourseSectionExamStart.
                        if (type == 0) {
                            dataManager.callLearningPathSectionCourseSectionExamStart(learningPathId, scheduleId, courseId, sectionSlotId, slotId, contentId)
                        } else {
                            dataManager.callLearningPathScheduleSectionCourseSectionExamStart(
                                learningPathId,
                                scheduleId,
                                courseId,
                                sectionSlotId,
                                slotId,
                                contentId
                            )
                        }
                    }
                }
            }
            "exam.exam" -> {
                // A standalone exam needs only contentId.
                dataManager.callExamStart(contentId)
            }
            else -> {
                // Any contentType not matched above is sent to a learning-path endpoint, chosen by
                // type as in the course branch. onboardId, courseId and classesId are not used
                // here.
                if (type == 0) {
                    dataManager.callLearningPathSectionExamStart(learningPathId, scheduleId, slotId, contentId)
                } else {
                    dataManager.callLearningPathScheduleSectionExamStart(learningPathId, scheduleId, slotId, contentId)
                }
            }
        }

        // showCriteria is captured by the success lambda so that the handler can pass it along
        // with the ExamStart.
        val disposable = serviceCall.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { response -> handleExamStartResponse(response, showCriteria) },
            { error -> handleExamStartError(error) }
        )

        addDisposable(disposable)
    }

    /**
     * hideProgress runs before checkViewAttached and uses a safe call, so it is silently skipped
     * when no view is attached. On success, sectionId becomes the key for the criteria request.
     */
    fun loadClassesExamDetail(contentId: Int, classesId: Int, sectionId: Int, isClassSchedule: Boolean, learningPathId: Int, scheduleId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // The same three-part test as the event.event branch of loadExamStart, so the start and
        // detail calls pick matching endpoint families.
        val serviceCall = if (scheduleId != 0 && learningPathId != 0 && isClassSchedule) {
            dataManager.callLearningPathScheduleSectionClassesExamDetail(learningPathId, scheduleId, contentId, classesId, sectionId)
        } else {
            dataManager.callClassesExamDetail(contentId, classesId, sectionId)
        }
        val disposable = serviceCall.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { response -> handleClassesExamDetailResponse(sectionId, response) },
            { error -> handleClassesExamDetailError(error) }
        )
        addDisposable(disposable)
    }

    /**
     * Its handler shows myExam, so this call must come after a successful detail response. The
     * detail handlers keep that order by assigning myExam before they call here. The second
     * argument is the literal 1 on every call.
     */
    fun loadExamCriteria(examId: Int) {
        checkViewAttached()
        val disposable = dataManager.callExamCriteria(examId, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleExamCriteriaResponse(response) },
                { error -> handleExamCriteriaError(error) }
            )
        addDisposable(disposable)
    }

    /**
     * This is where the gamification path finally calls showContent, which the detail handler
     * deferred. Only a success code reaches showExam, and an error code goes to showProgress with
     * the code.
     */
    private fun handleExamCriteriaResponse(response: Response<Criteria>) {
        mvpView?.showContent()
        if (response.code() in ServiceResult.success) {
            criteria = response.body()
            mvpView?.showExam(myExam, criteria)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    /**
     * A failed criteria request shows the error, and the exam stored in myExam is not displayed.
     */
    private fun handleExamCriteriaError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * contentId is both the detail request key and, on a success with gamification on, the
     * criteria request key.
     */
    fun loadExamDetail(contentId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = dataManager.callExamDetail(contentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleExamDetailResponse(contentId, response) },
                { error -> handleExamDetailError(error) }
            )
        addDisposable(disposable)
    }

    /**
     * The handler receives slotId as its contentId parameter, so criteria for this path are
     * requested with the slot id.
     */
    fun loadCourseExamDetail(contentId: Int, courseId: Int, sectionSlotId: Int, slotId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = dataManager.callCourseExamDetail(contentId, courseId, sectionSlotId, slotId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleCourseExamDetailResponse(slotId, response) },
                { error -> handleCourseExamDetailError(error) }
            )
        addDisposable(disposable)
    }

    /**
     * Despite the load prefix, this submits a passcode. Its handler only toggles the submit
     * button.
     */
    fun loadLearningPathClassExam(learningPathId: Int, classesId: Int, scheduleId : Int, examInId: Int, examId: Int, passcode: String) {
        checkViewAttached()
        val disposable = dataManager.callLearningPathClassExam(learningPathId, classesId, scheduleId, examInId, examId, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleLearningPathClassExamResponse(response) },
                { error -> handleLearningPathClassExamError(error) }
            )
        addDisposable(disposable)
    }

    /**
     * type 0 selects the section endpoint and any other value selects the schedule-section
     * endpoint. Either way, contentId is reused as the criteria key.
     */
    fun loadLearningPathSectionCourseSectionExamDetail(learningPathId: Int, scheduleId: Int, type: Int, courseId: Int,
                                                       courseSectionId: Int, slotId: Int, contentId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        val serviceCall = if (type == 0) {
            dataManager.callLearningPathSectionCourseSectionExamDetail(learningPathId, scheduleId, courseId, courseSectionId, slotId, contentId)
        } else {
            dataManager.callLearningPathScheduleSectionCourseSectionExamDetail(learningPathId, scheduleId, courseId, courseSectionId, slotId, contentId)
        }

        val disposable = serviceCall.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { response -> handleLearningPathSectionCourseSectionExamDetailResponse(contentId, response) },
            { error -> handleLearningPathSectionCourseSectionExamDetailError(error) }
        )
        addDisposable(disposable)
    }

    /**
     * Passcode check for a course section exam inside a learning path. The result only sets the
     * submit button.
     */
    fun loadLearningPathCourseSectionExam(learningPathId: Int, scheduleId: Int, courseId: Int, sectionSlotId: Int, slotId: Int, contentId: Int, passcode: String) {
        checkViewAttached()
        val disposable = dataManager.callLearningPathCourseSectionExam(learningPathId, scheduleId, courseId, sectionSlotId, slotId, contentId, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleLearningPathCourseSectionExamResponse(response) },
                { error -> handleLearningPathCourseSectionExamError(error) }
            )
        addDisposable(disposable)
    }

    /**
     * Same type switch as the course-section variant above, with sectionId in place of the course
     * ids.
     */
    fun loadLearningPathSectionExamDetail(learningPathId: Int, scheduleId: Int, type: Int, sectionId: Int, contentId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        val serviceCall = if (type == 0) {
            dataManager.callLearningPathSectionExamDetail(learningPathId, scheduleId, sectionId, contentId)
        } else {
            dataManager.callLearningPathScheduleSectionExamDetail(learningPathId, scheduleId, sectionId, contentId)
        }

        val disposable = serviceCall.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { response -> handleLearningPathSectionExamDetailResponse(contentId, response) },
            { error -> handleLearningPathSectionExamDetailError(error) }
        )
        addDisposable(disposable)
    }

    /**
     * A single endpoint with no branching. contentId is passed along for the criteria request.
     */
    fun loadOnboardSectionCourseSectionExamDetail(onboardId: Int, sectionSlotId: Int, slotId: Int, courseId: Int, courseSectionId: Int, contentId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = dataManager.callOnboardSectionCourseSectionExamDetail(onboardId, sectionSlotId, slotId, courseId, courseSectionId, contentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleOnboardSectionCourseSectionExamDetailResponse(contentId, response) },
                { error -> handleOnboardSectionCourseSectionExamDetailError(error) }
            )
        addDisposable(disposable)
    }

    /**
     * Detail for an exam in an onboard section slot. contentId keys the follow-up criteria
     * request.
     */
    fun loadOnboardSectionExamDetail(onboardId: Int, sectionId: Int, slotId: Int, contentId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = dataManager.callOnboardSectionExamDetail(onboardId, sectionId, slotId, contentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handleOnboardSectionExamDetailResponse(contentId, response) },
                { error -> handleOnboardSectionExamDetailError(error) }
            )
        addDisposable(disposable)
    }

    /**
     * Passcode check with only the exam id. handlePasscodeResponse turns the result into the
     * submit-button state.
     */
    fun loadPasscode(examId: Int, passcode: String) {
        checkViewAttached()
        val disposable = dataManager.callPasscode(examId, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handlePasscodeResponse(response) },
                { error -> handlePasscodeError(error) }
            )
        addDisposable(disposable)
    }

    /**
     * Enables submit on a success code and disables it on an error code, after showContent.
     */
    private fun handlePasscodeResponse(response: Response<ResponseBody>) {
        mvpView?.showContent()
        if (response.code() in ServiceResult.success) {
            mvpView?.setSubmitEnabled(true)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.setSubmitEnabled(false)
        }
    }

    private fun handlePasscodeError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * On the gamification path showContent is deferred until handleExamCriteriaResponse. A success
     * response with a null body makes the !! throw, and RxJava routes that throw to
     * handleClassesExamDetailError.
     */
    private fun handleClassesExamDetailResponse(sectionId : Int, response: Response<Exam>) {
        if (response.code() in ServiceResult.success) {
            myExam = response.body()!!
            // Criteria are only fetched when gamification is enabled
            if (dataManager.gamificationIsEnable) {
                // Criteria here are keyed by the sectionId passed from loadClassesExamDetail, not
                // by contentId.
                loadExamCriteria(sectionId)
            } else {
                mvpView?.showContent()
                mvpView?.showExam(myExam, null)
            }
        } else if (response.code() in ServiceResult.error) {
            // An error code shows content first and then hands the raw HTTP code to showProgress.
            mvpView?.showContent()
            mvpView?.showProgress(response.code())
        }
    }

    private fun handleClassesExamDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * The checks run in order: success first, then code 400, then the error set. A 400 that is not
     * a success code therefore always ends in showEmpty and never reaches showProgress.
     */
    private fun handleExamStartResponse(response: Response<ExamStart>, showCriteria : Boolean) {
        mvpView?.showContent()
        if (response.code() in ServiceResult.success) {
            // showCriteria arrives unchanged from loadExamStart. A success with no body throws at
            // !! and ends in handleExamStartError.
            mvpView?.showExamStart(response.body()!!, showCriteria)
        } else if (response.code() == 400) {
            mvpView?.showEmpty()
        } else if (response.code() in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun handleExamStartError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Stores the exam, then either chains into criteria with contentId or shows the exam with null
     * criteria when gamification is off.
     */
    private fun handleExamDetailResponse(contentId: Int, response: Response<Exam>) {
        if (response.code() in ServiceResult.success) {
            myExam = response.body()!!
            if (dataManager.gamificationIsEnable) {
                loadExamCriteria(contentId)
            } else {
                mvpView?.showContent()
                mvpView?.showExam(myExam, null)
            }
        } else if (response.code() in ServiceResult.error) {
            mvpView?.showContent()
            mvpView?.showProgress(response.code())
        }
    }

    private fun handleExamDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Same flow as the other detail handlers. Its contentId parameter carries the slotId from
     * loadCourseExamDetail.
     */
    private fun handleCourseExamDetailResponse(contentId: Int, response: Response<Exam>) {
        if (response.code() in ServiceResult.success) {
            myExam = response.body()!!
            if (dataManager.gamificationIsEnable) {
                loadExamCriteria(contentId)
            } else {
                mvpView?.showContent()
                mvpView?.showExam(myExam, null)
            }
        } else if (response.code() in ServiceResult.error) {
            mvpView?.showContent()
            mvpView?.showProgress(response.code())
        }
    }

    private fun handleCourseExamDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Submit-button toggle for the learning-path class exam passcode, after showContent.
     */
    private fun handleLearningPathClassExamResponse(response : Response<ResponseBody>) {
        mvpView?.showContent()
        if (response.code() in ServiceResult.success) {
            mvpView?.setSubmitEnabled(true)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.setSubmitEnabled(false)
        }
    }

    private fun handleLearningPathClassExamError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Stores the exam and chains into criteria with the contentId captured in
     * loadLearningPathSectionCourseSectionExamDetail.
     */
    private fun handleLearningPathSectionCourseSectionExamDetailResponse(contentId : Int, response : Response<Exam>) {
        if (response.code() in ServiceResult.success) {
            myExam = response.body()!!
            if (dataManager.gamificationIsEnable) {
                loadExamCriteria(contentId)
            } else {
                mvpView?.showContent()
                mvpView?.showExam(myExam, null)
            }
        } else if (response.code() in ServiceResult.error) {
            mvpView?.showContent()
            mvpView?.showProgress(response.code())
        }
    }

    private fun handleLearningPathSectionCourseSectionExamDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Enables or disables submit from the learning-path course-section passcode result.
     */
    private fun handleLearningPathCourseSectionExamResponse(response : Response<ResponseBody>) {
        mvpView?.showContent()
        if (response.code() in ServiceResult.success) {
            mvpView?.setSubmitEnabled(true)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.setSubmitEnabled(false)
        }
    }

    private fun handleLearningPathCourseSectionExamError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Criteria are requested with the contentId from loadLearningPathSectionExamDetail when
     * gamification is on.
     */
    private fun handleLearningPathSectionExamDetailResponse(contentId : Int, response: Response<Exam>) {
        if (response.code() in ServiceResult.success) {
            myExam = response.body()!!
            if (dataManager.gamificationIsEnable) {
                loadExamCriteria(contentId)
            } else {
                mvpView?.showContent()
                mvpView?.showExam(myExam, null)
            }
        } else if (response.code() in ServiceResult.error) {
            mvpView?.showContent()
            mvpView?.showProgress(response.code())
        }
    }

    private fun handleLearningPathSectionExamDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Stores the onboard course-section exam; with gamification off, the view gets the exam with
     * null criteria.
     */
    private fun handleOnboardSectionCourseSectionExamDetailResponse(contentId: Int, response : Response<Exam>) {
        if (response.code() in ServiceResult.success) {
            myExam = response.body()!!
            if (dataManager.gamificationIsEnable) {
                loadExamCriteria(contentId)
            } else {
                mvpView?.showContent()
                mvpView?.showExam(myExam, null)
            }
        } else if (response.code() in ServiceResult.error) {
            mvpView?.showContent()
            mvpView?.showProgress(response.code())
        }
    }

    private fun handleOnboardSectionCourseSectionExamDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Success stores myExam before any criteria request, which keeps the precondition of
     * handleExamCriteriaResponse. An error code shows progress with the code.
     */
    private fun handleOnboardSectionExamDetailResponse(contentId: Int, response : Response<Exam>) {
        if (response.code() in ServiceResult.success) {
            myExam = response.body()!!
            if (dataManager.gamificationIsEnable) {
                loadExamCriteria(contentId)
            } else {
                mvpView?.showContent()
                mvpView?.showExam(myExam, null)
            }
        } else if (response.code() in ServiceResult.error) {
            mvpView?.showContent()
            mvpView?.showProgress(response.code())
        }
    }

    /**
     * As with every error handler here, the content view is restored before the error is shown.
     */
    private fun handleOnboardSectionExamDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    override fun attachView(mvpView: ExamPreView) {
        super.attachView(mvpView)
    }
}
