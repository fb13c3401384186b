/*
 * Drives the session-enrollment screen: it loads the reservable sessions, checks the chosen
 * sessions for schedule conflicts, and submits a reservation. Each request picks a learning-path
 * endpoint or a plain class endpoint. It converts the result with `singleOrError`, which fails if
 * the source emits no item or more than one. The work runs on the io scheduler, results come back
 * on the main thread, and each disposable is registered through `addDisposable`. Responses are
 * sorted by the `ServiceResult.success` and `ServiceResult.error` ranges, and a code outside both
 * triggers no view call. Every view call goes through `getMvpView()?`, so nothing happens when no
 * view is attached.
 */
package app.curriculum

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.EnrollSessionRequest
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import com.talsazo.hrd.util.LabelUtils
import okhttp3.ResponseBody
import retrofit2.Response
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EnrollSessionPresenter(private val mDataManager: DataManager) :
        BasePresenter<EnrollSessionView>() {

    /**
     * Assigned only after a successful list load; before that, reading it throws.
     */
    private lateinit var mSessionList: List<Curriculum.DateList>

    fun dismissLoading() {
        getMvpView()?.showLoading()
    }

    fun showEmpty() {
        getMvpView()?.hideLoading()
    }

    fun loadCurriculum() {
        // Makes no network call; it only passes the data manager to the view.
        getMvpView()?.setDataManager(mDataManager)
    }

    override fun attachView(mvpView: EnrollSessionView) {
        super.attachView(mvpView)
    }

    fun reserveSessions(
        isLearningPath: Boolean,
        learningPathId: Int,
        sectionId: Int,
        classId: Int,
        sessionSelectedList: kotlin.collections.ArrayList<Int>
    ) {
        // The view state changes before `checkViewAttached` runs.
        getMvpView()?.showEmptyState()
        checkViewAttached()
        val callReserve: Single<Response<ResponseBody>>
        // The learning-path endpoint is used only when the flag is set and both ids are nonzero.
        // For example, `isLearningPath` true with `sectionId` 0 still calls `callClassesReserve`.
        if (isLearningPath && learningPathId != 0 && sectionId != 0) {
            callReserve = mDataManager.callLearningPathScheduleSectionClassesReserve(
                    mDataManager.csrfToken,
                    learningPathId,
                    sectionId,
                    classId,
                    EnrollSessionRequest(sessionSelectedList.toList())
            ).singleOrError()
        } else {
            callReserve = mDataManager.callClassesReserve(
                    mDataManager.csrfToken,
                    classId,
                    EnrollSessionRequest(sessionSelectedList.toList())
            ).singleOrError()
        }
        val disposable = callReserve
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onReserveResponse(response) }) { e -> onReserveError(e) }
        addDisposable(disposable)
    }

    private fun onReserveResponse(response: Response<ResponseBody>) {
        // Both ends of the range are inclusive.
        if (response.code() >= ServiceResult.success.first && response.code() <= ServiceResult.success.last) {
            getMvpView()?.showEnrollSuccess()
        } else if (response.code() == 406) {
            getMvpView()?.onEnrollCancelled()
            val errorResponse = ErrorResponseParser.parseEnrollSessionError(response)
            getMvpView()?.showEnrollError(errorResponse)
        } else if (response.code() >= ServiceResult.error.first && response.code() <= ServiceResult.error.last) {
            getMvpView()?.onEnrollCancelled()
            // The raw status code is passed to `showProgress`.
            getMvpView()?.showProgress(response.code())
        }
    }

    /**
     * Reached on transport or parsing failures, and also when `singleOrError` gets no item or more
     * than one.
     */
    private fun onReserveError(e: Throwable) {
        getMvpView()?.onEnrollCancelled()
        getMvpView()?.showError(e)
    }

    fun loadReserveList(
        isLearningPath: Boolean,
        learningPathId: Int,
        sectionId: Int,
        classId: Int,
        showEmpty: Boolean
    ) {
        // `showEmpty` chooses whether the view starts in its empty state or just hides progress
        // while the list loads.
        if (showEmpty) {
            getMvpView()?.showEmptyState()
        } else {
            getMvpView()?.hideProgress()
        }
        checkViewAttached()
        val callReserveList: Single<Response<Curriculum>>
        // Same fallback rule as in `reserveSessions`: without both nonzero ids, the plain class
        // endpoint is used.
        if (isLearningPath && learningPathId != 0 && sectionId != 0) {
            callReserveList = mDataManager.callLearningPathScheduleSectionClassesReserveList(
                    learningPathId,
                    sectionId,
                    classId
            ).singleOrError()
        } else {
            callReserveList = mDataManager.callClassesReserveList(classId).singleOrError()
        }
        val disposable = callReserveList
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> onReserveListResponse(response) }) { e -> onReserveListError(e) }
        addDisposable(disposable)
    }

    private fun onReserveListResponse(response: Response<Curriculum>) {
        // These two calls run for every response, before the status code is checked.
        getMvpView()?.onEnrollCancelled()
        getMvpView()?.showContent()
        if (response.code() >= ServiceResult.success.first && response.code() <= ServiceResult.success.last) {
            // A missing `date_list` in a successful body is shown as an empty list. The body's
            // `minimum_session_enrollment` goes to the view alongside it.
            mSessionList = response.body()!!.date_list ?: listOf()
            getMvpView()?.showDateList(mSessionList, response.body()!!.minimum_session_enrollment)
        } else if (response.code() >= ServiceResult.error.first && response.code() <= ServiceResult.error.last) {
            getMvpView()?.showProgress(response.code())
        }
    }

    private fun onReserveListError(e: Throwable) {
        getMvpView()?.onEnrollCancelled()
        getMvpView()?.showContent()
        getMvpView()?.showError(e)
    }

    fun checkScheduleConflict(
        classId: Int,
        sessionSelectedList: ArrayList<Int>,
        isLearningPath: Boolean,
        learningPathId: Int,
        sectionId: Int
    ) {
        var classCheckScheduleAPI: Single<Response<ContentConflictResponse>>
        val conflictHashMap = HashMap<String, Any>()
        // `LabelUtils` formats the selected ids into the "session_id" entry of the request map.
        conflictHashMap["session_id"] = LabelUtils().formatIdList(sessionSelectedList)

        // Here only `isLearningPath` chooses the endpoint, with no id checks, and the map of
        // session ids is passed only on this branch.
        if (isLearningPath) {
            classCheckScheduleAPI = mDataManager.callClassesSLPScheduleConflictValidation(
                learningPathId,
                sectionId,
                classId,
                conflictHashMap
            ).singleOrError()
        } else {
            classCheckScheduleAPI = mDataManager.callClassesScheduleConflictValidation(classId).singleOrError()
        }
        val disposable = classCheckScheduleAPI
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { response -> onConflictResponse(response) }) { e ->
                    onConflictError(e)
                }
        addDisposable(disposable)
    }

    private fun onConflictResponse(response: Response<ContentConflictResponse>) {
        if (response.code() >= ServiceResult.success.first && response.code() <= ServiceResult.success.last) {
            // A missing body or an empty results list leads to the view's `showRetry`; otherwise
            // the whole body is handed to `showScheduleConflict`.
            if (response.body()?.results.isNullOrEmpty()) {
                getMvpView()?.showRetry()
            } else {
                getMvpView()?.showScheduleConflict(response.body()!!)
            }
        } else if (response.code() >= ServiceResult.error.first && response.code() <= ServiceResult.error.last) {
            getMvpView()?.showProgress(response.code())
        }
    }

    private fun onConflictError(e: Throwable) {
        // The view first returns to its content state, then shows the error.
        getMvpView()?.showContent()
        getMvpView()?.showError(e)
    }

    /**
     * Shares its name with the view method called from `onConflictResponse` but never calls it;
     * this one asks the view to close the screen.
     */
    fun showRetry() {
        getMvpView()?.finishScreen()
    }
}
