/*
 * Drives a class or event detail screen by chaining network calls through DataManager and handing
 * the combined result to a ClassesView. Each of the three entry points, loadClassDetail,
 * loadSectionEventDetail and loadProgramEventDetail, fetches a Classes detail, then a curriculum,
 * then a survey list, and stores each result in a field. After the survey list, a chain of
 * optional steps follows: e-certificate, content request and criteria, each skipped when its
 * condition is false. Only loadRelatedContent passes the stored fields to showClasses, so the view
 * sees nothing until every earlier step has succeeded. Requests run on the io scheduler, every
 * result handler runs on the Android main thread, and each subscription is registered with
 * addDisposable.
 */
package app.classes.content

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the state of each load in mutable fields that later steps read. Every view call goes
 * through the nullable mvpView with a safe call, so while no view is attached those calls do
 * nothing.
 */
class ClassDetailPresenter(private val mDataManager: DataManager): BasePresenter<ClassesView>() {

    /**
     * Set by the detail step of any entry point and read by the certificate, content request and
     * related content steps. Those steps must only run after a detail load has assigned it, or the
     * lateinit read throws UninitializedPropertyAccessException.
     */
    private lateinit var mClasses: Classes
    /**
     * Filled from curriculum.date_list, with a null list stored as empty, so after a successful
     * curriculum step showClasses receives a list rather than null.
     */
    private lateinit var mSessionList: List<Curriculum.DateList>
    private var scheduleList: ScheduleList? = null
    private lateinit var mSurveyList: SurveyList
    /**
     * Holds the related content list, cast unchecked from the response body, and assigned just
     * before showClasses.
     */
    private var relatedContent: ArrayList<Any?>? = null
    /**
     * Copied from curriculum.is_display_qr_code, with null read as false. It keeps its last value
     * from one load to the next.
     */
    private var displayQrCode: Boolean = false
    /**
     * eCertificate, publicRequest and criteria stay null when their step is skipped, and the view
     * receives that null. A value from an earlier load is kept, because nothing clears it.
     */
    private var eCertificate: ECertificate? = null
    private var publicRequest: PublicRequest? = null
    private var criteria: Criteria? = null

    override fun attachView(mvpView: ClassesView) {
        super.attachView(mvpView)
    }

