/*
 * Loads the data for a course enrollment screen as a chain of network calls and hands it all to
 * CourseEnrollView in one showEnrollDetails call. Each of the three entry loaders (plain course,
 * onboarding and learning path) fetches the course detail, stores it, then fetches the survey
 * list. From there the flow branches into e-certificate, content-request or criteria steps,
 * depending on the course flags and the gamification setting, and each success path ends in
 * loadRelatedContent. Results wait in presenter fields between steps, so later steps depend on
 * course and surveyList having been set first. Every request runs on the io scheduler and is
 * observed on the Android main thread.
 */
package com.talsazo.hrd.ui.main.content.main.course.detail.enroll

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.CancelContentRequest
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Presenter whose load methods call one another in sequence, collecting partial results in fields
 * until loadRelatedContent can show them together.
 */
class CourseEnrollPresenter(private val mDataManager: DataManager) : BasePresenter<CourseEnrollView>() {
    /**
     * The four nullable results stay null when their step is skipped. Nothing here resets them, so
     * each keeps the last value stored by any earlier load.
     */
    private  var eCertificate : ECertificate? = null
    private  var publicRequest : PublicRequest? = null
    private  var criteria : Criteria? = null
    private  var relatedContents : ArrayList<Any?>? = null
    /**
     * Set only by the detail loaders. Reading either one before that, for example by calling
     * loadECertificate, loadContentRequest or loadRelatedContent directly, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var surveyList : SurveyList
    private lateinit var course :  Course

    /**
     * Only delegates to BasePresenter.
     */
    override fun attachView(mvpView: CourseEnrollView) {
        super.attachView(mvpView)
    }

