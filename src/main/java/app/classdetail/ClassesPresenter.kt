/*
 * Fetches the detail of a class, an event or a program event, then its curriculum, then optionally
 * gamification criteria, and finally related content. Each request runs on the io scheduler and
 * its result is handled on the Android main thread. Each load method chains the detail and
 * curriculum requests in one flatMap, where the curriculum endpoint is chosen. Results are kept in
 * presenter fields that later steps read, so loadRelatedContent builds its view call from whatever
 * the earlier steps stored. Every subscription is registered through addDisposable, and a status
 * code in the error range is passed to showProgress.
 */
package app.classdetail

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.ScheduleList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Loads a class or event detail, its curriculum sessions, optional gamification criteria and
 * related content, then sends all of them to the view in one setClassData call.
 */
class ClassesPresenter(private val mDataManager: DataManager) : BasePresenter<SurveyView>() {

    /**
     * Assigned only from the body of a detail response whose code is in the success range, and
     * read by loadRelatedContent when it calls setClassData.
     */
    private lateinit var mClasses: Classes
    /**
     * Holds the curriculum's date_list, or an empty list when the response gives null for it.
     */
    private lateinit var mSessionList: List<Curriculum.DateList?>
    private var scheduleList: ScheduleList? = null
    /**
     * Stays false unless the curriculum response sets is_display_qr_code, and a null value there
     * also gives false.
     */
    private var displayQrCode = false
    /**
     * Filled only by loadCriteria, which runs only when gamification is enabled, so with
     * gamification off this stays null unless an earlier load on the same presenter set it.
     */
    private var criteria: Criteria? = null
    /**
     * Replaced, not appended to, each time related content loads successfully.
     */
    private var programEvents: ArrayList<Any?> = ArrayList()
    /**
     * Set only by loadEventDetail, and only when its detail response succeeds.
     */
    private var learningPathId = 0

    override fun attachView(mvpView: SurveyView) {
        super.attachView(mvpView)
    }

    /**
     * Passes the data manager to the view so it can use it directly, and does nothing when no view
     * is attached.
     */
    fun attachDataManager() {
        mvpView?.setDataManager(mDataManager)
    }

    /**
     * Calls bindBottomBar on the view if one is attached.
     */
    fun release() {
        mvpView?.bindBottomBar()
    }

