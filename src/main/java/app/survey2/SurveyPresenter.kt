/*
 * Loads survey lists for a SurveyView from several kinds of parents (class sessions, classes,
 * courses, public requests, learning paths, events and onboards) using RxJava. Each load method
 * picks one DataManager request and subscribes to it on the IO scheduler. Results come back on the
 * Android main thread, where the Retrofit response code decides the outcome: a code in
 * ServiceResult.success sends the body to showSurveys, a code in ServiceResult.error sends the
 * code to showProgress, and a thrown error goes to showError. While mvpView is null, every view
 * call is skipped by its safe call, so results are dropped rather than shown.
 */
package app.survey2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Holds only the DataManager; the view reference and the subscription bookkeeping used here
 * (mvpView, checkViewAttached, addDisposable) come from BasePresenter.
 */
class SurveyPresenter(private val dataManager: DataManager) : BasePresenter<SurveyView>() {

    /**
     * Adds nothing to the base behaviour; the override only fixes the parameter type to
     * SurveyView.
     */
    override fun attachView(mvpView: SurveyView) {
        super.attachView(mvpView)
    }

    /**
     * Surveys of one class session. The learning-path/section pair switches the request to a
     * schedule endpoint, but only when isSchedule is true.
     */
    fun loadSessionSurveys(
        isSchedule: Boolean,
        learningPathId: Int,
        sectionId: Int,
        classId: Int,
        sessionId: Int
    ) {

        // This safe call runs before checkViewAttached, so with no view attached it is skipped
        // instead of failing.
        mvpView?.hideProgress()

        checkViewAttached()

        // All three conditions must hold. For example, isSchedule = true, learningPathId = 5,
        // sectionId = 0 falls to the else branch, which sends only classId and sessionId.
        val requestCall = if (isSchedule && learningPathId != 0 && sectionId != 0) {
            dataManager.callLearningPathScheduleSectionClassesSessionSurvey(
                learningPathId,
                sectionId,
                classId,
                sessionId
            )
        } else {
            dataManager.callClassesSessionSurvey(
                classId,
                sessionId
            )
        }

        // subscribeOn moves the request onto the IO scheduler. observeOn delivers both callbacks
        // on the main thread, which is why the view calls inside them need no extra thread switch.
        addDisposable(
            requestCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    // A code that is in neither ServiceResult.success nor ServiceResult.error
                    // matches no branch, so the view only gets the showContent call made just
                    // above.
                    when (response.code()) {

                        in ServiceResult.success -> {

                            // The body is forced non-null for any code in ServiceResult.success,
                            // so a success response with an empty body throws inside this callback
                            // instead of reaching showSurveys.
                            mvpView?.showSurveys(response.body()!!)
                        }

                        in ServiceResult.error -> {

                            mvpView?.showProgress(response.code())
                        }
                    }
                }, {
                    // For a thrown error rather than an HTTP error code, the view is first
                    // switched to content and then handed the Throwable itself.
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Same flow as loadSessionSurveys, but at class level without a session id; note that the
     * parameter order differs from that method.
     */
    fun loadClassSurveys(
        classId: Int,
        learningPathId: Int,
        sectionId: Int,
        isSchedule: Boolean
    ) {

        mvpView?.hideProgress()

        checkViewAttached()

        // The same three-part test as for sessions. If learningPathId or sectionId is 0, or
        // isSchedule is false, only classId is sent.
        val requestCall = if (isSchedule && learningPathId != 0 && sectionId != 0) {
            dataManager.callLearningPathScheduleSectionClassesSurveyList(
                learningPathId,
                sectionId,
                classId
            )
        } else {
            dataManager.callClassesSurveyList(classId)
        }

        addDisposable(
            requestCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    when (response.code()) {

                        in ServiceResult.success -> {

                            mvpView?.showSurveys(response.body()!!)
                        }

                        in ServiceResult.error -> {

                            mvpView?.showProgress(response.code())
                        }
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * There is a single request path, with no schedule branch, so courseId goes straight to the
     * DataManager.
     */
    fun loadCourseSurveys(courseId: Int) {

        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
            dataManager.callCourseSurveyList(
                courseId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    when (response.code()) {

                        in ServiceResult.success -> {

                            mvpView?.showSurveys(response.body()!!)
                        }

                        in ServiceResult.error -> {

                            mvpView?.showProgress(response.code())
                        }
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * requestId is nullable and is passed on unchanged, null included; the presenter does no check
     * of its own.
     */
    fun loadPublicRequestSurveys(
        requestId: Int?
    ) {

        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
            dataManager.callPublicRequestSurveyList(
                requestId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    when (response.code()) {

                        in ServiceResult.success -> {

                            mvpView?.showSurveys(response.body()!!)
                        }

                        in ServiceResult.error -> {

                            mvpView?.showProgress(response.code())
                        }
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * scheduleId only chooses the endpoint and is never sent. For example, scheduleId = 7 calls
     * callLearningPathScheduleSurveyList(learningPathId).
     */
    fun loadLearningPathSurveys(learningPathId: Int, scheduleId: Int) {

        mvpView?.hideProgress()

        checkViewAttached()

        // Zero is the only value that selects the non-schedule list; any other value, negative
        // ones included, selects the schedule list.
        val requestCall = if (scheduleId == 0) {

            dataManager.callLearningPathSurveyList(learningPathId)
        } else {

            dataManager.callLearningPathScheduleSurveyList(learningPathId)
        }

        addDisposable(
            requestCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    when (response.code()) {

                        in ServiceResult.success -> {

                            mvpView?.showSurveys(response.body()!!)
                        }

                        in ServiceResult.error -> {

                            mvpView?.showProgress(response.code())
                        }
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    fun loadLearningPathSectionCourseSurveys(
        learningPathId: Int,
        sectionId: Int,
        scheduleId: Int,
        courseId: Int
    ) {

        mvpView?.hideProgress()

        checkViewAttached()

        // As in loadLearningPathSurveys, scheduleId only selects between two requests that receive
        // the same three ids in the same order.
        val requestCall = if (scheduleId == 0) {

            dataManager.callLearningPathSectionCourseSurveyList(
                learningPathId,
                sectionId,
                courseId
            )
        } else {

            dataManager.callLearningPathScheduleSectionCourseSurveyList(
                learningPathId,
                sectionId,
                courseId
            )
        }

        addDisposable(
            requestCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    when (response.code()) {

                        in ServiceResult.success -> {

                            mvpView?.showSurveys(response.body()!!)
                        }

                        in ServiceResult.error -> {

                            mvpView?.showProgress(response.code())
                        }
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * The parameters arrive as eventId, learningPathId, sectionId but are passed on as
     * learningPathId, sectionId, eventId, so callers must follow this method's order, not the
     * DataManager's.
     */
    fun loadLearningPathSectionEventSurveys(
        eventId: Int,
        learningPathId: Int,
        sectionId: Int
    ) {

        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
            dataManager.callLearningPathSectionEventSurveyList(
                learningPathId,
                sectionId,
                eventId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    when (response.code()) {

                        in ServiceResult.success -> {

                            mvpView?.showSurveys(response.body()!!)
                        }

                        in ServiceResult.error -> {

                            mvpView?.showProgress(response.code())
                        }
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Single request path keyed only by onboardId, with the same response handling as the other
     * loaders.
     */
    fun loadOnboardSurveys(onboardId: Int) {

        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
            dataManager.callOnboardSurveyList(
                onboardId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    when (response.code()) {

                        in ServiceResult.success -> {

                            mvpView?.showSurveys(response.body()!!)
                        }

                        in ServiceResult.error -> {

                            mvpView?.showProgress(response.code())
                        }
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Sends all three ids in the order received to one onboard section-course request; there is no
     * schedule variant.
     */
    fun loadOnboardSectionCourseSurveys(
        onboardId: Int,
        sectionId: Int,
        courseId: Int
    ) {

        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
            dataManager.callOnboardSectionCourseSurveyList(
                onboardId,
                sectionId,
                courseId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    when (response.code()) {

                        in ServiceResult.success -> {

                            mvpView?.showSurveys(response.body()!!)
                        }

                        in ServiceResult.error -> {

                            mvpView?.showProgress(response.code())
                        }
                    }
                }, {
                    mvpView?.showContent()
                    mvpView?.showError(it)
                })
        )
    }

    /**
     * Hands the presenter's own DataManager to the view, so the view uses the same instance the
     * load methods call.
     */
    fun showSurveyData() {

        mvpView?.attachDataManager(dataManager)
    }

    /**
     * Each of these state methods makes exactly one safe call on the view and does nothing when no
     * view is attached.
     */
    fun showEmptyState() {

        mvpView?.showEmpty()
    }

    fun showErrorState() {

        mvpView?.showEmpty()
    }

    fun showContentState() {

        mvpView?.showContent()
    }
}
