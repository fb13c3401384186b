/*
 * Presenter for a course review screen that loads a course with the first page of its reviews,
 * posts new reviews and forwards navigation and display requests to the attached view. Each of the
 * three loaders fetches a course from a different endpoint, stores it in mCourse, and then chains
 * a review-list request; its handler combines the stored course with the parsed reviews and score.
 * Because flatMap runs the review request only after the course step, mCourse is set before the
 * review handler reads it. Every subscription is registered with addDisposable so the base
 * presenter can dispose it.
 */
package app.coursereview

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ReviewMessageRequest
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The four lateinit fields are written only by the load chains, and reading one before it is
 * assigned throws UninitializedPropertyAccessException.
 */
class ReviewPresenter @Inject constructor(private val mDataManager: DataManager) : BasePresenter<InformationView>() {
    private lateinit var mBaseResponseList: BaseResponseList
    private lateinit var mReviewScore: ReviewScore
    private lateinit var mReviewMessageList: ArrayList<ReviewMessage>
    private lateinit var mCourse: Course

    fun openReviewEditor() {
        mvpView?.openReviewEditor()
    }

    fun openCourseDetail() {
        mvpView?.openCourseDetail()
    }

    fun showReviewList() {
        mvpView?.showReviewList()
    }

    fun showReviewScore() {
        mvpView?.showReviewScore()
    }

    fun showLoading() {
        mvpView?.showLoading()
    }

    fun showEmptyState() {
        mvpView?.showEmptyState()
    }

    /**
     * Hands the DataManager itself to the view, so the view can make its own calls with it.
     */
    fun refreshView(){
        mvpView?.refresh(mDataManager)
    }

    override fun attachView(mvpView: InformationView) {
        super.attachView(mvpView)
    }

