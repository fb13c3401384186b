/*
 * Sends file uploads and upload deletions through DataManager on an RxJava io thread and reports
 * the outcome to the attached UploadView on the main thread. Each request carries DataManager's
 * csrfToken, and each subscription is handed to addDisposable. A view must be attached before
 * upload or deleteUpload, since both start with checkViewAttached. The response handlers sort the
 * HTTP code into ServiceResult's success or error range; a network failure is only logged, so the
 * view hears nothing of it.
 */
package app.form

import android.util.Log
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseUpload
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

class UploadPresenter(mDataManager: DataManager) : BasePresenter<UploadView>() {
    private val dataManager: DataManager

    init {
        this.dataManager = mDataManager
    }

    override fun attachView(mvpView: UploadView) {
        super.attachView(mvpView)
    }

    fun upload(body: MultipartBody.Part, name: RequestBody) {
        checkViewAttached()
        val disposable: Disposable = dataManager.callUpload(dataManager.csrfToken, body, name)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: Response<BaseUpload?> ->
                handleUploadResponse(
                    response
                )
            }, { error: Throwable ->
                Log.w("UploadPresenter", "Upload request failed", error)
            })

        addDisposable(disposable)
    }

    /**
     * A code is a success when it lies between ServiceResult.success.first and last, both
     * inclusive, and then the body must be present because of the non-null assertion. Codes in the
     * error range go to showProgress; a code in neither range is dropped. If the view detached
     * while the request ran, mvpView is null and nothing is shown.
     */
    private fun handleUploadResponse(response: Response<BaseUpload?>) {
        val responseCode: Int = response.code()
        if (responseCode <= ServiceResult.success.last && responseCode >= ServiceResult.success.first) {
            mvpView?.showUploadResult(response.body()!!)
        } else if (responseCode <= ServiceResult.error.last && responseCode >= ServiceResult.error.first) {
            mvpView?.showProgress(response.code())
        }
    }

    fun deleteUpload(id: Int) {
        checkViewAttached()
        val disposable: Disposable = dataManager.callUploadDelete(dataManager.csrfToken, id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: Response<Void?> ->
                handleDeleteResponse(
                    response
                )
            }, { error: Throwable ->
                Log.w("UploadPresenter", "Delete request failed", error)
            })

        addDisposable(disposable)
    }

    /**
     * Uses the same range checks as handleUploadResponse, but a success calls clearUpload and
     * reads no body, since the response type is Void.
     */
    private fun handleDeleteResponse(response: Response<Void?>) {
        val responseCode: Int = response.code()
        if (responseCode <= ServiceResult.success.last && responseCode >= ServiceResult.success.first) {
            mvpView?.clearUpload()
        } else if (responseCode <= ServiceResult.error.last && responseCode >= ServiceResult.error.first) {
            mvpView?.showProgress(response.code())
        }
    }

    /**
     * Unlike upload and deleteUpload, this skips checkViewAttached: with no view attached it just
     * returns, otherwise it hands the presenter's DataManager to the view.
     */
    fun openUploadScreen() {
        if (mvpView == null) return
        mvpView!!.setDataManager(dataManager)
    }
}
