/*
 * Drives a view through network calls for a request's learning uploads: deleting one upload,
 * clearing all of them, uploading a file in up to three chained calls, submitting, and loading a
 * request's detail with its learning result. Every call runs on the IO scheduler, delivers on the
 * main thread, and registers its subscription through addDisposable. Codes in
 * ServiceResult.success reach a success callback on the view, codes in ServiceResult.error go to
 * showProgress, and thrown errors go to showError. An upload runs uploadFile, then
 * checkResumableUpload, then resumeUpload only on a 404. Loading the detail runs
 * fetchRequestDetail, then fetchLearningResult, and the two share the lateinit fields.
 */
package app.enroll.ui

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseAttachment
import com.talsazo.hrd.data.model.response.success.publiclearning.LearningResult
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

/**
 * Uses MaterialOpener as its view type; mDataManager supplies both the remote calls and the csrf
 * token that the changing calls send.
 */
class IdentifyPresenter(private val mDataManager: DataManager) : BasePresenter<MaterialOpener>() {
    /**
     * Assigned only by fetchRequestDetail on success and read by fetchLearningResult, so calling
     * fetchLearningResult first reads an uninitialized lateinit and throws.
     */
    private lateinit var mPublicRequest: PublicRequest
    /**
     * Assigned only when the learning result call succeeds, then handed to the view together with
     * mPublicRequest.
     */
    private lateinit var mLearningResult: LearningResult

    /**
     * Adds nothing to the base attach; kept as an override point.
     */
    override fun attachView(mvpView: MaterialOpener) {
        super.attachView(mvpView)
    }