    /**
     * The course detail is requested first, and then page 1 of the reviews, using the same
     * courseId.
     */
    fun loadCourseDetail(courseId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callCourseDetail(courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                // Keep the course, then fetch its reviews
                when(response.code()){
                    in ServiceResult.success -> {
                        // The course is kept here for onCourseReviewsLoaded. If the body is empty,
                        // !! throws inside flatMap, and RxJava delivers that to
                        // onCourseReviewsError.
                        mCourse = response.body()!!
                    }
                    in ServiceResult.error -> {
                        // Reports the HTTP status through showProgress and clears the tracked
                        // disposables. The review request on the next line is still returned from
                        // this branch.
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }
                }
                mDataManager.callCourseReviewList(courseId, 1).subscribeOn(Schedulers.io())
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onCourseReviewsLoaded(response) },
                { error -> onCourseReviewsError(error) })
        // Registering the subscription lets clearDisposables, and the base presenter's cleanup,
        // cancel it.
        addDisposable(disposable)
    }

    /**
     * Errors from either the course request or the review request end up here, after the view
     * leaves its loading state.
     */
    private fun onCourseReviewsError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Status codes that fall in neither the success range nor the error range only restore the
     * content view.
     */
    private fun onCourseReviewsLoaded(response: Response<*>) {
        mvpView?.showContent()
        when(response.code()){
            in ServiceResult.success -> {
                // The body arrives as Response<*>, so it is cast. A body of another type throws
                // ClassCastException.
                mBaseResponseList = response.body()!! as BaseResponseList
                // results is wrapped in a JSONArray and serialized to a string, so that Gson can
                // parse it into a typed ArrayList<ReviewMessage> with the TypeToken.
                @Suppress("UNCHECKED_CAST")
                mReviewMessageList = Gson().fromJson(
                    JSONArray(mBaseResponseList.results).toString(),
                    object : TypeToken<ArrayList<ReviewMessage>>() {}.type
                )
                // review carries the aggregate score. If it is null, !! throws instead of showing
                // partial data.
                mReviewScore = mBaseResponseList.review!!
                mvpView?.showCourseReviews(mCourse, mReviewScore, mReviewMessageList)
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * The CSRF token is read from the DataManager at call time and sent alongside
     * ReviewMessageRequest(score, message).
     */
    fun postReview(message: String, score: Int, courseId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callCourseReviewPost(
            mDataManager.getCSRFToken(), courseId, ReviewMessageRequest(score, message)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onReviewPosted(courseId, response) },
                { error -> onReviewPostError(error) })
        addDisposable(disposable)
    }

    private fun onReviewPostError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * After a successful post, the screen is rebuilt through loadCourseDetail, so the view
     * receives the updated course, score and review list.
     */
    private fun onReviewPosted(courseId: Int, response: Response<*>) {
        mvpView?.showContent()
        when(response.code()){
            in ServiceResult.success -> {
                loadCourseDetail(courseId)
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * courseId and sectionId select the onboarding course. The review list that follows is
     * requested by scheduleId rather than courseId.
     */
    fun loadOnboardSection(
        courseId: Int, sectionId: Int,
        scheduleId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callOnboardSectionCourseDetail(courseId, sectionId, scheduleId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                // Keep the course, then fetch its reviews
                when(response.code()){
                    in ServiceResult.success -> {
                        mCourse = response.body()!!
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }
                }
                // Page 1 of the reviews for scheduleId, chained after the course step in the same
                // way as loadCourseDetail.
                mDataManager.callCourseReviewList(scheduleId, 1).subscribeOn(Schedulers.io())
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onSectionReviewsLoaded(response) },
                { error -> onSectionError(error) })
        addDisposable(disposable)
    }

    private fun onSectionError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Parses the reviews in the same way as onCourseReviewsLoaded and shows them with the course
     * stored by loadOnboardSection.
     */
    private fun onSectionReviewsLoaded(response: Response<*>) {
        mvpView?.showContent()
        when(response.code()){
            in ServiceResult.success -> {
                mBaseResponseList = response.body()!! as BaseResponseList
                @Suppress("UNCHECKED_CAST")
                mReviewMessageList = Gson().fromJson(
                    JSONArray(mBaseResponseList.results).toString(),
                    object : TypeToken<ArrayList<ReviewMessage>>() {}.type
                )
                mReviewScore = mBaseResponseList.review!!
                mvpView?.showCourseReviews(mCourse, mReviewScore, mReviewMessageList)
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }


    /**
     * moduleId does two jobs: it is passed to the course call, and it keys the review list. For
     * example, (courseId 5, sectionId 2, scheduleId 0, moduleId 9) calls
     * callLearningPathSectionCourseDetail(5, 2, 9) and then callCourseReviewList(9, 1).
     */
    fun loadLearningPath(
        courseId: Int,
        sectionId: Int,
        scheduleId: Int,
        moduleId: Int
    ){
        mvpView?.hideProgress()
        checkViewAttached()
        // A schedule id of 0 means the section is not tied to a schedule
        val disposable = (if (scheduleId == 0) mDataManager.callLearningPathSectionCourseDetail(
            courseId, sectionId, moduleId
        ) else mDataManager.callLearningPathScheduleSectionCourseDetail(
            courseId, sectionId, moduleId
        )).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                // Keep the course, then fetch its reviews
                when(response.code()){
                    in ServiceResult.success -> {
                        mCourse = response.body()!!
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }
                }
                // The reviews are keyed by moduleId, whichever endpoint produced the course.
                mDataManager.callCourseReviewList(moduleId, 1).subscribeOn(Schedulers.io())
            }.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onLearningPathReviewsLoaded(response) },
                { error -> onLearningPathError(error) })
        addDisposable(disposable)
    }

    private fun onLearningPathError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Parses the review payload in the same way as the other two handlers and shows it with the
     * course kept by loadLearningPath.
     */
    private fun onLearningPathReviewsLoaded(response: Response<*>) {
        mvpView?.showContent()
        when(response.code()){
            in ServiceResult.success -> {
                mBaseResponseList = response.body()!! as BaseResponseList
                @Suppress("UNCHECKED_CAST")
                mReviewMessageList = Gson().fromJson(
                    JSONArray(mBaseResponseList.results).toString(),
                    object : TypeToken<ArrayList<ReviewMessage>>() {}.type
                )
                mReviewScore = mBaseResponseList.review!!
                mvpView?.showCourseReviews(mCourse, mReviewScore, mReviewMessageList)
            }
            in ServiceResult.error -> {
                // A failing review status shows the code without touching the stored course or
                // reviews.
                mvpView?.showProgress(response.code())
            }
        }
    }
}