    /**
     * Sends the cancel request with the CSRF token that mDataManager holds at call time.
     * callSuccess runs on the main thread, and network or parsing failures go to the error
     * consumer, which restores the content view and calls showError.
     */
    fun cancelContent(sectionId:Int,cancelContentRequest: CancelContentRequest,callSuccess: () -> Unit) {
       mvpView?.hideProgress()
        checkViewAttached()
        mDataManager.callCourseCancelContent(mDataManager.csrfToken,sectionId,cancelContentRequest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.showContent()
                    // A success response returns the view to its content state and calls
                    // callSuccess. Error codes are passed to showProgress.
                    when(it.code()){
                        in ServiceResult.success-> callSuccess()
                        in ServiceResult.error-> mvpView?.showProgress(it.code())
                    }
                },{
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
                .also { addDisposable(it) }
    }
    /**
     * Onboarding variant of loadCourseDetail. Unlike the plain course flow, neither this method
     * nor loadOnboardECertificate checks enroll_condition, so no content request is loaded here.
     */
    fun loadOnboardDetail(onboardContentId: Int, onboardId: Int, sectionId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        mDataManager.callOnboardSectionCourseDetail(onboardContentId, onboardId, sectionId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap{
                    // The when has no else branch, so a code in neither range takes no action.
                    // Whatever the code, the lambda returns the survey-list call, so the chain
                    // moves on to the surveys even after an error code.
                    when(it.code()){
                        in ServiceResult.success->{
                            course = (it.body() as Course)
                        }
                        in ServiceResult.error->{
                            mvpView?.showProgress(it.code())
                            clearDisposables()
                        }
                    }
                     mDataManager.callOnboardSectionCourseSurveyList(onboardContentId, onboardId, sectionId)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())


                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // body()!! runs before the code check, so a null body throws here. RxJava's
                    // lambda observer routes that exception to the error consumer below.
                    surveyList = it.body()!!
                    when(it.code()){
                        in ServiceResult.success->{
                            // is_certificate!! throws if the flag is null, and course is unset if
                            // the detail call returned an error code. Either failure also ends in
                            // the error consumer.
                            if (course.is_certificate!!) {
                                loadOnboardECertificate(onboardContentId, onboardId, sectionId)
                            } else if (mDataManager.gamificationIsEnable) {
                                loadCriteria(sectionId)
                            } else {
                                mvpView?.showContent()
                                loadRelatedContent(sectionId)
                            }
                        }
                        in ServiceResult.error->{
                            mvpView?.showContent()
                            mvpView?.showProgress(it.code())
                        }
                    }

                },{
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
                .also { addDisposable(it) }
    }

    /**
     * Entry point for a plain course. After the surveys it goes to the certificate first if there
     * is one, then to a content request, then to criteria, and otherwise straight to related
     * content.
     */
    fun loadCourseDetail(sectionId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
         mDataManager.callCourseDetail(sectionId)
                 .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .flatMap {
                     when(it.code()){
                         in ServiceResult.success->{
                             course = (it.body() as Course)
                         }
                         in ServiceResult.error->{
                             mvpView?.showProgress(it.code())
                             clearDisposables()
                         }
                     }
                     mDataManager.callCourseSurveyList(sectionId)
                             .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                 }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when(it.code()){
                        in ServiceResult.success->{
                            // Here surveyList is stored only for a success code, unlike the
                            // onboarding and learning-path loaders, which store it before
                            // checking.
                            surveyList = (it.body() as SurveyList)
                            if (course.is_certificate!!) {
                                loadECertificate(sectionId)
                            } else {
                                // The elvis fallback only satisfies the Int parameter, because the
                                // null check above has already excluded null. A content_request_id
                                // of 42 leads to loadContentRequest(42).
                                if (course.enroll_condition?.content_request_id != null) {
                                    loadContentRequest(course.enroll_condition?.content_request_id ?: 0)
                                } else if (mDataManager.gamificationIsEnable) {
                                    loadCriteria(sectionId)
                                } else {
                                    mvpView?.showContent()
                                    loadRelatedContent(sectionId)
                                }
                            }
                        }
                        in ServiceResult.error->{
                            mvpView?.showContent()
                            mvpView?.showProgress(it.code())
                        }
                    }
                },
                {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
                .also { addDisposable(it) }
    }

    /**
     * Depends on course being set already, because it reads enroll_condition to choose the next
     * step.
     */
    fun loadECertificate(
            sectionId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()
        mDataManager.callCourseECertificate(sectionId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when(it.code()){
                        in ServiceResult.success->{
                            eCertificate = (it.body() as ECertificate)
                            // Same branch order as in loadCourseDetail for a course without a
                            // certificate.
                            if (course.enroll_condition?.content_request_id != null) {
                                loadContentRequest(course.enroll_condition?.content_request_id ?: 0)
                            } else if (mDataManager.gamificationIsEnable) {
                                loadCriteria(sectionId)
                            } else {
                                mvpView?.showContent()
                                loadRelatedContent(sectionId)
                            }
                        }
                        in ServiceResult.error->{
                            mvpView?.showContent()
                            mvpView?.showProgress(it.code())
                        }
                    }
                },
                {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
                .also { addDisposable(it) }
    }


    /**
     * Receives only the request id, not a section id, so the next step is keyed by the stored
     * course.id.
     */
    fun loadContentRequest(
            enrollContentRequest: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()
        mDataManager.callContentRequestDetail(enrollContentRequest)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when(it.code()){
                        in ServiceResult.success->{
                            publicRequest = (it.body() as PublicRequest)
                            if (mDataManager.gamificationIsEnable) {
                                // course.id stands in for sectionId here. Both the criteria and
                                // the related-content requests use it.
                                loadCriteria(course.id)
                            } else {
                                mvpView?.showContent()
                                loadRelatedContent(course.id)
                            }
                        }
                        in ServiceResult.error->{
                            mvpView?.showContent()
                            mvpView?.showProgress(it.code())
                        }
                    }

                },
                {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
                .also { addDisposable(it) }
    }

    /**
     * Always followed by loadRelatedContent on success. showContent is called before the code
     * check, so both success and error codes restore the content view.
     */
    fun loadCriteria(
            sectionId:Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()
        mDataManager.callCourseCriteria(sectionId, 1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.showContent()
                    when(it.code()){
                        in ServiceResult.success->{
                            criteria = (it.body() as Criteria)
                            loadRelatedContent(sectionId)
                        }
                        in ServiceResult.error->{
                            mvpView?.showProgress(it.code())
                        }
                    }

                },
                {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
                .also { addDisposable(it) }
    }

    /**
     * Learning-path variant. Both the detail and the survey observables are chosen up front by the
     * same hasSchedule test: 0 selects the plain section endpoints, and any other value, such as
     * 1, selects the schedule endpoints.
     */
    fun loadLearningPathDetail(learningPathId: Int, scheduleId: Int, hasSchedule: Int, sectionId: Int){
        mvpView?.hideProgress()
        checkViewAttached()
        // hasSchedule == 0 selects the endpoints without a schedule
        val api = if (hasSchedule == 0) mDataManager.callLearningPathSectionCourseDetail(learningPathId, scheduleId, sectionId)
                else mDataManager.callLearningPathScheduleSectionCourseDetail(learningPathId, scheduleId, sectionId)
        val apiSurvey = if (hasSchedule == 0) mDataManager.callLearningPathSectionCourseSurveyList(learningPathId, scheduleId, sectionId)
        else mDataManager.callLearningPathScheduleSectionCourseSurveyList(learningPathId, scheduleId, sectionId)
        api.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    when(it.code()){
                        in ServiceResult.success->{
                            course = (it.body() as Course)
                        }
                        in ServiceResult.error->{
                            mvpView?.showProgress(it.code())
                            clearDisposables()
                        }

                    }
                    // Returns the survey observable built before the chain, whatever the detail
                    // response code was.
                    apiSurvey.subscribeOn(io.reactivex.schedulers.Schedulers.io())


                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    surveyList = it.body()!!
                    when(it.code()){
                        in ServiceResult.success->{
                            // The certificate branch goes through loadLearningPathECertificate,
                            // which also checks for a content request. The branch without a
                            // certificate here goes straight to criteria or related content.
                            if (course.is_certificate!!) {
                                loadLearningPathECertificate(learningPathId, scheduleId, hasSchedule, sectionId)
                            } else {
                                if (mDataManager.gamificationIsEnable) {
                                    loadCriteria(sectionId)
                                } else {
                                    mvpView?.showContent()
                                    loadRelatedContent(sectionId)
                                }
                            }
                        }
                        in ServiceResult.error->{
                            mvpView?.showContent()
                            mvpView?.showProgress(it.code())
                        }
                    }

                },
                        {
                            mvpView?.showContent()
                            mvpView?.showError(it)
                        })
                .also { addDisposable(it) }

     }

    /**
     * Uses the same hasSchedule rule as loadLearningPathDetail to pick the certificate endpoint.
     * It needs course to be set, because it reads enroll_condition.
     */
    fun loadLearningPathECertificate(learningPathId: Int, scheduleId: Int, hasSchedule: Int, sectionId: Int){
        mvpView?.hideProgress()
        checkViewAttached()
        // hasSchedule 0 selects the endpoint without a schedule. Any other value selects the
        // schedule endpoint.
        val api = if (hasSchedule == 0) mDataManager.callLearningPathSectionCourseECertificate(learningPathId,  scheduleId, sectionId)
                else  mDataManager.callLearningPathScheduleSectionCourseECertificate(learningPathId,  scheduleId, sectionId)
        api.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when(it.code()){
                        in ServiceResult.success->{
                            eCertificate = (it.body() as ECertificate)
                            if (course.enroll_condition?.content_request_id != null) {
                                loadContentRequest(course.enroll_condition?.content_request_id ?: 0)
                            } else if (mDataManager.gamificationIsEnable) {
                                loadCriteria(sectionId)
                            } else {
                                mvpView?.showContent()
                                loadRelatedContent(sectionId)
                            }
                        }
                        in ServiceResult.error->{
                            mvpView?.showContent()
                            mvpView?.showProgress(it.code())
                        }
                    }

                },
                        {
                            mvpView?.showContent()
                            mvpView?.showError(it)
                        })
                .also { addDisposable(it) }
    }

