/*
 * A presenter for the schedule conflict flow. It loads cancel reasons, logs a conflict validation
 * for one content item and cancels the chosen conflicting contents. Each public call runs a
 * DataManager request on the io scheduler, handles the result on the Android main thread and
 * registers the subscription with addDisposable. Response codes are matched against the
 * ServiceResult.success and ServiceResult.error ranges, and a code in neither range changes
 * nothing on the view. validateConflictLog starts cancelMultipleContent only after its log request
 * succeeds, so the two requests always run in that order.
 */
package scheduleconflict

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.schduleconflict.CancelMultipleContentRequest
import com.talsazo.hrd.data.model.response.success.schduleconflict.ChoiceCancelContent
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContentConflictPresenter(private val mDataManager: DataManager) : BasePresenter<ContentConflictView>() {

    private fun onCancelReasonsLoaded(response: Response<*>) {

        // Success codes parse and show the reasons; error-range codes reach the view through
        // showProgress with the code, not through showError.
        if (response.code() in ServiceResult.success) {
            val cancelReasonsList = ArrayList<ChoiceCancelContent>()
            val data = response.body()!! as BaseResponseList
            // The results field is rendered to JSON text with JSONArray and read back by Gson as a
            // collection of ChoiceCancelContent.
            cancelReasonsList.addAll(Gson().fromJson(JSONArray(data.results).toString(),
                    object : TypeToken<Collection<ChoiceCancelContent>>() {}.type))
            mvpView?.showCancelReasons(cancelReasonsList)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }

    }

    private fun onCancelReasonsError(e: Throwable) {
        // showContent comes before showError so the screen leaves its loading state before the
        // error appears.
        mvpView?.showContent()
        mvpView?.showError(e)
    }

    private fun onCancelMultipleResponse(response: Response<*>) {
        if (response.code() in ServiceResult.success) {
            mvpView?.onCancelMultipleSuccess()
        } else if (response.code() in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun onCancelMultipleError(e: Throwable) {
        mvpView?.showError(e)
    }

    private fun onConflictLogResponse(contentConflictLogRequest: ContentConflictLogRequest
                                      , response: Response<*>) {
        if (response.code() in ServiceResult.success) {
            mvpView?.showContent()
            // The cancel request is sent only after a successful log and reuses the canceled list
            // from that same request; a failed or error-coded log sends no cancel.
            cancelMultipleContent(contentConflictLogRequest)
        } else if (response.code() in ServiceResult.error) {
            mvpView?.showProgress(response.code())
        }
    }

    private fun onConflictLogError(e: Throwable) {
        mvpView?.showError(e)
    }


    fun loadCancelReasons() {
        val disposable = mDataManager.callCancelContentReasonList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: Response<*> -> onCancelReasonsLoaded(response) },
                        { e: Throwable -> onCancelReasonsError(e) })
        addDisposable(disposable)
    }

    fun cancelMultipleContent(contentConflictLogRequest: ContentConflictLogRequest) {

        checkViewAttached()

        // Only canceled_content_list is carried over from the log request into the cancel request.
        val request = CancelMultipleContentRequest(contentConflictLogRequest.canceled_content_list)

        // The CSRF token is read from DataManager each time a request is built.
        val disposable = mDataManager.callCancelMultipleContent(mDataManager.getCSRFToken(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: Response<*> -> onCancelMultipleResponse(response) },
                        { e: Throwable -> onCancelMultipleError(e) })
        addDisposable(disposable)
    }

    fun validateConflictLog(contentId: Int, contentTypeCode: String, contentConflictLogRequest: ContentConflictLogRequest,
                            isSlpSchedule: Boolean, slpId: Int, slpSessionId: Int) {
        checkViewAttached()
        // Progress is hidden before the request is even sent.
        mvpView?.hideProgress()

        // The endpoint is picked by content type code. "learning_path.learningpath" and
        // "live.live" have their own calls, and every other code goes to the classes endpoints.
        // For example, "live.live" with isSlpSchedule true still uses the live call, because slpId
        // and slpSessionId are read only on the SLP classes branch.
        val apiCall = if (contentTypeCode == "learning_path.learningpath") {
            mDataManager.callLearningPathScheduleConflictValidationLog(mDataManager.getCSRFToken()
                    , contentId
                    , contentConflictLogRequest)
        } else if (contentTypeCode == "live.live") {
            mDataManager.callLiveConflictValidationLog(mDataManager.getCSRFToken()
                    , contentId
                    , contentConflictLogRequest)
        } else {
            if (isSlpSchedule) {
                mDataManager.callClassesSLPScheduleConflictValidationLog(
                        mDataManager.getCSRFToken()
                        , slpId, slpSessionId, contentId, contentConflictLogRequest)
            } else {
                mDataManager.callClassesScheduleConflictValidationLog(mDataManager.getCSRFToken()
                        , contentId
                        , contentConflictLogRequest)
            }
        }

        val disposable = apiCall
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response: Response<*> -> onConflictLogResponse(contentConflictLogRequest, response) },
                        { e: Throwable -> onConflictLogError(e) })
        addDisposable(disposable)
    }
}
