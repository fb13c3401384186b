/*
 * Loads the detail of one course slot for a CourseSlotView and turns the reply into view calls.
 * Each of the four loaders hides progress, requires an attached view, then requests its slot on
 * the io scheduler and handles the result on the main thread. The handlers read the HTTP code.
 * They either show the body with the session id from the response headers, or pass the code to
 * showProgress. A network failure restores the content before the error is shown, and the
 * remaining methods forward straight to the view.
 */
package course2

import app.ui.SessionUtils
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.remote.ServiceResult
import retrofit2.Response
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Takes the DataManager as its only dependency: all requests, the stored session id and the slot
 * data the view reads come from it.
 */
class CourseSlotPresenter(private val mDataManager: DataManager) :
    BasePresenter<CourseSlotView>() {

    /**
     * Adds nothing to BasePresenter's attach, but it must still run before any loader, because
     * checkViewAttached requires a view.
     */
    override fun attachView(mvpView: CourseSlotView) {
        super.attachView(mvpView)
    }

    /**
     * Asks the view to refresh its toolbar title; with no view attached, the call is skipped.
     */
    fun openCourseList() {
        mvpView?.updateToolbarTitle()
    }

    fun showCourseSlots() {
        // The view receives the DataManager itself and reads slot data from it.
        mvpView?.applyDataManager(mDataManager)
    }

    fun showSlotContent(mContent: Content) {
        // Uses the session id stored in DataManager; the network callbacks below pass the one
        // taken from response headers instead.
        mvpView?.showContent(mContent, mDataManager.sessionId)
    }

    fun loadCourseSlotDetail(courseMaterialId: Int, mealId: Int) {
        // Called before checkViewAttached, so with no view this step is skipped silently and the
        // check that follows does the failing.
        mvpView?.hideProgress()

        checkViewAttached()

        // The request runs on the io scheduler and both callbacks run on the main thread, so the
        // handlers can update the view directly.
        mDataManager.callCourseSlotDetail(courseMaterialId, mealId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: Response<Content> ->
                    this.onCourseSlotSuccess(
                        response
                    )
                },
                { throwable: Throwable ->
                    this.onCourseSlotError(
                        throwable
                    )
                })
    }

    /**
     * Same flow as loadCourseSlotDetail, but the onboarding request also carries lesson and
     * schedule ids, and replies go to the onboard handlers.
     */
    fun loadOnboardSectionSlotDetail(
        courseMaterialId: Int,
        lessonId: Int,
        scheduleId: Int,
        mealId: Int
    ) {
        mvpView?.hideProgress()

        checkViewAttached()

        mDataManager.callOnboardSectionCourseSlotDetail(
            courseMaterialId,
            lessonId,
            scheduleId,
            mealId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: Response<Content> ->
                    this.onOnboardSlotSuccess(
                        response
                    )
                },
                { throwable: Throwable ->
                    this.onOnboardSlotError(
                        throwable
                    )
                })
    }

    /**
     * Learning-path variant of the onboarding loader: the same four ids, its own request and its
     * own pair of handlers.
     */
    fun loadLearningPathSectionCourseSlotDetail(
        courseMaterialId: Int,
        lessonId: Int,
        scheduleId: Int,
        mealId: Int
    ) {
        mvpView?.hideProgress()

        checkViewAttached()

        mDataManager.callLearningPathSectionCourseSlotDetail(
            courseMaterialId,
            lessonId,
            scheduleId,
            mealId
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: Response<Content> ->
                    this.onLearningPathSlotSuccess(
                        response
                    )
                },
                { throwable: Throwable ->
                    this.onLearningPathSlotError(
                        throwable
                    )
                })
    }

    /**
     * Classes variant of the loaders; which of two requests it sends depends on hasLearningPath
     * and two of the ids.
     */
    fun loadClassesSlotDetail(
        classId: Int,
        crossDomainId: Int,
        hasLearningPath: Boolean,
        courseMaterialId: Int,
        mealId: Int
    ) {
        // Same order as the other loaders: hideProgress, then the attachment check, then the
        // request.
        mvpView?.hideProgress()
        checkViewAttached()

        (if (hasLearningPath && courseMaterialId != 0 && mealId != 0) {
            mDataManager.callLearningPathScheduleSectionClassesSlotDetail(
                courseMaterialId,
                mealId,
                classId,
                crossDomainId
            )
        } else {
            mDataManager.callClassesSlotDetail(classId, crossDomainId)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response: Response<Content> ->
                    this.onClassesSlotSuccess(
                        response
                    )
                },
                { throwable: Throwable ->
                    this.onClassesSlotError(
                        throwable
                    )
                })
    }

    /**
     * Only a code within the success range shows content; a code within the error range goes to
     * showProgress with that code; a code in neither range leaves the view unchanged.
     */
    private fun onCourseSlotSuccess(response: Response<Content>) {
        val responseCode: Int = response.code()
        // Both bounds are inclusive, so a code equal to success.first or success.last counts as
        // success, and the error range is tested only when this check fails.
        if (responseCode <= ServiceResult.success.last &&
            ServiceResult.success.first <= responseCode
        ) {
            // The session id comes from this response's headers, so each slot shows the session
            // the server returned with it.
            val sessionId = SessionUtils.extractSessionId(response.headers(), mDataManager)
            // The body must be non-null for a success code; a null body throws here.
            mvpView?.showContent(response.body()!!, sessionId)
        } else if (responseCode <= ServiceResult.error.last &&
            ServiceResult.error.first <= responseCode
        ) {
            // Passes the raw code rather than the body; the content and session id are not touched
            // on this path.
            mvpView?.showProgress(response.code())
        }
    }

    /**
     * Restores content before the error is shown, so the failed request does not leave the screen
     * blank.
     */
    private fun onCourseSlotError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * Same code handling as onCourseSlotSuccess; keep all four success handlers in step.
     */
    private fun onClassesSlotSuccess(response: Response<Content>) {
        val responseCode: Int = response.code()
        if (responseCode <= ServiceResult.success.last &&
            ServiceResult.success.first <= responseCode
        ) {
            val sessionId = SessionUtils.extractSessionId(response.headers(), mDataManager)
            mvpView?.showContent(response.body()!!, sessionId)
        } else if (responseCode <= ServiceResult.error.last &&
            ServiceResult.error.first <= responseCode
        ) {
            mvpView?.showProgress(response.code())
        }
    }

    /**
     * Same recovery order as onCourseSlotError: showContent first, then showError.
     */
    private fun onClassesSlotError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * Handles onboarding replies exactly as course slot replies are handled, including the forced
     * non-null body on success.
     */
    private fun onOnboardSlotSuccess(response: Response<Content>) {
        val responseCode: Int = response.code()
        if (responseCode <= ServiceResult.success.last &&
            ServiceResult.success.first <= responseCode
        ) {
            val sessionId = SessionUtils.extractSessionId(response.headers(), mDataManager)
            mvpView?.showContent(response.body()!!, sessionId)
        } else if (responseCode <= ServiceResult.error.last &&
            ServiceResult.error.first <= responseCode
        ) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun onOnboardSlotError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * Learning-path replies go through the same three-way code check as the other success
     * handlers.
     */
    private fun onLearningPathSlotSuccess(response: Response<Content>) {
        val responseCode: Int = response.code()
        if (responseCode <= ServiceResult.success.last &&
            ServiceResult.success.first <= responseCode
        ) {
            val sessionId = SessionUtils.extractSessionId(response.headers(), mDataManager)
            mvpView?.showContent(response.body()!!, sessionId)
        } else if (responseCode <= ServiceResult.error.last &&
            ServiceResult.error.first <= responseCode
        ) {
            mvpView?.showProgress(response.code())
        }
    }

    /**
     * Restores the content, then shows the error, as the other failure handlers do.
     */
    private fun onLearningPathSlotError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }
}
