/*
 * Presenter for the UGC learning-material screen that reads audio and video UGC records, sends
 * image selection and upload updates, and uploads audio or video files in pre-split chunks with
 * resumable form fields. Each network method runs its request on the IO scheduler, handles the
 * result on the Android main thread, and registers the subscription with addDisposable. The view
 * must be attached before any request, because each request method calls checkViewAttached. Chunk
 * uploads start at index 0 and continue one chunk per call. A success code stops the chain, sets
 * progress to 100 and starts status polling, which re-requests the record until upload_status
 * equals 3 and then passes it to showUgcMain.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.ugc

import android.annotation.SuppressLint
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UploadUgcImageAudioSelectRequest
import com.talsazo.hrd.data.model.request.UploadUgcImageSelectRequest
import com.talsazo.hrd.data.model.request.UploadUgcImageUploadRequest
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.remote.ServiceResult
import checksum.FileChecksum
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/**
 * Every request reports back through the nullable mvpView, so a result that arrives after the view
 * is gone is dropped by the safe calls instead of failing.
 */
class UgcMaterialPresenter(mDataManager: DataManager) : BasePresenter<UgcMaterialView>() {

    /**
     * Holds the DataManager given at construction. Every request and every CSRF token read goes
     * through it, and openUploadPage hands the same instance to the view.
     */
    private val dataManager: DataManager = mDataManager

    /**
     * Only delegates to the base class. Calling it is the precondition for every request method
     * below.
     */
    override fun attachView(mvpView: UgcMaterialView) {
        super.attachView(mvpView)
    }

