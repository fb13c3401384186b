/*
 * Loads a course detail screen through a chain of network calls. Each call runs on the IO
 * scheduler, delivers on the Android main thread and is handed to addDisposable. One of three
 * entry points fetches the course, then the chain passes through reviews and/or criteria to
 * related content, and only that last step gives the view everything in one showCourseReview call.
 * The fields carry each step's result forward to that call. Posting a review restarts the chain
 * from loadCourseDetail.
 */
package app.course.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ReviewMessageRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.GsonHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseDetailPresenter(private val mDataManager: DataManager) :
    BasePresenter<CourseDetailView>() {

    /**
     * Set only by the three entry points, and read by loadRelatedContent, so related content can
     * be shown only after one of them has succeeded; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCourse: Course
    private lateinit var mBaseResponseList: BaseResponseList
    /**
     * Filled only by loadCourseReviews; a path that skips that step passes null here to
     * showCourseReview.
     */
    private var reviewScore: ReviewScore? = null
    private var reviewMessages: ArrayList<ReviewMessage>? = null
    /**
     * Filled only by loadCourseCriteria, so it stays null on a path that skips criteria.
     */
    private var criteria: Criteria? = null
    private var relatedContent: ArrayList<Any?>? = null

    override fun attachView(mvpView: CourseDetailView) {
        super.attachView(mvpView)
        // Gives the view the same DataManager instance the presenter uses.
        mvpView.attachDataManager(mDataManager)
    }

    fun loadCourseDetail(id: Int){
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(
            mDataManager.callCourseDetail(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.code().toInt() in ServiceResult.success){
                    mCourse = response.body()!!
                    // A reviewable course fetches reviews, whose step decides on criteria; any
                    // other course always fetches criteria and then related content. For example,
                    // is_review false gives detail, then criteria, then related content. A null
                    // is_review or body makes !! throw, and the exception ends in the error
                    // handler below.
                    if (mCourse.is_review!!) {
                        loadCourseReviews(id)
                    } else {
                        mvpView?.showContent()
                        loadCourseCriteria(id)
                    }
                } else if (response.code().toInt() in ServiceResult.error){
                    mvpView?.showContent()
                    mvpView?.showProgress(response.code())
                }
            }, { error ->
                mvpView?.showContent()
                // Network failures and exceptions thrown inside the success lambda both arrive
                // here.
                mvpView?.showError(error)
            }))
    }

    /**
     * Follows the same branching as loadCourseDetail, but through the onboarding endpoint. The
     * later steps are keyed by courseId; the non-review branch leaves showContent to the criteria
     * step.
     */
    fun loadOnboardCourse(onboardId: Int, sectionId: Int, courseId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(mDataManager.callOnboardSectionCourseDetail(onboardId, sectionId, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.code().toInt() in ServiceResult.success) {
                        mCourse = response.body()!!
                        if (mCourse.is_review!!) {
                            loadCourseReviews(courseId)
                        } else {
                            loadCourseCriteria(courseId)
                        }
                    } else if (response.code().toInt() in ServiceResult.error) {
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }, { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                }))
    }

    fun loadLearningPathCourse(journeyId: Int, sectionId: Int, type: Int, courseId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        // A type of 0 selects the section endpoint, and any other value, such as 1, selects the
        // schedule endpoint.
        addDisposable((if (type == 0) mDataManager.callLearningPathSectionCourseDetail(journeyId, sectionId, courseId) else
            mDataManager.callLearningPathScheduleSectionCourseDetail(journeyId, sectionId, courseId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.code().toInt() in ServiceResult.success) {
                        mCourse = response.body()!!
                        if (mCourse.is_review!!) {
                            loadCourseReviews(courseId)
                        } else {
                            mvpView?.showContent()
                            loadCourseCriteria(courseId)
                        }
                    } else if (response.code().toInt() in ServiceResult.error) {
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }, { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                }))
    }

    fun loadCourseReviews(id: Int){
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(mDataManager.callCourseReviewList(id, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.code().toInt() in ServiceResult.success){
                    mBaseResponseList = response.body()!!

                    // results is parsed with GsonHelper into a list of ReviewMessage, and the
                    // review summary is required non-null by !!.
                    reviewMessages = GsonHelper.fromJson<ArrayList<ReviewMessage>>(mBaseResponseList.results)
                    reviewScore = mBaseResponseList.review!!

                    //check gamification enable
                    if (mDataManager.gamificationIsEnable) {
                        // With gamification enabled the chain is reviews, criteria, related
                        // content; when it is disabled, criteria is skipped and keeps whatever
                        // value it already had, null if never loaded.
                        loadCourseCriteria(id)
                    } else {
                        loadRelatedContent(id)
                    }
                } else if (response.code().toInt() in ServiceResult.error){
                    mvpView?.showContent()
                    mvpView?.showProgress(response.code())
                }
            }, { error ->
                mvpView?.showContent()
                mvpView?.showError(error)
            }))
    }

    fun loadCourseCriteria(id: Int){
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(mDataManager.callCourseCriteria(id, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.code().toInt() in ServiceResult.success){
                    mvpView?.showContent()
                    // Criteria is stored before moving on, so the final showCourseReview can
                    // include it.
                    criteria = response.body()!!
                    loadRelatedContent(id)
                } else if (response.code().toInt() in ServiceResult.error){
                    mvpView?.showContent()
                    mvpView?.showProgress(response.code())
                }
            }, { error ->
                mvpView?.showContent()
                mvpView?.showError(error)
            }))
    }

    /**
     * Last step of every chain, and the only one that calls showCourseReview.
     */
    fun loadRelatedContent(id: Int){
        mvpView?.hideProgress()
        checkViewAttached()

        addDisposable(mDataManager.callCourseRelatedContent(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                if (response.code().toInt() in ServiceResult.success){
                    // The body must be an ArrayList; any other type, or null, makes the cast
                    // throw, and the error handler runs instead of showCourseReview.
                    relatedContent = response.body() as ArrayList<Any?>
                    // Passes all gathered results at once; skipped steps contribute null.
                    mvpView?.showCourseReview(mCourse, reviewScore, reviewMessages, criteria, relatedContent)
                } else if (response.code().toInt() in ServiceResult.error){
                    mvpView?.showProgress(response.code())
                }
            }, { error ->
                mvpView?.showContent()
                mvpView?.showError(error)
            }))
    }

    // A posted review reloads the course, so the new review and score are shown.
    fun postReview(message: String, score: Int, courseId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // The CSRF token is read from DataManager at call time, and the request carries the score
        // before the message.
        addDisposable(mDataManager.callCourseReviewPost(
            mDataManager.getCSRFToken(), courseId, ReviewMessageRequest(score, message))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                if (response.code().toInt() in ServiceResult.success) {
                    // The reload starts again from loadCourseDetail, whatever entry point first
                    // opened the screen.
                    loadCourseDetail(courseId)
                } else if (response.code().toInt() in ServiceResult.error) {
                    mvpView?.showProgress(response.code())
                }
            }, { error ->
                mvpView?.showContent()
                mvpView?.showError(error)
            }))
    }

    fun onCourseClick(){
        mvpView?.navigateToCourse()
    }

    fun onGamificationClick() {
        // The view receives the DataManager so it can open the gamification screen with it.
        mvpView?.openGamification(mDataManager)
    }

}