    /**
     * Loads a class detail and then its curriculum as one chain, and the subscriber then starts
     * criteria or related content. For example, learningPath true with lpId 5 and
     * scheduleSectionId 0 fails the combined check, so the plain
     * callClassesCurriculumList(classId) is used.
     */
    fun loadClassDetail(classId: Int, learningPath: Boolean, lpId: Int, scheduleSectionId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        // Registering the subscription lets clearDisposables drop it when an error code arrives.
        addDisposable(
            mDataManager.callClassesDetail(classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    // Both range checks are inclusive. A code that falls in neither range sets
                    // nothing and shows nothing, and the chain still goes on to the curriculum
                    // request.
                    if (it.code() in ServiceResult.success.first..ServiceResult.success.last)
                        this.mClasses = it.body()!!
                    else if (it.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        mvpView?.showContent()
                        mvpView?.showProgress(it.code())
                        clearDisposables()
                    }
                    // The learning-path curriculum endpoint is used only when all three conditions
                    // hold: learningPath is true, lpId is nonzero and scheduleSectionId is
                    // nonzero.
                    when (learningPath && (lpId != 0) && (scheduleSectionId != 0)) {
                        true -> mDataManager.callLearningPathScheduleSectionClassesCurriculumList(
                            lpId,
                            scheduleSectionId,
                            classId
                        )
                            .subscribeOn(Schedulers.io())
                        else -> mDataManager.callClassesCurriculumList(classId)
                            .subscribeOn(Schedulers.io())
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // This branch is reached only for the curriculum response, since flatMap
                    // already consumed the detail response.
                    if (it.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        this.mSessionList = it.body()!!.date_list ?: listOf()
                        this.displayQrCode =
                            it.body()!!.is_display_qr_code ?: false
                        // With gamification on, related content is loaded only after criteria
                        // succeed; otherwise it is loaded straight away. In both orders,
                        // setClassData is reached last.
                        if (mDataManager.gamificationIsEnable)
                            loadCriteria(classId)
                        else {
                            mvpView?.showContent()
                            loadRelatedContent(classId)
                        }
                    } else if (it.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        mvpView?.showContent()
                        mvpView?.showProgress(it.code())
                        clearDisposables()
                    }
                }, {
                    // Receives thrown errors from either request, including a NullPointerException
                    // when a success response has a null body and hits the non-null assertion.
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Works like loadClassDetail but fetches an event through learning-path endpoints. eventId
     * serves as the id for the curriculum, criteria and related-content requests.
     */
    fun loadEventDetail(
        eventId: Int,
        learningPath: Boolean,
        lpId: Int,
        scheduleSectionId: Int,
        eventScheduleSectionId: Int
    ) {
        mvpView?.hideProgress()

        checkViewAttached()

        // eventScheduleSectionId only selects the endpoint and is not sent. A value of 0 picks the
        // section event detail call, and any other value picks the schedule-section one, with the
        // same three arguments.
        val apiCall = when (eventScheduleSectionId == 0) {
            true -> mDataManager.callLearningPathSectionEventDetail(
                lpId,
                scheduleSectionId,
                eventId
            )
            else -> mDataManager.callLearningPathScheduleSectionEventDetail(
                lpId,
                scheduleSectionId,
                eventId
            )
        }

        addDisposable(
            apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    if (it.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        // lpId is recorded only here, not in the class or program-event loaders.
                        this.learningPathId = lpId
                        this.mClasses = it.body()!!
                    } else if (it.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        mvpView?.showContent()
                        mvpView?.showProgress(it.code())
                        clearDisposables()
                    }
                    // Even on the learning-path branch, eventId fills the class-id argument of the
                    // curriculum call.
                    when (learningPath && (lpId != 0) && (scheduleSectionId != 0)) {
                        true -> mDataManager.callLearningPathScheduleSectionClassesCurriculumList(
                            lpId,
                            scheduleSectionId,
                            eventId
                        )
                            .subscribeOn(Schedulers.io())
                        else -> mDataManager.callClassesCurriculumList(eventId)
                            .subscribeOn(Schedulers.io())
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        this.mSessionList = it.body()!!.date_list ?: listOf()
                        this.displayQrCode =
                            it.body()!!.is_display_qr_code ?: false
                        if (mDataManager.gamificationIsEnable)
                            loadCriteria(eventId)
                        else {
                            mvpView?.showContent()
                            loadRelatedContent(eventId)
                        }
                    } else if (it.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        mvpView?.showContent()
                        mvpView?.showProgress(it.code())
                        clearDisposables()
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Fetches a program event detail using both programEventId and classId. The later curriculum,
     * criteria and related-content requests are keyed by classId, not programEventId.
     */
    fun loadProgramEventDetail(
        classId: Int,
        learningPath: Boolean,
        lpId: Int,
        scheduleSectionId: Int,
        eventScheduleSectionId: Int,
        programEventId: Int
    ) {
        mvpView?.hideProgress()

        checkViewAttached()

        // As in loadEventDetail, eventScheduleSectionId only decides between the section and
        // schedule-section endpoints and is not itself sent.
        val apiCall = when (eventScheduleSectionId == 0) {
            true -> mDataManager.callLearningPathSectionEventProgramEventDetail(
                lpId,
                scheduleSectionId,
                programEventId,
                classId
            )
            else -> mDataManager.callLearningPathScheduleSectionEventProgramEventDetail(
                lpId,
                scheduleSectionId,
                programEventId,
                classId
            )
        }

        addDisposable(
            apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap {
                    if (it.code() in ServiceResult.success.first..ServiceResult.success.last)
                        this.mClasses = it.body()!!
                    else if (it.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        mvpView?.showContent()
                        mvpView?.showProgress(it.code())
                        clearDisposables()
                    }
                    when (learningPath && (lpId != 0) && (scheduleSectionId != 0)) {
                        true -> mDataManager.callLearningPathScheduleSectionClassesCurriculumList(
                            lpId,
                            scheduleSectionId,
                            classId
                        )
                            .subscribeOn(Schedulers.io())
                        else -> mDataManager.callClassesCurriculumList(classId)
                            .subscribeOn(Schedulers.io())
                    }
                }.observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        this.mSessionList = it.body()!!.date_list ?: listOf()
                        this.displayQrCode =
                            it.body()!!.is_display_qr_code ?: false
                        if (mDataManager.gamificationIsEnable)
                            loadCriteria(classId)
                        else {
                            mvpView?.showContent()
                            loadRelatedContent(classId)
                        }
                    } else if (it.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        mvpView?.showContent()
                        mvpView?.showProgress(it.code())
                        clearDisposables()
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * This is the last step of every load. Only on a success code does it call setClassData with
     * all stored fields, so mClasses and mSessionList must already be filled by a detail and
     * curriculum load.
     */
    fun loadRelatedContent(aiId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(
            mDataManager.callClassesRelatedContent(aiId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // showContent runs before the code check, so the loading state ends whether
                    // the response succeeds or fails.
                    mvpView?.showContent()
                    if (it.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        // The response body is cast to ArrayList<Any?> without further checks on
                        // its element types.
                        this.programEvents =
                            it.body() as ArrayList<Any?>
                        mvpView?.setClassData(
                            mClasses,
                            mSessionList,
                            scheduleList,
                            displayQrCode,
                            criteria,
                            programEvents
                        )
                    } else if (it.code() in ServiceResult.error.first..ServiceResult.error.last) {
                        // On an error code the view gets no setClassData call and keeps whatever
                        // data it showed before.
                        mvpView?.showProgress(it.code())
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Fetches gamification criteria for aiId, passing a fixed second argument of 1 to
     * callClassCriteria. A success continues to loadRelatedContent with the same id.
     */
    fun loadCriteria(aiId: Int) {
        checkViewAttached()
        val apiCall = mDataManager.callClassCriteria(aiId, 1)
        addDisposable(
            apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mvpView?.showContent()
                    if (it.code() in ServiceResult.success.first..ServiceResult.success.last) {
                        // The body is stored as returned, so a null body leaves criteria null
                        // while related content still loads.
                        this.criteria = it.body()
                        // Related content is requested only after criteria succeed, so an error
                        // code here ends the chain without setClassData being called.
                        loadRelatedContent(aiId)
                    } else if (it.code() in ServiceResult.error.first..ServiceResult.error.last)
                        // Unlike the detail loaders, an error code here does not call
                        // clearDisposables.
                        mvpView?.showProgress(it.code())
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }
}