    /**
     * Makes one request for the audio record and passes the body to callSuccess when the code is
     * in ServiceResult.success. The body is asserted non-null. If that throws inside the success
     * lambda, RxJava's lambda subscriber routes the exception to the error lambda, and it ends in
     * showError.
     */
    fun fetchAudioUgc(
        id: Int,
        callSuccess: (UgcMainResponse) -> Unit
    ){

        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
            dataManager.callAudioUGC(
                id
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    mvpView?.showContent()

                    // A code that is in neither ServiceResult.success nor ServiceResult.error has
                    // no branch, so only the showContent above runs.
                    when (it.code()) {

                        in ServiceResult.success -> {
                            callSuccess.invoke(it.body()!!)
                        }

                        in ServiceResult.error -> {
                            // The HTTP status code itself, not a percentage, is handed to
                            // showProgress on the error branch.
                            mvpView?.showProgress(
                                it.code()
                            )
                        }

                    }

                }, {

                    // Reached on transport failures or exceptions from the success lambda. The
                    // view is reset to content before the error is shown.
                    mvpView?.showContent()
                    mvpView?.showError(
                        it
                    )

                })
        )

    }

    // Requests again until the upload status reaches 3
    @SuppressLint("CheckResult")
    fun pollAudioUgcStatus(id: Int) {

        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
            dataManager.callAudioUGC(
                id
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    mvpView?.showContent()

                    when (it.code()) {

                        in ServiceResult.success -> {

                            // upload_status is read from the same response that is later passed to
                            // showUgcMain, so the view receives the record that satisfied the
                            // check.
                            val upStatus = it.body()!!.upload_status

                            if (upStatus == 3) {

                                mvpView?.showUgcMain(it.body()!!)

                            } else {

                                // Each retry is issued right away from the main-thread callback
                                // with no delay or round limit, and each adds its own disposable.
                                // Since the call is asynchronous, the call stack does not grow.
                                pollAudioUgcStatus(id)

                            }

                        }

                        in ServiceResult.error -> {
                            mvpView?.showProgress(
                                it.code()
                            )
                        }

                    }

                }, {

                    mvpView?.showContent()
                    mvpView?.showError(
                        it
                    )

                })
        )

    }

    /**
     * Sends the CSRF token read at call time, the record id and the selection body, then applies
     * the same code handling as fetchAudioUgc.
     */
    fun updateImageSelect(
        id: Int,
        body: UploadUgcImageSelectRequest,
        callSuccess: (UgcMainResponse) -> Unit
    ) {

        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
            dataManager.callUpdateImageSelect(
                dataManager.getCSRFToken(),
                id,
                body
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    mvpView?.showContent()

                    when (it.code()) {

                        in ServiceResult.success -> {
                            callSuccess.invoke(it.body()!!)
                        }

                        in ServiceResult.error -> {
                            mvpView?.showProgress(
                                it.code()
                            )
                        }

                    }

                }, {

                    mvpView?.showContent()
                    mvpView?.showError(
                        it
                    )

                })
        )

    }

    /**
     * Same flow as updateImageSelect, but it sends the audio-selection request body to its own
     * DataManager call.
     */
    fun updateImageSelectAudio(
        id: Int,
        body: UploadUgcImageAudioSelectRequest,
        callSuccess: (UgcMainResponse) -> Unit
    ) {

        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
            dataManager.callUpdateImageSelectAudio(
                dataManager.getCSRFToken(),
                id,
                body
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    mvpView?.showContent()

                    when (it.code()) {

                        in ServiceResult.success -> {
                            callSuccess.invoke(it.body()!!)
                        }

                        in ServiceResult.error -> {
                            mvpView?.showProgress(
                                it.code()
                            )
                        }

                    }

                }, {

                    mvpView?.showContent()
                    mvpView?.showError(
                        it
                    )

                })
        )

    }

    /**
     * Same flow as updateImageSelect, with the upload request body.
     */
    fun updateImageUpload(
        id: Int,
        body: UploadUgcImageUploadRequest,
        callSuccess: (UgcMainResponse) -> Unit
    ) {

        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
            dataManager.callUpdateImageUpload(
                dataManager.getCSRFToken(),
                id,
                body
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    mvpView?.showContent()

                    when (it.code()) {

                        in ServiceResult.success -> {
                            callSuccess.invoke(it.body()!!)
                        }

                        in ServiceResult.error -> {
                            mvpView?.showProgress(
                                it.code()
                            )
                        }

                    }

                }, {

                    mvpView?.showContent()
                    mvpView?.showError(
                        it
                    )

                })
        )

    }

    /**
     * Takes the same request type as updateImageUpload but sends it through
     * callUpdateImageUploadAudio.
     */
    fun updateImageUploadAudio(
        id: Int,
        body: UploadUgcImageUploadRequest,
        callSuccess: (UgcMainResponse) -> Unit
    ) {

        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
            dataManager.callUpdateImageUploadAudio(
                dataManager.getCSRFToken(),
                id,
                body
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    mvpView?.showContent()

                    when (it.code()) {

                        in ServiceResult.success -> {
                            callSuccess.invoke(it.body()!!)
                        }

                        in ServiceResult.error -> {
                            mvpView?.showProgress(
                                it.code()
                            )
                        }

                    }

                }, {

                    mvpView?.showContent()
                    mvpView?.showError(
                        it
                    )

                })
        )

    }

    /**
     * Sends chunk bufferArray[index] of file to the audio resumable endpoint. The caller must pass
     * an index inside the list, or the lookup below throws before any request is made. Start at 0
     * so the chunk numbers and progress line up.
     */
    @SuppressLint("CheckResult")
    fun uploadAudioChunk(
        id: Int,
        index: Int,
        bufferArray: ArrayList<ByteArray>,
        file: File
    ) {

        checkViewAttached()

        mvpView?.hideProgress()

        // The raw chunk bytes go out as-is under a wildcard media type. The file name only labels
        // the part.
        val fileBody = bufferArray[index].toRequestBody("*/*".toMediaType())

        val filePart = MultipartBody.Part.createFormData(
            "file",
            file.getName(),
            fileBody
        )

        // Percentage done once this chunk is sent. With 3 chunks and index 0 it is (1/3)*100 =
        // 33.33, which the ceil below turns into 34. At index 2 it is 100.
        val progress = ((index + 1f) / bufferArray.size) * 100

        val args = HashMap<String, RequestBody>()

        // Chunk numbers are 1-based, so index 0 is sent as "1".
        args["resumableChunkNumber"] = createTextBody((index + 1).toString())
        // Both size fields carry the same fixed string, whatever the length of bufferArray[index].
        args["resumableChunkSize"] = createTextBody("1048576")
        args["resumableCurrentChunkSize"] = createTextBody("1048576")
        // File.length() returns 0 for a missing file, so the total size would be sent as "0".
        args["resumableTotalSize"] = createTextBody(file.length().toString())
        args["resumableType"] = createTextBody("audio/mp3")
        // Joins the file length and the checksum result with a dash. A 2048-byte file gives
        // "2048-" followed by the checksum. The file is checksummed again on every chunk call.
        args["resumableIdentifier"] = createTextBody(String.format("%s-%s", file.length(), FileChecksum.compute(file)))
        args["resumableFilename"] = createTextBody(file.name)
        args["resumableRelativePath"] = createTextBody(file.name)
        // The total chunk count comes from the list, not from file length, so it matches however
        // the caller split the file.
        args["resumableTotalChunks"] = createTextBody(bufferArray.size.toString())

        addDisposable(
            dataManager.callAudioResumable(
                dataManager.getCSRFToken(),
                id,
                filePart,
                args
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({



                    // On a success code, progress is set to 100 and polling is started before the
                    // view returns to content. This branch does not send any further chunk.
                    when (it.code()) {

                        in ServiceResult.success -> {

                            mvpView?.showPageProgress(
                                100
                            )

                            pollAudioUgcStatus(
                                id = id
                            )

                            mvpView?.showContent()

                        }

                        in ServiceResult.error -> {
                            // An error-range code ends the chain here with no further chunk, and
                            // the code is passed to showProgress.
                            mvpView?.showContent()
                            mvpView?.showProgress(
                                it.code()
                            )
                        }

                    }

                }, {

                    // The next chunk is sent from the error callback
                    mvpView?.showPageProgress(
                        Math.ceil(progress.toDouble()).toFloat().toInt()
                    )

                    // After the last index, no further call is made, so the chain ends with the
                    // progress shown above.
                    if (index + 1 < bufferArray.size) {

                        uploadAudioChunk(
                            id = id,
                            index = index + 1,
                            bufferArray = bufferArray,
                            file = file
                        )

                    }

                    // Runs whether or not a next chunk was started. The next call's hideProgress
                    // runs synchronously before this line.
                    mvpView?.showContent()

                })
        )

    }

    /**
     * Video counterpart of uploadAudioChunk. It has the same chunk fields and chaining, a
     * different type string and endpoint, and polls the video status on success.
     */
    @SuppressLint("CheckResult")
    fun uploadVideoChunk(
        id: Int,
        index: Int,
        bufferArray: ArrayList<ByteArray>,
        file: File
    ) {

        checkViewAttached()

        mvpView?.hideProgress()

        val fileBody = bufferArray[index].toRequestBody("*/*".toMediaType())

        val filePart = MultipartBody.Part.createFormData(
            "file",
            file.getName(),
            fileBody
        )

        val progress = ((index + 1f) / bufferArray.size) * 100

        val args = HashMap<String, RequestBody>()

        args["resumableChunkNumber"] = createTextBody((index + 1).toString())
        args["resumableChunkSize"] = createTextBody("1048576")
        args["resumableCurrentChunkSize"] = createTextBody("1048576")
        args["resumableTotalSize"] = createTextBody(file.length().toString())
        // The only form field that differs from the audio upload.
        args["resumableType"] = createTextBody("vdo/mp4")
        args["resumableIdentifier"] = createTextBody(String.format("%s-%s", file.length(), FileChecksum.compute(file)))
        args["resumableFilename"] = createTextBody(file.name)
        args["resumableRelativePath"] = createTextBody(file.name)
        args["resumableTotalChunks"] = createTextBody(bufferArray.size.toString())

        addDisposable(
            dataManager.callVideo4Resumable(
                dataManager.getCSRFToken(),
                id,
                filePart,
                args
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    when (it.code()) {

                        in ServiceResult.success -> {

                            mvpView?.showPageProgress(
                                100
                            )
                            // Polling is started before showContent, the same order as the audio
                            // path.
                            pollVideoUgcStatus(id)

                            mvpView?.showContent()


                        }

                        in ServiceResult.error -> {

                            // Writes a fixed text line to Logger before showing the code. No
                            // response detail is logged.
                            Logger.log("/api/---------------Error")
                            mvpView?.showContent()
                            mvpView?.showProgress(
                                it.code()
                            )

                        }

                    }

                }, {

                    // The next chunk is sent from the error callback
                    mvpView?.showPageProgress(
                        Math.ceil(progress.toDouble()).toFloat().toInt()
                    )

                    // The same bounds check as the audio path. The chain stops after the final
                    // index.
                    if (index + 1 < bufferArray.size) {

                        uploadVideoChunk(
                            id = id,
                            index = index + 1,
                            bufferArray = bufferArray,
                            file = file
                        )

                    }

                    mvpView?.showContent()

                })
        )

    }

    /**
     * Video counterpart of fetchAudioUgc, using callVideoUGC with the same code handling.
     */
    fun fetchVideoUgc(
        id: Int,
        callSuccess: (UgcMainResponse) -> Unit
    ){

        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
            dataManager.callVideoUGC(
                id
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    mvpView?.showContent()

                    when (it.code()) {

                        in ServiceResult.success -> {
                            callSuccess.invoke(it.body()!!)
                        }

                        in ServiceResult.error -> {
                            mvpView?.showProgress(
                                it.code()
                            )
                        }

                    }

                }, {

                    mvpView?.showContent()
                    mvpView?.showError(
                        it
                    )

                })
        )

    }

    // Requests again until the upload status reaches 3
    @SuppressLint("CheckResult")
    fun pollVideoUgcStatus(id: Int) {

        // Video counterpart of pollAudioUgcStatus. It re-requests callVideoUGC until upload_status
        // is 3.
        mvpView?.hideProgress()

        checkViewAttached()

        addDisposable(
            dataManager.callVideoUGC(
                id
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    mvpView?.showContent()

                    when (it.code()) {

                        in ServiceResult.success -> {

                            // The body is asserted non-null here and again below. A failure goes
                            // to the error lambda and stops the polling.
                            val upStatus = it.body()!!.upload_status

                            // Any other status, including one that never changes, leads to another
                            // request.
                            if (upStatus == 3) {

                                mvpView?.showUgcMain(it.body()!!)

                            } else {

                                pollVideoUgcStatus(id)

                            }

                        }

                        in ServiceResult.error -> {
                            mvpView?.showProgress(
                                it.code()
                            )
                        }

                    }

                }, {

                    mvpView?.showContent()
                    mvpView?.showError(
                        it
                    )

                })
        )

    }

    /**
     * Wraps one form-field value as a RequestBody with the multipart/form-data media type. Both
     * chunk uploads build all their text fields through it.
     */
    fun createTextBody(paramString: String): RequestBody {
        return paramString.toRequestBody("multipart/form-data".toMediaType())
    }

    /**
     * Only tells the view to hide its loading state. No request is cancelled here.
     */
    fun closeUploadPage() {
        mvpView?.hideLoading()
    }

    /**
     * Gives the view the presenter's DataManager, so the view works with the same instance the
     * requests use.
     */
    fun openUploadPage() {
        mvpView?.setDataManager(
            dataManager
        )
    }

}
