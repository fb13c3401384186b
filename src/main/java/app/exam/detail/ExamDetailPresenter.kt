/*
 * Loads an exam's detail from one of several DataManager endpoints, decides which exam screen the
 * attached view shows, and enrolls the user in an exam. Each public load method picks a
 * DataManager call from its ids, runs it on the IO scheduler, receives the Response on the Android
 * main thread in a private handler, and passes the subscription to addDisposable. Most handlers
 * share one rule: a code inside ServiceResult.success stores the body in mExam, then opens the
 * pre-exam screen when the submit list is null or empty and the post-exam screen otherwise. A code
 * inside ServiceResult.error goes to showProgress with that code, and a thrown failure goes to
 * showError. Every view call uses the nullable mvpView, so the call is skipped when mvpView is
 * null.
 */
package app.exam.detail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import examdetail.ExamDetailView
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds the DataManager for every request and also passes it to the view through showExamData.
 */
class ExamDetailPresenter(private val mDataManager: DataManager) : BasePresenter<ExamDetailView>() {
    /**
     * Assigned only by the detail-response handlers on a success code and read only right after
     * that. It is lateinit, so any read before a successful load would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var mExam: Exam

    fun loadClassesExamDetail(
        classId: Int,
        examId: Int,
        sectionId: Int,
        learning_path_buy: Boolean,
        learningPathId: Int,
        scheduleId: Int
    ) {
        // Runs before checkViewAttached; the safe call lets it run even when no view is set.
        mvpView?.hideProgress()
        checkViewAttached()
        // Uses the plain class endpoint unless all three learning-path conditions hold. For
        // example, learning_path_buy = true, learningPathId = 7 and scheduleId = 0 still take the
        // plain class call, because a zero id fails the check.
        val request = if (!learning_path_buy || learningPathId == 0 || scheduleId == 0) {

            mDataManager.callClassesExamDetail(classId, examId, sectionId)

        } else {
            mDataManager.callLearningPathScheduleSectionClassesExamDetail(
                learningPathId,
                scheduleId,
                classId,
                examId,
                sectionId
            )
        }

        // The request runs on the IO scheduler, and the result is delivered on the Android main
        // thread so the handlers can touch the view.
        val disposable = request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                this.onClassesExamDetailResponse(
                    response
                )
            }) { error -> this.onClassesExamDetailError(error) }

        // Registers the subscription with the base presenter.
        addDisposable(disposable)
    }

    private fun onClassesExamDetailResponse(response: Response<Exam>) {
        mvpView?.showContent()
        // Both bounds are inclusive, so a code equal to success.first or success.last counts as
        // success.
        if (response.code() <= ServiceResult.success.last && response.code() >= ServiceResult.success.first) {
            // Expects a body on every success code; a null body makes the !! throw.
            mExam = response.body()!!
            // A null list and an empty list both mean nothing has been submitted. A list with two
            // entries, for example, opens the post-exam screen instead.
            if (mExam.progress.submit_list == null || mExam.progress.submit_list!!.isEmpty()) {
                mvpView?.showPreExamFragment(mExam)
            } else {
                mvpView?.showPostExamFragment(mExam)
            }
        } else {
           // A code outside both ranges gets no further view call; only showContent has run.
           if (response.code() <= ServiceResult.error.last && response.code() >= ServiceResult.error.first) {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Reached when the request itself fails, for example with no connection. Content is restored
     * before the error is shown.
     */
    private fun onClassesExamDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    fun loadCourseExamDetail(courseId: Int, examId: Int, sectionId: Int, courseSectionId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Same pipeline as the class load, with the disposable passed on through let.
        mDataManager.callCourseExamDetail(courseId, examId, sectionId, courseSectionId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: Response<Exam> ->
                this.onCourseExamDetailResponse(
                    response
                )
            }) { error -> this.onCourseExamDetailError(error) }
            .let { addDisposable(it) }
    }

    /**
     * Applies the same success, submit-list and error-range rules as the class handler.
     */
    private fun onCourseExamDetailResponse(response: Response<Exam>) {
        mvpView?.showContent()
        if (response.code() <= ServiceResult.success.last && response.code() >= ServiceResult.success.first) {
            mExam = response.body()!!
            if (mExam.progress.submit_list == null || mExam.progress.submit_list!!.isEmpty()) {
                mvpView?.showPreExamFragment(mExam)
            } else {
                mvpView?.showPostExamFragment(mExam)
            }
        } else {
            if (response.code() <= ServiceResult.error.last && response.code() >= ServiceResult.error.first) {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onCourseExamDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    fun loadExamDetail(examId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // A single endpoint keyed only by examId, with no branching.
        mDataManager.callExamDetail(examId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: Response<Exam> ->
                this.onExamDetailResponse(
                    response
                )
            }) { error -> this.onExamDetailError(error) }
            .let { addDisposable(it) }
    }

    /**
     * Unlike the other detail handlers, this one adds a transaction check and a separate 404 path.
     */
    private fun onExamDetailResponse(response: Response<Exam>) {
        mvpView?.showContent()
        if (response.code() <= ServiceResult.success.last && response.code() >= ServiceResult.success.first) {

            mExam = response.body()!!

            // An exam with no transaction opens the session screen, whatever its submit list
            // holds.
            if (mExam.transaction == null) {
                mvpView?.showSessionFragment(mExam)
            } else {
                if (mExam.progress.submit_list == null || mExam.progress.submit_list!!.isEmpty()) {
                    mvpView?.showPreExamFragment(mExam)
                } else {
                    mvpView?.showPostExamFragment(mExam)
                }
            }

        } else if (response.code() == 404) {

            // Reached only for 404, which sits outside the success range. It is tested before the
            // generic error-range branch, so a 404 never reaches that branch.
            val errorDetail = ErrorResponseParser.parseErrorDetail(response)

            // Needs an exact string match; any other detail, or none, falls back to
            // showProgress(404).
            if (errorDetail == "content_not_available")
                mvpView?.showErrorDialog(errorDetail)
            else
                mvpView?.showProgress(response.code())

        } else {
            // Same error-range rule as the other handlers.
            if (response.code() <= ServiceResult.error.last && response.code() >= ServiceResult.error.first) {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onExamDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Works on the exam passed in. The parameter shadows the mExam field, so the field is neither
     * read nor written during enrollment.
     */
    fun enrollExam(mExam: Exam) {
        // Shows progress here, while the detail loads hide it; the enroll handlers hide it again.
        mvpView?.showProgress()
        checkViewAttached()
        // Only the exam id is sent; the whole exam object travels in the closure to the response
        // handler.
        mDataManager.callExamEnroll(mExam.id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                this.onExamEnrollResponse(
                    mExam,
                    response
                )
            }) { error -> this.onExamEnrollError(error) }
            .let { addDisposable(it) }
    }

    /**
     * Gets the exam from enrollExam rather than from mExam, and the Transaction body only supplies
     * the status.
     */
    private fun onExamEnrollResponse(exam: Exam, response: Response<Transaction>) {
        mvpView?.hideProgress()
        if (response.code() <= ServiceResult.success.last && response.code() >= ServiceResult.success.first) {

            // Expects a body on every success code; a null body makes the !! throw.
            val status = response.body()!!.status

            // These transaction statuses show the enrollment status instead of starting the exam
            if (status == -6 || status == -4 || status == -3 || status == 1 || status == 2 || status == 5) {
                // Any status outside the six listed values, such as 0 or 3, takes the else branch
                // and opens the pre-exam screen.
                mvpView?.showSessionFragment(exam)
            } else {
                mvpView?.showPreExamFragment(exam)
            }
        } else {
            // Codes outside both ranges leave the view with progress hidden and nothing else
            // shown.
            if (response.code() <= ServiceResult.error.last && response.code() >= ServiceResult.error.first) {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Hides the progress shown by enrollExam before the error is displayed.
     */
    private fun onExamEnrollError(error: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(error)
    }

    /**
     * Only forwards to the view's setupToolbar.
     */
    fun showEmptyView() {
        mvpView?.setupToolbar()
    }

    /**
     * Only forwards to the view's createProgressDialog.
     */
    fun showErrorView() {
        mvpView?.createProgressDialog()
    }

    /**
     * Gives the view the same DataManager this presenter uses.
     */
    fun showExamData() {
        mvpView?.setDataManager(mDataManager)
    }

    fun loadLearningPathSectionCourseSectionExamDetail(
        learningPathId: Int,
        sectionId: Int,
        scheduleId: Int,
        courseId: Int,
        courseSectionId: Int,
        examId: Int,
        examSectionId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()

        // scheduleId only picks the endpoint. Neither call receives it, so any nonzero value gives
        // the same request.
        val request = if (scheduleId == 0) {
            mDataManager.callLearningPathSectionCourseSectionExamDetail(
                learningPathId,
                sectionId,
                courseId,
                courseSectionId,
                examId,
                examSectionId
            )
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSectionExamDetail(
                learningPathId,
                sectionId,
                courseId,
                courseSectionId,
                examId,
                examSectionId
            )
        }

        request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                this.onLearningPathSectionCourseSectionExamDetailResponse(
                    response
                )
            }) { error -> this.onLearningPathSectionCourseSectionExamDetailError(error) }
            .let { addDisposable(it) }
    }

    /**
     * Same success, submit-list and error-range rules as the class handler.
     */
    private fun onLearningPathSectionCourseSectionExamDetailResponse(response: Response<Exam>) {
        mvpView?.showContent()
        if (response.code() <= ServiceResult.success.last && response.code() >= ServiceResult.success.first) {
            mExam = response.body()!!
            if (mExam.progress.submit_list == null || mExam.progress.submit_list!!.isEmpty()) {
                mvpView?.showPreExamFragment(mExam)
            } else {
                mvpView?.showPostExamFragment(mExam)
            }
        } else {
            if (response.code() <= ServiceResult.error.last && response.code() >= ServiceResult.error.first) {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Restores content, then shows the failure.
     */
    private fun onLearningPathSectionCourseSectionExamDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    fun loadLearningPathSectionExamDetail(
        learningPathId: Int,
        sectionId: Int,
        scheduleId: Int,
        examId: Int,
        examSectionId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()

        // As in the course-section variant, a zero scheduleId picks the non-schedule endpoint, and
        // scheduleId is not forwarded.
        val request = if (scheduleId == 0)
            mDataManager.callLearningPathSectionExamDetail(
                learningPathId,
                sectionId,
                examId,
                examSectionId
            )
        else
            mDataManager.callLearningPathScheduleSectionExamDetail(
                learningPathId,
                sectionId,
                examId,
                examSectionId
            )

        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                this.onLearningPathSectionExamDetailResponse(
                    response
                )
            }) { error -> this.onLearningPathSectionExamDetailError(error) }
            .let { addDisposable(it) }
    }

    /**
     * Same rules as the other section handlers; it has no transaction or 404 handling.
     */
    private fun onLearningPathSectionExamDetailResponse(response: Response<Exam>) {
        mvpView?.showContent()
        if (response.code() <= ServiceResult.success.last && response.code() >= ServiceResult.success.first) {

            mExam = response.body()!!

            if (mExam.progress.submit_list == null || mExam.progress.submit_list!!.isEmpty()) {
                mvpView?.showPreExamFragment(mExam)
            } else {
                mvpView?.showPostExamFragment(mExam)
            }

        } else {
            if (response.code() <= ServiceResult.error.last && response.code() >= ServiceResult.error.first) {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onLearningPathSectionExamDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    fun loadOnboardSectionCourseSectionExamDetail(
        onboardId: Int,
        sectionId: Int,
        courseId: Int,
        courseSectionId: Int,
        examId: Int,
        examSectionId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()

        // Onboard requests always use one endpoint, with no schedule branch.
        val request = mDataManager.callOnboardSectionCourseSectionExamDetail(
            onboardId,
            sectionId,
            courseId,
            courseSectionId,
            examId,
            examSectionId
        )


        request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                this.onOnboardSectionCourseSectionExamDetailResponse(
                    response
                )
            }) { error -> this.onOnboardSectionCourseSectionExamDetailError(error) }
            .let { addDisposable(it) }
    }

    /**
     * Same success, submit-list and error-range rules as the other handlers.
     */
    private fun onOnboardSectionCourseSectionExamDetailResponse(response: Response<Exam>) {
        mvpView?.showContent()
        if (response.code() <= ServiceResult.success.last && response.code() >= ServiceResult.success.first) {
            mExam = response.body()!!
            if (mExam.progress.submit_list == null || mExam.progress.submit_list!!.isEmpty()) {
                mvpView?.showPreExamFragment(mExam)
            } else {
                mvpView?.showPostExamFragment(mExam)
            }
        } else {
            if (response.code() <= ServiceResult.error.last && response.code() >= ServiceResult.error.first) {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Restores content, then shows the failure.
     */
    private fun onOnboardSectionCourseSectionExamDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    fun loadOnboardSectionExamDetail(
        onboardId: Int,
        sectionId: Int,
        examId: Int,
        examSectionId: Int
    ) {
        // Same ordering as the other loads: progress is hidden before the attach check.
        mvpView?.hideProgress()
        checkViewAttached()

        val request = mDataManager.callOnboardSectionExamDetail(
            onboardId,
            sectionId,
            examId,
            examSectionId
        )

        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                this.onOnboardSectionExamDetailResponse(
                    response
                )
            }) { error -> this.onOnboardSectionExamDetailError(error) }
            .let { addDisposable(it) }
    }

    /**
     * Same rules as the other section handlers.
     */
    private fun onOnboardSectionExamDetailResponse(response: Response<Exam>) {
        mvpView?.showContent()
        if (response.code() <= ServiceResult.success.last && response.code() >= ServiceResult.success.first) {

            mExam = response.body()!!

            if (mExam.progress.submit_list == null || mExam.progress.submit_list!!.isEmpty()) {
                mvpView?.showPreExamFragment(mExam)
            } else {
                mvpView?.showPostExamFragment(mExam)
            }

        } else {
            if (response.code() <= ServiceResult.error.last && response.code() >= ServiceResult.error.first) {
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Restores content, then shows the failure.
     */
    private fun onOnboardSectionExamDetailError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    /**
     * Only delegates to BasePresenter and adds no behavior of its own.
     */
    override fun attachView(mvpView: ExamDetailView) {
        super.attachView(mvpView)
    }
}
