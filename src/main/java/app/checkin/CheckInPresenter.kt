/*
 * Sends check-in codes to the backend through DataManager and turns each HTTP reply into a call on
 * the attached CheckInView. Each public check-in method checks that a view is attached, subscribes
 * to a DataManager call on the io scheduler, receives the result on the Android main thread and
 * registers the subscription with addDisposable. Replies go to a matching private handler: a
 * status inside ServiceResult.success shows the result read from the cast body, 400 or 406 shows a
 * parsed error message, and a status inside ServiceResult.error is passed to showProgress. Thrown
 * errors go to showError, and only the multiple-id flow shows and hides a progress indicator
 * around its request.
 */
package app.checkin

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.CheckinMultipleRequest
import com.talsazo.hrd.data.model.response.success.classes.CheckIn
import com.talsazo.hrd.data.model.response.success.classes.CheckInPath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the DataManager that every request and showCheckInStatus use, while the view itself comes
 * from BasePresenter through attachView.
 */
class CheckInPresenter(mDataManager: DataManager) : BasePresenter<CheckInView>() {
    val dataManager: DataManager = mDataManager
    override fun attachView(mvpView: CheckInView) {
        super.attachView(mvpView)
    }

    /**
     * The three ids and the code are passed straight to DataManager, and the reply body must be a
     * CheckInPath.Progress.Detail because onLearningPathCheckInResponse casts it to that type.
     */
    fun checkInLearningPathSection(learning_path_id: Int, path_schedule_id: Int, group_classes_id: Int, code: String) {
        checkViewAttached()
        val single = dataManager.callLearningPathScheduleSectionClassesCheckIn(learning_path_id, path_schedule_id, group_classes_id, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    onLearningPathCheckInResponse(
                        response
                    )
                },
                { e ->
                    onLearningPathCheckInError(
                        e
                    )
                })
        // Hands the subscription to addDisposable so it is tracked with the presenter's other
        // requests.
        addDisposable(single)
    }

    fun checkInClasses(classes_id: Int, code: String) {
        checkViewAttached()
        val single = dataManager.callClassesCheckIn(classes_id, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onClassesCheckInResponse(response) }, { e -> onClassesCheckInError(e) })
        addDisposable(single)
    }

    /**
     * This is the only flow whose success handler passes the body's check_in_list to the view
     * instead of an empty list.
     */
    fun checkIn(code: String) {
        checkViewAttached()
        val single = dataManager.callCheckIn(code,"5")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onCheckInResponse(response) }, { e -> onCheckInError(e) })
        addDisposable(single)
    }

    fun checkInMultiple(code: String, checkin_id_list: List<Int>) {
        // Progress is shown before checkViewAttached runs, and both onCheckInMultipleResponse and
        // onCheckInMultipleError hide it, so the indicator is cleared whether the call replies or
        // fails.
        mvpView?.showProgress()
        checkViewAttached()
        // The csrfToken is read at call time and the ids are wrapped in a CheckinMultipleRequest
        // body, and an empty list is sent as it is.
        val single = dataManager.callCheckInMutiple(dataManager.csrfToken, code, CheckinMultipleRequest(checkin_id_list))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onCheckInMultipleResponse(response) }, { e -> onCheckInMultipleError(e) })
        addDisposable(single)
    }

    fun showLoading() {
        mvpView?.createProgressDialog()
    }

    fun hideLoading() {
        mvpView?.resetToolbarTitle()
    }

    fun showCheckInStatus() {
        mvpView?.onDataManagerReady(dataManager)
    }

    private fun onCheckInMultipleError(e: Throwable) {
        mvpView?.hideProgress()
        mvpView?.showError(e)
    }

    private fun onLearningPathCheckInResponse(response: Response<*>) {
        val statusCode = response.code()
        // Both ends of ServiceResult.success are included, so a status equal to first or to last
        // counts as success.
        if (statusCode >= ServiceResult.success.first && statusCode <= ServiceResult.success.last) {
            if (mvpView != null) {
                // A learning-path check-in has no list of check-ins, so an empty list is passed,
                // and a null popup_text becomes an empty string through orEmpty.
                mvpView!!.showCheckInResult(
                    emptyList(),
                    (response.body() as CheckInPath.Progress.Detail).popup_text.orEmpty(),
                    (response.body() as CheckInPath.Progress.Detail).datetime_checkin
                )
            }
        } else {
            // 400 and 406 are tested before the error range, and the return stops them from also
            // reaching showProgress even when they fall inside ServiceResult.error.
            if (statusCode == 400 || statusCode == 406) {
                val errorMsg = ErrorResponseParser.parseErrorDetail(response)
                mvpView?.showMessageDialog(errorMsg)
                return
            }
            if (statusCode >= ServiceResult.error.first && statusCode <= ServiceResult.error.last) {
                // Any other status in the error range passes its raw code to the view, and a
                // status in neither range produces no view call at all.
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onLearningPathCheckInError(e: Throwable) {
        mvpView?.showError(e)
    }


    /**
     * Uses the same body type and the same status handling as onLearningPathCheckInResponse.
     */
    private fun onClassesCheckInResponse(response: Response<*>) {
        val statusCode = response.code()
        if (statusCode >= ServiceResult.success.first && statusCode <= ServiceResult.success.last) {
            if (mvpView != null) {
                mvpView!!.showCheckInResult(
                    emptyList(),
                    (response.body() as CheckInPath.Progress.Detail).popup_text.orEmpty(),
                    (response.body() as CheckInPath.Progress.Detail).datetime_checkin
                )
            }
        } else {
            if (statusCode == 400 || statusCode == 406) {
                val errorMsg = ErrorResponseParser.parseErrorDetail(response)
                mvpView?.showMessageDialog(errorMsg)
                return
            }
            if (statusCode >= ServiceResult.error.first && statusCode <= ServiceResult.error.last) {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onClassesCheckInError(e: Throwable) {
        mvpView?.showError(e)
    }

    private fun onCheckInResponse(response: Response<*>) {
        val statusCode = response.code()
        if (statusCode >= ServiceResult.success.first && statusCode <= ServiceResult.success.last) {
            if (mvpView != null) {
                mvpView!!.showCheckInResult(
                    (response.body() as CheckIn).check_in_list,
                    (response.body() as CheckIn).popup_text.orEmpty(),
                    (response.body() as CheckIn).datetime_checkin
                )
            }
        } else {
            if (statusCode == 400 || statusCode == 406) {
                val errorMsg = ErrorResponseParser.parseErrorDetail(response)
                mvpView?.showMessageDialog(errorMsg)
                return
            }
            if (statusCode >= ServiceResult.error.first && statusCode <= ServiceResult.error.last) {
                mvpView?.showProgress(response.code())
            }
        }
    }

    private fun onCheckInError(e: Throwable) {
        mvpView?.showError(e)
    }

    private fun onCheckInMultipleResponse(response: Response<*>) {
        // Progress is hidden before the status is examined, so every reply clears it whatever the
        // outcome.
        mvpView?.hideProgress()
        val statusCode = response.code()
        if (statusCode >= ServiceResult.success.first && statusCode <= ServiceResult.success.last) {
            if (mvpView != null) {
                // Reads a CheckIn body like onCheckInResponse does, but drops its check_in_list
                // and passes an empty list.
                mvpView!!.showCheckInResult(
                    emptyList(),
                    (response.body() as CheckIn).popup_text.orEmpty(),
                    (response.body() as CheckIn).datetime_checkin
                )
            }
        } else {
            if (statusCode == 400 || statusCode == 406) {
                val errorMsg = ErrorResponseParser.parseErrorDetail(response)
                mvpView?.showMessageDialog(errorMsg)
                return
            }
            if (statusCode >= ServiceResult.error.first && statusCode <= ServiceResult.error.last) {
                mvpView?.showProgress(response.code())
            }
        }
    }

}