    /**
     * Onboarding certificate step. After storing the certificate it goes to criteria if
     * gamification is enabled, and otherwise to related content, with no content-request check.
     */
    fun loadOnboardECertificate(onboardContentId: Int, onboardId: Int, sectionId: Int){
        mvpView?.hideProgress()
        checkViewAttached()
        mDataManager.callOnboardSectionCourseECertificate(onboardContentId, onboardId, sectionId)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when(it.code()){
                        in ServiceResult.success->{
                            eCertificate = (it.body() as ECertificate)
                            if (mDataManager.gamificationIsEnable) {
                                loadCriteria(sectionId)
                            } else {
                                mvpView?.showContent()
                                loadRelatedContent(sectionId)
                            }
                        }
                        in ServiceResult.error->{
                            mvpView?.showContent()
                            mvpView?.showProgress(it.code())
                        }
                    }

                },
                        {
                            mvpView?.showContent()
                            mvpView?.showError(it)
                        })
                .also { addDisposable(it) }
    }
    /**
     * Final step of every success path. It needs course and surveyList to be set, because both are
     * passed to the view.
     */
    fun loadRelatedContent(
            sectionId: Int
    ) {
        mvpView?.hideProgress()
        checkViewAttached()
        mDataManager.callCourseRelatedContent(sectionId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Restores the content view before the code check, so an error code also
                    // leaves the loading state.
                    mvpView?.showContent()
                    when(it.code()){
                        in ServiceResult.success->{
                            // The cast is unchecked against the element type: any list body is
                            // accepted as ArrayList<Any?>.
                            relatedContents = (it.body() as ArrayList<Any?>)
                            // Passes whatever each field holds now. Steps skipped in this load
                            // contribute null or a value left over from an earlier load.
                            mvpView?.showEnrollDetails(
                                    course,
                                    eCertificate,
                                    surveyList,
                                    publicRequest,
                                    criteria,
                                    relatedContents
                            ) }
                        in ServiceResult.error->{
                            mvpView?.showProgress(it.code())

                        }
                    }
                },
                {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
                .also { addDisposable(it) }
    }

    /**
     * Calls hideLoading only while a view is attached. With no view it does nothing.
     */
    fun hideLoadingView() {
        if (mvpView != null) {
            mvpView?.hideLoading()
        }
    }

    /**
     * Gives the attached view direct access to the same DataManager this presenter uses.
     */
    fun pushDataToView() {
        mvpView?.setDataManager(mDataManager)
    }
}
