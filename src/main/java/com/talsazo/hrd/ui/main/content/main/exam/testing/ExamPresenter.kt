/*
 * Runs the network side of an exam screen: each request method calls checkViewAttached, picks a
 * DataManager call, runs it on the io scheduler and hands the Retrofit Response, on the main
 * thread, to a private handler that branches on the HTTP code and calls view methods. Calls chain:
 * a successful submit starts its matching check, whose handler gives updateAnswers an empty map or
 * parsed 423 results. A successful finish, except in finishExam, starts a status request that
 * repeats every 2.5 s while the server answers 202. The presenter keeps only mDataManager, and
 * each request and timer Disposable goes to addDisposable.
 */
package com.talsazo.hrd.ui.main.content.main.exam.testing

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ExamSubmitRequest
import com.talsazo.hrd.data.model.response.success.exam.ExamSlot
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import retrofit2.Response
import app.ui.SessionUtils
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * mDataManager is the only state the class declares. Every view call is written as mvpView?., so
 * it is skipped whenever mvpView is null, and the class holds no cached exam data between calls.
 * Every argument a later step needs is passed along as a parameter through the chain of handlers.
 */
class ExamTestingPresenter(private val mDataManager: DataManager) : BasePresenter<TestingView>() {

    override fun attachView(mvpView: TestingView) {
        super.attachView(mvpView)
    }

    /**
     * Gives the view the same DataManager instance the presenter uses, so both read and write
     * through one object.
     */
    fun passDataManager() {
        mvpView?.setDataManager(mDataManager)
    }

    /**
     * This method and the others down to navigateBack each make exactly one view call and nothing
     * else, with no network work. The view method in the body is the whole behaviour, whatever the
     * presenter method is called; for example, showTimeUpDialog calls showSubmitError and
     * showQuestionList calls showEmptyView.
     */
    fun showSubmitDialog() {
        mvpView?.enableSubmit()
    }

    fun showExitDialog() {
        mvpView?.showSaveDraft()
    }

    fun showTimeUpDialog() {
        mvpView?.showSubmitError()
    }

    fun showNextQuestion() {
        mvpView?.showNextQuestion()
    }

    fun showPreviousQuestion() {
        mvpView?.showPreviousQuestion()
    }

    fun showQuestionList() {
        mvpView?.showEmptyView()
    }

    fun hideQuestionList() {
        mvpView?.hideSaveDraft()
    }

    fun startTimer() {
        mvpView?.showTimer()
    }

    /**
     * stopTimer, pauseTimer and resumeTimer hold no timer of their own. They only forward to
     * hideSubmitButton, hideTimer and showEmptyList respectively.
     */
    fun stopTimer() {
        mvpView?.hideSubmitButton()
    }

    fun pauseTimer() {
        mvpView?.hideTimer()
    }

    fun resumeTimer() {
        mvpView?.showEmptyList()
    }

    fun showResult() {
        mvpView?.showResultPage()
    }

    /**
     * closeExam and retakeExam make the same single call, showTimeUp, so the view receives nothing
     * that tells the two apart.
     */
    fun closeExam() {
        mvpView?.showTimeUp()
    }

    fun retakeExam() {
        mvpView?.showTimeUp()
    }

    fun showNextSection() {
        mvpView?.showSubmitButton()
    }

    /**
     * showPreviousSection and pauseTimer both end in hideTimer.
     */
    fun showPreviousSection() {
        mvpView?.hideTimer()
    }

    fun showAnswerReview() {
        mvpView?.showSubmitSuccess()
    }

    fun saveAnswers() {
        mvpView?.showLoading()
    }

    fun clearSelection() {
        mvpView?.hideLoading()
    }

    fun scrollToTop() {
        mvpView?.scrollToTop()
    }

    fun refreshView() {
        mvpView?.showDialog()
    }

    fun finishScreen() {
        mvpView?.clearAnswers()
    }

    fun reloadSlot() {
        mvpView?.refreshQuestionList()
    }

    /**
     * The Section is passed through unchanged, including null, so the view's showSection must
     * accept a null argument from this path.
     */
    fun displaySection(section: Section?) {
        mvpView?.showSection(section)
    }

    fun showSectionComplete() {
        mvpView?.updateProgressBar()
    }

    fun showWarning() {
        mvpView?.disableSubmit()
    }

    fun navigateBack() {
        mvpView?.confirmExit()
    }