    /**
     * The gamification step of the chain. On success it stores criteria and moves on to
     * loadRelatedContent. On an error code it calls showProgress and stops the chain, and a thrown
     * error ends the chain through showError.
     */
    fun loadCriteria(classId: Int) {
        checkViewAttached()
        val disposable = mDataManager.callClassCriteria(classId, 1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                // showContent has already run for any response, so both branches start from the
                // content state. A code that is in neither ServiceResult.success nor
                // ServiceResult.error triggers nothing further.
                when (response.code()) {
                    in ServiceResult.success -> {
                        criteria = response.body() as Criteria
                        // Passes the same classId on, so related content is fetched for the class
                        // whose criteria were just stored.
                        loadRelatedContent(classId)
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
        // Each step registers its own subscription, so one full load adds one disposable for each
        // chained call it makes.
        addDisposable(disposable)
    }

    // Loads the class detail, then its curriculum, then its survey list.
    fun loadClassDetail(classId: Int, isOnline: Boolean, learningPathId: Int, learningPathScheduleId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Each flatMap stores its input and returns the next request, so the three requests run
        // strictly one after another. The observeOn before each flatMap keeps field writes and
        // view calls on the main thread, and the inner subscribeOn puts the next request on io.
        val disposable = mDataManager.callClassesDetail(classId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        // The cast assumes a success body is a Classes. A null body makes the cast
                        // throw inside flatMap, so it reaches the throwable handler at the end.
                        mClasses = (response.body() as Classes)
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }
                }
                // The learning-path curriculum is used only when the load is online and both ids
                // are non-zero. For example, isOnline true with learningPathId 5 and
                // learningPathScheduleId 0 takes the plain class curriculum. The lambda reaches
                // this return for every response code.
                if (isOnline && learningPathId != 0 && learningPathScheduleId != 0) {
                    return@flatMap mDataManager.callLearningPathScheduleSectionClassesCurriculumList(learningPathId, learningPathScheduleId, classId)
                        .subscribeOn(Schedulers.io())
                } else {
                    return@flatMap mDataManager.callClassesCurriculumList(classId)
                        .subscribeOn(Schedulers.io())
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        val curriculum = response.body() as Curriculum
                        mSessionList = curriculum.date_list ?: emptyList()
                        // A null flag is stored as false, so showClasses always gets a definite
                        // boolean.
                        displayQrCode = curriculum.is_display_qr_code ?: false
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }
                }
                // Uses the same three-part test as the curriculum step. A single load therefore
                // uses either both learning-path endpoints or both plain class endpoints.
                if (isOnline && learningPathId != 0 && learningPathScheduleId != 0) {
                    return@flatMap mDataManager.callLearningPathScheduleSectionClassesSurveyList(learningPathId, learningPathScheduleId, classId)
                        .subscribeOn(Schedulers.io())
                } else {
                    return@flatMap mDataManager.callClassesSurveyList(classId)
                        .subscribeOn(Schedulers.io())
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        val data = response.body() as SurveyList
                        // Stored before branching, because every branch below can end in
                        // showClasses, which reads mSurveyList.
                        mSurveyList = data

                        // A null is_certificate is read as false.
                        if (mClasses.is_certificate == true) {
                            // With a certificate, the content request and criteria checks run
                            // inside loadECertificate once the certificate arrives, so they are
                            // not repeated here.
                            loadECertificate(classId)
                        } else {
                            if (mClasses.enroll_condition?.content_request_id != null) {
                                // The !! calls rely on the null check just above, which reads the
                                // same property chain of mClasses on the same thread.
                                loadContentRequest(mClasses.enroll_condition!!.content_request_id!!)
                            } else {
                                // gamificationIsEnable is read from DataManager at this moment,
                                // not captured when the load started.
                                if (mDataManager.gamificationIsEnable) {
                                    loadCriteria(classId)
                                } else {
                                    // Without criteria, the content state is shown now, before the
                                    // related content request goes out. In the criteria branch,
                                    // loadCriteria calls showContent itself.
                                    mvpView?.showContent()
                                    loadRelatedContent(classId)
                                }
                            }
                        }
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }
                }
            }, { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
        addDisposable(disposable)
    }

