/*
 * Loads an inspector checklist for a profile from one of six remote endpoints and hands it to an
 * attached InspectorListView as a list of Instructor objects. Each public fetch method runs its
 * DataManager call on the IO scheduler, observes on the Android main thread, registers the
 * subscription with addDisposable, and sends the outcome to a private success or error handler.
 * Every success handler switches on the HTTP status. Codes in ServiceResult.success are unpacked
 * from a BaseResponseList and re-parsed with Gson. Codes in ServiceResult.error go to the view as
 * a number. The view is reached through the nullable mvpView, so a callback that arrives with no
 * view skips its view calls.
 */
package instructor.checklist

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONArray
import retrofit2.Response

/**
 * The DataManager is the source of every request here, and showSessionInfo also passes it to the
 * view.
 */
class InstructorChecklistPresenter(private val mDataManager: DataManager) : BasePresenter<InspectorListView>() {

    /**
     * Holds the body of the latest response whose status was in ServiceResult.success, whichever
     * endpoint sent it. It is written even when no view is attached, and reading it before the
     * first such response throws UninitializedPropertyAccessException.
     */
    private lateinit var mBaseResponseList: BaseResponseList

    /**
     * Adds no behaviour and only forwards to BasePresenter.attachView.
     */
    override fun attachView(mvpView: InspectorListView) {
        super.attachView(mvpView)
    }