    /**
     * Submits the answers and, on a code in ServiceResult.success, chains into
     * checkCourseSectionStatus. The CSRF token is read from mDataManager when the request is
     * built. position1 is used only in this submit call, while position2 and materialType are not
     * sent and are carried to the success handler for the check. courseType 0 picks the
     * learning-path section endpoint, and any other value, negative ones included, picks the
     * schedule endpoint.
     */
    fun submitLearningPathCourseExam(parentType: Int, courseId: Int, courseType: Int, sectionId1: Int, resourceId: Int,
                                     sectionId2: Int, resourceType: Int, position1: Int, position2: Int, materialType: Int, examSubmit: ExamSubmitRequest) {
        // showProgress is called before checkViewAttached. If the view is detached, the mvpView?. call
        // does nothing and checkViewAttached then decides whether the request goes ahead.
        mvpView?.showProgress()
        checkViewAttached()
        // Both arms of the branch take the identical argument list, so changing which ids are sent
        // means changing both calls the same way.
        val apiCall = if (courseType == 0) {
            mDataManager.callLearningPathSectionCourseExamSectionSubmit(
                    mDataManager.getCSRFToken(),
                    parentType, courseId, sectionId1,
                    resourceId, sectionId2, resourceType, position1, examSubmit
            )
        } else {
            mDataManager.callLearningPathScheduleSectionCourseExamSectionSubmit(
                    mDataManager.getCSRFToken(),
                    parentType, courseId, sectionId1,
                    resourceId, sectionId2, resourceType, position1, examSubmit
            )
        }

        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) brings
        // both lambdas back to it so they can touch the view. The Disposable is passed to
        // addDisposable so it is cancelled with the presenter. In RxJava 2, an exception thrown
        // inside the success lambda, such as from a !! read in a handler, is delivered to the
        // error lambda of the same subscribe. Every request below follows this same pattern.
        apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onCourseSubmitResponse(
                            parentType, courseId, courseType,
                            sectionId1, resourceId, sectionId2, resourceType, position2, materialType, response
                    )
                }, { throwable ->
                    onCourseSubmitError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * Only the first four ids are sent to the check endpoint. resourceType and sectionId2 are
     * handed straight to the handler, which passes them to updateAnswers in that order.
     * submitCourseSectionExam reaches this method with its id1 as courseId, answerId as
     * sectionId1, id2 as resourceId, its sectionId as sectionId2 and its materialType as
     * resourceType.
     */
    fun checkCourseSectionExam(parentType: Int, courseId: Int, sectionId1: Int, resourceId: Int, sectionId2: Int, resourceType: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        mDataManager.callCourseSectionExamCheck(
                parentType, courseId,
                sectionId1, resourceId
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onClassesCourseCheckResponse(resourceType, sectionId2, response)
                }, { throwable ->
                    onCourseCheckError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * Branches are tried top to bottom: a code in ServiceResult.success gets an empty HashMap,
     * exact 423 gets the parsed results, and only then is ServiceResult.error tested. A 423
     * therefore takes the parse path even if ServiceResult.error contains it. A code matching none
     * of the three makes no view call, so any progress shown before the request stays up.
     * showNetworkError is called in each matched branch, including the success one.
     */
    private fun onClassesCourseCheckResponse(resourceType: Int, sectionId2: Int, response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showNetworkError()
                mvpView?.updateAnswers(resourceType, sectionId2, HashMap())
            }

            // ErrorResponseParser.parseCheckError reads the 423 response itself. The !! on results
            // throws when that field is null, and the exception is then routed to
            // onCourseCheckError.
            423 -> {
                mvpView?.showNetworkError()
                mvpView?.updateAnswers(
                        resourceType,
                        sectionId2,
                        ErrorResponseParser.parseCheckError(response).results!!
                )
            }
            in ServiceResult.error -> {
                // showProgress with the HTTP code is a different overload from the no-argument
                // showProgress that the request methods call before sending.
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Reached for a throwable from the request stream and also for any exception thrown by
     * onClassesCourseCheckResponse.
     */
    private fun onCourseCheckError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * The arguments are positional. submitLearningPathCourseExam passes its position2 into
     * position1 here and its materialType into position2. checkCourseSectionStatus then takes
     * resourceId as its sectionId2, sectionId2 as its parentType2 and resourceType as its
     * resourceId. Example: a submit with position2 = 3 and materialType = 5 ends in
     * updateAnswers(5, 3, ...).
     */
    private fun onCourseSubmitResponse(parentType: Int, courseId: Int, courseType: Int, sectionId1: Int, resourceId: Int,
                                       sectionId2: Int, resourceType: Int, position1: Int, position2: Int, response: Response<*>) {
        // A code in neither ServiceResult set starts no check and makes no view call.
        when (response.code()) {
            in ServiceResult.success -> {
                // On success nothing is hidden here, because checkCourseSectionStatus calls
                // showProgress again and its handler settles the view.
                checkCourseSectionStatus(
                        parentType, courseId, courseType,
                        sectionId1, resourceId,
                        sectionId2, resourceType, position1, position2
                )
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onCourseSubmitError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Sends all six values unchanged to one endpoint, with no courseType switch, although
     * courseType is one of the values sent. Answer-detail loads follow this pattern: hideProgress
     * first, then showContent in both handlers before showSection, the coded showProgress or
     * showError.
     */
    fun loadCourseSectionAnswerDetail(parentType: Int, materialId: Int, courseType: Int,
                                      materialType: Int, courseId: Int, resourceId: Int) {
        // hideProgress is called before the request, whereas the load and check methods call
        // showProgress.
        mvpView?.hideProgress()
        checkViewAttached()
        mDataManager.callCourseSectionExamSectionAnswerDetail(
                parentType, materialId, courseType,
                materialType, courseId, resourceId
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onCourseAnswerDetailResponse(response)
                }, { throwable ->
                    onCourseAnswerDetailError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * showContent runs before the when, so it happens even for a code matching neither set.
     * body()!! throws if a success response has no body, and that exception is shown through
     * onCourseAnswerDetailError.
     */
    private fun onCourseAnswerDetailResponse(response: Response<Section>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> mvpView?.showSection(response.body()!!)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onCourseAnswerDetailError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * First step of a two-step finish. The success handler calls loadOnboardExamStatus with the
     * same six ids, and that status request keeps repeating until it gets a non-202 answer.
     */
    fun finishOnboardCourseSection(onboardId: Int,
                                   parentType: Int,
                                   courseId: Int,
                                   sectionId1: Int,
                                   resourceId: Int,
                                   sectionId2: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        mDataManager.callOnboardSectionCourseSectionExamFinish(onboardId,
                parentType,
                courseId,
                sectionId1,
                resourceId,
                sectionId2
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onOnboardStatusRefresh(onboardId,
                            parentType,
                            courseId,
                            sectionId1,
                            resourceId,
                            sectionId2,
                            response
                    )
                }, { throwable ->
                    onOnboardCourseFinishError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * A successful finish does not call finishTesting here. Completion is decided only by the
     * status handler's 200 branch.
     */
    private fun onOnboardStatusRefresh(onboardId: Int,
                                       parentType: Int,
                                       courseId: Int,
                                       sectionId1: Int,
                                       resourceId: Int,
                                       sectionId2: Int,
                                       response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                // The progress shown by finishOnboardCourseSection stays up, because
                // loadOnboardExamStatus makes no progress call of its own.
                loadOnboardExamStatus(
                        onboardId,
                        parentType,
                        courseId,
                        sectionId1,
                        resourceId,
                        sectionId2
                )
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onOnboardCourseFinishError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Called from the finish handler and from each 202 retry, always with the same six ids. It
     * neither shows nor hides progress, so the view stays in whatever state the finish request
     * left it for the whole polling period.
     */
    fun loadOnboardExamStatus(onboardId: Int,
                              parentType: Int,
                              courseId: Int,
                              sectionId1: Int,
                              resourceId: Int,
                              sectionId2: Int) {
        checkViewAttached()
        mDataManager.callOnboardSectionCourseSectionExamStatus(
                onboardId,
                parentType,
                courseId,
                sectionId1,
                resourceId,
                sectionId2
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onOnboardExamStatusResponse(onboardId, parentType, courseId, sectionId1, resourceId, sectionId2, response)
                }, { throwable ->
                    onOnboardExamStatusError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * 202 and 200 are matched by exact value, not by ServiceResult.success. Another success code,
     * such as 201 or 204, reaches the error branch only if ServiceResult.error contains it.
     * Otherwise nothing happens and polling simply stops.
     */
    private fun onOnboardExamStatusResponse(onboardId: Int,
                                            parentType: Int,
                                            courseId: Int,
                                            sectionId1: Int,
                                            resourceId: Int,
                                            sectionId2: Int,
                                            response: Response<*>) {
        when (response.code()) {
            // 202: the result is not ready yet, ask again after 2.5 s
            202 -> {
                // Polling step. The 2500 ms delay restarts loadOnboardExamStatus with the same six
                // ids. The timer is added to the disposables, so detachView cancels a pending retry.
                // There is no retry limit: a server that keeps answering
                // 202 is polled every 2.5 s for as long as it does.
                addDisposable(Observable.timer(2500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            // Observable.timer emits on RxJava's computation scheduler by default,
                            // so subscribeOn(io) does not move the delay. The observeOn is what
                            // runs this restart on the main thread. The lambda returns Unit, which
                            // the empty subscribe() discards.
                            loadOnboardExamStatus(onboardId, parentType, courseId, sectionId1, resourceId, sectionId2)
                        }
                        .subscribe())
            }
            // A 200 ends the loop: no further timer is started and finishTesting is called once.
            200 -> {
                mvpView?.showNetworkError()
                mvpView?.finishTesting()
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onOnboardExamStatusError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Only the first six parameters are sent. position1 and position2 go to the handler and reach
     * updateAnswers in the order position2, position1. When reached from onCourseSubmitResponse,
     * parentId holds the course id, sectionId2 holds the resource id and parentType2 holds the
     * section id of the submit call.
     */
    fun checkCourseSectionStatus(parentType: Int, parentId: Int, courseType: Int, sectionId1: Int,
                                 sectionId2: Int, parentType2: Int, resourceId: Int, position1: Int, position2: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        // courseType is the value passed down from the submit, so with the same courseType the
        // check uses the same endpoint family, learning-path or schedule, as the submit that
        // started it.
        val apiCall = if (courseType == 0) {
            mDataManager.callLearningPathSectionCourseSectionExamCheck(
                    parentType, parentId, sectionId1,
                    sectionId2, parentType2, resourceId
            )
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSectionExamCheck(
                    parentType, parentId, sectionId1,
                    sectionId2, parentType2, resourceId
            )
        }

        apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onCourseStatusResponse(
                            position2,
                            position1,
                            response
                    )
                }, { throwable ->
                    onCourseStatusError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * Same three-way branch as the other check handlers. On a code in ServiceResult.success the
     * map is a new empty HashMap, and on 423 it is whatever parseCheckError returns. A throw from
     * results!! is routed to onCourseStatusError.
     */
    private fun onCourseStatusResponse(position2: Int, position1: Int, response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showNetworkError()
                mvpView?.updateAnswers(position2, position1, HashMap())
            }
            423 -> {
                mvpView?.showNetworkError()
                mvpView?.updateAnswers(
                        position2,
                        position1,
                        ErrorResponseParser.parseCheckError(response).results!!
                )
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onCourseStatusError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * On success, the seven values start loadSectionStatus by position: sectionId1 becomes its
     * courseId, sectionId2 its sectionId, parentType2 its sectionId2 and resourceId its
     * sectionId3. courseType is passed along, so the status poll stays on the same endpoint family
     * as this finish.
     */
    fun finishCourseSection(parentType: Int, parentId: Int, courseType: Int, sectionId1: Int,
                            sectionId2: Int, parentType2: Int, resourceId: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        val apiCall = if (courseType == 0) {
            mDataManager.callLearningPathSectionCourseSectionExamFinish(
                    parentType, parentId,
                    sectionId1, sectionId2, parentType2, resourceId
            )
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSectionExamFinish(
                    parentType, parentId,
                    sectionId1, sectionId2, parentType2, resourceId
            )
        }

        apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onCourseFinishResponse(parentType, parentId, courseType, sectionId1, sectionId2, parentType2, resourceId, response)
                }, { throwable ->
                    onCourseFinishError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * This eight-parameter overload serves finishCourseSection, and the five-parameter
     * onCourseFinishResponse further down serves finishCourseSectionExam. Kotlin resolves the call
     * by argument count and types, so the two parameter lists must stay distinguishable when
     * either is changed.
     */
    private fun onCourseFinishResponse(parentType: Int, parentId: Int,
                                       courseType: Int, sectionId1: Int, sectionId2: Int,
                                       parentType2: Int, resourceId: Int, response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                loadSectionStatus(
                        parentType, parentId,
                        courseType, sectionId1,
                        sectionId2, parentType2, resourceId
                )
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onCourseFinishError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Slot loads make no progress call before or after, so the view's progress state is left as it
     * is. materialType is a String that is not sent and only goes back to showSlotAnswer with the
     * body. courseType 0 picks the learning-path endpoint, and anything else picks the schedule
     * endpoint.
     */
    fun loadSlotDetail(courseId1: Int, courseId2: Int, courseType: Int,
                       type: Int, questionId: Int, slotId: Int,
                       position1: Int, position2: Int, materialType: String) {
        checkViewAttached()
        val apiCall = if (courseType == 0) {
            mDataManager.callLearningPathSectionCourseSectionExamSlotDetail(
                    courseId1, courseId2, type,
                    questionId, slotId, position1, position2
            )
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSectionExamSlotDetail(
                    courseId1, courseId2, type,
                    questionId, slotId, position1, position2
            )
        }

        apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onSlotDetailResponse(materialType, response)
                }, { throwable ->
                    onOnboardSlotDetailError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * On success, SessionUtils.extractSessionId receives the response headers and mDataManager
     * before the body is shown, so it has already run if body()!! then throws. Codes in
     * ServiceResult.error skip the header step. Slot handlers call neither showNetworkError nor
     * showContent.
     */
    private fun onSlotDetailResponse(materialType: String, response: Response<ExamSlot>) {
        when (response.code()) {
            in ServiceResult.success -> {
                SessionUtils.extractSessionId(response.headers(), mDataManager)
                mvpView?.showSlotAnswer(response.body()!!, materialType)
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Shared with loadLearningPathSlotDetail, so a change here affects both slot loads.
     */
    private fun onOnboardSlotDetailError(throwable: Throwable) {
        mvpView?.showError(throwable)
    }

    /**
     * Uses the schedule endpoint only when isLearningPath is true and parentType and parentId are
     * both non-zero. For example, isLearningPath = true with parentId = 0 falls back to
     * callClassesExamSectionSubmit, which takes neither parent value. section1 is used only for
     * this submit, while section2 and resourceId are carried forward to the check.
     */
    fun submitClassesSection(departmentId: Int, departmentCourseId: Int, courseId: Int, section1: Int,
                             section2: Int, resourceId: Int, examSubmit: ExamSubmitRequest, isLearningPath: Boolean,
                             parentType: Int, parentId: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        val apiCall = when {
            isLearningPath
                    && parentType != 0 && parentId != 0 -> {
                mDataManager.callLearningPathScheduleSectionClassesExamSectionSubmit(
                        mDataManager.getCSRFToken(),
                        parentType, parentId,
                        departmentId, departmentCourseId,
                        courseId, section1, examSubmit
                )
            }
            else -> {
                mDataManager.callClassesExamSectionSubmit(
                        mDataManager.getCSRFToken(),
                        departmentId, departmentCourseId,
                        courseId,
                        section1, examSubmit
                )
            }
        }

        apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onClassesSectionSubmitResponse(departmentId, departmentCourseId, courseId,
                            section2, resourceId, isLearningPath, parentType, parentId, response)
                }, { throwable ->
                    onClassesSectionSubmitError(throwable)

                }).let { addDisposable(it) }
    }

    /**
     * Positional hand-off: submitClassesSection's section2 and resourceId arrive here as section1
     * and section2. checkClassesExam then takes departmentId, departmentCourseId and courseId as
     * its courseId, classesId and section1, and this section1 and section2 as its resourceId and
     * section2. With section2 = 7 and resourceId = 9 the chain ends in updateAnswers(9, 7, ...).
     */
    private fun onClassesSectionSubmitResponse(departmentId: Int, departmentCourseId: Int, courseId: Int,
                                               section1: Int, section2: Int, isLearningPath: Boolean,
                                               parentType: Int, parentId: Int, response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                checkClassesExam(departmentId, departmentCourseId, courseId,
                        section1, section2, isLearningPath, parentType, parentId)
            }
            in ServiceResult.error -> {
                // On an error code this handler calls the no-argument showProgress before the
                // coded one, where most submit handlers call showNetworkError.
                // onClassesSectionSubmitError does the same.
                mvpView?.showProgress()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onClassesSectionSubmitError(throwable: Throwable) {
        mvpView?.showProgress()
        mvpView?.showError(throwable)
    }

    /**
     * Uses the same isLearningPath, parentType and parentId test as submitClassesSection. Since
     * that chain passes the same three values, the submit and its check hit the same endpoint
     * family. Only courseId, classesId and section1, plus the parent values on the schedule path,
     * are sent. resourceId and section2 only reach updateAnswers, in the order section2,
     * resourceId.
     */
    fun checkClassesExam(courseId: Int, classesId: Int, section1: Int,
                         resourceId: Int, section2: Int, isLearningPath: Boolean, parentType: Int, parentId: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        val apiCall = when {
            isLearningPath && parentType != 0 && parentId != 0 -> {
                mDataManager.callLearningPathScheduleSectionClassesExamCheck(parentType, parentId,
                        courseId, classesId, section1)
            }
            else -> {
                mDataManager.callClassesExamCheck(courseId, classesId, section1)
            }
        }

        apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onExamDetailResponse(section2, resourceId, response)
                }, { throwable ->
                    onExamDetailError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * showNetworkError is called before the when, so it runs for every code, including one that no
     * branch matches.
     */
    private fun onExamDetailResponse(section2: Int, resourceId: Int, response: Response<*>) {
        mvpView?.showNetworkError()
        when (response.code()) {
            in ServiceResult.success -> mvpView?.updateAnswers(section2, resourceId, HashMap())
            // results!! throws if the parsed 423 body has no results, and that exception is shown
            // through onExamDetailError.
            423 -> mvpView?.updateAnswers(
                    section2,
                    resourceId,
                    ErrorResponseParser.parseCheckError(response).results!!
            )
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onExamDetailError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Same endpoint test as the other classes methods. Detail loads of this kind call showProgress
     * first, and their handlers call showNetworkError before branching, where answer-detail
     * handlers call showContent.
     */
    fun loadClassesSectionDetail(courseId: Int, classesId: Int, section1: Int,
                                 section2: Int, isLearningPath: Boolean, parentType: Int, parentId: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        val apiCall = when {
            isLearningPath && parentType != 0 && parentId != 0 -> {
                mDataManager.callLearningPathScheduleSectionClassesExamSectionDetail(
                        parentType,
                        parentId,
                        courseId,
                        classesId,
                        section1,
                        section2
                )
            }
            else -> {
                mDataManager.callClassesExamSectionDetail(
                        courseId, classesId,
                        section1, section2
                )
            }
        }

        apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onClassesSectionDetailResponse(response)
                }, { throwable ->
                    onClassesSectionDetailError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * body()!! throws on a success response without a body, and the exception ends in
     * onClassesSectionDetailError.
     */
    private fun onClassesSectionDetailResponse(response: Response<Section>) {
        mvpView?.showNetworkError()
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showSection(response.body()!!)
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onClassesSectionDetailError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * No parent or learning-path switch: this always uses the classes answer-detail endpoint, with
     * the five ids in declared order.
     */
    fun loadClassesSectionAnswerDetail(courseId: Int, classesId: Int, section1: Int,
                                       section2: Int, section3: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        mDataManager.callClassesExamSectionAnswerDetail(
                courseId, classesId,
                section1, section2, section3
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onClassesAnswerDetailResponse(response)
                }, { throwable ->
                    onClassesAnswerDetailError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * showContent is called for every code before the branch, matching the hideProgress made
     * before the request.
     */
    private fun onClassesAnswerDetailResponse(response: Response<Section>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> mvpView?.showSection(response.body()!!)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onClassesAnswerDetailError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * materialType2 and materialId2 are the values sent. The String materialType is only echoed
     * back to showSlotAnswer.
     */
    fun loadClassesSlotDetail(courseId: Int, classesId: Int,
                              materialType2: Int, materialId2: Int,
                              materialType: String) {
        checkViewAttached()
        mDataManager.callClassesExamDetailSlotDetail(courseId, classesId,
                materialType2, materialId2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onExamSlotResponse(materialType, response)
                }, { throwable ->
                    onClassesSlotError(throwable)
                }).let { addDisposable(it) }

    }

    /**
     * Same success path as the other slot handlers: headers first, then the body with the
     * unchanged materialType.
     */
    private fun onExamSlotResponse(materialType: String, response: Response<ExamSlot>) {
        when (response.code()) {
            in ServiceResult.success -> {
                SessionUtils.extractSessionId(response.headers(), mDataManager)
                mvpView?.showSlotAnswer(response.body()!!, materialType)
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onClassesSlotError(throwable: Throwable) {
        mvpView?.showError(throwable)
    }

    /**
     * Sends eight ids in declared order to a single endpoint, with no courseType switch. Follows
     * the answer-detail pattern: hideProgress before the request, showContent in both handlers.
     */
    fun loadOnboardCourseSectionAnswerDetail(onboardId: Int,
                                             parentType: Int,
                                             courseId: Int,
                                             sectionId1: Int,
                                             resourceId: Int,
                                             sectionId2: Int,
                                             sectionId3: Int,
                                             sectionId4: Int) {

        mvpView?.hideProgress()
        checkViewAttached()
        mDataManager.callOnboardSectionCourseSectionExamSectionAnswerDetail(
                onboardId,
                parentType,
                courseId,
                sectionId1,
                resourceId,
                sectionId2,
                sectionId3,
                sectionId4
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onOnboardAnswerDetailLoaded(response)
                }, { throwable ->
                    onOnboardAnswerDetailFailure(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * body()!! throws on an empty success body, and the exception is shown by
     * onOnboardAnswerDetailFailure.
     */
    private fun onOnboardAnswerDetailLoaded(response: Response<Section>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showSection(response.body()!!)
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onOnboardAnswerDetailFailure(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * Only sectionId1 and sectionId2 go into the submit, after the token, onboardId, parentType
     * and examId. sectionId3 and materialType are not sent and are held for the check started on
     * success.
     */
    fun submitOnboardSectionExam(onboardId: Int,
                                 parentType: Int,
                                 examId: Int,
                                 sectionId1: Int,
                                 sectionId2: Int,
                                 sectionId3: Int,
                                 materialType: Int,
                                 examSubmit: ExamSubmitRequest) {
        mvpView?.showProgress()
        checkViewAttached()
        mDataManager.callOnboardSectionExamSectionSubmit(
                mDataManager.getCSRFToken(),
                onboardId,
                parentType,
                examId,
                sectionId1,
                sectionId2,
                examSubmit
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onOnboardSectionSubmitResponse(
                            onboardId,
                            parentType,
                            examId,
                            sectionId1,
                            sectionId2,
                            sectionId3,
                            materialType,
                            response
                    )
                }, { throwable ->
                    onOnboardSectionSubmitError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * On success, checkOnboardSectionExam sends sectionId1 as its section id, and materialType
     * becomes the first updateAnswers argument, ahead of sectionId3.
     */
    private fun onOnboardSectionSubmitResponse(onboardId: Int,
                                               parentType: Int,
                                               examId: Int,
                                               sectionId1: Int,
                                               sectionId2: Int,
                                               sectionId3: Int,
                                               materialType: Int,
                                               response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                // sectionId2 is not sent to the check. sectionId3 is passed instead, and it later
                // becomes the second updateAnswers argument.
                checkOnboardSectionExam(
                        onboardId,
                        parentType,
                        examId,
                        sectionId1,
                        sectionId3,
                        materialType
                )
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * The failure path calls showContent, while this submit's error-code branch calls
     * showNetworkError.
     */
    private fun onOnboardSectionSubmitError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * sectionId is the only section id sent. sectionId2 and materialType come back to the view
     * through updateAnswers as (materialType, sectionId2).
     */
    fun checkOnboardSectionExam(onboardId: Int,
                                parentType: Int,
                                examId: Int,
                                sectionId: Int,
                                sectionId2: Int,
                                materialType: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        mDataManager.callOnboardSectionExamCheck(
                onboardId,
                parentType, examId,
                sectionId
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onOnboardCheckResponse(materialType, sectionId2, response)
                }, { throwable ->
                    onOnboardCheckError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * section1 here carries checkOnboardSectionExam's materialType, and section2 carries its
     * sectionId2.
     */
    private fun onOnboardCheckResponse(section1: Int, section2: Int, response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showNetworkError()
                mvpView?.updateAnswers(section1, section2, HashMap())
            }
            423 -> {
                mvpView?.showNetworkError()
                mvpView?.updateAnswers(
                        section1,
                        section2,
                        ErrorResponseParser.parseCheckError(response).results!!
                )
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onOnboardCheckError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Detail load: showProgress first. The handler calls showNetworkError for every code before
     * showSection or the coded showProgress.
     */
    fun loadOnboardSectionDetail(onboardId: Int,
                                 parentType: Int,
                                 examId: Int,
                                 sectionId: Int,
                                 sectionId2: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        mDataManager.callOnboardSectionExamSectionDetail(
                onboardId,
                parentType,
                examId,
                sectionId,
                sectionId2
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onExamSectionQueryResponse(response)
                }, { throwable ->
                    onOnboardSectionDetailError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * body()!! throws if a success response has no body, and the exception reaches
     * onOnboardSectionDetailError.
     */
    private fun onExamSectionQueryResponse(response: Response<Section>) {
        mvpView?.showNetworkError()
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showSection(response.body()!!)
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onOnboardSectionDetailError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Answer-detail pattern with a courseType switch: 0 selects the learning-path endpoint and any
     * other value the schedule one. Both receive the same eight ids in declared order.
     */
    fun loadLearningPathCourseSectionAnswerDetail(parentType: Int,
                                                  parentId: Int,
                                                  courseType: Int,
                                                  courseId: Int,
                                                  sectionId1: Int,
                                                  resourceId: Int,
                                                  sectionId2: Int,
                                                  sectionId3: Int,
                                                  sectionId4: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val apiCall = when (courseType) {
            0 -> {
                mDataManager.callLearningPathSectionCourseSectionExamSectionAnswerDetail(
                        parentType, parentId,
                        courseId, sectionId1, resourceId,
                        sectionId2, sectionId3, sectionId4
                )
            }
            else -> {
                mDataManager.callLearningPathScheduleSectionCourseSectionExamSectionAnswerDetail(
                        parentType, parentId,
                        courseId, sectionId1, resourceId,
                        sectionId2, sectionId3, sectionId4
                )
            }
        }

        apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onLearningPathCourseAnswerDetailResponse(response)
                }, { throwable ->
                    onLearningPathCourseAnswerDetailError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * showContent runs for every code, and body()!! throws on an empty success body, ending in
     * onLearningPathCourseAnswerDetailError.
     */
    private fun onLearningPathCourseAnswerDetailResponse(response: Response<Section>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> mvpView?.showSection(response.body()!!)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onLearningPathCourseAnswerDetailError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * Same answer-detail pattern and the same courseType 0 switch. Six ids are sent, with
     * materialId in second place.
     */
    fun loadLearningPathSectionAnswerDetail(parentType: Int,
                                            materialId: Int,
                                            courseType: Int,
                                            examId: Int,
                                            sectionId: Int,
                                            sectionId2: Int,
                                            sectionId3: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val apiCall = when (courseType) {
            0 -> {
                mDataManager.callLearningPathSectionExamSectionAnswerDetail(
                        parentType, materialId,
                        examId, sectionId, sectionId2,
                        sectionId3
                )
            }
            else -> {
                mDataManager.callLearningPathScheduleSectionExamSectionAnswerDetail(
                        parentType, materialId,
                        examId, sectionId, sectionId2,
                        sectionId3
                )
            }
        }

        apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onCourseSectionResponse(response)
                }, { throwable ->
                    onCourseSectionError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * A code outside both sets still gets showContent but no other view call.
     */
    private fun onCourseSectionResponse(response: Response<Section>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showSection(response.body()!!)
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onCourseSectionError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * Sends the six ids. materialType and answerId come back through onCourseCheckResponse as
     * updateAnswers(answerId, materialType), the reverse of their order here. Reached from
     * submitOnboardSection, this gives updateAnswers(materialType2, answerId) in terms of that
     * submit's own arguments.
     */
    fun checkOnboardCourseSection(onboardId: Int,
                                  parentType: Int,
                                  courseId: Int,
                                  examId: Int,
                                  sectionId1: Int,
                                  sectionId2: Int,
                                  materialType: Int,
                                  answerId: Int) {

        mvpView?.showProgress()
        checkViewAttached()
        mDataManager.callOnboardSectionCourseSectionExamCheck(
                onboardId,
                parentType,
                courseId,
                examId,
                sectionId1,
                sectionId2
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onCourseCheckResponse(answerId, materialType, response)
                }, { throwable ->
                    onOnboardCourseCheckError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * Same three-way check branch as the others: an empty HashMap on success, parsed results on
     * 423, the coded showProgress on error. A throw from results!! ends in
     * onOnboardCourseCheckError.
     */
    private fun onCourseCheckResponse(answerId: Int, materialType: Int, response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showNetworkError()
                mvpView?.updateAnswers(answerId, materialType, HashMap())
            }
            423 -> {
                mvpView?.showNetworkError()
                mvpView?.updateAnswers(
                        answerId,
                        materialType,
                        ErrorResponseParser.parseCheckError(response).results!!
                )
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onOnboardCourseCheckError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Only materialId is sent. answerId and materialType travel to updateAnswers in the order
     * materialType, answerId. submitExam calls this with its type as answerId and its timer as
     * materialType, so that chain ends in updateAnswers(timer, type, ...).
     */
    fun checkExam(materialId: Int, answerId: Int, materialType: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        mDataManager.callExamCheck(materialId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onCourseExamCheckResponse(materialType, answerId, response)
                }, { throwable ->
                    onCourseExamCheckError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * Parameters arrive already swapped from checkExam, so the first updateAnswers argument is
     * checkExam's materialType.
     */
    private fun onCourseExamCheckResponse(materialType: Int, answerId: Int, response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showNetworkError()
                mvpView?.updateAnswers(materialType, answerId, HashMap())
            }
            423 -> {
                mvpView?.showNetworkError()
                mvpView?.updateAnswers(
                        materialType,
                        answerId,
                        ErrorResponseParser.parseCheckError(response).results!!
                )
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onCourseExamCheckError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Handler for loadOnboardSlotDetail: headers go to extractSessionId before the body is shown,
     * and error codes only get the coded showProgress.
     */
    private fun onOnboardCourseSlotResponse(materialType: String, response: Response<ExamSlot>) {
        when (response.code()) {
            in ServiceResult.success -> {
                SessionUtils.extractSessionId(response.headers(), mDataManager)
                mvpView?.showSlotAnswer(response.body()!!, materialType)
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onOnboardSlotError(throwable: Throwable) {
        mvpView?.showError(throwable)
    }

    fun loadOnboardSlotDetail(onboardId: Int, p1Code: Int, p2Code: Int,
                              pCode: Int, sCode: Int, materialType: String) {
        // There is no showProgress or hideProgress before this request, so the view keeps whatever
        // state it had while the slot loads.
        checkViewAttached()
        // The five ints are sent unchanged, while materialType stays local for showSlotAnswer.
        mDataManager.callOnboardSectionExamSlotDetail(onboardId, p1Code, p2Code, pCode, sCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onOnboardCourseSlotResponse(materialType, response)
                }, { throwable ->
                    onOnboardSlotError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * Slot load with seven ids and no progress call. materialType is only echoed to the view.
     */
    fun loadOnboardCourseSlotDetail(onboardId: Int, parentType: Int, courseId: Int, examId: Int,
                                    sectionId1: Int, sectionId2: Int, sectionId3: Int, materialType: String) {
        checkViewAttached()
        mDataManager.callOnboardSectionCourseSectionExamSlotDetail(
                onboardId, parentType, courseId,
                examId, sectionId1, sectionId2, sectionId3
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onOnboardCourseSectionSlotResponse(materialType, response)
                }, { throwable ->
                    onOnboardCourseSectionSlotError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * Same slot success path: the header step first, then body()!!, which throws on an empty body
     * and ends in onOnboardCourseSectionSlotError.
     */
    private fun onOnboardCourseSectionSlotResponse(materialType: String, response: Response<ExamSlot>) {
        when (response.code()) {
            in ServiceResult.success -> {
                SessionUtils.extractSessionId(response.headers(), mDataManager)
                mvpView?.showSlotAnswer(response.body()!!, materialType)
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onOnboardCourseSectionSlotError(throwable: Throwable) {
        mvpView?.showError(throwable)
    }

    /**
     * courseType 0 selects the learning-path slot endpoint, and any other value the schedule one.
     * Its error lambda uses onOnboardSlotDetailError, the same method loadSlotDetail uses.
     */
    fun loadLearningPathSlotDetail(parentType: Int, parentId: Int, courseType: Int, materialId: Int,
                                   sectionId: Int, sectionId2: Int, materialType: String) {
        checkViewAttached()
        val apiCall = when (courseType) {
            0 -> {
                mDataManager.callLearningPathSectionExamSlotDetail(
                        parentType, parentId,
                        materialId, sectionId, sectionId2
                )
            }
            else -> {
                mDataManager.callLearningPathScheduleSectionExamSlotDetail(
                        parentType, parentId,
                        materialId,
                        sectionId, sectionId2
                )
            }
        }

        apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onOnboardSlotDetailResponse(materialType, response)
                }, { throwable ->
                    onOnboardSlotDetailError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * Same as the other slot handlers: extractSessionId on the headers, then showSlotAnswer, and
     * error codes only get the coded showProgress.
     */
    private fun onOnboardSlotDetailResponse(materialType: String, response: Response<ExamSlot>) {
        when (response.code()) {
            in ServiceResult.success -> {
                SessionUtils.extractSessionId(response.headers(), mDataManager)
                mvpView?.showSlotAnswer(response.body()!!, materialType)
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    /**
     * Answer-detail pattern with three ids and no endpoint switch.
     */
    fun loadExamSectionAnswerDetail(materialId: Int, answerId: Int, materialType: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        mDataManager.callExamSectionAnswerDetail(
                materialId, answerId,
                materialType
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onSectionAnswerDetailResponse(response)
                }, { throwable ->
                    onSectionAnswerDetailError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * showContent runs for every code before the branch.
     */
    private fun onSectionAnswerDetailResponse(response: Response<Section>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showSection(response.body()!!)
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onSectionAnswerDetailError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * materialId and materialType go to the check. sectionId2 and materialType2 come back as
     * updateAnswers(materialType2, sectionId2). From submitLearningPathSectionExam, materialType
     * here receives that call's answerId and materialType2 its sectionId3.
     */
    fun checkLearningPathSectionExam(parentType: Int, parentId: Int, courseType: Int, materialId: Int,
                                     materialType: Int, sectionId2: Int, materialType2: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        val apiCall = when (courseType) {
            0 -> {
                mDataManager.callLearningPathSectionExamCheck(parentType, parentId,
                        materialId, materialType)
            }
            else -> {
                mDataManager.callLearningPathScheduleSectionExamCheck(parentType, parentId,
                        materialId, materialType)
            }
        }

        apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onExamCheckResponse(materialType2, sectionId2, response)
                }, { throwable ->
                    onExamCheckError(throwable)
                }).let { addDisposable(it) }

    }

    /**
     * Same three-way check branch. Codes matching none of the branches make no view call, so the
     * progress shown by the check stays up.
     */
    private fun onExamCheckResponse(materialType: Int, sectionId2: Int, response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showNetworkError()
                mvpView?.updateAnswers(materialType, sectionId2, HashMap())
            }
            423 -> {
                mvpView?.showNetworkError()
                mvpView?.updateAnswers(
                        materialType,
                        sectionId2,
                        ErrorResponseParser.parseCheckError(response).results!!
                )
            }

            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onExamCheckError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Detail load with the courseType 0 switch and five ids. The handler calls showNetworkError
     * before branching.
     */
    fun loadLearningPathSectionDetail(parentType: Int, parentId: Int, courseType: Int, materialId: Int,
                                      materialType: Int, sectionId2: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        val apiCall = when (courseType) {
            0 -> {
                mDataManager.callLearningPathSectionExamSectionDetail(parentType, parentId,
                        materialId, materialType, sectionId2)
            }
            else -> {
                mDataManager.callLearningPathScheduleSectionExamSectionDetail(parentType, parentId,
                        materialId,
                        materialType, sectionId2)
            }
        }

        apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onExamSectionAnswerResponse(response)
                }, { throwable ->
                    onExamSectionAnswerError(throwable)
                }).let { addDisposable(it) }

    }

    /**
     * body()!! throws on an empty success body, and the exception is shown by
     * onExamSectionAnswerError.
     */
    private fun onExamSectionAnswerResponse(response: Response<Section>) {
        mvpView?.showNetworkError()
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showSection(response.body()!!)
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onExamSectionAnswerError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Calls the same DataManager method as loadOnboardSectionDetail,
     * callOnboardSectionExamSectionDetail, with five ints. It uses the answer-detail view pattern
     * instead: hideProgress before, and showContent in both handlers.
     */
    fun loadOnboardExamSectionDetail(onboardId: Int,
                                     parentType: Int,
                                     id: Int,
                                     examId: Int,
                                     sectionId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        mDataManager.callOnboardSectionExamSectionDetail(
                onboardId,
                parentType,
                id,
                examId,
                sectionId
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onOnboardSectionAnswerResponse(response)
                }, { throwable ->
                    onOnboardSectionAnswerError(throwable)
                }).let { addDisposable(it) }
    }

    private fun onOnboardSectionAnswerResponse(response: Response<Section>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showSection(response.body()!!)
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onOnboardSectionAnswerError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * Both arms call a course section-detail endpoint, learning-path for courseType 0 and schedule
     * otherwise, each with the same seven ids in order.
     */
    fun loadLearningPathExamSectionDetail(parentType: Int, parentId: Int, courseType: Int, materialId: Int,
                                          materialType: Int, sectionId2: Int, sectionId3: Int, sectionId4: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        val apiCall = when (courseType) {
            0 -> {
                mDataManager.callLearningPathSectionCourseExamSectionDetail(
                        parentType, parentId,
                        materialId, materialType, sectionId2, sectionId3, sectionId4
                )
            }
            else -> {
                mDataManager.callLearningPathScheduleSectionCourseExamSectionDetail(
                        parentType, parentId,
                        materialId,
                        materialType, sectionId2, sectionId3, sectionId4
                )
            }
        }

        apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onSectionAnswerResponse(response)
                }, { throwable ->
                    onSectionAnswerError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * showNetworkError runs for every code before the branch.
     */
    private fun onSectionAnswerResponse(response: Response<Section>) {
        mvpView?.showNetworkError()
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showSection(response.body()!!)
            }

            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onSectionAnswerError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Detail load with seven ids to one endpoint: showProgress before the request,
     * showNetworkError in the response handler.
     */
    fun loadOnboardCourseSectionDetail(onboardId: Int,
                                       parentType: Int,
                                       courseId: Int,
                                       examId: Int,
                                       p1Id: Int,
                                       p2Id: Int,
                                       sectionId: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        mDataManager.callOnboardSectionCourseSectionExamSectionDetail(
                onboardId,
                parentType,
                courseId,
                examId,
                p1Id,
                p2Id,
                sectionId
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onOnboardExamDetailResponse(response)
                }, { throwable ->
                    onOnboardCourseSectionError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * body()!! throws on an empty success body, and the exception reaches
     * onOnboardCourseSectionError.
     */
    private fun onOnboardExamDetailResponse(response: Response<Section>) {
        mvpView?.showNetworkError()
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.showSection(response.body()!!)
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onOnboardCourseSectionError(throwable: Throwable) {
        // Unlike the other detail errors, this one uses showProgress instead of showNetworkError.
        mvpView?.showProgress()
        mvpView?.showError(throwable)
    }

    /**
     * On success the same four ids start loadOnboardSectionStatus, which keeps requesting every
     * 2.5 s while the server answers 202.
     */
    fun finishOnboardSectionExam(onboardId: Int,
                                 parentType: Int,
                                 examId: Int,
                                 sectionId: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        mDataManager.callOnboardSectionExamFinish(
                onboardId,
                parentType,
                examId,
                sectionId
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onOnboardFinishResponse(onboardId, parentType, examId, sectionId, response)
                }, { throwable ->
                    onOnboardFinishError(throwable)
                }).let { addDisposable(it) }
    }

    private fun onOnboardFinishResponse(onboardId: Int, parentType: Int, examId: Int,
                                        sectionId: Int, response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                loadOnboardSectionStatus(
                        onboardId,
                        parentType,
                        examId,
                        sectionId
                )
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onOnboardFinishError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Entry point for the first status request and for each retry through
     * retryOnboardSectionStatus. It makes no progress call, so the showProgress from
     * finishOnboardSectionExam stays in effect across rounds.
     */
    fun loadOnboardSectionStatus(onboardId: Int,
                                 parentType: Int,
                                 examId: Int,
                                 sectionId: Int) {
        checkViewAttached()
        mDataManager.callOnboardSectionExamStatus(
                onboardId,
                parentType,
                examId,
                sectionId
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    pollOnboardSectionStatus(
                            onboardId,
                            parentType,
                            examId,
                            sectionId,
                            response
                    )
                }, { throwable ->
                    onOnboardSectionStatusError(throwable)
                }).let { addDisposable(it) }
    }

    private fun onOnboardSectionStatusError(throwable: Throwable) {
        mvpView?.showProgress()
        mvpView?.showError(throwable)
    }

    /**
     * As in the other pollers, 202 and 200 are exact matches and there is no ServiceResult.success
     * branch. Other success codes end polling with no view call unless ServiceResult.error
     * contains them.
     */
    private fun pollOnboardSectionStatus(onboardId: Int,
                                         parentType: Int,
                                         examId: Int,
                                         sectionId: Int,
                                         response: Response<*>) {
        when (response.code()) {
            // 202: the result is not ready yet, ask again after 2.5 s
            202 -> {
                // Same 2.5 s polling as the other status handlers. The delayed call goes through
                // retryOnboardSectionStatus and only repeats loadOnboardSectionStatus with
                // unchanged arguments. The timer subscription is tracked by addDisposable.
                addDisposable(Observable.timer(2500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            retryOnboardSectionStatus(
                                    onboardId,
                                    parentType,
                                    examId,
                                    sectionId
                            )
                        }
                        .subscribe())
            }
            // Only this onboard section poll uses showProgress rather than showNetworkError when it
            // finishes or fails.
            200 -> {
                mvpView?.showProgress()
                mvpView?.finishTesting()
            }
            in ServiceResult.error -> {
                mvpView?.showProgress()
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Has no logic of its own: it forwards the four ids unchanged, so every round requests the
     * same status.
     */
    private fun retryOnboardSectionStatus(onboardId: Int,
                                          parentType: Int,
                                          examId: Int,
                                          sectionId: Int) {
        loadOnboardSectionStatus(onboardId, parentType, examId, sectionId)
    }

    /**
     * answerId and materialType are both sent with the submit, but only answerId goes on: the
     * handler passes it to checkLearningPathSectionExam as that method's materialType. courseType
     * is carried along, so the check uses the same endpoint family as the submit.
     */
    fun submitLearningPathSectionExam(parentType: Int, parentId: Int, courseType: Int, materialId: Int,
                                      answerId: Int, materialType: Int, sectionId2: Int, sectionId3: Int,
                                      examSubmit: ExamSubmitRequest) {
        mvpView?.showProgress()
        checkViewAttached()
        val apiCall = when (courseType) {
            0 -> {
                mDataManager.callLearningPathSectionExamSectionSubmit(mDataManager.getCSRFToken(),
                        parentType, parentId, materialId, answerId,
                        materialType, examSubmit)
            }
            else -> {
                mDataManager.callLearningPathScheduleSectionExamSectionSubmit(mDataManager.getCSRFToken(),
                        parentType, parentId, materialId, answerId,
                        materialType, examSubmit)
            }
        }

        apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onExamCheckSubmitResponse(parentType, parentId, courseType, materialId,
                            answerId, sectionId2, sectionId3, response)
                }, { throwable ->
                    onSubmitError(throwable)
                }).let { addDisposable(it) }

    }

    /**
     * Positional hand-off into checkLearningPathSectionExam: with sectionId2 = 4 and sectionId3 =
     * 6 the chain ends in updateAnswers(6, 4, ...).
     */
    private fun onExamCheckSubmitResponse(parentType: Int, parentId: Int, courseType: Int, materialId: Int,
                                          answerId: Int, sectionId2: Int, sectionId3: Int, response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                checkLearningPathSectionExam(parentType, parentId, courseType, materialId,
                        answerId, sectionId2, sectionId3)
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onSubmitError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * courseType is kept through the status poll, so every retry uses the same endpoint family as
     * this finish.
     */
    fun finishLearningPathSectionExam(parentType: Int, parentId: Int, courseType: Int, materialId: Int,
                                      sectionId: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        val apiCall = when (courseType) {
            0 -> {
                mDataManager.callLearningPathSectionExamFinish(parentType, parentId,
                        materialId, sectionId)
            }
            else -> {
                mDataManager.callLearningPathScheduleSectionExamFinish(parentType, parentId,
                        materialId, sectionId)
            }
        }

        apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onExamFinishResponse(parentType, parentId, courseType, materialId, sectionId, response)
                }, { throwable ->
                    onExamFinishError(throwable)
                }).let { addDisposable(it) }

    }

    /**
     * A successful finish makes no view call itself. The progress from
     * finishLearningPathSectionExam stays up until the status poll reaches 200 or an error.
     */
    private fun onExamFinishResponse(parentType: Int, parentId: Int, courseType: Int,
                                     materialId: Int, sectionId: Int, response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                loadLearningPathSectionStatus(
                        parentType,
                        parentId,
                        courseType,
                        materialId,
                        sectionId
                )
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onExamFinishError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * The isLearningPath and parent test is evaluated again on every poll round. Because each
     * retry passes the same values, every round uses the same endpoint.
     */
    fun loadClassesExamStatus(departmentId: Int, departmentCourseId: Int, courseId: Int,
                              isLearningPath: Boolean, parentType: Int, parentId: Int) {
        checkViewAttached()
        val apiCall = when {
            isLearningPath && parentType != 0
                    && parentId != 0 -> {
                mDataManager.callLearningPathScheduleSectionClassesExamStatus(parentType, parentId,
                        departmentId, departmentCourseId, courseId)
            }
            else -> {
                mDataManager.callClassesExamStatus(
                        departmentId, departmentCourseId,
                        courseId
                )
            }
        }

        apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onClassesExamStatusResponse(departmentId, departmentCourseId, courseId, isLearningPath, parentType, parentId, response)
                }, { throwable ->
                    onClassesExamStatusError(throwable)
                }).let { addDisposable(it) }

    }

    /**
     * Codes other than 202 and 200 go to an else that tests ServiceResult.error itself. The effect
     * is the same as an in-branch: a code outside that set makes no view call and ends polling.
     */
    private fun onClassesExamStatusResponse(departmentId: Int, departmentCourseId: Int, courseId: Int,
                                            isLearningPath: Boolean, parentType: Int, parentId: Int, response: Response<*>) {

        when (response.code()) {
            // 202: the result is not ready yet, ask again after 2.5 s
            202 -> {
                // The restart goes through retryClassesExamStatus with all six arguments
                // unchanged, so there is no counter or changing delay between rounds.
                addDisposable(Observable.timer(2500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            retryClassesExamStatus(departmentId, departmentCourseId, courseId,
                                    isLearningPath, parentType, parentId)
                        }
                        .subscribe())
            }
            200 -> {
                mvpView?.showNetworkError()
                mvpView?.finishTesting()
            }
            else -> {
                if (response.code() in ServiceResult.error) {
                    mvpView?.showNetworkError()
                    mvpView?.showProgress(response.code())
                }
            }
        }
    }

    private fun retryClassesExamStatus(departmentId: Int, departmentCourseId: Int,
                                       courseId: Int, isLearningPath: Boolean, parentType: Int, parentId: Int) {
        loadClassesExamStatus(departmentId, departmentCourseId, courseId,
                isLearningPath, parentType, parentId)
    }

    private fun onClassesExamStatusError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * On success, loadClassesExamStatus starts with the same six values, so the finish and its
     * status poll use the same endpoint family.
     */
    fun finishClassesExam(departmentId: Int, departmentCourseId: Int, courseId: Int,
                          isLearningPath: Boolean, parentType: Int, parentId: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        val apiCall = when {
            isLearningPath && parentType != 0 && parentId != 0 -> {
                mDataManager.callLearningPathScheduleSectionClassesExamFinish(parentType,
                        parentId, departmentId, departmentCourseId, courseId)
            }
            else -> {
                mDataManager.callClassesExamFinish(departmentId, departmentCourseId, courseId)
            }
        }

        apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onClassesFinishResponse(
                            departmentId, departmentCourseId, courseId,
                            isLearningPath, parentType, parentId,
                            response
                    )
                }, { throwable ->
                    onClassesFinishError(throwable)
                }).let { addDisposable(it) }
    }

    private fun onClassesFinishResponse(departmentId: Int, departmentCourseId: Int, courseId: Int,
                                        isLearningPath: Boolean, parentType: Int, parentId: Int, response: Response<*>) {
        when (response.code()) {

            in ServiceResult.success -> loadClassesExamStatus(
                    departmentId, departmentCourseId, courseId,
                    isLearningPath, parentType, parentId
            )

            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onClassesFinishError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Called from onExamFinishResponse and from each retryExamStatus. It makes no progress call of
     * its own.
     */
    fun loadLearningPathSectionStatus(parentType: Int, parentId: Int, courseType: Int,
                                      materialId: Int, sectionId: Int) {
        checkViewAttached()
        val apiCall = when (courseType) {
            0 -> {
                mDataManager.callLearningPathSectionExamStatus(parentType, parentId, materialId,
                        sectionId)
            }
            else -> {
                mDataManager.callLearningPathScheduleSectionExamStatus(parentType, parentId,
                        materialId, sectionId)
            }
        }

        apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onExamStatusPoll(parentType, parentId, courseType, materialId, sectionId, response)
                }, { throwable ->
                    onExamStatusFailure(throwable)
                }).let { addDisposable(it) }

    }

    /**
     * Each 202 schedules one more round through retryExamStatus with the same five values. A 200
     * calls finishTesting, and codes outside ServiceResult.error end the loop silently.
     */
    private fun onExamStatusPoll(parentType: Int, parentId: Int, courseType: Int, materialId: Int,
                                 sectionId: Int, response: Response<*>) {
        when (response.code()) {
            // 202: the result is not ready yet, ask again after 2.5 s
            202 -> {
                addDisposable(Observable.timer(2500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map { retryExamStatus(parentType, parentId, courseType, materialId, sectionId) }
                        .subscribe())
            }
            200 -> {
                mvpView?.showNetworkError()
                mvpView?.finishTesting()
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun retryExamStatus(parentType: Int, parentId: Int, courseType: Int, materialId: Int, sectionId: Int) {
        loadLearningPathSectionStatus(parentType, parentId, courseType, materialId, sectionId)
    }

    private fun onExamStatusFailure(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Only materialId is sent, with no endpoint choice.
     */
    fun finishExam(materialId: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        mDataManager.callExamFinish(materialId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onExamFinishStepResponse(response)
                }, { throwable ->
                    onExamFinishFailure(throwable)
                }).let { addDisposable(it) }
    }

    private fun onExamFinishStepResponse(response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                // finishExam has no status poll. Any success code finishes testing at once.
                mvpView?.showNetworkError()
                mvpView?.finishTesting()
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onExamFinishFailure(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Slot load by materialId and sectionId. materialType is only echoed back.
     */
    fun loadExamSlotDetail(materialId: Int, sectionId: Int, materialType: String) {
        checkViewAttached()
        mDataManager.callExamSlotDetail(materialId, sectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onSlotDetailLoaded(materialType, response)
                }, { throwable ->
                    onSlotDetailFailure(throwable)
                }).let { addDisposable(it) }
    }

    private fun onSlotDetailLoaded(materialType: String, response: Response<ExamSlot>) {
        when (response.code()) {
            in ServiceResult.success -> {
                SessionUtils.extractSessionId(response.headers(), mDataManager)
                mvpView?.showSlotAnswer(response.body()!!, materialType)
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onSlotDetailFailure(throwable: Throwable) {
        mvpView?.showError(throwable)
    }

    /**
     * Detail load: showProgress first, and the handler calls showNetworkError before showSection
     * or the coded showProgress.
     */
    fun loadExamDetail(materialId: Int, sectionId: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        mDataManager.callExamSectionDetail(materialId, sectionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onExamDetailLoaded(response)
                }, { throwable ->
                    onExamDetailFailure(throwable)
                }).let { addDisposable(it) }
    }

    private fun onExamDetailLoaded(response: Response<Section>) {
        mvpView?.showNetworkError()
        when (response.code()) {
            in ServiceResult.success -> mvpView?.showSection(response.body()!!)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onExamDetailFailure(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * departmentType goes only into the submit, together with materialId and the token. type and
     * timer are not sent and are passed to checkExam on success.
     */
    fun submitExam(materialId: Int, departmentType: Int, type: Int, timer: Int, examSubmit: ExamSubmitRequest) {
        mvpView?.showProgress()
        checkViewAttached()
        mDataManager.callExamSubmit(mDataManager.getCSRFToken(), materialId, departmentType, examSubmit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onExamSubmitResponse(materialId, type, timer, response)
                }, { throwable ->
                    onExamSubmitError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * checkExam receives type as its answerId and timer as its materialType.
     */
    private fun onExamSubmitResponse(materialId: Int, type: Int, timer: Int, response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> checkExam(materialId, type, timer)
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onExamSubmitError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * The first seven ints after the token are sent with the submit. answerId and materialType2
     * are held for the check that follows a success.
     */
    fun submitOnboardSection(onboardId: Int,
                             parentType: Int,
                             courseId: Int,
                             sectionId: Int,
                             sectionId2: Int,
                             sectionId3: Int,
                             materialType: Int,
                             answerId: Int,
                             materialType2: Int,
                             examSubmit: ExamSubmitRequest) {
        mvpView?.showProgress()
        checkViewAttached()
        mDataManager.callOnboardSectionCourseSectionExamSectionSubmit(
                mDataManager.getCSRFToken(),
                onboardId,
                parentType,
                courseId,
                sectionId,
                sectionId2,
                sectionId3,
                materialType,
                examSubmit
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onOnboardSubmitResponse(
                            onboardId,
                            parentType,
                            courseId,
                            sectionId,
                            sectionId2,
                            sectionId3,
                            answerId,
                            materialType2,
                            response
                    )
                }, { throwable ->
                    onOnboardSubmitError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * showContent runs before the branch for every code. A success then starts
     * checkOnboardCourseSection, which calls showProgress again. By position, sectionId becomes
     * its examId, sectionId2 its sectionId1, sectionId3 its sectionId2, answerId its materialType
     * and materialType2 its answerId.
     */
    private fun onOnboardSubmitResponse(onboardId: Int,
                                        parentType: Int,
                                        courseId: Int,
                                        sectionId: Int,
                                        sectionId2: Int,
                                        sectionId3: Int,
                                        answerId: Int,
                                        materialType2: Int,
                                        response: Response<*>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> {
                checkOnboardCourseSection(
                        onboardId,
                        parentType,
                        courseId,
                        sectionId,
                        sectionId2,
                        sectionId3,
                        answerId,
                        materialType2
                )
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onOnboardSubmitError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * sectionId and materialType are not sent. They are passed to onClassesSubmitResponse, where
     * sectionId fills the id3 slot, and they reach updateAnswers as (materialType, sectionId).
     */
    fun submitCourseSectionExam(parentType: Int, id1: Int, answerId: Int,
                                id2: Int, id3: Int, sectionId: Int, materialType: Int, examSubmit: ExamSubmitRequest) {
        mvpView?.showProgress()
        checkViewAttached()
        mDataManager.callCourseSectionExamSectionSubmit(
                mDataManager.getCSRFToken(),
                parentType,
                id1,
                answerId,
                id2,
                id3,
                examSubmit
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onClassesSubmitResponse(parentType, id1, answerId, id2, sectionId, materialType, response)
                }, { throwable ->
                    onClassesSubmitError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * On an error code this handler, like onClassesSubmitError, calls the no-argument showProgress
     * rather than showNetworkError.
     */
    private fun onClassesSubmitResponse(parentType: Int, id1: Int, answerId: Int,
                                        id2: Int, id3: Int, materialType: Int, response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                checkCourseSectionExam(
                        parentType,
                        id1,
                        answerId,
                        id2,
                        id3,
                        materialType
                )
            }
            in ServiceResult.error -> {
                mvpView?.showProgress()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onClassesSubmitError(throwable: Throwable) {
        mvpView?.showProgress()
        mvpView?.showError(throwable)
    }

    /**
     * Detail load with five ids: showProgress first, and the handler calls showNetworkError before
     * branching.
     */
    fun loadCourseSectionDetail(parentType: Int, parentId: Int, sectionId1: Int,
                                resourceId: Int, sectionId2: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        mDataManager.callCourseSectionExamSectionDetail(
                parentType, parentId,
                sectionId1, resourceId, sectionId2
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onExamSectionDetailResponse(response)
                }, { throwable ->
                    onExamSectionDetailError(throwable)
                }).let { addDisposable(it) }
    }

    private fun onExamSectionDetailResponse(response: Response<Section>) {
        mvpView?.showNetworkError()
        when (response.code()) {
            in ServiceResult.success -> mvpView?.showSection(response.body()!!)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onExamSectionDetailError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * Reached from finishCourseSectionExam's success handler and from each retrySectionStatus. It
     * sends four ids, has no courseType switch and makes no progress call.
     */
    fun loadCourseSectionStatus(parentType: Int, parentId: Int, sectionId1: Int, resourceId: Int) {
        checkViewAttached()
        mDataManager.callCourseSectionExamStatus(
                parentType, parentId,
                sectionId1, resourceId
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onSectionStatusResponse(parentType, parentId, sectionId1, resourceId, response)
                }, { throwable ->
                    onSectionStatusError(throwable)
                }).let { addDisposable(it) }
    }

    private fun onSectionStatusError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * This five-parameter overload handles loadCourseSectionStatus, and the eight-parameter
     * onSectionStatusResponse below handles loadSectionStatus. Each restarts only its own loader.
     */
    private fun onSectionStatusResponse(parentType: Int, parentId: Int,
                                        sectionId1: Int, resourceId: Int, response: Response<*>) {
        when (response.code()) {
            // 202: the result is not ready yet, ask again after 2.5 s
            202 -> {
                // Polls the course section status every 2.5 s while the server answers 202. The
                // retry is added to the disposables.
                addDisposable(Observable.timer(2500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            retrySectionStatus(
                                    parentType, parentId,
                                    sectionId1, resourceId
                            )
                        }
                        .subscribe())
            }
            200 -> {
                mvpView?.showNetworkError()
                mvpView?.finishTesting()
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun retrySectionStatus(parentType: Int, parentId: Int, sectionId1: Int, resourceId: Int) {
        loadCourseSectionStatus(parentType, parentId, sectionId1, resourceId)
    }

    /**
     * Answer-detail pattern with six ids to one endpoint: hideProgress before, showContent in both
     * handlers.
     */
    fun loadOnboardSectionAnswerDetail(id: Int, type: Int, courseId: Int,
                                       sectionId1: Int, sectionId2: Int, sectionId3: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        mDataManager.callOnboardSectionExamSectionAnswerDetail(
                id, type, courseId,
                sectionId1, sectionId2, sectionId3
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onOnboardSectionResponse(response)
                }, { throwable ->
                    onOnboardSectionError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * body()!! throws on an empty success body, and the exception is shown through
     * onOnboardSectionError.
     */
    private fun onOnboardSectionResponse(response: Response<Section>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> mvpView?.showSection(response.body()!!)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onOnboardSectionError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * Slot load with five ids and no progress call. materialType stays local for showSlotAnswer.
     */
    fun loadCourseSlotDetail(parentType: Int, parentId: Int, sectionId1: Int,
                             resourceId: Int, sectionId2: Int, materialType: String) {
        checkViewAttached()
        mDataManager.callCourseSectionExamSlotDetail(
                parentType, parentId,
                sectionId1, resourceId, sectionId2
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onCourseSlotResponse(materialType, response)
                }, { throwable ->
                    onCourseSlotError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * extractSessionId runs on the headers before the body is read, and error codes skip it.
     */
    private fun onCourseSlotResponse(materialType: String, response: Response<ExamSlot>) {
        when (response.code()) {
            in ServiceResult.success -> {
                SessionUtils.extractSessionId(response.headers(), mDataManager)
                mvpView?.showSlotAnswer(response.body()!!, materialType)
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onCourseSlotError(throwable: Throwable) {
        mvpView?.showError(throwable)
    }

    /**
     * Reached from finishCourseSection's success handler and from retryCourseSectionStatus.
     * courseType 0 selects the learning-path status endpoint, and any other value the schedule
     * one.
     */
    fun loadSectionStatus(parentType: Int, parentId: Int, courseType: Int, courseId: Int,
                          sectionId: Int, sectionId2: Int, sectionId3: Int) {
        checkViewAttached()
        val apiCall = when (courseType) {
            0 -> {
                mDataManager.callLearningPathSectionCourseSectionExamStatus(parentType, parentId,
                        courseId, sectionId, sectionId2, sectionId3)
            }
            else -> {
                mDataManager.callLearningPathScheduleSectionCourseSectionExamStatus(parentType, parentId,
                        courseId, sectionId, sectionId2, sectionId3)
            }
        }

        apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onSectionStatusResponse(parentType, parentId, courseType, courseId, sectionId, sectionId2, sectionId3, response)
                }, { throwable ->
                    onCourseSectionStatusError(throwable)
                }).let { addDisposable(it) }

    }

    /**
     * Codes other than 202, 200 and those in ServiceResult.error end the loop without a view call,
     * leaving the progress from the finish request on screen.
     */
    private fun onSectionStatusResponse(parentType: Int, parentId: Int, courseType: Int, courseId: Int, sectionId: Int,
                                        sectionId2: Int, sectionId3: Int, response: Response<*>) {
        when (response.code()) {
            // 202: the result is not ready yet, ask again after 2.5 s
            202 -> {
                // 202 restarts loadSectionStatus after 2500 ms with all seven arguments unchanged.
                // A 200 ends the loop and finishes testing.
                addDisposable(Observable.timer(2500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map {
                            retryCourseSectionStatus(parentType, parentId, courseType, courseId,
                                    sectionId, sectionId2, sectionId3)
                        }
                        .subscribe())
            }
            200 -> {
                mvpView?.showNetworkError()
                mvpView?.finishTesting()
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun retryCourseSectionStatus(parentType: Int, parentId: Int, courseType: Int, courseId: Int,
                                         sectionId: Int, sectionId2: Int, sectionId3: Int) {
        loadSectionStatus(parentType, parentId, courseType, courseId, sectionId, sectionId2, sectionId3)
    }

    private fun onCourseSectionStatusError(throwable: Throwable) {
        mvpView?.showNetworkError()
        mvpView?.showError(throwable)
    }

    /**
     * There is no courseType parameter, so this finish and its status poll always use the
     * course-section endpoints.
     */
    fun finishCourseSectionExam(parentType: Int, parentId: Int, sectionId1: Int,
                                resourceId: Int) {
        mvpView?.showProgress()
        checkViewAttached()
        mDataManager.callCourseSectionExamFinish(
                parentType, parentId,
                sectionId1, resourceId
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onCourseFinishResponse(
                            parentType, parentId,
                            sectionId1, resourceId, response
                    )
                }, { throwable ->
                    onCourseFinishError(throwable)
                }).let { addDisposable(it) }
    }

    /**
     * Five-parameter overload, used only by finishCourseSectionExam. Success starts
     * loadCourseSectionStatus, and the progress shown by the finish stays up through the poll.
     */
    private fun onCourseFinishResponse(parentType: Int, parentId: Int, sectionId1: Int, resourceId: Int, response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                loadCourseSectionStatus(
                        parentType, parentId,
                        sectionId1, resourceId
                )
            }
            in ServiceResult.error -> {
                mvpView?.showNetworkError()
                mvpView?.showProgress(response.code())
            }
        }
    }

}
