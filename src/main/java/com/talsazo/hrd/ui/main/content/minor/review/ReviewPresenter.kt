/*
 * Loads a course together with its review list and posts new course reviews, reporting to a
 * CourseReviewView. Both load methods chain two requests with flatMap. The course-detail response
 * is stored in mCourse, the review list is then requested, and the subscriber passes mCourse and
 * the list body to showCourseReviews. After a successful post, postCourseReview reloads the course
 * and the first review page. Requests subscribe on the IO scheduler, and their results reach the
 * view on the Android main thread.
 */
package com.talsazo.hrd.ui.main.content.minor.review

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ReviewMessageRequest
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ReviewPresenter (private val mDataManager: DataManager) : BasePresenter<CourseReviewView>() {

    /**
     * Written in the flatMap step and read in the subscriber, and only set when the course-detail
     * status is in ServiceResult.success. Reading it while unset throws
     * UninitializedPropertyAccessException, which RxJava passes to the error lambda. A failed
     * later load leaves the previous course in place.
     */
    private lateinit var mCourse: Course

    override fun attachView(mvpView: CourseReviewView) {
        super.attachView(mvpView)
    }

    fun loadCourseDetail(courseId: Int, page: Int) {
        getMvpView()?.hideProgress()
        checkViewAttached()

        // observeOn(mainThread) comes before flatMap, so the flatMap block runs on the main
        // thread, including its view calls and the write to mCourse. The inner review list call
        // subscribes on IO again. The review list is requested whatever status the course call
        // returned.
        addDisposable(mDataManager.callCourseDetail(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when(response.code()) {
                        in ServiceResult.success -> {
                            mCourse = response.body()!!
                        }
                        else -> {
                            when (response.code()) {
                                in ServiceResult.error -> {
                                    getMvpView()?.showProgress(response.code())
                                    clearDisposables()
                                }
                            }
                        }
                    }

                    // page picks which review page to fetch; loadSectionCourseDetail always asks
                    // for page 1.
                    mDataManager.callCourseReviewList(courseId, page)
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    getMvpView()?.showContent()
                    // Non-success codes outside ServiceResult.error are ignored apart from
                    // showContent.
                    when (response.code()) {
                        in ServiceResult.success -> {
                            getMvpView()?.showCourseReviews(mCourse, response.body()!!)
                        }
                        else -> {
                            when (response.code()) {
                                in ServiceResult.error -> {
                                    getMvpView()?.showProgress(response.code())
                                }
                            }
                        }
                    }
                }, { throwable ->
                    getMvpView()?.showContent()
                    getMvpView()?.showError(throwable)
                }))
    }

    /**
     * Only the course detail request differs from loadCourseDetail. learningId and sectionId are
     * used only to pick that request, and the reviews always come from page 1 of
     * callCourseReviewList for courseId.
     */
    fun loadSectionCourseDetail(learningId: Int, sectionId: Int, sourceType: Int, courseId: Int) {
        getMvpView()?.hideProgress()
        checkViewAttached()

        // sourceType 0 selects the learning path section, otherwise the schedule section
        val callApi = if (sourceType == 0) {
            mDataManager.callLearningPathSectionCourseDetail(learningId, sectionId, courseId)
        } else {
            mDataManager.callLearningPathScheduleSectionCourseDetail(learningId, sectionId, courseId)
        }

        addDisposable(callApi
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap { response ->
                    when(response.code()) {
                        in ServiceResult.success -> {
                            mCourse = response.body()!!
                        }
                        else -> {
                            when (response.code()) {
                                in ServiceResult.error -> {
                                    getMvpView()?.showProgress(response.code())
                                    clearDisposables()
                                }
                            }
                        }
                    }

                    mDataManager.callCourseReviewList(courseId, 1)
                            .subscribeOn(Schedulers.io())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    getMvpView()?.showContent()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            getMvpView()?.showCourseReviews(mCourse, response.body()!!)
                        }
                        else -> {
                            when (response.code()) {
                                in ServiceResult.error -> {
                                    getMvpView()?.showProgress(response.code())
                                }
                            }
                        }
                    }
                }, { throwable ->
                    getMvpView()?.showContent()
                    getMvpView()?.showError(throwable)
                }))
    }

    /**
     * There is no edit variant here, unlike NewReviewPresenter.postReview, and the token is read
     * from DataManager when the call is built.
     */
    fun postCourseReview(message: String, score: Int, courseId: Int) {
        getMvpView()?.hideProgress()
        checkViewAttached()

        addDisposable(mDataManager.callCourseReviewPost(mDataManager.getCSRFToken(),
                courseId, ReviewMessageRequest(score, message))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    getMvpView()?.showContent()
                    when (response.code()) {
                        in ServiceResult.success -> {
                            // A successful post triggers a full reload, so the view receives the
                            // course and the first review page again through showCourseReviews.
                            loadCourseDetail(courseId, 1)
                        }
                        else -> {
                            when (response.code()) {
                                in ServiceResult.error -> {
                                    getMvpView()?.showProgress(response.code())
                                }
                            }
                        }
                    }
                }, { throwable ->
                    getMvpView()?.showContent()
                    getMvpView()?.showError(throwable)
                }))
    }

    fun showEmptyReviews() {
        getMvpView()?.showEmpty()
    }

    fun showCourseError() {
        getMvpView()?.hideLoading()
    }

    fun showRetry() {
        getMvpView()?.showLoading()
    }

    /**
     * Gives the view the DataManager this presenter was built with.
     */
    fun showReviewContent() {
        getMvpView()?.initialize(mDataManager)
    }

}
