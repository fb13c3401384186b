/*
 * Drives a learning path screen through three server calls: a schedule conflict check, enrolment
 * and detail loading. Each call runs on the io scheduler, is observed on the Android main thread
 * and is handed to addDisposable. A private handler then sorts the HTTP code into
 * ServiceResult.success or ServiceResult.error and tells the LearningPathView what to show. The
 * enrolment and detail handlers route on the transaction status in the same way: a status in the
 * fixed set shows the detail, 3 opens the form and any other status shows the enrolment prompt.
 * Every view call goes through the nullable mvpView, so all of them are skipped while it is null.
 */
package app.learningpath2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

class LearningPathPresenter(
        private val mDataManager: DataManager
) : BasePresenter<LearningPathView>() {
    override fun attachView(mvpView: LearningPathView) {
        super.attachView(mvpView)
    }

    fun loadDictionary() {
        mvpView?.loadDictionary(mDataManager)
    }

    fun dismissDialog() {
        mvpView?.dismissDialog()
    }

    fun hideError() {
        mvpView?.hideError()
    }

    /**
     * Shows loading first. Only a response in the success or error range hides it again, while a
     * failure instead goes to showContent and showError.
     */
    fun checkScheduleConflict(learningPathId: Int) {
        mvpView?.showLoading()
        val disposable = mDataManager
                .callLearningPathScheduleConflictValidation(learningPathId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleConflictResponse(it)
                }, {
                    handleConflictError(it)
                })

        addDisposable(disposable)
    }

    private fun handleConflictResponse(contentConflictResponse
                                       : Response<ContentConflictResponse>) {
        // A code in neither ServiceResult range matches no branch, so the loading state stays as
        // it is.
        when (contentConflictResponse.code()) {
            in ServiceResult.success -> {
                mvpView?.hideLoading()
                val body = contentConflictResponse.body()
                when {
                    // A null body makes body?.results null, which isNullOrEmpty counts as empty,
                    // so showConflict is only reached with a non-null body that has results.
                    body?.results.isNullOrEmpty() -> mvpView?.showNoConflict()
                    else -> mvpView?.showConflict(body!!)
                }
            }
            in ServiceResult.error -> {
                mvpView?.hideLoading()
                // Error codes go to showProgress with the raw HTTP code rather than to showError.
                mvpView?.showProgress(contentConflictResponse.code())
            }
        }
    }

    private fun handleConflictError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

    /**
     * The caller's LearningPath is captured for the callback, so routing uses that object and not
     * anything from the response.
     */
    fun enrollLearningPath(mLearningPath: LearningPath) {
        mvpView?.showLoading()
        checkViewAttached()
        val disposable = mDataManager
                .callLearningPathEnroll(mLearningPath.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleEnrollResponse(mLearningPath, it)
                }, {
                    handleEnrollError(it)
                })

        addDisposable(disposable)
    }

    private fun handleEnrollResponse(learningPath: LearningPath,
                                     transactionResponse: Response<Transaction>) {
        // Loading is hidden before the code is checked, so every response ends the loading state,
        // including one in neither range.
        mvpView?.hideLoading()
        when (transactionResponse.code()) {

            in ServiceResult.success -> {
                val transaction = transactionResponse
                        .body() as Transaction
                // Example: status 5 shows the detail, status 3 opens the transaction's form, and
                // status 0 or 4 falls through to the enrolment prompt.
                when (transaction.status) {

                    in setOf(-6, -4, -3, 1, 2, 5) -> {
                        mvpView?.showDetail(learningPath)
                    }

                    3 -> {
                        // Status 3 needs transaction.form to be present, since the !! throws when
                        // it is null.
                        mvpView?.openForm(
                                learningPath.id,
                                transaction.form!!.id
                        )
                    }

                    else -> {
                        mvpView?.showEnrollPrompt(learningPath)
                    }
                }
            }

            in ServiceResult.error -> {
                mvpView?.showProgress(transactionResponse.code())
            }

        }
    }

    private fun handleEnrollError(throwable: Throwable) {
        mvpView?.hideLoading()
        mvpView?.showError(throwable)
    }

    fun loadLearningPathDetail(learningPathId: Int,
                               scheduleType: Int) {
        // Unlike the other calls this shows no loading indicator, and both handlers call
        // showContent first.
        mvpView?.hideProgress()
        checkViewAttached()
        // 0 loads the learning path detail, any other type the schedule detail
        val lpDetail = when {
            scheduleType == 0 ->
                mDataManager.callLearningPathDetail(learningPathId)
            else ->
                mDataManager.callLearningPathScheduleDetail(learningPathId)
        }

        // Both DataManager calls feed the same subscriber, so each must emit
        // Response<LearningPath> for handleDetailResponse.
        val disposable = lpDetail
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    handleDetailResponse(it)
                }, {
                    handleDetailError(it)
                })

        addDisposable(disposable)
    }

    private fun handleDetailResponse(learningPathResponse: Response<LearningPath>) {
        mvpView?.showContent()
        when (learningPathResponse.code()) {
            in ServiceResult.success -> {
                val current = learningPathResponse
                        .body() as LearningPath
                val currentTransaction = current.transaction
                // Status routing only applies when a transaction exists and is_allow_start is
                // true; otherwise the detail is shown for any status. For example, status 3 with
                // is_allow_start false shows the detail instead of opening the form.
                when {
                    (currentTransaction != null && currentTransaction.is_allow_start) -> {
                        when (currentTransaction.status) {

                            in setOf(-6, -4, -3, 1, 2, 5) -> {
                                mvpView?.showDetail(current)
                            }

                            3 -> {
                                mvpView?.openForm(
                                        current.id,
                                        currentTransaction.form!!.id
                                )
                            }

                            else -> {
                                mvpView?.showEnrollPrompt(current)
                            }
                        }
                    }

                    else -> {
                        mvpView?.showDetail(current)
                    }
                }
            }

            in ServiceResult.error -> {
                mvpView?.showProgress(learningPathResponse.code())
            }
        }
    }

    private fun handleDetailError(throwable: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(throwable)
    }

}
