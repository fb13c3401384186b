/*
 * Sends form-upload and upload-delete requests through the DataManager, each carrying the stored
 * CSRF token, and reports the outcome to the attached QuestionFormView. Each request runs on the
 * IO scheduler, is observed on the Android main thread and is registered with addDisposable. A
 * view must already be attached, because checkViewAttached runs before any request is built.
 * Responses are routed by status code into the success or error range of ServiceResult, and a
 * thrown error goes to showError.
 */
package app.enroll

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseUpload
import com.talsazo.hrd.data.remote.ServiceResult
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UploadPresenter (
    private val dataManager: DataManager) : BasePresenter<QuestionFormView>() {

    override fun attachView(mvpView: QuestionFormView) {
        super.attachView(mvpView)
    }

    fun uploadForm(body: MultipartBody.Part, name: RequestBody) {
        checkViewAttached()

        addDisposable(dataManager.callRequestFormUpload(dataManager.csrfToken,body,name)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::handleUploadResponse,
                { mvpView?.showError(it) }
            ))

    }

    fun deleteUpload(id:Int) {
        checkViewAttached()

        addDisposable(dataManager.callRequestFormUploadDelete(dataManager.csrfToken,id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::handleDeleteResponse,
                { mvpView?.showError(it) }
            ))

    }

    /**
     * Codes in neither ServiceResult range fall through the when and leave the view untouched. The
     * body is cast to BaseUpload only in the success branch.
     */
    private fun handleUploadResponse(response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.onUploadSuccess(response.body() as BaseUpload)
            }
            in ServiceResult.error -> {
                //server error
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * Routes codes the same way as handleUploadResponse, but on success it only clears the view's
     * upload and never reads the response body.
     */
    private fun handleDeleteResponse(response: Response<*>) {
        when (response.code()) {
            in ServiceResult.success -> {
                mvpView?.clearUpload()
            }
            in ServiceResult.error -> {
                //server error
                mvpView?.showProgress(response.code())
            }
        }
    }

    fun notifyView() {
        mvpView?.setDataManager(dataManager)
    }
}
