/*
 * Drives an exam screen: each public method picks one remote endpoint from the ids it is given,
 * runs the request on the IO scheduler, and turns the response code into calls on the attached
 * ExamPostView. Exam detail loaders store the returned exam in myExam and, when gamification is
 * enabled on the data manager, chain into loadExamCriteria so the view gets the exam together with
 * its criteria; otherwise the exam is shown with null criteria. Passcode checks only toggle the
 * submit button. startExam, pass score and course or class loaders hand the response body to the
 * view or to a caller callback, and each subscription is passed to addDisposable.
 */
package com.talsazo.hrd.ui.main.content.main.exam.detail.post

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every request goes through the injected DataManager; mvpView, checkViewAttached, isViewAttached
 * and addDisposable come from BasePresenter, typed to ExamPostView.
 */
class MaterialSlotDispatcher(private val dataManager: DataManager): BasePresenter<ExamPostView>() {

    /**
     * Written only by the exam detail loaders on a successful response and read by
     * loadExamCriteria, so criteria must not be requested before some detail load has succeeded or
     * the lateinit read throws.
     */
    private lateinit var myExam : Exam

    /**
     * Loads an exam reached through an onboard section, a course and a course section, then shows
     * it directly or first fetches its criteria; the six ids go to
     * callOnboardSectionCourseSectionExamDetail in the same order.
     */
    fun loadOnboardSectionCourseSectionExamDetail(onboardId: Int, onboardSectionId: Int, courseId: Int,
                                                  courseSectionId: Int, slotId: Int, examId: Int) {
        // hideProgress runs before checkViewAttached and uses a safe call, so it is skipped
        // without error when no view is attached.
        mvpView?.hideProgress()
        checkViewAttached()
        // subscribeOn moves the network call to the IO scheduler and observeOn brings the result
        // back to the Android main thread; without observeOn the view calls below would run off
        // the main thread.
        dataManager.callOnboardSectionCourseSectionExamDetail(onboardId, onboardSectionId, courseId,
            courseSectionId, slotId, examId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A code in neither the success nor the error set matches no branch, so the view
                // receives no call at all for that response.
                if (it.code() in ServiceResult.success) {
                    // If the body is null, the non-null assertion throws inside the RxJava 2
                    // success lambda, which routes the exception to the error lambda below, so the
                    // view ends in showError.
                    myExam = it.body()!!

                    // With gamification on, showContent is deferred until loadExamCriteria gets
                    // its own response, so content appears only once the exam and criteria can be
                    // shown together.
                    if(dataManager.gamificationIsEnable) {
                        loadExamCriteria(examId)
                    } else {
                        mvpView?.showContent()
                        mvpView?.showExam(myExam, null)
                    }

                } else if (it.code() in ServiceResult.error) {
                    // Content is shown first, then showProgress receives the raw response code to
                    // present.
                    mvpView?.showContent()
                    mvpView?.showProgress(it.code())
                }

            }, {

                // Transport failures such as no connection or a parse error come here rather than
                // as a response code, and the throwable is handed to the view unchanged.
                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * Same handling as the onboard course-section loader, for an exam sitting directly in an
     * onboard section; the four ids are forwarded to callOnboardSectionExamDetail in the order
     * given.
     */
    fun loadOnboardSectionExamDetail(onboardId: Int, onboardSectionId: Int,
                                 sectionId: Int, examId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        dataManager.callOnboardSectionExamDetail(onboardId, onboardSectionId, sectionId, examId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code() in ServiceResult.success) {
                    // Replaces any exam stored by an earlier load, so the criteria request that
                    // follows is shown with this exam.
                    myExam = it.body()!!

                    if(dataManager.gamificationIsEnable) {
                        loadExamCriteria(examId)
                    } else {
                        mvpView?.showContent()
                        mvpView?.showExam(myExam, null)
                    }

                } else if (it.code() in ServiceResult.error) {
                    mvpView?.showContent()
                    mvpView?.showProgress(it.code())
                }

            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * Fetches pass score status for a course session; checkScore and showResult are not sent to
     * the server and are passed straight through to showPassScore with the result.
     */
    fun loadPassScoreStatus(courseId: Int, sessionId: Int, checkScore: Int, showResult: Boolean) {
        checkViewAttached()
        dataManager.callPassScoreStatus(courseId, sessionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                // showContent runs before the code is checked, so content is restored even for a
                // code that matches neither branch.
                mvpView?.showContent()
                if (it.code() in ServiceResult.success) {
                    // The body is forwarded without a non-null assertion, so the view may receive
                    // null here.
                    mvpView?.showPassScore(it.body(), checkScore, showResult)
                } else if (it.code() in ServiceResult.error) {
                    mvpView?.showProgress(it.code())
                }

            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * Checks a passcode for a standalone exam and maps the outcome onto the submit button; none of
     * the passcode methods store anything in the presenter.
     */
    fun verifyPasscode(examId: Int, passcode: String) {
        checkViewAttached()
        dataManager.callPasscode(examId, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                if (it.code() in ServiceResult.success) {
                    // A success code enables submit and an error code disables it; a code in
                    // neither set leaves the button as it was.
                    mvpView?.setSubmitEnabled(true)
                } else if (it.code() in ServiceResult.error) {
                    mvpView?.setSubmitEnabled(false)
                }


            }, {

                // A transport failure shows the error but does not change the submit button, so it
                // keeps its previous enabled state.
                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * Passcode check for an exam inside a class section, with the same submit toggling as
     * verifyPasscode.
     */
    fun verifyPasscodeClasses(classId: Int, sectionId: Int, examId: Int, passcode: String) {
        checkViewAttached()
        dataManager.callPasscodeClasses(classId, sectionId, examId, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                if (it.code() in ServiceResult.success) {
                    mvpView?.setSubmitEnabled(true)
                } else if (it.code() in ServiceResult.error) {
                    mvpView?.setSubmitEnabled(false)
                }


            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * Passcode check for an exam in a course section slot; the slot id is forwarded between the
     * section id and the exam id.
     */
    fun verifyPasscodeCourseSectionSlot(courseId: Int, sectionId: Int, slotId:Int, examId: Int, passcode: String) {
        checkViewAttached()
        dataManager.callPasscodeCourseSectionSlot(courseId, sectionId, slotId, examId, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                if (it.code() in ServiceResult.success) {
                    mvpView?.setSubmitEnabled(true)
                } else if (it.code() in ServiceResult.error) {
                    mvpView?.setSubmitEnabled(false)
                }


            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * Passcode check for a learning path exam reached through an onboard slot, with the same
     * submit toggling.
     */
    fun verifyPasscodeLearningPathExam(pathId: Int, onboardId: Int, slotId: Int, examId: Int, passcode: String) {
        checkViewAttached()
        dataManager.callPasscodeLearningPathExam(pathId, onboardId, slotId, examId, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                if (it.code() in ServiceResult.success) {
                    mvpView?.setSubmitEnabled(true)
                } else if (it.code() in ServiceResult.error) {
                    mvpView?.setSubmitEnabled(false)
                }

            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * Passcode check for a class exam inside a learning path; the six arguments go to
     * callLearningPathClassExam in the order received.
     */
    fun verifyLearningPathClassExam(pathId: Int, onboardId: Int, slotId: Int, sectionId: Int, examId: Int,
                                    passcode: String) {
        checkViewAttached()
        dataManager.callLearningPathClassExam(pathId, onboardId, slotId, sectionId, examId, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                if (it.code() in ServiceResult.success) {
                    mvpView?.setSubmitEnabled(true)
                } else if (it.code() in ServiceResult.error) {
                    mvpView?.setSubmitEnabled(false)
                }


            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * Passcode check for a course section exam inside a learning path; bookmarkId is forwarded as
     * the third argument after pathId and onboardId.
     */
    fun verifyLearningPathCourseSectionExam(pathId: Int, onboardId: Int, bookmarkId: Int, courseId: Int,
                                            sectionId: Int, examId: Int, passcode: String) {
        checkViewAttached()
        dataManager.callLearningPathCourseSectionExam(pathId, onboardId, bookmarkId, courseId, sectionId,
            examId, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                if (it.code() in ServiceResult.success) {
                    mvpView?.setSubmitEnabled(true)
                } else if (it.code() in ServiceResult.error) {
                    mvpView?.setSubmitEnabled(false)
                }


            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * Passcode check for an onboard exam inside a learning path; here bookmarkId comes before
     * onboardId, unlike verifyLearningPathCourseSectionExam, so arguments must be kept in this
     * order.
     */
    fun verifyLearningPathOnboardExam(pathId: Int, bookmarkId: Int, onboardId: Int, onboardSectionId: Int
                                      , sectionId: Int, examId: Int, passcode: String) {
        checkViewAttached()
        dataManager.callPasscodeLearningPathOnboardExam(pathId, bookmarkId, onboardId, onboardSectionId
            , sectionId, examId, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                if (it.code() in ServiceResult.success) {
                    mvpView?.setSubmitEnabled(true)
                } else if (it.code() in ServiceResult.error) {
                    mvpView?.setSubmitEnabled(false)
                }


            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * Fetches a class and hands it to callSuccess instead of the view; this method does not call
     * checkViewAttached, so it subscribes even with no view and the safe calls on mvpView simply
     * do nothing.
     */
    fun loadClassesDetail(classId: Int, callSuccess: (Classes) -> Unit) {
        mvpView?.hideProgress()
        dataManager.callClassesDetail(classId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                mvpView?.showContent()
                if (it.code() in ServiceResult.success) {
                    // callSuccess runs on the main thread only for success codes and receives a
                    // non-null class; a null body reaches the error lambda instead.
                    callSuccess(it.body()!!)
                } else if (it.code() in ServiceResult.error) {
                    mvpView?.showProgress(it.code())
                }

            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    fun verifyPasscodeOnboardExam(onboardId: Int, onboardSectionId: Int,
                                 sectionId: Int, examId: Int, passcode: String) {
        checkViewAttached()
        dataManager.callPasscodeOnboardExam(onboardId, onboardSectionId, sectionId, examId, passcode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                if (it.code() in ServiceResult.success) {
                    mvpView?.setSubmitEnabled(true)
                } else if (it.code() in ServiceResult.error) {
                    mvpView?.setSubmitEnabled(false)
                }


            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * Starts an exam, choosing one of several start endpoints from contentType and which ids are
     * non-zero, then passes the started exam and showStart to showExamStart.
     */
    fun startExam(examId: Int, onboardId: Int, onboardSectionId: Int,
                  learningPathId: Int, learningPathSectionId: Int, scheduleId: Int,
                  courseId: Int, courseSectionId: Int, classId: Int, contentType: String, sectionId: Int,
                  isSchedule: Boolean, showStart: Boolean) {
        checkViewAttached()

        // Branch order decides the endpoint; a contentType not matched by any listed string falls
        // into the final learning path branch.
        val request = when (contentType) {
            "event.event" -> {
                // Example: contentType event.event with isSchedule true, learningPathId 4 and
                // learningPathSectionId 0 fails this check and starts through
                // callClassesExamStart.
                if (isSchedule && learningPathId != 0 && learningPathSectionId != 0) {
                    dataManager.callLearningPathScheduleSectionClassesExamStart(
                        learningPathId, learningPathSectionId, classId, sectionId, examId
                    )
                } else {
                    dataManager.callClassesExamStart(classId, sectionId, examId)
                }
            }
            "onboard.onboard" -> dataManager.callOnboardSectionExamStart(onboardId, onboardSectionId, sectionId, examId)
            "course.course" -> {
                // Example: onboardId 0 and learningPathId 0 use the plain course endpoint;
                // onboardId 3 with learningPathId 7 takes the onboard branch, because that test
                // comes before the learning path one.
                if (onboardId == 0 && learningPathId == 0) {
                    dataManager.callCourseSectionExamStart(courseId, courseSectionId, sectionId, examId)
                } else if (onboardId != 0){
                    dataManager.callOnboardSectionCourseSectionExamStart(onboardId, onboardSectionId, courseId, courseSectionId, sectionId, examId)
                } else {
                    // Reached only when onboardId is 0 and learningPathId is non-zero; a
                    // scheduleId of 0 selects the section endpoint, any other value the schedule
                    // endpoint, and scheduleId itself is not sent.
                    if (scheduleId == 0) {
                        dataManager.callLearningPathSectionCourseSectionExamStart(
                            learningPathId, learningPathSectionId, courseId, courseSectionId, sectionId, examId
                        )
                    } else {
                        dataManager.callLearningPathScheduleSectionCourseSectionExamStart(
                            learningPathId, learningPathSectionId, courseId, courseSectionId, sectionId, examId
                        )
                    }
                }
            }
            "exam.exam" -> dataManager.callExamStart(examId)
            else -> {
                // Same scheduleId rule as the course branch, using the learning path ids directly
                // with no onboard or course ids.
                if (scheduleId == 0) {
                    dataManager.callLearningPathSectionExamStart(learningPathId, learningPathSectionId, sectionId, examId)
                } else {
                    dataManager.callLearningPathScheduleSectionExamStart(learningPathId, learningPathSectionId, sectionId, examId)
                }
            }
        }

        // Every branch above yields a request of the same type, so one subscription handles all
        // start endpoints.
        request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mvpView?.showContent()
                // Code 400 is tested before the error set, so a 400 response shows the empty state
                // rather than reaching showProgress even if the error set contains it.
                if (it.code() in ServiceResult.success) {
                    mvpView?.showExamStart(it.body()!!, showStart)
                } else if(it.code() == 400) {
                    mvpView?.showEmpty()
                } else if (it.code() in ServiceResult.error) {
                    mvpView?.showProgress(it.code())
                }

            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * Fetches course details for the caller through callSuccess, choosing an onboard, learning
     * path or plain course endpoint.
     */
    fun loadCourseDetail(courseId: Int, onboardId: Int, onboardSectionId: Int,
                         learningPathId: Int, learningPathSectionId: Int, scheduleId: Int, callSuccess: (Course) -> Unit) {
        mvpView?.hideProgress()

        // Both onboard ids must be non-zero; for example onboardId 3 with onboardSectionId 0 and
        // learning path ids 2 and 5 falls through to the learning path branch.
        val request = if(onboardId != 0 && onboardSectionId != 0) {
            dataManager.callOnboardSectionCourseDetail(onboardId, onboardSectionId, courseId)
        } else if(learningPathId != 0 && learningPathSectionId != 0) {
            if (scheduleId == 0) {
                dataManager.callLearningPathSectionCourseDetail(learningPathId, learningPathSectionId, courseId)
            } else {
                dataManager.callLearningPathScheduleSectionCourseDetail(learningPathId, learningPathSectionId, courseId)
            }
        } else {
            dataManager.callCourseDetail(courseId)
        }

        // The request is built either way, but it is only subscribed while a view is attached;
        // otherwise nothing is sent and callSuccess is never called.
        if (isViewAttached) {
            request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    // Unlike most methods here, showContent is called only on success, so an error
                    // code goes to showProgress without it.
                    if (it.code() in ServiceResult.success) {
                        mvpView?.showContent()
                        callSuccess(it.body()!!)
                    } else if (it.code() in ServiceResult.error) {
                        mvpView?.showProgress(it.code())
                    }

                }, {

                    mvpView?.showContent()
                    mvpView?.showError(it)

                })
                .let(::addDisposable)
        }
    }

    /**
     * Only calls hideLoading on the view; no data is reloaded.
     */
    fun refresh() {
        mvpView?.hideLoading()
    }

    /**
     * Loads an exam placed in a course session material and then follows the shared
     * show-or-fetch-criteria path.
     */
    fun loadCourseExamDetail(courseId: Int, sessionId: Int, materialId: Int, examId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        dataManager.callCourseExamDetail(courseId, sessionId, materialId, examId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code() in ServiceResult.success) {
                    myExam = it.body()!!

                    if(dataManager.gamificationIsEnable) {
                        loadExamCriteria(examId)
                    } else {
                        mvpView?.showContent()
                        mvpView?.showExam(myExam, null)
                    }

                } else if (it.code() in ServiceResult.error) {
                    mvpView?.showContent()
                    mvpView?.showProgress(it.code())
                }

            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * Hands the presenter's DataManager to the view so the view can use the same instance.
     */
    fun initView() {
        mvpView?.setDataManager(dataManager)
    }

    /**
     * Called by every exam detail loader once myExam is set when gamification is enabled; showExam
     * pairs the stored exam with the criteria body.
     */
    fun loadExamCriteria(examId: Int) {
        checkViewAttached()
        dataManager.callExamCriteria(examId, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                mvpView?.showContent()
                if (it.code() in ServiceResult.success) {
                    // The criteria body is forwarded without a non-null assertion, so the view may
                    // receive null criteria here as well.
                    mvpView?.showExam(myExam, it.body())
                } else if (it.code() in ServiceResult.error) {
                    mvpView?.showProgress(it.code())
                }

            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * Loads a standalone exam by id alone and then takes the shared show-or-fetch-criteria path.
     */
    fun loadExamDetail(examId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        dataManager.callExamDetail(examId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code() in ServiceResult.success) {
                    myExam = it.body()!!

                    if(dataManager.gamificationIsEnable) {
                        loadExamCriteria(examId)
                    } else {
                        mvpView?.showContent()
                        mvpView?.showExam(myExam, null)
                    }

                } else if (it.code() in ServiceResult.error) {
                    mvpView?.showContent()
                    mvpView?.showProgress(it.code())
                }

            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * Picks the section or schedule endpoint by scheduleId (0 means section) and passes the same
     * six ids to either; scheduleId itself is not sent.
     */
    fun loadLearningPathSectionCourseSectionExamDetail(learningPathId: Int, learningPathSectionId: Int,
                                                       scheduleId: Int, courseId: Int, sectionId: Int,
                                                       materialId: Int, examId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        val request = if (scheduleId == 0) {
            dataManager.callLearningPathSectionCourseSectionExamDetail(
                learningPathId, learningPathSectionId, courseId, sectionId, materialId, examId
            )
        } else {
            dataManager.callLearningPathScheduleSectionCourseSectionExamDetail(
                learningPathId, learningPathSectionId, courseId, sectionId, materialId, examId
            )
        }

        request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code() in ServiceResult.success) {
                    myExam = it.body()!!

                    if(dataManager.gamificationIsEnable) {
                        loadExamCriteria(examId)
                    } else {
                        mvpView?.showContent()
                        mvpView?.showExam(myExam, null)
                    }

                } else if (it.code() in ServiceResult.error) {
                    mvpView?.showContent()
                    mvpView?.showProgress(it.code())
                }

            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * bookmarkId is forwarded as the second id to whichever endpoint scheduleId selects, with
     * scheduleId 0 choosing the section endpoint.
     */
    fun loadLearningPathSectionExamDetail(learningPathId: Int, bookmarkId: Int, scheduleId: Int,
                                                          materialId: Int, examId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        val request = if(scheduleId == 0) {
            dataManager.callLearningPathSectionExamDetail(
                learningPathId, bookmarkId, materialId, examId
            )
        } else {
            dataManager.callLearningPathScheduleSectionExamDetail(
                learningPathId, bookmarkId, materialId, examId
            )
        }

        request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code() in ServiceResult.success) {
                    myExam = it.body()!!

                    if(dataManager.gamificationIsEnable) {
                        loadExamCriteria(examId)
                    } else {
                        mvpView?.showContent()
                        mvpView?.showExam(myExam, null)
                    }

                } else if (it.code() in ServiceResult.error) {
                    mvpView?.showContent()
                    mvpView?.showProgress(it.code())
                }

            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * The schedule endpoint is used only when isSchedule is true and both learning path ids are
     * non-zero; for example isSchedule true with learningPathId 0 loads through
     * callClassesExamDetail.
     */
    fun loadClassesExamDetail(classId: Int, sessionId: Int, examId: Int, isSchedule: Boolean,
                              learningPathId: Int, learningPathSectionId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        val request =  if(isSchedule && learningPathId != 0 && learningPathSectionId != 0) {
            dataManager.callLearningPathScheduleSectionClassesExamDetail(
                learningPathId, learningPathSectionId, classId, sessionId, examId
            )
        } else {
            dataManager.callClassesExamDetail(classId, sessionId, examId)
        }

        request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.code() in ServiceResult.success) {
                    myExam = it.body()!!

                    if(dataManager.gamificationIsEnable) {
                        loadExamCriteria(examId)
                    } else {
                        mvpView?.showContent()
                        mvpView?.showExam(myExam, null)
                    }

                } else if (it.code() in ServiceResult.error) {
                    mvpView?.showContent()
                    mvpView?.showProgress(it.code())
                }

            }, {

                mvpView?.showContent()
                mvpView?.showError(it)

            })
            .let(::addDisposable)
    }

    /**
     * Only delegates to BasePresenter.attachView and adds no behaviour of its own.
     */
    override fun attachView(mvpView: ExamPostView) {
        super.attachView(mvpView)
    }
}