    /**
     * uploadId goes to the delete call and is passed back to onDeleteSuccess, so the view can drop
     * the matching entry.
     */
    fun deleteUpload(requestId: Int, uploadId: Int) {
        mvpView?.showLoading()
        checkViewAttached()
        // The token is read from DataManager at call time, so each request carries the current
        // value.
        val s: Disposable = mDataManager.callPublicLearningUploadDelete(mDataManager.csrfToken, requestId, uploadId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ v ->
                mvpView?.hideLoading()
                // Loading is hidden before this branch, so any response code ends the loading
                // state.
                if (v.code() in ServiceResult.success) {
                    mvpView?.onDeleteSuccess(uploadId)
                } else if (v.code() in ServiceResult.error) {
                    mvpView?.showProgress(v.code())
                }
            }) { error: Throwable ->
                mvpView?.hideLoading()
                mvpView?.showError(error)
            }
        addDisposable(s)
    }

    /**
     * Removes every upload for requestId in one call; the view learns of it only through
     * onClearAllSuccess.
     */
    fun clearAllUploads(requestId: Int) {
        mvpView?.showLoading()
        checkViewAttached()
        val s: Disposable = mDataManager.callPublicLearningUploadClearAll(mDataManager.csrfToken, requestId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ v ->
                mvpView?.hideLoading()
                if (v.code() in ServiceResult.success) {
                    mvpView?.onClearAllSuccess()
                } else if (v.code() in ServiceResult.error) {
                    mvpView?.showProgress(v.code())
                }
            }) { error: Throwable ->
                mvpView?.hideLoading()
                mvpView?.showError(error)
            }
        addDisposable(s)
    }

    /**
     * Only creates the upload record under fileName; body and fileUpload are not sent here and are
     * only passed along to the later steps.
     */
    fun uploadFile(requestId: Int, fileName: String, body: MultipartBody.Part, fileUpload: HashMap<String, RequestBody>) {
        mvpView?.showLoading()
        checkViewAttached()
        val s: Disposable = mDataManager.callPublicLearningUpload(mDataManager.csrfToken, requestId, fileName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ v: Response<BaseAttachment?> ->
                if (v.code() in ServiceResult.success) {
                    // Loading is not hidden here because the chain continues; the created record
                    // supplies the id used by the check and the content send.
                    checkResumableUpload(requestId, fileName, body, fileUpload, v.body()!!)
                } else if (v.code() in ServiceResult.error) {
                    mvpView?.hideLoading()
                    mvpView?.showProgress(v.code())
                }
            }) { error: Throwable ->
                mvpView?.hideLoading()
                mvpView?.showError(error)
            }
        addDisposable(s)
    }

    /**
     * Second step of an upload, reached only from uploadFile after the upload record is created.
     * Loading stays visible across this step; it is hidden here when the check does not answer 404,
     * or later by resumeUpload.
     */
    fun checkResumableUpload(requestId: Int, fileName: String, body: MultipartBody.Part, fileUpload: HashMap<String, RequestBody>, upload: BaseAttachment) {
        checkViewAttached()
        // Any answer other than 404 ends the chain here, hiding loading and reporting the outcome.
        val s: Disposable = mDataManager.callPublicLearningUploadDetailResumableCheck(requestId, upload.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ v ->
                // The file content is sent only when the check answers 404
                if (v.code() == 404) resumeUpload(requestId, upload, fileName, body, fileUpload)
                else {
                    mvpView?.hideLoading()
                    if (v.code() in ServiceResult.success) {
                        // The name shown to the view comes from the local fileName, not from the
                        // server's reply.
                        upload.name = fileName
                        mvpView?.onUploadSuccess(upload)
                    } else {
                        mvpView?.showProgress(v.code())
                    }
                }
            }) { error: Throwable ->
                mvpView?.hideLoading()
                mvpView?.showError(error)
            }
        addDisposable(s)
    }

    /**
     * Sends the file part and extra form parts against upload.id; this ends the loading that
     * uploadFile started.
     */
    fun resumeUpload(requestId: Int, upload: BaseAttachment, fileName: String, body: MultipartBody.Part, fileUpload: HashMap<String, RequestBody>) {
        checkViewAttached()
        val s: Disposable = mDataManager.callPublicLearningUploadDetailResumable(mDataManager.csrfToken, requestId, upload.id, body, fileUpload)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ v ->
                mvpView?.hideLoading()
                if (v.code() in ServiceResult.success) {
                    upload.name = fileName
                    mvpView?.onUploadSuccess(upload)
                } else if (v.code() in ServiceResult.error) {
                    mvpView?.showProgress(v.code())
                }
            }) { error: Throwable ->
                mvpView?.hideLoading()
                mvpView?.showError(error)
            }
        addDisposable(s)
    }

    /**
     * Sends the note, uploadId and instructor for requestId; success calls onSubmitSuccess only,
     * with no data returned.
     */
    fun submitUpload(requestId: Int, note: String, uploadId: Int, instructor: String) {
        mvpView?.showLoading()
        checkViewAttached()
        val s: Disposable = mDataManager.callPublicLearningUploadSubmit(mDataManager.csrfToken, requestId, note, uploadId, instructor)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ v ->
                mvpView?.hideLoading()
                if (v.code() in ServiceResult.success) {
                    mvpView?.onSubmitSuccess()
                } else if (v.code() in ServiceResult.error) {
                    mvpView?.showProgress(v.code())
                }
            }) { error: Throwable ->
                mvpView?.hideLoading()
                mvpView?.showError(error)
            }
        addDisposable(s)
    }

    /**
     * The three state helpers only forward to the view and make no calls.
     */
    fun showIdleState() {
        mvpView?.showIdle()
    }

    fun showPendingState() {
        mvpView?.showPending()
    }

    fun showRetryState() {
        // The view receives the DataManager itself, not a result.
        mvpView?.showRetry(mDataManager)
    }

    /**
     * When refresh is false the progress view is hidden first; refresh is passed through to
     * showLearningResult so the view can tell a reload from a first load.
     */
    fun fetchRequestDetail(requestId: Int, learningId: Int, refresh: Boolean) {
        if (!refresh) mvpView?.hideProgress()
        checkViewAttached()
        val s: Disposable = mDataManager.callContentRequestDetail(requestId)
                .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ v: Response<PublicRequest?> ->
                if (v.code() in ServiceResult.success) {
                        mPublicRequest = v.body()!!
                        // Chaining here is the only route that fills mPublicRequest before
                        // fetchLearningResult reads it.
                        fetchLearningResult(learningId, refresh)
                } else if (v.code() in ServiceResult.error) {
                        // On failure the content is shown and loading is hidden, so the view does
                        // not stay stuck loading.
                        mvpView?.showContent()
                        mvpView?.hideLoading()
                        mvpView?.showProgress(v.code())
                }
            }) { error: Throwable ->
                mvpView?.showContent()
                mvpView?.hideLoading()
                mvpView?.showError(error)
            }
        addDisposable(s)
    }

    fun fetchLearningResult(learningId: Int, refresh: Boolean) {
        checkViewAttached()
        val s: Disposable = mDataManager.callPublicLearningLearningResult(learningId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ v: Response<LearningResult?> ->
                    mvpView?.showContent()
                    // Content is shown and loading is hidden before the code is checked, so both
                    // happen whatever the outcome.
                    mvpView?.hideLoading()
                if (v.code() in ServiceResult.success) {
                    mLearningResult = v.body()!!
                        // Both results go out in one callback, so the view renders them together.
                        mvpView?.showLearningResult(mPublicRequest, mLearningResult, refresh)
                } else if (v.code() in ServiceResult.error) {
                        mvpView?.showProgress(v.code())
                }
            }) { error: Throwable ->
                    mvpView?.showContent()
                    mvpView?.hideLoading()
                    mvpView?.showError(error)
            }
        addDisposable(s)
    }
}