    /**
     * The certificate step for plain class loads. It reads mClasses.enroll_condition after the
     * certificate arrives, so a detail load must have set mClasses first.
     */
    fun loadECertificate(classId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callClassesECertificate(classId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        // From here on, the chain continues the same way as the non-certificate
                        // branch in loadClassDetail: the content request if an id is present,
                        // otherwise criteria or related content.
                        eCertificate = response.body() as ECertificate

                        if (mClasses.enroll_condition?.content_request_id != null) {
                            loadContentRequest(mClasses.enroll_condition!!.content_request_id!!)
                        } else {
                            if (mDataManager.gamificationIsEnable) {
                                loadCriteria(classId)
                            } else {
                                mvpView?.showContent()
                                loadRelatedContent(classId)
                            }
                        }
                    }
                    in ServiceResult.error -> {
                        // An error code ends the chain here. No later step is called, so
                        // showClasses is not reached for this load.
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
        addDisposable(disposable)
    }

    /**
     * Loads a section event. onLearningPath 0 selects the LearningPathSection endpoints, and any
     * other value, for example 1, selects the LearningPathSchedule ones. This choice applies to
     * both the detail call and the survey list call.
     */
    fun loadSectionEventDetail(classId: Int, isOnline: Boolean, learningPathId: Int, learningPathScheduleId: Int, onLearningPath: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        val callApi =
            if (onLearningPath == 0) {
                mDataManager.callLearningPathSectionEventDetail(learningPathId, learningPathScheduleId, classId)
            } else {
                mDataManager.callLearningPathScheduleSectionEventDetail(learningPathId, learningPathScheduleId, classId)
            }
        // Built before subscribing and returned later by the second flatMap. Its endpoint depends
        // only on onLearningPath, not on isOnline.
        val callApiSurveyList =
            if (onLearningPath == 0) {
                mDataManager.callLearningPathSectionEventSurveyList(learningPathId, learningPathScheduleId, classId)
            } else {
                mDataManager.callLearningPathScheduleSectionEventSurveyList(learningPathId, learningPathScheduleId, classId)
            }

        val disposable = callApi
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        val data = response.body() as Classes
                        mClasses = data
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }
                }
                // The curriculum still follows the online and non-zero id test. The curriculum can
                // therefore come from a plain class endpoint while the detail and survey list come
                // from event endpoints.
                if (isOnline && learningPathId != 0 && learningPathScheduleId != 0) {
                    return@flatMap mDataManager.callLearningPathScheduleSectionClassesCurriculumList(
                        learningPathId,
                        learningPathScheduleId,
                        classId
                    ).subscribeOn(Schedulers.io())
                } else {
                    return@flatMap mDataManager.callClassesCurriculumList(classId).subscribeOn(Schedulers.io())
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        val curriculum = response.body() as Curriculum
                        mSessionList = curriculum.date_list ?: emptyList()
                        displayQrCode = curriculum.is_display_qr_code ?: false
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }
                }
                // The survey request prepared above is returned for every response code of the
                // curriculum step.
                return@flatMap callApiSurveyList.subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        val data = response.body() as SurveyList
                        mSurveyList = data

                        if (mClasses.is_certificate == true) {
                            // The certificate has to come from the event endpoint that matches
                            // onLearningPath, so loadECertificate is not used here.
                            loadSectionEventECertificate(classId, learningPathId, learningPathScheduleId, onLearningPath)
                        } else {
                            if (mClasses.enroll_condition?.content_request_id != null) {
                                loadContentRequest(mClasses.enroll_condition!!.content_request_id!!)
                            } else {
                                if (mDataManager.gamificationIsEnable) {
                                    loadCriteria(classId)
                                } else {
                                    mvpView?.showContent()
                                    loadRelatedContent(classId)
                                }
                            }
                        }
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }
                }
            }, { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
        addDisposable(disposable)
    }

    /**
     * Same chain as loadECertificate, but the certificate is fetched from the event endpoint
     * picked by onLearningPath.
     */
    fun loadSectionEventECertificate(classId: Int, learningPathId: Int, learningPathScheduleId: Int, onLearningPath: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // onLearningPath 0 fetches the certificate from the section-event endpoint, and any other
        // value uses the schedule-section-event endpoint, matching the choice made for the detail
        // call.
        val callApi =
            if (onLearningPath == 0) {
                mDataManager.callLearningPathSectionEventECertificate(learningPathId, learningPathScheduleId, classId)
            } else {
                mDataManager.callLearningPathScheduleSectionEventECertificate(learningPathId, learningPathScheduleId, classId)
            }

        val disposable = callApi
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        // The steps after this mirror loadECertificate, so both certificate paths
                        // continue to the content request, criteria or related content in the same
                        // order.
                        this.eCertificate = response.body() as ECertificate

                        if (mClasses.enroll_condition?.content_request_id != null) {
                            loadContentRequest(mClasses.enroll_condition!!.content_request_id!!)
                        } else {
                            if (mDataManager.gamificationIsEnable) {
                                loadCriteria(classId)
                            } else {
                                mvpView?.showContent()
                                loadRelatedContent(classId)
                            }
                        }
                    }
                    in ServiceResult.error -> {
                        // As in loadECertificate, an error code ends the chain without reaching
                        // showClasses.
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
        addDisposable(disposable)
    }

    /**
     * enrollStatus is passed only to the detail endpoint, which onLearningPath selects. The
     * curriculum and survey steps use the same online and non-zero id test as loadClassDetail.
     */
    fun loadProgramEventDetail(classId: Int, learningPathId: Int, learningPathScheduleId: Int, onLearningPath: Int, enrollStatus: Int, isOnline: Boolean) {
        mvpView?.hideProgress()
        checkViewAttached()
        val callApi =
            if (onLearningPath == 0) {
                mDataManager.callLearningPathSectionEventProgramEventDetail(learningPathId, learningPathScheduleId, enrollStatus, classId)
            } else {
                mDataManager.callLearningPathScheduleSectionEventProgramEventDetail(learningPathId, learningPathScheduleId, enrollStatus, classId)
            }
        val disposable = callApi
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        val data = response.body() as Classes
                        mClasses = data
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }
                }
                // For example, isOnline false with both ids set still takes the plain class
                // curriculum and survey list.
                if (isOnline && learningPathId != 0 && learningPathScheduleId != 0) {
                    return@flatMap mDataManager.callLearningPathScheduleSectionClassesCurriculumList(
                        learningPathId,
                        learningPathScheduleId,
                        classId
                    ).subscribeOn(Schedulers.io())
                } else {
                    return@flatMap mDataManager.callClassesCurriculumList(classId).subscribeOn(Schedulers.io())
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        val curriculum = response.body() as Curriculum
                        mSessionList = curriculum.date_list ?: emptyList()
                        displayQrCode = curriculum.is_display_qr_code ?: false
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }
                }
                if (isOnline && learningPathId != 0 && learningPathScheduleId != 0) {
                    return@flatMap mDataManager.callLearningPathScheduleSectionClassesSurveyList(learningPathId, learningPathScheduleId, classId)
                        .subscribeOn(Schedulers.io())
                } else {
                    return@flatMap mDataManager.callClassesSurveyList(classId)
                        .subscribeOn(Schedulers.io())
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        val data = response.body() as SurveyList
                        mSurveyList = data

                        // The certificate comes from the section-event endpoint chosen by
                        // onLearningPath, not from loadECertificate, matching
                        // loadSectionEventDetail.
                        if (mClasses.is_certificate == true) {
                            loadSectionEventECertificate(classId, learningPathId, learningPathScheduleId, onLearningPath)
                        } else {
                            if (mClasses.enroll_condition?.content_request_id != null) {
                                loadContentRequest(mClasses.enroll_condition!!.content_request_id!!)
                            } else {
                                if (mDataManager.gamificationIsEnable) {
                                    loadCriteria(classId)
                                } else {
                                    mvpView?.showContent()
                                    loadRelatedContent(classId)
                                }
                            }
                        }
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                        clearDisposables()
                    }
                }
            }, { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
        addDisposable(disposable)
    }

    /**
     * Reached from the chain with an id taken from mClasses.enroll_condition. It reads mClasses.id
     * afterwards, so mClasses must already hold the detail for this class.
     */
    fun loadContentRequest(contentRequestId: Int) {
        checkViewAttached()
        val disposable = mDataManager.callContentRequestDetail(contentRequestId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                when (response.code()) {
                    in ServiceResult.success -> {
                        val data = response.body() as PublicRequest
                        // Stored before the next step so that showClasses can pass it on. It keeps
                        // its last value when this step is skipped.
                        publicRequest = data

                        if (mDataManager.gamificationIsEnable) {
                            // The id comes from the stored Classes detail, not from the classId
                            // the entry point was called with.
                            loadCriteria(mClasses.id)
                        } else {
                            mvpView?.showContent()
                            loadRelatedContent(mClasses.id)
                        }
                    }
                    in ServiceResult.error -> {
                        // An error code ends the chain here, without reaching criteria or related
                        // content.
                        mvpView?.showContent()
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
        addDisposable(disposable)
    }

    // Last step of the chain: hands everything collected so far to the view.
    fun loadRelatedContent(classId: Int) {
        // hideProgress runs before the request is made, and showContent follows once any response
        // or error arrives.
        mvpView?.hideProgress()
        checkViewAttached()
        val disposable = mDataManager.callClassesRelatedContent(classId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                mvpView?.showContent()
                when (response.code()) {
                    in ServiceResult.success -> {
                        // The cast does not check element types. A null body makes the cast throw,
                        // which sends control to the throwable handler.
                        relatedContent = response.body() as ArrayList<Any?>
                        // Reads the lateinit fields mClasses, mSessionList and mSurveyList, which
                        // a detail load must have set before this point or the read throws.
                        mvpView?.showClasses(mClasses, mSessionList, scheduleList, eCertificate, mSurveyList, publicRequest, displayQrCode, criteria, relatedContent)
                    }
                    in ServiceResult.error -> {
                        mvpView?.showProgress(response.code())
                    }
                }
            }, { throwable ->
                mvpView?.showContent()
                mvpView?.showError(throwable)
            })
        addDisposable(disposable)
    }

    /**
     * Only hides the view's loading state. Requests that have already started keep running.
     */
    fun goBack() {
        mvpView?.hideLoading()
    }

    /**
     * Hands the presenter's DataManager to the view through attachData.
     */
    fun passDataManager() {
        mvpView?.attachData(mDataManager)
    }
}
