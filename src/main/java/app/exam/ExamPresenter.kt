/*
 * Loads an exam, either directly or through a learning-path section, and stores it in mExam. If
 * gamification is enabled it then fetches the exam's criteria and gives both to the view;
 * otherwise it shows the exam alone. Each request runs on the io scheduler, delivers its result on
 * the Android main thread, and is registered through addDisposable. Response codes are sorted by
 * the ServiceResult.success and ServiceResult.error ranges. In the detail handlers, a code in
 * neither range produces no view call.
 */
package app.exam

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers

class ExamPresenter constructor(private val mDataManager: DataManager) : BasePresenter<ExamView>() {

    /**
     * Set only by a successful detail or section-detail response, and read by onCriteriaResponse.
     * Reading it before it is set throws, because it is lateinit.
     */
    private lateinit var mExam: Exam

    override fun attachView(mvpView: ExamView) {
        super.attachView(mvpView)
    }

    fun showExamDataManager() {
        mvpView?.applyPrimaryColor(mDataManager)
    }

    /**
     * Public, but it depends on mExam having been set by an earlier detail response. Otherwise a
     * successful criteria reply fails when it reads mExam.
     */
    fun loadCriteria(examId: Int) {
        checkViewAttached()
        val rxCall = mDataManager
                .callExamCriteria(examId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onCriteriaResponse(it) }, { onCriteriaError(it) })
        addDisposable(rxCall)
    }

    private fun onCriteriaResponse(response: Response<Criteria>) {
        mvpView?.showContent()
        // showContent has already run here, so a code outside both ranges still leaves the content
        // state applied, with nothing else shown.
        when (response.code()) {
            in ServiceResult.success -> mvpView?.showExam(mExam, response.body()!!)
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onCriteriaError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    fun loadExamDetail(examId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val rxCall = mDataManager
                .callExamDetail(examId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onExamDetailResponse(examId, it) }, { onExamDetailError(it) })
        addDisposable(rxCall)
    }

    /**
     * examId is captured from the request, so the follow-up criteria call targets the same exam.
     */
    private fun onExamDetailResponse(examId: Int, response: Response<Exam>) {
        when (response.code()) {
            in ServiceResult.success -> {
                mExam = response.body()!!
                // When gamification is on, showContent is deferred to onCriteriaResponse, so the
                // view waits for the second request to finish.
                if (mDataManager.gamificationIsEnable) {
                    loadCriteria(examId)
                } else {
                    mvpView?.showContent()
                    mvpView?.showExam(mExam, null)
                }
            }
            in ServiceResult.error -> {
                // Error codes go to showProgress with the code, not to showError. showError is
                // used only for thrown failures.
                mvpView?.showContent(); mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onExamDetailError(e: Throwable) {
        mvpView?.showContent(); mvpView?.showError(e)
    }

    fun loadSectionExamDetail(learningPathId: Int, learningPathSectionId: Int, scheduleId: Int, subId: Int, examId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // scheduleId only picks the endpoint and is not passed on. A value of 0 uses the plain
        // section call; any other value, for example 5, uses the schedule-section call with the
        // same four ids.
        val rxCall = (
                if (scheduleId == 0) {
                    mDataManager.callLearningPathSectionExamDetail(learningPathId, learningPathSectionId, subId, examId)
                } else {
                    mDataManager.callLearningPathScheduleSectionExamDetail(learningPathId, learningPathSectionId, subId, examId)
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onSectionExamDetailResponse(examId, it) }, { onSectionExamDetailError(it) })
        addDisposable(rxCall)
    }

    /**
     * Handles the reply the same way as onExamDetailResponse, including the gamification branch,
     * so both entry points end in the same view calls.
     */
    private fun onSectionExamDetailResponse(examId: Int, response: Response<Exam>) {
        when (response.code()) {
            in ServiceResult.success -> {
                mExam = response.body()!!
                if (mDataManager.gamificationIsEnable) {
                    loadCriteria(examId)
                } else {
                    mvpView?.showContent()
                    mvpView?.showExam(mExam, null)
                }
            }
            in ServiceResult.error -> {
                mvpView?.showContent(); mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onSectionExamDetailError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    fun hideContent() {
        mvpView?.hideContent()
    }

}