    /**
     * The with(mvpView) receiver is the nullable view, which is why the first call uses this?.
     * while checkViewAttached and addDisposable resolve to the presenter. Only this request is
     * keyed by just the profile and activity ids.
     */
    fun fetchActivityChecklist(profileID: Int, activityId: Int): Unit = with(mvpView) {
        // hideProgress is sent before checkViewAttached runs, and the ?. call does nothing when no
        // view is present.
        this?.hideProgress()
        checkViewAttached()
        // The request runs on Schedulers.io and its result arrives on the main thread, so the
        // handlers below can call the view directly.
        mDataManager.callActivityChecklistInspector(profileID, activityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // this@InstructorChecklistPresenter is needed because a bare this inside
                    // with(mvpView) would be the view, not the presenter the handler takes.
                    onActivityChecklistSuccess(this@InstructorChecklistPresenter, it)
                }, { onActivityChecklistError(this@InstructorChecklistPresenter, it) }).let { addDisposable(it) }
    }

    /**
     * Uses the same pipeline as fetchActivityChecklist, but the course-section endpoint takes the
     * profile, the two masterLitoSec ids, the course and the course section, in that order.
     */
    fun fetchCourseSectionChecklist(profileID: Int, masterLitoSec1ID: Int, masterLitoSec2ID: Int, courseID: Int, courseSectionID: Int): Unit = with(mvpView) {
        this?.hideProgress()
        checkViewAttached()
        mDataManager.callCourseSectionActivityChecklistInspector(profileID, masterLitoSec1ID, masterLitoSec2ID, courseID, courseSectionID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onCourseSectionChecklistSuccess(this@InstructorChecklistPresenter, it)
                }, { onCourseSectionChecklistError(this@InstructorChecklistPresenter, it) }).let { addDisposable(it) }
    }



    /**
     * Takes the same five ids as fetchCourseSectionChecklist but calls the learning-path section
     * endpoint.
     */
    fun fetchLearningPathSection(profileID: Int, masterLitoSec1ID: Int, masterLitoSec2ID: Int, courseID: Int, courseSectionID: Int): Unit = with(mvpView) {
        this?.hideProgress()
        checkViewAttached()
        mDataManager.callLearningPathSectionActivityChecklistInspector(profileID, masterLitoSec1ID, masterLitoSec2ID, courseID, courseSectionID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onLearningPathSectionSuccess(this@InstructorChecklistPresenter, it)
                }, { onLearningPathSectionError(this@InstructorChecklistPresenter, it) }).let { addDisposable(it) }
    }

    /**
     * Also sends a second pair of masterLitoSec ids, placed after the course section id. The
     * argument order must match callLearningPathSectionCourseSectionActivityChecklistInspector.
     */
    fun fetchLearningPathCourseSection(profileId: Int, masterLitoSec1ID: Int, masterLitoSec2ID: Int, courseID: Int, courseSectionID: Int, masterLitoSec1ID2: Int, masterLitoSec2ID2: Int): Unit = with(mvpView) {
        this?.hideProgress()
        checkViewAttached()
        mDataManager.callLearningPathSectionCourseSectionActivityChecklistInspector(profileId, masterLitoSec1ID, masterLitoSec2ID, courseID, courseSectionID, masterLitoSec1ID2, masterLitoSec2ID2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onLearningPathCourseSectionSuccess(this@InstructorChecklistPresenter, it)
                }, { onLearningPathCourseSectionError(this@InstructorChecklistPresenter, it) }).let { addDisposable(it) }
    }

    /**
     * Onboard counterpart of fetchLearningPathSection, with the same five ids.
     */
    fun fetchOnboardSection(profileID: Int, masterLitoSec1ID: Int, masterLitoSec2ID: Int, courseID: Int, courseSectionID: Int): Unit = with(mvpView) {
        this?.hideProgress()
        checkViewAttached()
        mDataManager.callOnboardSectionActivityChecklistInspector(profileID, masterLitoSec1ID, masterLitoSec2ID, courseID, courseSectionID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onOnboardSectionSuccess(this@InstructorChecklistPresenter, it)
                }, { onOnboardSectionError(this@InstructorChecklistPresenter, it) }).let { addDisposable(it) }
    }

    /**
     * Onboard counterpart of fetchLearningPathCourseSection, with the second masterLitoSec pair
     * passed last.
     */
    fun fetchOnboardCourseSection(profileID: Int, masterLitoSec1ID: Int, masterLitoSec2ID: Int, courseID: Int, courseSectionID: Int, masterLitoSec1ID2: Int, masterLitoSec2ID2: Int): Unit = with(mvpView) {
        this?.hideProgress()
        checkViewAttached()
        mDataManager.callOnboardSectionCourseSectionActivityChecklistInspector(profileID, masterLitoSec1ID, masterLitoSec2ID, courseID, courseSectionID, masterLitoSec1ID2, masterLitoSec2ID2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onOnboardCourseSectionSuccess(this@InstructorChecklistPresenter, it)
                }, { onOnboardCourseSectionError(this@InstructorChecklistPresenter, it) }).let { addDisposable(it) }
    }

    /**
     * Only calls setToolbarTitle on the view, and does nothing when no view is attached.
     */
    fun showEmptyState(): Unit = with(mvpView) {
        this?.setToolbarTitle()
    }

    /**
     * Gives the view this presenter's DataManager through applyDataManager.
     */
    fun showSessionInfo(): Unit = with(mvpView) {
        this?.applyDataManager(mDataManager)
    }

    /**
     * The context argument is always this presenter, so with(context) makes mvpView and
     * mBaseResponseList refer to this presenter's own members.
     */
    private fun onActivityChecklistSuccess(context: InstructorChecklistPresenter, it: Response<*>): Unit = with(context) {
        // showContent is called whatever status arrives, including codes that fall in neither
        // ServiceResult group.
        mvpView?.showContent()
        // If 200 is in ServiceResult.success, the list is parsed. If 404 is in
        // ServiceResult.error, the view gets showProgress(404). A code in neither group gets
        // nothing further.
        when (it.code()) {
            in ServiceResult.success -> {
                // The cast expects the successful body to be a non-null BaseResponseList, and any
                // other body makes it throw here.
                mBaseResponseList = (it.body() as BaseResponseList)
                // results is wrapped in an org.json JSONArray and written back to JSON text so
                // Gson can read it as Instructor objects. The anonymous TypeToken keeps the
                // List<Instructor> element type that erasure would otherwise drop.
                mvpView?.onInspectorsLoaded(Gson().fromJson<MutableList<Instructor>>(JSONArray(mBaseResponseList.results).toString(), object : TypeToken<List<Instructor>>() {}.type))
            }
            in ServiceResult.error -> {
                // The view receives the status code itself here, not an error object.
                mvpView?.showProgress(it.code())
            }
        }
    }

    /**
     * Failures that produce no Response at all land here: the view first gets showContent, then
     * the Throwable through showError.
     */
    private fun onActivityChecklistError(context: InstructorChecklistPresenter, it: Throwable): Unit = with(context) {
        mvpView?.showContent()
        mvpView?.showError(it)
    }

    /**
     * Handles course-section results with the same status split as onActivityChecklistSuccess.
     */
    private fun onCourseSectionChecklistSuccess(context: InstructorChecklistPresenter, it: Response<*>): Unit = with(context) {
        mvpView?.showContent()
        when (it.code()) {
            in ServiceResult.success -> {
                mBaseResponseList = (it.body() as BaseResponseList)
                mvpView?.onInspectorsLoaded(Gson().fromJson<MutableList<Instructor>>(JSONArray(mBaseResponseList.results).toString(), object : TypeToken<List<Instructor>>() {}.type))
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(it.code())
            }
        }
    }

    private fun onCourseSectionChecklistError(context: InstructorChecklistPresenter, it: Throwable): Unit = with(context) {
        mvpView?.showContent()
        mvpView?.showError(it)
    }

    private fun onLearningPathSectionSuccess(context: InstructorChecklistPresenter, it: Response<*>): Unit = with(context) {
        mvpView?.showContent()
        when (it.code()) {
            in ServiceResult.success -> {
                mBaseResponseList = (it.body() as BaseResponseList)
                mvpView?.onInspectorsLoaded(Gson().fromJson<MutableList<Instructor>>(JSONArray(mBaseResponseList.results).toString(), object : TypeToken<List<Instructor>>() {}.type))
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(it.code())
            }
        }
    }

    private fun onLearningPathSectionError(context: InstructorChecklistPresenter, it: Throwable): Unit = with(context) {
        mvpView?.showContent()
        mvpView?.showError(it)
    }

    /**
     * Handles failures of fetchOnboardCourseSection in the same way as the other error handlers.
     */
    private fun onOnboardCourseSectionError(context: InstructorChecklistPresenter, it: Throwable): Unit = with(context) {
        mvpView?.showContent()
        mvpView?.showError(it)
    }

    private fun onOnboardCourseSectionSuccess(context: InstructorChecklistPresenter, it: Response<*>): Unit = with(context) {
        mvpView?.showContent()
        when (it.code()) {
            in ServiceResult.success -> {
                mBaseResponseList = (it.body() as BaseResponseList)
                mvpView?.onInspectorsLoaded(Gson().fromJson<MutableList<Instructor>>(JSONArray(mBaseResponseList.results).toString(), object : TypeToken<List<Instructor>>() {}.type))
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(it.code())
            }
        }
    }

    /**
     * This handler and the three after it do not wrap their body in with(context). They read
     * mvpView from this presenter directly, which is the same object passed as context.
     */
    private fun onLearningPathCourseSectionError(context: InstructorChecklistPresenter, it: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(it)
    }

    /**
     * Handles learning-path course-section results with the same status split. A later successful
     * response from any endpoint overwrites mBaseResponseList.
     */
    private fun onLearningPathCourseSectionSuccess(context: InstructorChecklistPresenter, it: Response<*>) {
        mvpView?.showContent()
        when (it.code()) {
            in ServiceResult.success -> {
                mBaseResponseList = (it.body() as BaseResponseList)
                mvpView?.onInspectorsLoaded(Gson().fromJson<MutableList<Instructor>>(JSONArray(mBaseResponseList.results).toString(), object : TypeToken<List<Instructor>>() {}.type))
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(it.code())
            }
        }
    }

    /**
     * Handles failures of fetchOnboardSection, showing the content before the error.
     */
    private fun onOnboardSectionError(context: InstructorChecklistPresenter, it: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(it)
    }

    /**
     * As with the other success handlers, the parsed list reaches onInspectorsLoaded only when a
     * view is attached, but mBaseResponseList is updated either way.
     */
    private fun onOnboardSectionSuccess(context: InstructorChecklistPresenter, it: Response<*>) {
        mvpView?.showContent()
        when (it.code()) {
            in ServiceResult.success -> {
                mBaseResponseList = (it.body() as BaseResponseList)
                mvpView?.onInspectorsLoaded(Gson().fromJson<MutableList<Instructor>>(JSONArray(mBaseResponseList.results).toString(), object : TypeToken<List<Instructor>>() {}.type))
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(it.code())
            }
        }
    }

}
