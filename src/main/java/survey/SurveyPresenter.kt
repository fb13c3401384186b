/*
 * Runs the survey screen. Each load or submit method picks a DataManager request from the
 * identifiers it receives, runs it on the io scheduler, and passes the Retrofit response to a
 * private handler on the Android main thread, which updates the attached SurveyView. Many methods
 * take an integer type: 0 selects one endpoint and any other value selects the Schedule variant.
 * Every submit reads the CSRF token from the data manager, and most submits start a status check
 * on success. A status check that answers 202 schedules itself again after 2500 ms, while 200 ends
 * with showContent and showDialog.
 */
package survey

import android.widget.Button
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.SurveySection
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import retrofit2.Response

/**
 * Presenter for SurveyView whose only state of its own is the injected data manager. The view
 * reference, checkViewAttached and addDisposable are inherited, so every request and retry timer
 * made here shares the base class's disposable bookkeeping. The private handlers take the
 * presenter as a parameter, but every call site in this class passes this, so presenter and the
 * implicit receiver are the same object.
 */
class SurveyPresenter
(private val mDataManager: DataManager): BasePresenter<SurveyView>() {

    // Hands the data manager itself to the view's applyTheme, so the view reads what it needs from
    // it. Because mvpView is reached with a safe call, nothing happens while no view is attached.
    fun showSurveyDetail() {
        mvpView?.applyTheme(mDataManager)
    }

    // Pure view forwarding with no request and no disposable: the view's goToPreviousPage does the
    // paging. goToNextStep near the end of the class is the mirror call.
    fun goToPreviousStep() {
        mvpView?.goToPreviousPage()
    }

    // Sends the answers of a plain survey. On a success code, onSurveySubmitResponse calls
    // loadSurveyStatus with the same surveyId. That status call repeats every 2500 ms while the
    // server answers 202, and ends in showDialog on 200. The answer map is passed through
    // untouched, and its nullable values are allowed by the type.
    fun submitSurvey(surveyId: Int, surveyAnswer: HashMap<String, Any?>) {
        // Called before checkViewAttached and through a safe call, so with no view attached this
        // step is skipped rather than failing. The matching showContent comes later, from
        // whichever handler receives the result or the error.
        mvpView?.hideProgress()

        checkViewAttached()
        // The token is read here on the calling thread, when the method runs. Only the request
        // built below is subscribed on the io scheduler, so the token read is not moved off this
        // thread.
        val csrfToken = mDataManager.getCSRFToken()
        // Registering with addDisposable ties the request to the presenter's lifetime. observeOn
        // makes both lambdas run on the main thread, so the handlers may touch the view directly.
        // surveyId is captured so that a success can query the status of the same survey.
        addDisposable(
                mDataManager.callSurveySubmit(csrfToken, surveyId, surveyAnswer)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onSurveySubmitResponse(this, surveyId, response) }) { error -> onSurveySubmitError(this, error) })
    }

    // Forwards to the view's initUi and does nothing else. No request is made and no disposable is
    // added.
    fun finishSurvey() {
        mvpView?.initUi()
    }

    // Delegates to the view's enableButton with the same Button. The presenter keeps no reference
    // to the button after the call returns.
    fun setButton(button: Button) {
        mvpView?.enableButton(button)
    }

    // Delegates to the view's disableButton. It is the counterpart of setButton and also keeps no
    // reference to the button.
    fun clearButton(button: Button) {
        mvpView?.disableButton(button)
    }

    // Forwards only to the view's setupToolbar. No request is cancelled or started here.
    fun closeSurvey() {
        mvpView?.setupToolbar()
    }

    // Forwards only to the view's setButtonLabels. There is no paging or network work in this
    // method.
    fun navigateBack() {
        mvpView?.setButtonLabels()
    }

    // Delegates straight to the base implementation, so attaching a view sets up nothing beyond
    // what the base class does. Every request method below calls checkViewAttached, so the view
    // should be attached first.
    override fun attachView(mvpView: SurveyView) {
        super.attachView(mvpView)
    }

    // Loads the section list of a plain survey. onSurveySectionResponse hands the list to
    // onSectionsLoaded on a success code. This read sends no CSRF token, unlike the submit
    // methods.
    fun loadSurveySection(surveyId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callSurveySection(surveyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onSurveySectionResponse(this, response) }) { error -> onSurveySectionError(this, error) })
    }

    // Submits answers for a survey that sits in a learning path. The same type is passed to the
    // response handler, so the follow-up loadSurveyLearningPathStatus queries the matching
    // endpoint family. For example, type 1 submits through the schedule call and then polls
    // through callSurveyLearningPathScheduleStatus.
    fun submitSurveyLearningPath(learningPathId: Int, type: Int, contentId: Int, surveyId: Int, surveyAnswer: HashMap<String, Any?>) {
        mvpView?.hideProgress()

        checkViewAttached()
        val csrfToken = mDataManager.getCSRFToken()

        // Only exact 0 selects the first call; 1, 2 or -1 all select the schedule variant. Both
        // branches yield an observable that the shared pipeline below accepts, and only the chosen
        // branch calls the data manager.
        val callApi = if (type == 0) {
            mDataManager.callSurveyLearningPathSubmit(csrfToken, learningPathId, contentId, surveyId, surveyAnswer)
        } else {
            mDataManager.callSurveyLearningPathScheduleSubmit(csrfToken, learningPathId, contentId, surveyId, surveyAnswer)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onSurveyLearningPathSubmitResponse(this, learningPathId, type, contentId, surveyId, response) }) { error -> onSurveyLearningPathSubmitError(this, error) })
    }

    // Section-level version of submitSurveyLearningPath, with learningPathSectionId added. All six
    // identifiers, including type, are passed to the handler. A success then runs
    // loadSurveyLearningPathSectionStatus with exactly the same values.
    fun submitSurveyLearningPathSection(learningPathId: Int, learningPathSectionId: Int, type: Int, contentId: Int, surveyId: Int, surveyAnswer: HashMap<String, Any?>) {
        mvpView?.hideProgress()

        checkViewAttached()
        val csrfToken = mDataManager.getCSRFToken()

        // The type test matches submitSurveyLearningPath: 0 selects the section submit, and
        // anything else selects the schedule section submit. The token was read once above, and
        // whichever branch runs receives it.
        val callApi = if (type == 0) {
            mDataManager.callSurveyLearningPathSectionSubmit(csrfToken, learningPathId, learningPathSectionId, contentId, surveyId, surveyAnswer)
        } else {
            mDataManager.callSurveyLearningPathScheduleSectionSubmit(csrfToken, learningPathId, learningPathSectionId, contentId, surveyId, surveyAnswer)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onSurveyLearningPathSectionSubmitResponse(this, learningPathId, learningPathSectionId, type, contentId, surveyId, response) }) { error -> onSurveyLearningPathSectionSubmitError(this, error) })
    }

    // Asks whether the plain survey's submission is finished. Unlike the load and submit methods,
    // it does not call hideProgress. In this class it is reached from onSurveySubmitResponse and
    // from its own 202 retry, both of which follow a submit that already called hideProgress.
    fun loadSurveyStatus(surveyId: Int) {
        checkViewAttached()
        addDisposable(
                mDataManager.callSurveyStatus(surveyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onSurveyStatusResponse(this, surveyId, response) }) { error -> onSurveyStatusError(this, error) })
    }

    // Status check for a survey in a learning path section. All five values are forwarded to the
    // handler, so a 202 retry repeats the identical call. For example, type 1 with ids 7, 3, 12,
    // 40 calls callSurveyLearningPathScheduleSectionStatus(7, 3, 12, 40) on the first attempt and
    // on every retry.
    fun loadSurveyLearningPathSectionStatus(learningPathId: Int, learningPathSectionId: Int, type: Int, contentId: Int, surveyId: Int) {
        checkViewAttached()
        val callApi = if (type == 0) {
            mDataManager.callSurveyLearningPathSectionStatus(learningPathId, learningPathSectionId, contentId, surveyId)
        } else {
            mDataManager.callSurveyLearningPathScheduleSectionStatus(learningPathId, learningPathSectionId, contentId, surveyId)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onSurveyLearningPathSectionStatusResponse(this, learningPathId, learningPathSectionId, type, contentId, surveyId, response) }) { error -> onSurveyLearningPathSectionStatusError(this, error) })
    }

    // Same polling shape as loadSurveyLearningPathSectionStatus, but without a section id. 0
    // selects callSurveyLearningPathStatus; any other type selects
    // callSurveyLearningPathScheduleStatus.
    fun loadSurveyLearningPathStatus(learningPathId: Int, type: Int, contentId: Int, surveyId: Int) {
        checkViewAttached()
        val callApi = if (type == 0) {
            mDataManager.callSurveyLearningPathStatus(learningPathId, contentId, surveyId)
        } else {
            mDataManager.callSurveyLearningPathScheduleStatus(learningPathId, contentId, surveyId)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onSurveyLearningPathStatusResponse(this, learningPathId, type, contentId, surveyId, response) }) { error -> onSurveyLearningPathStatusError(this, error) })
    }

    // Loads the sections of a survey attached to a course content item. There is no type switch,
    // so there is a single endpoint. The handler shows content first and then passes the list to
    // onSectionsLoaded on a success code.
    fun loadCourseSurveySection(courseId: Int, contentId: Int, surveyId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callCourseSurveySection(courseId, contentId, surveyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onCourseSurveySectionResponse(this, response) }) { error -> onCourseSurveySectionError(this, error) })
    }

    // Status check for a course survey. The three ids go to onCourseSurveyStatusResponse, which
    // reschedules this same call on 202.
    fun loadCourseSurveyStatus(courseId: Int, contentId: Int, surveyId: Int) {
        checkViewAttached()
        addDisposable(
                mDataManager.callCourseSurveyStatus(courseId, contentId, surveyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onCourseSurveyStatusResponse(this, courseId, contentId, surveyId, response) }) { error -> onCourseSurveyStatusError(this, error) })
    }

    // The token is fetched inline as an argument, but it is still evaluated on the calling thread
    // before subscribeOn applies. On a success code, onCourseSurveySubmitResponse starts
    // loadCourseSurveyStatus with the same three ids.
    fun submitCourseSurvey(courseId: Int, contentId: Int, surveyId: Int, surveyAnswer: HashMap<String, Any?>) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callCourseSurveySubmit(mDataManager.getCSRFToken(), courseId, contentId, surveyId, surveyAnswer)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onCourseSurveySubmitResponse(this, courseId, contentId, surveyId, response) }) { error -> onCourseSurveySubmitError(this, error) })
    }

    // Loads sections for a learning path survey, selecting the schedule list endpoint when type is
    // not 0. The result goes to onLearningPathSurveySectionListResponse, which has the same shape
    // as the other section handlers.
    fun loadLearningPathSurveySectionList(learningPathId: Int, type: Int, contentId: Int, surveyId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        val callApi = if (type == 0) {
            mDataManager.callLearningPathSurveySectionList(learningPathId, contentId, surveyId)
        } else {
            mDataManager.callLearningPathScheduleSurveySectionList(learningPathId, contentId, surveyId)
        }

        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onLearningPathSurveySectionListResponse(this, response) }) { error -> onLearningPathSurveySectionListError(this, error) })
    }

    // eventId is the first parameter here, but the data manager receives it after the learning
    // path and section ids, with surveyId last. This method has no contentId.
    fun loadEventSurveySectionList(eventId: Int, learningPathId: Int, learningPathSectionId: Int, type: Int, surveyId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        val callApi = if (type == 0) {
            mDataManager.callLearningPathSectionEventSurveySectionList(learningPathId, learningPathSectionId, eventId, surveyId)
        } else {
            mDataManager.callLearningPathScheduleSectionEventSurveySectionList(learningPathId, learningPathSectionId, eventId, surveyId)
        }

        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onEventSurveySectionListResponse(this, response) }) { error -> onEventSurveySectionListError(this, error) })
    }

    // Despite its name, this method requests the course section survey detail sections, and its
    // result goes to onCourseSectionSurveyDetailResponse. It takes no type and has a single
    // endpoint.
    fun loadCourseSectionSurveySectionList(courseId: Int, courseSectionId: Int, contentId: Int, surveyId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
                mDataManager.callCourseSectionSurveyDetailSection(courseId, courseSectionId, contentId, surveyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response -> onCourseSectionSurveyDetailResponse(this, response) }) { error -> onCourseSectionSurveyDetailError(this, error) })
    }

    // Learning path section list with the usual type switch. Its result goes to
    // onSurveySectionListResponse, which treats success and error codes like the other section
    // handlers.
    fun loadSurveyLearningPathCourseSectionList(learningPathId: Int, learningPathSectionId: Int, type: Int, contentId: Int, surveyId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()

        val callApi = if (type == 0) {
            mDataManager.callLearningPathSectionSurveySectionList(learningPathId, learningPathSectionId, contentId, surveyId)
        } else {
            mDataManager.callLearningPathScheduleSectionSurveySectionList(learningPathId, learningPathSectionId, contentId, surveyId)
        }

        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onSurveySectionListResponse(this, response) }) { error -> onSurveySectionListError(this, error) })
    }

    // Loads sections for a public request survey. submitPublicRequestSurvey is its submit
    // counterpart, and that flow has no status polling.
    fun loadPublicRequestSurveySectionList(publicRequestId: Int, surveyId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
                mDataManager.callPublicRequestSurveySectionList(publicRequestId, surveyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onPublicRequestSurveySectionListResponse(this, response) }) { error -> onPublicRequestSurveySectionListError(this, error) })
    }

    // Polled status for a course section survey detail. No type is involved.
    // onCourseSectionSurveyDetailStatusResponse calls this method again with the same four ids on
    // 202.
    fun loadCourseSectionSurveyDetailStatus(courseId: Int, courseSectionId: Int, contentId: Int, surveyId: Int) {
        checkViewAttached()

        addDisposable(
                mDataManager.callCourseSectionSurveyDetailStatus(courseId, courseSectionId, surveyId, contentId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response -> onCourseSectionSurveyDetailStatusResponse(this, courseId, courseSectionId, contentId, surveyId, response) }) { error -> onCourseSectionSurveyDetailStatusError(this, error) })
    }

    // Onboarding counterpart of loadCourseSectionSurvey. It has a single endpoint, and the six ids
    // are passed in the same order the method receives them.
    fun loadOnboardCourseSectionSurvey(onboardId: Int, onboardSectionId: Int, courseId: Int, courseSectionId: Int, contentId: Int, surveyId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callOnboardSectionCourseSectionSurveySection(onboardId, onboardSectionId, courseId, courseSectionId, contentId, surveyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onOnboardCourseSectionSurveysLoaded(this, response) }) { error -> onOnboardCourseSectionSurveysError(this, error) })
    }

    // Seven identifiers select the course section survey within a learning path section. type 0
    // selects the section call and any other value selects the schedule section call. The result
    // is handled by onCourseSectionSurveysLoaded.
    fun loadCourseSectionSurvey(learningPathId: Int, learningPathSectionId: Int, type: Int, courseId: Int, courseSectionId: Int, contentId: Int, surveyId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        val callApi = if (type == 0) {
            mDataManager.callLearningPathSectionCourseSectionSurveySection(learningPathId, learningPathSectionId, courseId, courseSectionId, contentId, surveyId)
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSectionSurveySection(learningPathId, learningPathSectionId, courseId, courseSectionId, contentId, surveyId)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onCourseSectionSurveysLoaded(this, response) }) { error -> onCourseSectionSurveysError(this, error) })
    }

    // Course-level version of loadCourseSectionSurvey without courseSectionId, using the same type
    // rule. The result goes to onLearningPathCourseSurveySectionResponse.
    fun loadLearningPathCourseSurveySection(learningPathId: Int, learningPathSectionId: Int, type: Int, courseId: Int, contentId: Int, surveyId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        val callApi = if (type == 0) {
            mDataManager.callLearningPathSectionCourseSurveySection(learningPathId, learningPathSectionId, courseId, contentId, surveyId)
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSurveySection(learningPathId, learningPathSectionId, courseId, contentId, surveyId)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onLearningPathCourseSurveySectionResponse(this, response) }) { error -> onLearningPathCourseSurveySectionError(this, error) })
    }

    // Onboarding course survey sections from a single endpoint. The onboarding methods never take
    // a type.
    fun loadOnboardCourseSurveySection(onboardId: Int, onboardSectionId: Int, courseId: Int, contentId: Int, surveyId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callOnboardSectionCourseSurveySection(onboardId, onboardSectionId, courseId, contentId, surveyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onOnboardCourseSurveySectionResponse(this, response) }) { error -> onOnboardCourseSurveySectionError(this, error) })
    }

    // Polls a course survey inside a learning path section.
    // onLearningPathCourseSurveyStatusResponse reschedules it with all six values, including type,
    // so the endpoint family never changes between retries.
    fun loadLearningPathCourseSurveySectionStatus(learningPathId: Int, learningPathSectionId: Int, type: Int, courseId: Int, contentId: Int, surveyId: Int) {
        checkViewAttached()
        val callApi = if (type == 0) {
            mDataManager.callLearningPathSectionCourseSurveyStatus(learningPathId, learningPathSectionId, courseId, contentId, surveyId)
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSurveyStatus(learningPathId, learningPathSectionId, courseId, contentId, surveyId)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response -> onLearningPathCourseSurveyStatusResponse(this, learningPathId, learningPathSectionId, type, courseId, contentId, surveyId, response) }) { error -> onLearningPathCourseSurveyStatusError(this, error) })
    }

    // Polls an onboarding course survey. Both the submit handler and the 202 retry call this
    // method with the same five ids.
    fun loadOnboardCourseSurveySectionStatus(onboardId: Int, onboardSectionId: Int, courseId: Int, contentId: Int, surveyId: Int) {
        checkViewAttached()
        addDisposable(
                mDataManager.callOnboardSectionCourseSurveyStatus(onboardId, onboardSectionId, courseId, contentId, surveyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response -> onOnboardCourseSurveyStatusResponse(this, onboardId, onboardSectionId, courseId, contentId, surveyId, response) }) { error -> onOnboardCourseSurveyStatusError(this, error) })
    }

    // Polls a course section survey inside a learning path section, using the same type rule as
    // loadCourseSectionSurvey. It is reached after submitCourseSectionSurvey succeeds.
    fun loadCourseSectionSurveyStatus(learningPathId: Int, learningPathSectionId: Int, type: Int, courseId: Int, courseSectionId: Int, contentId: Int, surveyId: Int) {
        checkViewAttached()
        val callApi = if (type == 0) {
            mDataManager.callLearningPathSectionCourseSectionSurveyStatus(learningPathId, learningPathSectionId, courseId, courseSectionId, contentId, surveyId)
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSectionSurveyStatus(learningPathId, learningPathSectionId, courseId, courseSectionId, contentId, surveyId)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response -> onCourseSectionSurveyStatusResponse(this, learningPathId, learningPathSectionId, type, courseId, courseSectionId, contentId, surveyId, response) }) { error -> onCourseSectionSurveyStatusError(this, error) })
    }

    // Onboarding course section status, polled with the same six ids until a code other than 202
    // arrives.
    fun loadOnboardCourseSectionSurveyStatus(onboardId: Int, onboardSectionId: Int, courseId: Int, courseSectionId: Int, contentId: Int, surveyId: Int) {
        checkViewAttached()
        addDisposable(
                mDataManager.callOnboardSectionCourseSectionSurveyStatus(onboardId, onboardSectionId, courseId, courseSectionId, contentId, surveyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response -> onOnboardCourseSectionSurveyStatusResponse(this, onboardId, onboardSectionId, courseId, courseSectionId, contentId, surveyId, response) }) { error -> onOnboardCourseSectionSurveyStatusError(this, error) })
    }

    // getCSRFToken appears inside each branch, but only the branch that runs evaluates it, so the
    // token is read once per submit. On a success code the handler calls
    // loadLearningPathCourseSurveySectionStatus with the same type.
    fun submitLearningPathCourseSurvey(learningPathId: Int, learningPathSectionId: Int, type: Int, courseId: Int, contentId: Int, surveyId: Int, surveyAnswer: HashMap<String, Any?>) {
        mvpView?.hideProgress()

        checkViewAttached()
        val callApi = if (type == 0) {
            mDataManager.callLearningPathSectionCourseSurveySubmit(mDataManager.getCSRFToken(), learningPathId, learningPathSectionId, courseId, contentId, surveyId, surveyAnswer)
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSurveySubmit(mDataManager.getCSRFToken(), learningPathId, learningPathSectionId, courseId, contentId, surveyId, surveyAnswer)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onLearningPathCourseSurveySubmitResponse(this, learningPathId, learningPathSectionId, type, courseId, contentId, surveyId, response) }) { error -> onLearningPathCourseSurveySubmitError(this, error) })
    }

    // Submits an onboarding course survey. A success leads to
    // loadOnboardCourseSurveySectionStatus, which then polls.
    fun submitOnboardCourseSurvey(onboardId: Int, onboardSectionId: Int, courseId: Int, contentId: Int, surveyId: Int, surveyAnswer: HashMap<String, Any?>) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callOnboardSectionCourseSurveySubmit(mDataManager.getCSRFToken(), onboardId, onboardSectionId, courseId, contentId, surveyId, surveyAnswer)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onOnboardCourseSurveySubmitResponse(this, onboardId, onboardSectionId, courseId, contentId, surveyId, response) }) { error -> onOnboardCourseSurveySubmitError(this, error) })
    }

    // Submits an onboarding course section survey. On a success code,
    // onOnboardCourseSectionSurveySubmitResponse switches to loadOnboardCourseSectionSurveyStatus.
    fun submitOnboardCourseSectionSurvey(onboardId: Int, onboardSectionId: Int, courseId: Int, courseSectionId: Int, contentId: Int, surveyId: Int, surveyAnswer: HashMap<String, Any?>) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callOnboardSectionCourseSectionSurveySubmit(mDataManager.getCSRFToken(), onboardId, onboardSectionId, courseId, courseSectionId, contentId, surveyId, surveyAnswer)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onOnboardCourseSectionSurveySubmitResponse(this, onboardId, onboardSectionId, courseId, courseSectionId, contentId, surveyId, response) }) { error -> onOnboardCourseSectionSurveySubmitError(this, error) })
    }

    // Eight arguments, all of which except the answers are forwarded to the handler. This lets a
    // success start loadCourseSectionSurveyStatus with the same type and ids.
    fun submitCourseSectionSurvey(learningPathId: Int, learningPathSectionId: Int, type: Int, courseId: Int, courseSectionId: Int, contentId: Int, surveyId: Int, surveyAnswer: HashMap<String, Any?>) {
        mvpView?.hideProgress()

        checkViewAttached()
        val callApi = if (type == 0) {
            mDataManager.callLearningPathSectionCourseSectionSurveySubmit(mDataManager.getCSRFToken(), learningPathId, learningPathSectionId, courseId, courseSectionId, contentId, surveyId, surveyAnswer)
        } else {
            mDataManager.callLearningPathScheduleSectionCourseSectionSurveySubmit(mDataManager.getCSRFToken(), learningPathId, learningPathSectionId, courseId, courseSectionId, contentId, surveyId, surveyAnswer)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onCourseSectionSurveySubmitResponse(this, learningPathId, learningPathSectionId, type, courseId, courseSectionId, contentId, surveyId, response) }) { error -> onCourseSectionSurveySubmitError(this, error) })
    }

    // Submits a course section survey detail without a type switch. A success code runs
    // loadCourseSectionSurveyDetailStatus for the same course, section, content and survey.
    fun submitCourseSectionSurveyDetail(courseId: Int, courseSectionId: Int, contentId: Int, surveyId: Int, surveyAnswer: HashMap<String, Any?>) {
        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
                mDataManager.callCourseSectionSurveyDetailSubmit(mDataManager.getCSRFToken(), courseId, courseSectionId, contentId, surveyId, surveyAnswer)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onCourseSectionSurveyDetailSubmitResponse(this, courseId, courseSectionId, contentId, surveyId, response) }) { error -> onCourseSectionSurveyDetailSubmitError(this, error) })
    }

    // Loads onboarding survey sections. The onboarding survey flow finishes through
    // submitOnboardSurvey and loadOnboardSurveyStatus.
    fun loadOnboardSurveySectionList(onboardId: Int, onboardSectionId: Int, surveyId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callOnboardSurveySectionList(onboardId, onboardSectionId, surveyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onOnboardSurveySectionListResponse(this, response) }) { error -> onOnboardSurveySectionListError(this, error) })
    }

    // The parameters arrive as class, survey, slot, but the data manager is given class, slot,
    // survey. Keep that swap in mind when editing either side; submitSlot and loadSlotSurveyStatus
    // pass the ids in the same swapped order.
    fun loadClassesSlotSurveySection(classId: Int, surveyId: Int, slotId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callClassesSlotSurveySection(classId, slotId, surveyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onClassesSlotSurveySectionResponse(this, response) }) { error -> onClassesSlotSurveySectionError(this, error) })
    }

    // Always uses the learning path schedule section endpoint. Unlike loadSlotSurveyStatus and
    // submitSlot, it has no flag or zero check, so any ids given are sent as they are.
    fun loadLearningPathSlotSurveySection(classId: Int, surveyId: Int, slotId: Int, learningPathId: Int, learningPathSectionId: Int) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callLearningPathScheduleSectionClassesSlotSurveySection(learningPathId, learningPathSectionId, classId, slotId, surveyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onLearningPathSlotSurveySectionResponse(this, response) }) { error -> onLearningPathSlotSurveySectionError(this, error) })
    }

    // Polls an event survey inside a learning path section. 0 selects the section call and any
    // other type selects the schedule section call. The handler reschedules with all six values on
    // 202.
    fun loadEventSurveyStatus(learningPathId: Int, learningPathSectionId: Int, type: Int, eventId: Int, contentId: Int, surveyId: Int) {
        checkViewAttached()
        val callApi = if (type == 0) {
            mDataManager.callLearningPathSectionEventSurveyStatus(learningPathId, learningPathSectionId, eventId, contentId, surveyId)
        } else {
            mDataManager.callLearningPathScheduleSectionEventSurveyStatus(learningPathId, learningPathSectionId, eventId, contentId, surveyId)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response -> onEventSurveyStatusResponse(this, learningPathId, learningPathSectionId, type, eventId, contentId, surveyId, response) }) { error -> onEventSurveyStatusError(this, error) })
    }

    // Slot status check. The learning path endpoint is used only when the flag is set and both
    // learning path ids are nonzero. In every other case the plain class slot endpoint is used.
    fun loadSlotSurveyStatus(classId: Int, surveyId: Int, slotId: Int, isLearningPath: Boolean, learningPathId: Int, learningPathSectionId: Int) {
        checkViewAttached()
        // For example, isLearningPath true with learningPathId 5 and learningPathSectionId 0 fails
        // the test, so the request goes to callClassesSlotSurveyStatus. Setting both ids nonzero
        // with the flag false does the same.
        val callSlotSurveyStatus = if (isLearningPath && learningPathId != 0 && learningPathSectionId != 0) {
            mDataManager.callLearningPathScheduleSectionClassesSlotSurveyStatus(learningPathId, learningPathSectionId, classId, slotId, surveyId)
        } else {
            mDataManager.callClassesSlotSurveyStatus(classId, slotId, surveyId)
        }
        addDisposable(
                callSlotSurveyStatus.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response -> onSlotSurveyStatusResponse(this, classId, surveyId, slotId, isLearningPath, learningPathId, learningPathSectionId, response) }) { error -> onSlotSurveyStatusError(this, error) })
    }

    // Onboarding survey status. onOnboardSurveyStatusResponse calls this method again after 2500
    // ms while the answer is 202.
    fun loadOnboardSurveyStatus(onboardId: Int, onboardSectionId: Int, surveyId: Int) {
        checkViewAttached()
        addDisposable(
                mDataManager.callOnboardSurveyStatus(onboardId, onboardSectionId, surveyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ response -> onOnboardSurveyStatusResponse(this, onboardId, onboardSectionId, surveyId, response) }) { error -> onOnboardSurveyStatusError(this, error) })
    }

    // Submits onboarding survey answers. On a success code, onOnboardSurveySubmitResponse switches
    // to loadOnboardSurveyStatus for the same onboarding section and survey.
    fun submitOnboardSurvey(onboardId: Int, onboardSectionId: Int, surveyId: Int, surveyAnswer: HashMap<String, Any?>) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callOnboardSurveySubmit(mDataManager.getCSRFToken(), onboardId, onboardSectionId, surveyId, surveyAnswer)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onOnboardSurveySubmitResponse(this, onboardId, onboardSectionId, surveyId, response) }) { error -> onOnboardSurveySubmitError(this, error) })
    }

    // Slot submit using the same three-part test as loadSlotSurveyStatus. The handler passes the
    // flag and both ids unchanged, so the follow-up status call re-evaluates the same condition
    // and hits the matching family. If one test changes, the other has to change with it.
    fun submitSlot(classId: Int, surveyId: Int, slotId: Int, surveyAnswer: HashMap<String, Any?>, isLearningPath: Boolean, learningPathId: Int, learningPathSectionId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        val callSlotSurveySubmit = if (isLearningPath && learningPathId != 0 && learningPathSectionId != 0) {
            mDataManager.callLearningPathScheduleSectionClassesSlotSurveySubmit(mDataManager.getCSRFToken(), learningPathId, learningPathSectionId, classId, slotId, surveyId, surveyAnswer)
        } else {
            mDataManager.callClassesSlotSurveySubmit(mDataManager.getCSRFToken(), classId, slotId, surveyId, surveyAnswer)
        }

        addDisposable(
                callSlotSurveySubmit.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onSlotSurveySubmitResponse(this, classId, surveyId, slotId, isLearningPath, learningPathId, learningPathSectionId, response) }) { error -> onSlotSurveySubmitError(this, error) })
    }

    // eventId comes first in the parameter list but is passed after the section ids. type selects
    // the section or the schedule section submit. A success code then starts loadEventSurveyStatus
    // with the same six values.
    fun submitEventSurvey(eventId: Int, learningPathId: Int, learningPathSectionId: Int, type: Int, contentId: Int, surveyId: Int, surveyAnswer: HashMap<String, Any?>) {
        mvpView?.hideProgress()
        checkViewAttached()

        val callApi = if (type == 0) {
            mDataManager.callLearningPathSectionEventSurveySubmit(mDataManager.getCSRFToken(), learningPathId, learningPathSectionId, eventId, contentId, surveyId, surveyAnswer)
        } else {
            mDataManager.callLearningPathScheduleSectionEventSurveySubmit(mDataManager.getCSRFToken(), learningPathId, learningPathSectionId, eventId, contentId, surveyId, surveyAnswer)
        }
        addDisposable(
                callApi.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onEventSurveySubmitResponse(this, learningPathId, learningPathSectionId, type, eventId, contentId, surveyId, response) }) { error -> onEventSurveySubmitError(this, error) })
    }

    // Forwards to the view's goToNextPage. There is no validation of the current page and no
    // request.
    fun goToNextStep() {
        mvpView?.goToNextPage()
    }

    // Submits public request survey answers. Unlike the other submits, a success shows the dialog
    // straight away instead of polling a status endpoint.
    fun submitPublicRequestSurvey(publicRequestId: Int, surveyId: Int, surveyAnswer: HashMap<String, Any?>) {
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(
                mDataManager.callPublicRequestSurveySubmit(mDataManager.getCSRFToken(), publicRequestId, surveyId, surveyAnswer)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response -> onPublicRequestSurveySubmitResponse(this, response) }) { error -> onPublicRequestSurveySubmitError(this, error) })
    }

    // Shared section-list shape: showContent runs before the code is inspected. A code in
    // ServiceResult.success passes the body to onSectionsLoaded, and a code in ServiceResult.error
    // goes to showProgress. A code in neither set leaves only the showContent call.
    private fun onCourseSectionSurveysLoaded(presenter: SurveyPresenter, response: Response<out List<SurveySection>>) {
        presenter.mvpView?.showContent()

        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            // The !! assumes a body on every success code; a null body throws here. RxJava 2
            // routes an exception thrown in the success lambda to the subscription's error lambda,
            // which here is onCourseSectionSurveysError.
            presenter.mvpView?.onSectionsLoaded(response.body()!!)
        } else if (responseCode in ServiceResult.error) {
            // The raw HTTP code is passed to the view, so the view decides what each code means.
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Onboarding copy of onCourseSectionSurveysLoaded. It has the same order and the same
    // branches, and it has its own paired error handler.
    private fun onOnboardCourseSectionSurveysLoaded(presenter: SurveyPresenter, response: Response<out List<SurveySection>>) {
        presenter.mvpView?.showContent()

        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.mvpView?.onSectionsLoaded(response.body()!!)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Error path for the course section load: the content is restored first, then the throwable is
    // handed to showError.
    private fun onCourseSectionSurveysError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Error path for the onboarding course section load. It has the same two calls in the same
    // order.
    private fun onOnboardCourseSectionSurveysError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Shared polling shape for status handlers. 202 is tested first, so it retries even if
    // ServiceResult.success also contains it. Only exactly 200 reaches showContent and showDialog.
    // Another code, such as 201, goes on to the error-set test and, if that set does not contain
    // it, leaves the view unchanged.
    private fun onCourseSectionSurveyStatusResponse(presenter: SurveyPresenter, learningPathId: Int, learningPathSectionId: Int, type: Int, courseId: Int, courseSectionId: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()

        // Each 202 schedules exactly one more request. The next response returns to this handler,
        // so polling continues every 2500 ms until a different code or an error arrives.
        if (responseCode == 202) {
            // Result not ready yet: ask again after a short delay
            val delay = 2500
            // This timer is passed to addDisposable, so detaching the view cancels a pending
            // retry; the retry itself calls checkViewAttached and addDisposable when it
            // fires.
            addDisposable(
                    Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map { presenter.loadCourseSectionSurveyStatus(learningPathId, learningPathSectionId, type, courseId, courseSectionId, contentId, surveyId) }
                            .subscribe())
        } else if (responseCode == 200) {
            // The wait ends here on 200. Both UI calls happen only in this branch and in the error
            // branch, so a 202 keeps whatever state hideProgress left.
            presenter.mvpView?.showContent()
            presenter.mvpView?.showDialog()
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Error handler for both the first status request and each timed retry, because every retry
    // subscribes with this same handler pair.
    private fun onCourseSectionSurveyStatusError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Onboarding version of the polling handler. It retries loadOnboardCourseSectionSurveyStatus
    // with the six ids it received.
    private fun onOnboardCourseSectionSurveyStatusResponse(presenter: SurveyPresenter, onboardId: Int, onboardSectionId: Int, courseId: Int, courseSectionId: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()

        if (responseCode == 202) {
            // Result not ready yet: ask again after a short delay
            val delay = 2500
            // Observable.timer emits one value after the delay and then completes. It runs on the
            // computation scheduler by default, so subscribeOn adds nothing, and observeOn is what
            // moves the retry call to the main thread. map is used only for its side effect, and
            // the empty subscribe discards the result.
            addDisposable(Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { presenter.loadOnboardCourseSectionSurveyStatus(onboardId, onboardSectionId, courseId, courseSectionId, contentId, surveyId) }
                    .subscribe())
        } else if (responseCode == 200) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showDialog()
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Onboarding course section status error: the content is shown again and the throwable is
    // reported.
    private fun onOnboardCourseSectionSurveyStatusError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // On a success code the flow moves to polling rather than finishing, so the dialog appears
    // only once the status check returns 200. An error code restores the content and passes the
    // code to showProgress.
    private fun onCourseSectionSurveySubmitResponse(presenter: SurveyPresenter, learningPathId: Int, learningPathSectionId: Int, type: Int, courseId: Int, courseSectionId: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.loadCourseSectionSurveyStatus(learningPathId, learningPathSectionId, type, courseId, courseSectionId, contentId, surveyId)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Course section submit failure. No status check is started.
    private fun onCourseSectionSurveySubmitError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Success hands off to loadOnboardCourseSectionSurveyStatus with the same six ids. An error
    // code restores the content and reports the code.
    private fun onOnboardCourseSectionSurveySubmitResponse(presenter: SurveyPresenter, onboardId: Int, onboardSectionId: Int, courseId: Int, courseSectionId: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.loadOnboardCourseSectionSurveyStatus(onboardId, onboardSectionId, courseId, courseSectionId, contentId, surveyId)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Onboarding course section submit failure: showContent, then showError.
    private fun onOnboardCourseSectionSurveySubmitError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Section list for a learning path course survey. It follows the shared shape of showContent
    // first, then onSectionsLoaded on success or showProgress on an error code.
    private fun onLearningPathCourseSurveySectionResponse(presenter: SurveyPresenter, response: Response<out List<SurveySection>>) {
        presenter.mvpView?.showContent()

        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.mvpView?.onSectionsLoaded(response.body()!!)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Failure of the learning path course section load. It ends with showError after showContent.
    private fun onLearningPathCourseSurveySectionError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Onboarding course survey sections, using the same unconditional showContent and the same
    // body()!! assumption.
    private fun onOnboardCourseSurveySectionResponse(presenter: SurveyPresenter, response: Response<out List<SurveySection>>) {
        presenter.mvpView?.showContent()

        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.mvpView?.onSectionsLoaded(response.body()!!)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Failure of the onboarding course survey section load.
    private fun onOnboardCourseSurveySectionError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Polling handler whose retry re-runs loadLearningPathCourseSurveySectionStatus with type
    // included, so a schedule-family poll stays in the schedule family.
    private fun onLearningPathCourseSurveyStatusResponse(presenter: SurveyPresenter, learningPathId: Int, learningPathSectionId: Int, type: Int, courseId: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()

        if (responseCode == 202) {
            // Result not ready yet: ask again after a short delay
            val delay = 2500
            // The timer disposable is added like any request, and one is added per 202. Ten
            // consecutive 202 answers therefore mean ten timers and eleven status requests in
            // total.
            addDisposable(Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { presenter.loadLearningPathCourseSurveySectionStatus(learningPathId, learningPathSectionId, type, courseId, contentId, surveyId) }
                    .subscribe())
        } else if (responseCode == 200) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showDialog()
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Status error for learning path course surveys. It covers retries too.
    private fun onLearningPathCourseSurveyStatusError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Onboarding course survey polling: 202 waits 2500 ms and asks again, 200 shows the dialog,
    // and an error code reports it.
    private fun onOnboardCourseSurveyStatusResponse(presenter: SurveyPresenter, onboardId: Int, onboardSectionId: Int, courseId: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()

        if (responseCode == 202) {
            // Result not ready yet: ask again after a short delay
            val delay = 2500
            // The retry passes the ids in the order loadOnboardCourseSurveySectionStatus expects,
            // which matches this handler's parameter order.
            addDisposable(Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { presenter.loadOnboardCourseSurveySectionStatus(onboardId, onboardSectionId, courseId, contentId, surveyId) }
                    .subscribe())
        } else if (responseCode == 200) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showDialog()
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Onboarding course survey status failure.
    private fun onOnboardCourseSurveyStatusError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Success code starts the status poll for the same learning path course survey. An error code
    // restores the content and reports the code.
    private fun onLearningPathCourseSurveySubmitResponse(presenter: SurveyPresenter, learningPathId: Int, learningPathSectionId: Int, type: Int, courseId: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.loadLearningPathCourseSurveySectionStatus(learningPathId, learningPathSectionId, type, courseId, contentId, surveyId)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Learning path course survey submit failure.
    private fun onLearningPathCourseSurveySubmitError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Success code moves on to loadOnboardCourseSurveySectionStatus. Any other code, unless it is
    // in the error set, is ignored.
    private fun onOnboardCourseSurveySubmitResponse(presenter: SurveyPresenter, onboardId: Int, onboardSectionId: Int, courseId: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.loadOnboardCourseSurveySectionStatus(onboardId, onboardSectionId, courseId, contentId, surveyId)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Onboarding course survey submit failure.
    private fun onOnboardCourseSurveySubmitError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Handles learning path slot sections using the shared section shape.
    private fun onLearningPathSlotSurveySectionResponse(presenter: SurveyPresenter, response: Response<out List<SurveySection>>) {
        presenter.mvpView?.showContent()

        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.mvpView?.onSectionsLoaded(response.body()!!)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Failure of the learning path slot section load.
    private fun onLearningPathSlotSurveySectionError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Class slot sections: content is shown, then the list or the error code is passed on.
    private fun onClassesSlotSurveySectionResponse(presenter: SurveyPresenter, response: Response<out List<SurveySection>>) {
        presenter.mvpView?.showContent()

        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.mvpView?.onSectionsLoaded(response.body()!!)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Onboarding survey sections, handled the same way as the other section lists.
    private fun onOnboardSurveySectionListResponse(presenter: SurveyPresenter, response: Response<out List<SurveySection>>) {
        presenter.mvpView?.showContent()

        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.mvpView?.onSectionsLoaded(response.body()!!)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Failure of the class slot section load.
    private fun onClassesSlotSurveySectionError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Failure of the onboarding section list load.
    private fun onOnboardSurveySectionListError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Event survey sections, with the same body()!! rule on success codes.
    private fun onEventSurveySectionListResponse(presenter: SurveyPresenter, response: Response<out List<SurveySection>>) {
        presenter.mvpView?.showContent()

        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.mvpView?.onSectionsLoaded(response.body()!!)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Failure of the event section list load.
    private fun onEventSurveySectionListError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Slot status polling. The retry passes isLearningPath and both learning path ids back to
    // loadSlotSurveyStatus, which repeats its three-part test on every attempt and so keeps
    // choosing the same endpoint.
    private fun onSlotSurveyStatusResponse(presenter: SurveyPresenter, classId: Int, surveyId: Int, slotId: Int, isLearningPath: Boolean, learningPathId: Int, learningPathSectionId: Int, response: Response<*>) {
        val responseCode = response.code()

        if (responseCode == 202) {
            // Result not ready yet: ask again after a short delay
            val delay = 2500
            // The retry happens on the main thread because of observeOn. It reaches
            // checkViewAttached through loadSlotSurveyStatus before any new request is made.
            addDisposable(Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { presenter.loadSlotSurveyStatus(classId, surveyId, slotId, isLearningPath, learningPathId, learningPathSectionId) }
                    .subscribe())
        } else if (responseCode == 200) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showDialog()
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Onboarding survey polling. It is reached after submitOnboardSurvey succeeds and after each
    // 202.
    private fun onOnboardSurveyStatusResponse(presenter: SurveyPresenter, onboardId: Int, onboardSectionId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()

        if (responseCode == 202) {
            // Result not ready yet: ask again after a short delay
            val delay = 2500
            // The three onboarding ids are forwarded unchanged, so every poll asks about the same
            // survey.
            addDisposable(Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { presenter.loadOnboardSurveyStatus(onboardId, onboardSectionId, surveyId) }
                    .subscribe())
        } else if (responseCode == 200) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showDialog()
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Onboarding survey status failure.
    private fun onOnboardSurveyStatusError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Slot status failure, for either endpoint family.
    private fun onSlotSurveyStatusError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Event survey polling. type, eventId and the other ids go back into loadEventSurveyStatus so
    // each retry hits the same event endpoint.
    private fun onEventSurveyStatusResponse(presenter: SurveyPresenter, learningPathId: Int, learningPathSectionId: Int, type: Int, eventId: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()

        if (responseCode == 202) {
            // Result not ready yet: ask again after a short delay
            val delay = 2500
            // Only 202 reaches this branch. The timer then re-enters loadEventSurveyStatus, which
            // adds a new request disposable of its own.
            addDisposable(Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { presenter.loadEventSurveyStatus(learningPathId, learningPathSectionId, type, eventId, contentId, surveyId) }
                    .subscribe())
        } else if (responseCode == 200) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showDialog()
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Event survey status failure.
    private fun onEventSurveyStatusError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Success code moves to loadOnboardSurveyStatus. An error code here passes the code to
    // showProgress without a preceding showContent.
    private fun onOnboardSurveySubmitResponse(presenter: SurveyPresenter, onboardId: Int, onboardSectionId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.loadOnboardSurveyStatus(onboardId, onboardSectionId, surveyId)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Success code starts loadSlotSurveyStatus with the flag and ids exactly as submitted. An
    // error code restores the content and reports the code.
    private fun onSlotSurveySubmitResponse(presenter: SurveyPresenter, classId: Int, surveyId: Int, slotId: Int, isLearningPath: Boolean, learningPathId: Int, learningPathSectionId: Int, response: Response<*>) {
        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.loadSlotSurveyStatus(classId, surveyId, slotId, isLearningPath, learningPathId, learningPathSectionId)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Onboarding survey submit failure.
    private fun onOnboardSurveySubmitError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Slot submit failure. It is shared by both the learning path and the class slot submit.
    private fun onSlotSurveySubmitError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Success code starts polling loadEventSurveyStatus. eventId is passed after type here,
    // matching that method's parameter order.
    private fun onEventSurveySubmitResponse(presenter: SurveyPresenter, learningPathId: Int, learningPathSectionId: Int, type: Int, eventId: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.loadEventSurveyStatus(learningPathId, learningPathSectionId, type, eventId, contentId, surveyId)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Event survey submit failure.
    private fun onEventSurveySubmitError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Public request sections, using the shared section-list shape.
    private fun onPublicRequestSurveySectionListResponse(presenter: SurveyPresenter, response: Response<out List<SurveySection>>) {
        presenter.mvpView?.showContent()

        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.mvpView?.onSectionsLoaded(response.body()!!)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Result of loadCourseSectionSurveySectionList, which requested the detail sections.
    private fun onCourseSectionSurveyDetailResponse(presenter: SurveyPresenter, response: Response<out List<SurveySection>>) {
        presenter.mvpView?.showContent()

        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.mvpView?.onSectionsLoaded(response.body()!!)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Failure of the public request section load.
    private fun onPublicRequestSurveySectionListError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Failure of the course section detail load.
    private fun onCourseSectionSurveyDetailError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Result of loadSurveyLearningPathCourseSectionList for either type.
    private fun onSurveySectionListResponse(presenter: SurveyPresenter, response: Response<out List<SurveySection>>) {
        presenter.mvpView?.showContent()

        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.mvpView?.onSectionsLoaded(response.body()!!)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Failure of that learning path section list load.
    private fun onSurveySectionListError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Ends the public request flow without polling: a success code shows the content and the
    // dialog at once. An error code calls only showProgress with the code.
    private fun onPublicRequestSurveySubmitResponse(presenter: SurveyPresenter, response: Response<*>) {
        val responseCode = response.code()

        if (responseCode in ServiceResult.success) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showDialog()
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Public request submit failure.
    private fun onPublicRequestSurveySubmitError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Detail status polling. It retries loadCourseSectionSurveyDetailStatus with the four ids in
    // this handler's own parameter order.
    private fun onCourseSectionSurveyDetailStatusResponse(presenter: SurveyPresenter, courseId: Int, courseSectionId: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()

        if (responseCode == 202) {
            // Result not ready yet: ask again after a short delay
            val delay = 2500
            // As with the other status handlers, the wait is fixed at 2500 ms with no back-off,
            // and nothing in this code limits the number of retries.
            addDisposable(Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { presenter.loadCourseSectionSurveyDetailStatus(courseId, courseSectionId, contentId, surveyId) }
                    .subscribe())
        } else if (responseCode == 200) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showDialog()
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Detail status failure.
    private fun onCourseSectionSurveyDetailStatusError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Learning path section status polling. The five values, including type, pass unchanged into
    // each retry.
    private fun onSurveyLearningPathSectionStatusResponse(presenter: SurveyPresenter, learningPathId: Int, learningPathSectionId: Int, type: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()

        if (responseCode == 202) {
            // Result not ready yet: ask again after a short delay
            val delay = 2500
            // The retried call reaches the same endpoint family as the first call, because type is
            // not recomputed.
            addDisposable(Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { presenter.loadSurveyLearningPathSectionStatus(learningPathId, learningPathSectionId, type, contentId, surveyId) }
                    .subscribe())
        } else if (responseCode == 200) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showDialog()
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Learning path section status failure.
    private fun onSurveyLearningPathSectionStatusError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Result of loadSurveySection for a plain survey, using the shared section shape.
    private fun onSurveySectionResponse(presenter: SurveyPresenter, response: Response<out List<SurveySection>>) {
        presenter.mvpView?.showContent()

        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.mvpView?.onSectionsLoaded(response.body()!!)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Plain survey section load failure.
    private fun onSurveySectionError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Success code starts loadCourseSectionSurveyDetailStatus for the same ids. An error code
    // restores the content and reports the code.
    private fun onCourseSectionSurveyDetailSubmitResponse(presenter: SurveyPresenter, courseId: Int, courseSectionId: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.loadCourseSectionSurveyDetailStatus(courseId, courseSectionId, contentId, surveyId)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Detail submit failure.
    private fun onCourseSectionSurveyDetailSubmitError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Success code starts the learning path section status poll. An error code passes the code to
    // showProgress without showContent.
    private fun onSurveyLearningPathSectionSubmitResponse(presenter: SurveyPresenter, learningPathId: Int, learningPathSectionId: Int, type: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.loadSurveyLearningPathSectionStatus(learningPathId, learningPathSectionId, type, contentId, surveyId)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Learning path section submit failure.
    private fun onSurveyLearningPathSectionSubmitError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Plain survey polling: 202 waits 2500 ms and calls loadSurveyStatus(surveyId) again, and 200
    // shows the dialog.
    private fun onSurveyStatusResponse(presenter: SurveyPresenter, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()

        if (responseCode == 202) {
            // Result not ready yet: ask again after a short delay
            val delay = 2500
            // Only surveyId is needed to retry, because the plain status endpoint takes no other
            // identifier.
            addDisposable(Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { presenter.loadSurveyStatus(surveyId) }
                    .subscribe())
        } else if (responseCode == 200) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showDialog()
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Plain survey status failure.
    private fun onSurveyStatusError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Success code hands over to the plain status poll. An error code restores the content and
    // reports the code.
    private fun onSurveySubmitResponse(presenter: SurveyPresenter, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.loadSurveyStatus(surveyId)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Plain survey submit failure.
    private fun onSurveySubmitError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Course survey sections, using the same shape as the other section handlers.
    private fun onCourseSurveySectionResponse(presenter: SurveyPresenter, response: Response<out List<SurveySection>>) {
        presenter.mvpView?.showContent()

        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.mvpView?.onSectionsLoaded(response.body()!!)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Course survey section load failure.
    private fun onCourseSurveySectionError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Learning path survey sections, for either type.
    private fun onLearningPathSurveySectionListResponse(presenter: SurveyPresenter, response: Response<out List<SurveySection>>) {
        presenter.mvpView?.showContent()

        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.mvpView?.onSectionsLoaded(response.body()!!)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Learning path section list load failure.
    private fun onLearningPathSurveySectionListError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Course survey polling, retrying loadCourseSurveyStatus with the same course, content and
    // survey ids.
    private fun onCourseSurveyStatusResponse(presenter: SurveyPresenter, courseId: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()

        if (responseCode == 202) {
            // Result not ready yet: ask again after a short delay
            val delay = 2500
            // The timer is disposed through the same bookkeeping as network requests, so clearing
            // it cancels a retry that has not fired yet.
            addDisposable(Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { presenter.loadCourseSurveyStatus(courseId, contentId, surveyId) }
                    .subscribe())
        } else if (responseCode == 200) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showDialog()
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Course survey status failure.
    private fun onCourseSurveyStatusError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Learning path survey polling without a section id. type is kept so each retry uses the same
    // endpoint family.
    private fun onSurveyLearningPathStatusResponse(presenter: SurveyPresenter, learningPathId: Int, type: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()

        if (responseCode == 202) {
            // Result not ready yet: ask again after a short delay
            val delay = 2500
            // The retry runs on the main thread and starts another io request through
            // loadSurveyLearningPathStatus.
            addDisposable(Observable.timer(delay.toLong(), TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { presenter.loadSurveyLearningPathStatus(learningPathId, type, contentId, surveyId) }
                    .subscribe())
        } else if (responseCode == 200) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showDialog()
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Learning path survey status failure.
    private fun onSurveyLearningPathStatusError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Course survey submit failure.
    private fun onCourseSurveySubmitError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }

    // Success code starts loadCourseSurveyStatus. An error code restores the content and reports
    // the code.
    private fun onCourseSurveySubmitResponse(presenter: SurveyPresenter, courseId: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.loadCourseSurveyStatus(courseId, contentId, surveyId)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showContent()
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Success code starts loadSurveyLearningPathStatus with the submitted type. An error code
    // passes the code to showProgress without showContent.
    private fun onSurveyLearningPathSubmitResponse(presenter: SurveyPresenter, learningPathId: Int, type: Int, contentId: Int, surveyId: Int, response: Response<*>) {
        val responseCode = response.code()
        if (responseCode in ServiceResult.success) {
            presenter.loadSurveyLearningPathStatus(learningPathId, type, contentId, surveyId)
        } else if (responseCode in ServiceResult.error) {
            presenter.mvpView?.showProgress(response.code())
        }
    }

    // Learning path survey submit failure: the content is shown again and the throwable is passed
    // to showError.
    private fun onSurveyLearningPathSubmitError(presenter: SurveyPresenter, error: Throwable) {
        presenter.mvpView?.showContent()
        presenter.mvpView?.showError(error)
    }
}
