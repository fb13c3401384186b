/*
 * Loads one learning activity from one of several remote endpoints and tells an attached
 * ActivityView how to present it. Each fetch method, and the enroll method, does the same three
 * things: it runs a DataManager request on the io scheduler, delivers the result on the Android
 * main thread, and passes the subscription to addDisposable. A successful response goes to a
 * private handler that calls showContent, then picks a view action from the HTTP code and the
 * transaction status. A signalled error goes to a handler that calls showContent and then
 * showError. The view is read through the nullable mvpView, so a callback that arrives with no
 * view attached skips its view calls.
 */
package app.activity

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * The only state is the injected DataManager. The presenter has no fields for fetched data, so
 * each callback works only with the response it receives and, for enrollment, the Activity
 * captured when the call was made.
 */
class ActivityPresenter constructor(private val mDataManager: DataManager) :
        BasePresenter<ActivityView>(){

    override fun attachView(mvpView: ActivityView) {
        super.attachView(mvpView)
    }

    /**
     * Its only effect is asking the view to set up toolbar padding. Nothing is requested from
     * DataManager.
     */
    fun showEmptyView(){
        mvpView?.setupToolbarPadding()
    }

    fun showDataView() {
        // Hands the presenter's own DataManager to the view. Nothing is fetched here.
        mvpView?.setDataManager(mDataManager)
    }

    fun fetchCourseSectionActivityDetail(courseSectionID: Int, activityBundleID: Int, courseID: Int, activityID:Int) {
        // hideProgress uses a safe call, so it is skipped when no view is attached.
        // checkViewAttached then runs before any request is built.
        mvpView?.hideProgress()
        checkViewAttached()
        // The request is subscribed on io and observed on the main thread, so the handlers can
        // call the view directly. The resulting Disposable goes to addDisposable, like every other
        // subscription made in this presenter.
        mDataManager.callCourseSectionActivityDetail(courseSectionID,activityBundleID,activityID,courseID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onCourseSectionActivityDetailSuccess(response)
                }) { error ->
                    onCourseSectionActivityDetailError(error)
                }.also { addDisposable(it) }
    }

    fun fetchLearningPathSectionCourseSectionActivityDetail(learningPathSectionId: Int,learningPathSectionCourseSectionId: Int,type:Int,activityId: Int,activityBundleId: Int,learningPathScheduleId:Int,courseId:Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // type 0 uses the section endpoint, any other value the schedule section endpoint
        val callApi = when(type){
            // Both branches take the same six arguments in the same order, so type changes only
            // the endpoint. For example, type 2 goes to the schedule section call.
            0 -> mDataManager.callLearningPathSectionCourseSectionActivityDetail(learningPathSectionId,learningPathSectionCourseSectionId,activityId,activityBundleId,learningPathScheduleId,courseId)
            else -> mDataManager.callLearningPathScheduleSectionCourseSectionActivityDetail(learningPathSectionId,learningPathSectionCourseSectionId,activityId,activityBundleId,learningPathScheduleId,courseId)
        }

        // This uses the same threading and disposal as the other fetches. Success and error go to
        // the learning path section course section handlers, whichever endpoint was chosen.
        callApi.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onLearningPathSectionCourseSectionActivityDetailSuccess(response)
                }) { error ->
                    onLearningPathSectionCourseSectionActivityDetailError(error)
                }.also { addDisposable(it) }
    }

    fun fetchLearningPathSectionActivityDetail(learningPathSectionId: Int,activityId:Int,type:Int,activityBundleId:Int,learningPathScheduleId:Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // type 0 uses the section endpoint, any other value the schedule section endpoint
        val callApi = when(type){
            0 -> mDataManager.callLearningPathSectionActivityDetail(learningPathSectionId,activityId,activityBundleId,learningPathScheduleId)
            else -> mDataManager.callLearningPathScheduleSectionActivityDetail(learningPathSectionId,activityId,activityBundleId,learningPathScheduleId)
        }
        // Both endpoint choices feed the same pair of handlers, so the view cannot tell from the
        // callback which request was used.
        callApi.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onLearningPathSectionActivityDetailSuccess(response)
                }) { error ->
                    onLearningPathSectionActivityDetailError(error)
                }.also { addDisposable(it) }
    }

    fun fetchOnboardSectionCourseSectionActivityDetail(onboardSectionId: Int,type:Int,onboardSectionCourseSectionId: Int,activityId: Int,activityBundleId: Int,onboardScheduleId:Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Unlike the learning path fetches, type is not branched on here. It is forwarded to
        // DataManager as an argument.
        mDataManager.callOnboardSectionCourseSectionActivityDetail(onboardSectionId,type,onboardSectionCourseSectionId,activityId,activityBundleId,onboardScheduleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onOnboardSectionCourseSectionActivityDetailSuccess(response)
                }) { error ->
                    onOnboardSectionCourseSectionActivityDetailError(error)
                }.also { addDisposable(it) }
    }

    fun fetchOnboardSectionActivityDetail(onboardSectionId: Int,type:Int,activityId:Int,activityBundleId:Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // This is the shorter onboard variant, with four arguments. type is again passed straight
        // through to the request.
        mDataManager.callOnboardSectionActivityDetail(onboardSectionId,type,activityId,activityBundleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onOnboardSectionActivityDetailSuccess(response)
                }) { error ->
                    onOnboardSectionActivityDetailError(error)
                }.also { addDisposable(it) }
    }


    fun fetchActivityDetail(activityID:Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Only the activity id is sent. The result goes through the same status dispatch as the
        // section fetches, with no is_allow_start check for status 3.
        mDataManager.callActivityDetail(activityID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onActivityDetailSuccess(response)
                }) { error ->
                    onActivityDetailError(error)
                }.also { addDisposable(it) }
    }

    fun enrollActivity(mActivity: Activity) {
        mvpView?.hideProgress()
        checkViewAttached()
        // Only the id is sent. The caller's Activity is captured by the success lambda, so the
        // view is shown that same object, while status and form come from the returned
        // Transaction.
        mDataManager.callActivityEnroll(mActivity.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    onActivityEnrollSuccess(mActivity,response)
                }) { error ->
                    onActivityEnrollError(error)
                }.also { addDisposable(it) }
    }
    private fun onCourseSectionActivityDetailSuccess(response: Response<Activity>) {
        mvpView?.showContent()
        // Codes found in ServiceResult.success are handled as data, and codes in
        // ServiceResult.error are passed to showProgress. A code in neither leaves only the
        // showContent call above as the effect.
        when(response.code()){
            in ServiceResult.success -> {
                // The !! assumes a body on every success code, so an empty body throws here.
                val activity = response.body()!!
                // A missing transaction gives a null status, which lands in the first branch and
                // shows the normal detail. For example, status 2 calls showActivityDetail, while
                // status 4 or 0 falls to showActivityDetailAlt.
                when(activity.transaction?.status){
                    null,
                    -6,
                    -4,
                    -3,
                    1,
                    2,
                    5 -> mvpView?.showActivityDetail(activity)
                    // Only this course section handler checks is_allow_start. Status 3 opens the
                    // enroll form when starting is allowed and otherwise shows the normal detail,
                    // whereas the other handlers open the form for status 3 unconditionally.
                    3 -> {
                        if (activity.transaction.is_allow_start) {
                            // Opening the form needs transaction.form to be present; a null form
                            // makes the !! throw.
                            mvpView?.openEnrollForm(activity.id,activity.transaction.form!!.id)
                        } else {
                            mvpView?.showActivityDetail(activity)
                        }
                    }
                    else -> {
                        mvpView?.showActivityDetailAlt(activity)
                    }
                }
            }
            in ServiceResult.error -> {
                // Error codes are handed to showProgress as its argument, not to showError, so the
                // view chooses how to present a failed HTTP status.
                mvpView?.showProgress(response.code())
            }
        }
    }
    /**
     * Reached when the stream signals an error instead of a response. showContent runs before
     * showError, in the same order as on the success path.
     */
    private fun onCourseSectionActivityDetailError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * The dispatch matches the course section handler, except that status 3 always opens the
     * enroll form.
     */
    private fun onActivityDetailSuccess(response: Response<Activity>) {
        mvpView?.showContent()
        when(response.code()){
            in ServiceResult.success -> {
                val activity = response.body()!!
                when(activity.transaction?.status){
                    null,
                    -6,
                    -4,
                    -3,
                    1,
                    2,
                    5 -> mvpView?.showActivityDetail(activity)
                    3 -> {
                        // Both the activity id and the id of transaction.form are needed, so for
                        // status 3 the form must be non-null.
                        mvpView?.openEnrollForm(activity.id,activity.transaction.form!!.id)
                    }
                    else -> {
                        mvpView?.showActivityDetailAlt(activity)
                    }
                }
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onActivityDetailError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * Serves both learning path section course section endpoints, because the type choice in the
     * fetch method only changes which request feeds this handler.
     */
    private fun onLearningPathSectionCourseSectionActivityDetailSuccess(response: Response<Activity>) {
        mvpView?.showContent()
        when(response.code()){
            in ServiceResult.success -> {
                val activity = response.body()!!
                when(activity.transaction?.status){
                    null,
                    -6,
                    -4,
                    -3,
                    1,
                    2,
                    5 -> mvpView?.showActivityDetail(activity)
                    3 -> {
                        mvpView?.openEnrollForm(activity.id,activity.transaction.form!!.id)
                    }
                    else -> {
                        mvpView?.showActivityDetailAlt(activity)
                    }
                }
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onLearningPathSectionCourseSectionActivityDetailError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * Shared by both endpoints chosen in fetchLearningPathSectionActivityDetail. Its status
     * dispatch is the same as in onActivityDetailSuccess.
     */
    private fun onLearningPathSectionActivityDetailSuccess(response: Response<Activity>) {
        mvpView?.showContent()
        when(response.code()){
            in ServiceResult.success -> {
                val activity = response.body()!!
                when(activity.transaction?.status){
                    null,
                    -6,
                    -4,
                    -3,
                    1,
                    2,
                    5 -> mvpView?.showActivityDetail(activity)
                    3 -> {
                        mvpView?.openEnrollForm(activity.id,activity.transaction.form!!.id)
                    }
                    else -> {
                        mvpView?.showActivityDetailAlt(activity)
                    }
                }
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }


    private fun onLearningPathSectionActivityDetailError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * Handles responses from fetchOnboardSectionActivityDetail, with the same code ranges and
     * status branches as the other non course section handlers.
     */
    private fun onOnboardSectionActivityDetailSuccess(response: Response<Activity>) {
        mvpView?.showContent()
        when(response.code()){
            in ServiceResult.success -> {
                val activity = response.body()!!
                when(activity.transaction?.status){
                    null,
                    -6,
                    -4,
                    -3,
                    1,
                    2,
                    5 -> mvpView?.showActivityDetail(activity)
                    3 -> {
                        mvpView?.openEnrollForm(activity.id,activity.transaction.form!!.id)
                    }
                    else -> {
                        mvpView?.showActivityDetailAlt(activity)
                    }
                }
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onOnboardSectionActivityDetailError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * Handles responses from fetchOnboardSectionCourseSectionActivityDetail. Status 3 opens the
     * form here without an is_allow_start check.
     */
    private fun onOnboardSectionCourseSectionActivityDetailSuccess(response: Response<Activity>) {
        mvpView?.showContent()
        when(response.code()){
            in ServiceResult.success -> {
                val activity = response.body()!!
                when(activity.transaction?.status){
                    null,
                    -6,
                    -4,
                    -3,
                    1,
                    2,
                    5 -> mvpView?.showActivityDetail(activity)
                    3 -> {
                        mvpView?.openEnrollForm(activity.id,activity.transaction.form!!.id)
                    }
                    else -> {
                        mvpView?.showActivityDetailAlt(activity)
                    }
                }
            }
            in ServiceResult.error -> {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onOnboardSectionCourseSectionActivityDetailError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    /**
     * Dispatches on the Transaction returned by enrollment rather than on a transaction inside an
     * Activity. The Activity shown is the one passed to enrollActivity, and its own transaction
     * field is not changed here.
     */
    private fun onActivityEnrollSuccess(activity: Activity, response: Response<Transaction>) {
        mvpView?.showContent()
        when(response.code()){
            in ServiceResult.success -> {
                val tr = response.body()!!
                when(tr.status){
                    null,
                    -6,
                    -4,
                    -3,
                    1,
                    2,
                    5 -> mvpView?.showActivityDetail(activity)
                    3 -> {
                        // The form id comes from the enrollment response, while the activity id
                        // comes from the caller's Activity.
                        mvpView?.openEnrollForm(activity.id,tr.form!!.id)
                    }
                    else -> {
                        mvpView?.showActivityDetailAlt(activity)
                    }
                }

            }
            in ServiceResult.error -> {
                // As in the detail handlers, a code in the error range reaches the view through
                // showProgress.
                mvpView?.showProgress(response.code())
            }
        }

    }

    /**
     * Enrollment failures are handled the same way as fetch failures: showContent, then showError
     * with the Throwable.
     */
    private fun onActivityEnrollError(e: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(e)
    }


}
