/*
 * Loads a survey's detail, and for classes and courses their detail, from the DataManager through
 * RxJava, and pushes the result to an attached SurveyDetailView. Each survey loader picks one
 * endpoint from the ids it gets, subscribes on the io scheduler, observes on the Android main
 * thread and registers the subscription with addDisposable. A successful survey response is kept
 * in mSurveyDetail. When gamification is on, loadSurveyCriteria then runs a second request, and
 * only its answer shows the survey together with its criteria; otherwise the survey is shown at
 * once with null criteria. Codes in ServiceResult.error go to showProgress with the code, and
 * thrown errors go to showError.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Every view call goes through mvpView?., so while no view is attached those calls do nothing
 * instead of failing.
 */
class SurveyDetailPresenter(private val mDataManager: DataManager) :
    BasePresenter<SurveyDetailView>() {

    /**
     * Holds the last successfully loaded survey. The success branch of every survey loader sets
     * it, and loadSurveyCriteria reads it. Because it is lateinit, reading it before any
     * successful load throws UninitializedPropertyAccessException, so loadSurveyCriteria needs a
     * prior successful detail load.
     */
    private lateinit var mSurveyDetail: Survey

    /**
     * Only calls hideLoading on the view; it starts no request and changes no state.
     */
    fun retryLoad() {
        mvpView?.hideLoading()
    }

    /**
     * Only calls showLoading on the view; it touches no presenter state.
     */
    fun showEmptyState() {
        mvpView?.showLoading()
    }
    /**
     * Passes mDataManager to the view's initialize; let just supplies it as it, and nothing
     * happens when no view is attached.
     */
    fun openSurvey() {
        mDataManager.let { mvpView?.initialize(it) }
    }
    /**
     * Delegates entirely to BasePresenter and adds no behaviour of its own.
     */
    override fun attachView(mvpView: SurveyDetailView) {
        super.attachView(mvpView)
    }

    /**
     * Loads class detail and hands the body to callSuccess instead of to the view. Unlike the
     * survey loaders, it does not call checkViewAttached. showContent runs before the code is
     * checked, so every returned response reaches it, including codes in neither range.
     */
    fun loadClassesDetail(
        classesId: Int,
        callSuccess: (classes: Classes) -> Unit
    ) {
        // Every loader except loadSurveyCriteria calls hideProgress before starting its request,
        // and its outcome paths below then call showContent.
        mvpView?.hideProgress()
        addDisposable(
            mDataManager.callClassesDetail(classesId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->

                        mvpView?.showContent()
                        // The success range is tested first. body()!! throws NullPointerException
                        // if a success response carries no body.
                        if (response.code() in ServiceResult.success) {
                            callSuccess(response.body()!!)

                        } else if (response.code() in ServiceResult.error) {
                            // A code in neither the success nor the error range gets no call after
                            // showContent.
                            mvpView?.showProgress(response.code())
                        }

                    }, { error ->

                        mvpView?.showContent()
                        // Failures follow the same order as error codes: showContent first, then
                        // the specific handler, here showError with the throwable.
                        mvpView?.showError(error)
                    })
        )
    }

    /**
     * Chooses among four course-detail endpoints by which ids are non-zero, with zero meaning the
     * id is absent. Only courseId goes to every endpoint. scheduleId decides the endpoint but is
     * never passed to it.
     */
    fun loadCourseDetail(
        courseId: Int,
        onboardId: Int,
        onboardSectionId: Int,
        learningPathId: Int,
        learningPathSectionId: Int,
        scheduleId: Int,
        callSuccess: (course: Course) -> Unit
    ) {
        mvpView?.hideProgress()
        // Order matters because the onboard pair is tested first. For example, onboardId=3,
        // onboardSectionId=5, learningPathId=2 and learningPathSectionId=4 goes to the onboard
        // endpoint. Both ids of a pair must be non-zero, so onboardId=3 with onboardSectionId=0
        // falls through to the learning-path test.
        val apiCourse = when {
            onboardId != 0 && onboardSectionId != 0 -> {
                mDataManager.callOnboardSectionCourseDetail(onboardId, onboardSectionId, courseId)
            }
            learningPathId != 0 && learningPathSectionId != 0 -> {
                // With learningPathId=2 and learningPathSectionId=4, scheduleId=0 picks the
                // section endpoint and scheduleId=7 picks the schedule-section one. Both receive
                // the same three arguments.
                if(scheduleId == 0){
                    mDataManager.callLearningPathSectionCourseDetail(learningPathId, learningPathSectionId, courseId)
                }else{
                    mDataManager.callLearningPathScheduleSectionCourseDetail(learningPathId, learningPathSectionId, courseId)
                }
            }
            else -> {
                // Fallback when neither pair is complete, for example when every id except
                // courseId is 0.
                mDataManager.callCourseDetail(courseId)
            }
        }
        // The observable is always built, but it is only subscribed while a view is attached. With
        // no view, callSuccess never runs.
        if (isViewAttached) {
            addDisposable(
                apiCourse
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->

                        if (response.code() in ServiceResult.success) {
                            // Here showContent runs per branch. A code in the error range calls
                            // it before showProgress, like loadClassesDetail.
                            mvpView?.showContent()
                            callSuccess(response.body()!!)

                        } else if (response.code() in ServiceResult.error) {
                            mvpView?.showContent()
                            mvpView?.showProgress(response.code())
                        }

                    }, { error ->

                        mvpView?.showContent()
                        mvpView?.showError(error)
                    })
            )
        }
    }

    /**
     * Loads a survey inside a section of a course section. Its success, error and failure handling
     * is the common survey pattern that every survey loader below repeats.
     */
    fun loadCourseSectionSurveyDetail(
        courseId: Int,
        sectionId: Int,
        courseSectionId: Int,
        surveyId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(
            mDataManager.callCourseSectionSurveyDetail(
                courseId,
                sectionId,
                courseSectionId,
                surveyId
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->

                        // BASE CHECK
                        when {
                            response.code() in ServiceResult.success -> {

                                // Stored before branching, because loadSurveyCriteria receives
                                // only the id and pairs this stored survey with the criteria it
                                // fetches.
                                mSurveyDetail = response.body()!!
                                // In the gamified path, showContent is not called here.
                                // loadSurveyCriteria calls it when its own response or error
                                // arrives, two requests later.
                                if (mDataManager.gamificationIsEnable) {
                                    loadSurveyCriteria(surveyId)
                                } else {
                                    mvpView?.showContent()
                                    // Without gamification the view receives the survey with null
                                    // in place of criteria, in a single step.
                                    mvpView?.showSurveyDetail(mSurveyDetail, null)
                                }

                            }
                            // Unlike loadClassesDetail, showContent runs only inside a matched
                            // branch. A code in neither range therefore leaves the view without a
                            // showContent call.
                            response.code() in ServiceResult.error -> {
                                mvpView?.showContent()
                                mvpView?.showProgress(response.code())
                            }
                        }

                    }, { error ->

                        mvpView?.showContent()
                        mvpView?.showError(error)
                    })
        )
    }

    /**
     * Loads a survey attached to a class slot, with a learning-path schedule variant chosen by the
     * flag and ids.
     */
    fun loadSlotSurveyDetail(
        classesId: Int,
        slotId: Int,
        surveyId: Int,
        isSchedule: Boolean,
        learningPathId: Int,
        learningPathSectionId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()
       addDisposable(
            when {
                // All three conditions must hold, so isSchedule=true with learningPathId=0 still
                // uses the plain classes-slot endpoint below. The schedule endpoint gets the
                // learning-path pair followed by the class, slot and survey ids.
                isSchedule && learningPathId != 0 && learningPathSectionId != 0 -> {
                    mDataManager.callLearningPathScheduleSectionClassesSlotSurveyDetail(learningPathId, learningPathSectionId, classesId, slotId, surveyId)
                }
                else -> {
                    mDataManager.callClassesSlotSurveyDetail(classesId, slotId, surveyId)
                }
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->

                        // BASE CHECK
                        when {
                            response.code() in ServiceResult.success -> {

                                mSurveyDetail = response.body()!!
                                if (mDataManager.gamificationIsEnable) {
                                    // Only surveyId is passed on; the slot and learning-path ids
                                    // play no part in the criteria request.
                                    loadSurveyCriteria(surveyId)
                                } else {
                                    mvpView?.showContent()
                                    mvpView?.showSurveyDetail(mSurveyDetail, null)
                                }

                            }
                            response.code() in ServiceResult.error -> {
                                mvpView?.showContent()
                                mvpView?.showProgress(response.code())
                            }
                        }

                    }, { error ->

                        mvpView?.showContent()
                        mvpView?.showError(error)
                    })
        )
    }

    /**
     * Course-level survey: three ids go to one endpoint, with the common survey handling.
     */
    fun loadCourseSurveyDetail(courseId: Int, sectionId: Int, surveyId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(
            mDataManager.callCourseSurveyDetail(
                courseId,
                sectionId,
                surveyId
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->

                        // BASE CHECK
                        when {
                            response.code() in ServiceResult.success -> {

                                mSurveyDetail = response.body()!!
                                if (mDataManager.gamificationIsEnable) {
                                    // The surveyId used here is the method argument, not a value
                                    // read from the response body.
                                    loadSurveyCriteria(surveyId)
                                } else {
                                    mvpView?.showContent()
                                    mvpView?.showSurveyDetail(mSurveyDetail, null)
                                }

                            }
                            response.code() in ServiceResult.error -> {
                                mvpView?.showContent()
                                mvpView?.showProgress(response.code())
                            }
                        }

                    }, { error ->

                        mvpView?.showContent()
                        mvpView?.showError(error)
                    })
        )
    }

    /**
     * Second stage for gamified surveys. It requests criteria with the survey id and a fixed
     * second argument of 1, then shows them together with mSurveyDetail. It must run only after
     * mSurveyDetail has been set, as the loaders here do in their success branches. Unlike the
     * loaders, it does not call hideProgress.
     */
    fun loadSurveyCriteria(surveyId: Int) {
        checkViewAttached()

        addDisposable(
            mDataManager.callSurveyCriteria(surveyId, 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->

                        mvpView?.showContent()
                        // BASE CHECK
                        when {
                            response.code() in ServiceResult.success -> {

                                val criteria = response.body()!!
                                // showSurveyDetail gets the survey stored by the calling loader
                                // plus this response's body. body()!! throws NullPointerException
                                // for a success response without a body.
                                mvpView?.showSurveyDetail(mSurveyDetail, response.body()!!)

                            }
                            // showContent already ran above for every response, so error codes
                            // only need showProgress here.
                            response.code() in ServiceResult.error -> {
                                mvpView?.showProgress(response.code())
                            }
                        }

                    }, { error ->

                        mvpView?.showContent()
                        mvpView?.showError(error)
                    })
        )
    }

    /**
     * Loads a standalone survey by id. It is the only loader that treats 404 apart from the other
     * error codes.
     */
    fun loadSurveyDetail(surveyId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(
            mDataManager.callSurveyDetail(surveyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->

                        // BASE CHECK
                        when {
                            response.code() in ServiceResult.success -> {

                                mSurveyDetail = response.body()!!
                                if (mDataManager.gamificationIsEnable) {
                                    loadSurveyCriteria(surveyId)
                                } else {
                                    mvpView?.showContent()
                                    mvpView?.showSurveyDetail(mSurveyDetail, null)
                                }

                            }
                            // when takes the first matching branch, so a 404 outside the success
                            // range is handled here and never by the error-range branch below.
                            404 == response.code() -> {
                                val errorDetail =
                                    ErrorResponseParser.parseErrorDetail(response)

                                // Only the exact string "content_not_available" goes to
                                // showMessage with that string. Any other parsed value gets the
                                // same showProgress(404) that the error branch would give.
                                when (errorDetail) {
                                    "content_not_available" -> {
                                        mvpView?.showContent()
                                        mvpView?.showMessage(errorDetail)
                                    }
                                    else -> {
                                        mvpView?.showContent()
                                        mvpView?.showProgress(response.code())
                                    }
                                }
                            }
                            // Reached by codes in the error range other than 404.
                            response.code() in ServiceResult.error -> {

                                mvpView?.showContent()
                                mvpView?.showProgress(response.code())
                            }
                        }

                    }, { error ->

                        mvpView?.showContent()
                        mvpView?.showError(error)
                    })
        )
    }

    /**
     * Learning-path course survey. scheduleId only chooses between the schedule and non-schedule
     * endpoints and is not forwarded. Both endpoints take the same five ids in the same order.
     */
    fun loadLearningPathSectionCourseSurveyDetail(learningPathId: Int, sectionId: Int, scheduleId: Int,  courseId: Int, sectionCourseId: Int, surveyId: Int){
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
                when {
                    // For example, scheduleId=9 calls the schedule endpoint and scheduleId=0 calls
                    // the plain one; no other id is checked.
                    scheduleId != 0 ->{
                        mDataManager.callLearningPathScheduleSectionCourseSurveyDetail(learningPathId, sectionId, courseId, sectionCourseId, surveyId)

                    } else -> {
                        mDataManager.callLearningPathSectionCourseSurveyDetail(learningPathId, sectionId, courseId, sectionCourseId, surveyId)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->

                    when {
                        response.code() in ServiceResult.success -> {

                            mSurveyDetail = response.body()!!
                            if (mDataManager.gamificationIsEnable) {
                                loadSurveyCriteria(surveyId)
                            } else {
                                mvpView?.showContent()
                                mvpView?.showSurveyDetail(mSurveyDetail, null)
                            }

                        }
                        response.code() in ServiceResult.error -> {
                            mvpView?.showContent()
                            mvpView?.showProgress(response.code())
                        }
                    }

                }, { error ->

                    mvpView?.showContent()
                    mvpView?.showError(error)
                })
        )
    }

    /**
     * Same routing as loadLearningPathSectionCourseSurveyDetail, with courseSectionId added as the
     * fifth argument to either endpoint.
     */
    fun loadLearningPathSectionCourseSectionSurveyDetail(learningPathId: Int, sectionId: Int, scheduleId: Int,  courseId: Int, sectionCourseId: Int, courseSectionId: Int,  surveyId: Int){
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
                when {
                    scheduleId != 0 ->{
                        mDataManager.callLearningPathScheduleSectionCourseSectionSurveyDetail(learningPathId, sectionId, courseId, sectionCourseId, courseSectionId, surveyId)
                    } else -> {
                        mDataManager.callLearningPathSectionCourseSectionSurveyDetail(learningPathId, sectionId, courseId, sectionCourseId, courseSectionId, surveyId)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->

                    when {
                        response.code() in ServiceResult.success -> {

                            mSurveyDetail = response.body()!!
                            if (mDataManager.gamificationIsEnable) {
                                loadSurveyCriteria(surveyId)
                            } else {
                                mvpView?.showContent()
                                mvpView?.showSurveyDetail(mSurveyDetail, null)
                            }

                        }
                        response.code() in ServiceResult.error -> {
                            mvpView?.showContent()
                            mvpView?.showProgress(response.code())
                        }
                    }

                }, { error ->

                    mvpView?.showContent()
                    mvpView?.showError(error)
                })
        )
    }

    /**
     * Learning-path-level survey. surveyId comes first in this signature but last in both endpoint
     * calls, after learningPathId and sectionId.
     */
    fun loadLearningPathSurveyDetail(surveyId: Int, learningPathId: Int, scheduleId: Int, sectionId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(
                when {
                    // Any non-zero scheduleId, whatever its value, selects the schedule endpoint.
                    scheduleId != 0 ->{
                        mDataManager.callLearningPathScheduleSurveyDetail(learningPathId, sectionId, surveyId)

                    } else -> {
                        mDataManager.callLearningPathSurveyDetail(learningPathId, sectionId, surveyId)
                    }
                }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->

                // BASE CHECK
                when {
                    response.code() in ServiceResult.success -> {

                        mSurveyDetail = response.body()!!
                        if (mDataManager.gamificationIsEnable) {
                            loadSurveyCriteria(surveyId)
                        } else {
                            mvpView?.showContent()
                            mvpView?.showSurveyDetail(mSurveyDetail, null)
                        }

                    }

                    response.code() in ServiceResult.error -> {
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }

            }, { error ->

                mvpView?.showContent()
                mvpView?.showError(error)
            })
    )
}

    /**
     * Learning-path section survey, forwarding courseId between sectionId and surveyId. scheduleId
     * again only selects the endpoint.
     */
    fun loadLearningPathSectionSurveyDetail(surveyId: Int, learningPathId: Int, sectionId: Int, scheduleId: Int, courseId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            when {
                scheduleId != 0 ->{
                    mDataManager.callLearningPathScheduleSectionSurveyDetail(learningPathId, sectionId, courseId, surveyId)
                } else -> {
                mDataManager.callLearningPathSectionSurveyDetail(learningPathId, sectionId, courseId, surveyId)
            }
            }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->

                        // BASE CHECK
                        when {
                            response.code() in ServiceResult.success -> {

                                mSurveyDetail = response.body()!!
                                if (mDataManager.gamificationIsEnable) {
                                    loadSurveyCriteria(surveyId)
                                } else {
                                    mvpView?.showContent()
                                    mvpView?.showSurveyDetail(mSurveyDetail, null)
                                }

                            }

                            response.code() in ServiceResult.error -> {
                                mvpView?.showContent()
                                mvpView?.showProgress(response.code())
                            }
                        }

                    }, { error ->

                        mvpView?.showContent()
                        mvpView?.showError(error)
                    })
        )
    }

    /**
     * Onboard course survey with a single endpoint, so there is no schedule or zero-id routing.
     */
    fun loadOnboardSectionCourseSurveyDetail(onboardId: Int, sectionId: Int, courseId: Int, courseSectionId: Int, surveyId: Int){
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            mDataManager.callOnboardSectionCourseSurveyDetail(onboardId, sectionId, courseId, courseSectionId, surveyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->

                        // BASE CHECK
                        when {
                            response.code() in ServiceResult.success -> {

                                mSurveyDetail = response.body()!!
                                if (mDataManager.gamificationIsEnable) {
                                    loadSurveyCriteria(surveyId)
                                } else {
                                    mvpView?.showContent()
                                    mvpView?.showSurveyDetail(mSurveyDetail, null)
                                }

                            }
                            response.code() in ServiceResult.error -> {
                                mvpView?.showContent()
                                mvpView?.showProgress(response.code())
                            }
                        }

                    }, { error ->

                        mvpView?.showContent()
                        mvpView?.showError(error)
                    })
        )
    }
    /**
     * Arguments are forwarded in signature order, with courseSectionId before sectionCourseId. The
     * learning-path counterpart passes sectionCourseId first.
     */
    fun loadOnboardSectionCourseSectionSurveyDetail(onboardId: Int, sectionId: Int, courseId: Int,  courseSectionId: Int, sectionCourseId: Int,  surveyId: Int){
        mvpView?.hideProgress()
        checkViewAttached()
        addDisposable(
            mDataManager.callOnboardSectionCourseSectionSurveyDetail(onboardId, sectionId, courseId, courseSectionId, sectionCourseId, surveyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ response ->

                        // BASE CHECK
                        when {
                            response.code() in ServiceResult.success -> {

                                mSurveyDetail = response.body()!!
                                if (mDataManager.gamificationIsEnable) {
                                    loadSurveyCriteria(surveyId)
                                } else {
                                    mvpView?.showContent()
                                    mvpView?.showSurveyDetail(mSurveyDetail, null)
                                }

                            }
                            response.code() in ServiceResult.error -> {
                                mvpView?.showContent()
                                mvpView?.showProgress(response.code())
                            }
                        }

                    }, { error ->

                        mvpView?.showContent()
                        mvpView?.showError(error)
                    })
        )
    }

    /**
     * Onboard-level survey. The call puts onboardId and sectionId before surveyId, the reverse of
     * this signature's order.
     */
    fun loadOnboardSurveyDetail(surveyId: Int, onboardId: Int, sectionId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(
            mDataManager.callSurveyOnboardDetail(onboardId, sectionId, surveyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->

                    // BASE CHECK
                    when {
                        response.code() in ServiceResult.success -> {

                            mSurveyDetail = response.body()!!
                            if (mDataManager.gamificationIsEnable) {
                                loadSurveyCriteria(surveyId)
                            } else {
                                mvpView?.showContent()
                                mvpView?.showSurveyDetail(mSurveyDetail, null)
                            }

                        }

                        response.code() in ServiceResult.error -> {
                            mvpView?.showContent()
                            mvpView?.showProgress(response.code())
                        }
                    }

                }, { error ->

                    mvpView?.showContent()
                    mvpView?.showError(error)
                })
        )
    }

    /**
     * Survey reached through a public request. publicRequestId goes first to the endpoint although
     * it is second here. Handling matches the other loaders, including the gamification branch.
     */
    fun loadPublicSurveyDetail(surveyId: Int, publicRequestId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(
            mDataManager.callPublicRequestSurveyDetail(publicRequestId, surveyId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->

                    // BASE CHECK
                    when {
                        response.code() in ServiceResult.success -> {

                            mSurveyDetail = response.body()!!
                            if (mDataManager.gamificationIsEnable) {
                                loadSurveyCriteria(surveyId)
                            } else {
                                mvpView?.showContent()
                                mvpView?.showSurveyDetail(mSurveyDetail, null)
                            }

                        }

                        response.code() in ServiceResult.error -> {
                            mvpView?.showContent()
                            mvpView?.showProgress(response.code())
                        }
                    }

                }, { error ->

                    mvpView?.showContent()
                    mvpView?.showError(error)
                })
        )
    }
}
