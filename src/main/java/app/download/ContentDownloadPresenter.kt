/*
 * Fetches the details of a content slot of one of four kinds, then downloads the file those
 * details point to into the public Downloads directory while a progress dialog is shown. Each load
 * method sends a detail call and uses flatMap to turn its result into a download call. The fetch
 * step stores the returned Content in a shared field, and the success step later reads its name as
 * the file name, so the fetch must always run first. The copy to disk runs on the IO scheduler and
 * ends on the main thread, where the view is shown the file only if downloadComplete was set.
 * setDataManager and attachView must be called before any load.
 */
package app.download

import io.reactivex.disposables.Disposable
import android.content.Context
import android.os.Environment
import com.talsazo.hrd.custom.dialog.custom.DownloadingDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.remote.ServiceResult
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.ResponseBody
import retrofit2.Response
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Acts as the cancel listener of each dialog it creates, so cancelling the dialog reaches the
 * output stream of the running copy.
 */
class ContentDownloadPresenter() : DownloadingDialog.DownloadCancelListener {

    /**
     * Holds every subscription started by the load and download methods so that dispose can clear
     * them together.
     */
    private val disposables: CompositeDisposable

    private lateinit var dataManager: DataManager
    private lateinit var mvpView: ContentView
    private lateinit var context: Context
    private lateinit var dialog: DownloadingDialog
    /**
     * Set true only in the finally block of saveResponseToDisk when percent reached 100;
     * onDownloadSuccess reads it and resets it.
     */
    private var downloadComplete: Boolean = false
    /**
     * Assigned by saveResponseToDisk before any write; onDownloadSuccess shows this field, not its
     * own argument.
     */
    private lateinit var file: File

    /**
     * Written by a fetch method before the download starts; the matching success handler reads its
     * name.
     */
    private lateinit var content: Content

    /**
     * Kept as fields so that onCancel can reach the output stream while the copy loop is running.
     */
    private var inputStream: InputStream? = null
    private var outputStream: FileOutputStream? = null

    init {
        this.disposables = CompositeDisposable()
    }

    fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
    }

    fun attachView(mvpView: ContentView, context: Context) {
        this.mvpView = mvpView
        this.context = context
    }

    fun addDisposable(dis: Disposable) {
        disposables.add(dis)
    }

    /**
     * Closing the output stream makes the next write in the copy loop throw an IOException, which
     * the inner catch absorbs, ending the copy early.
     */
    override fun onCancel() {
        downloadComplete = false
        outputStream?.flush()
        outputStream?.close()
    }

    /**
     * The copy runs on the IO scheduler, and the resulting file or error is delivered on the main
     * thread.
     */
    private fun startDownload(response: Response<ResponseBody>, filename: String) {
        addDisposable(saveToDiskRx2(response, filename)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file -> onDownloadSuccess(file) }, { error -> onDownloadError(error) })
        )
    }


    //region Download file
    fun saveToDiskRx2(response: Response<ResponseBody>, filename: String): Single<File> {
        // Nothing is read until the Single is subscribed, so the copy runs on whatever scheduler
        // startDownload chooses.
        return Single.create<File> { emitter -> saveResponseToDisk(response, filename, emitter) }
    }

    private fun saveResponseToDisk(response: Response<ResponseBody>, filename: String, emitter: SingleEmitter<File>) {

        try {
            val currentTime = System.currentTimeMillis()
            val fileSize = response.body()!!.contentLength()
            // i counts the whole seconds passed since currentTime and throttles the timed progress
            // update below.
            var i = 1
            var percent = 0

            try {

                val downloadDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                ).absoluteFile
                file = File(downloadDir, filename)
                // The canonical path must lie below the downloads directory plus a separator, so a
                // name such as "../x.pdf", which resolves to the parent of Downloads, is rejected.
                if (!file.canonicalPath.startsWith(downloadDir.canonicalPath + File.separator)) {
                    throw IOException("Invalid file name: $filename")
                }
            } catch (e: IOException) {
                e.printStackTrace()
                // Returning here skips the copy, so no stream is ever opened for a rejected name.
                emitter.onError(e)
                return
            }

            val data = ByteArray(8192)

            try {
                inputStream = response.body()!!.byteStream()
                outputStream = FileOutputStream(file)

                // read returns -1 at the end of the stream, which ends the loop; the first read
                // happens here and each later one at the bottom of the loop.
                var count: Int = inputStream!!.read(data)

                var downloadSize = 0L

                while (count != -1) {

                    downloadSize += count

                    // With an unknown length, contentLength() returns -1, so the percent stays 0
                    // until the stream ends. Example: 4096 of 8192 bytes gives 50.
                    percent = if (fileSize > 0) (100 * downloadSize / fileSize).toInt() else 0
                    // Example: at 2500 ms with i = 2, 2500 > 2000, so i becomes 3 and the next
                    // timed update waits until 3000 ms.
                    if (System.currentTimeMillis() - currentTime > 1000 * i) {
                        i++
                        dialog.setProgress2(percent)
                    }

                    // Progress is also sent for every chunk read, so the dialog gets one update
                    // per buffer regardless of the timed branch above.
                    dialog.setProgress2(percent)
                    downloadComplete = false

                    outputStream?.write(data, 0, count)
                    count = inputStream!!.read(data)
                }
                // Reached only when the loop ends without an IOException; with an unknown length,
                // reaching the end of the stream counts as complete.
                if (fileSize <= 0) {
                    percent = 100
                }
            } catch (e: IOException) {
                // A failed read or write, including one caused by onCancel, lands here and keeps
                // the percent reached so far.
                e.printStackTrace()
            } finally {
                // Success is always emitted; downloadComplete tells whether the whole file arrived
                if (percent == 100) {
                    dialog.setProgress2(100)
                    downloadComplete = true
                }

                emitter.onSuccess(file)

                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            emitter.onError(e)
        }
    }
    //endregion

    private fun onDownloadError(error: Throwable) {
        // Restores the content view before reporting the failure.
        mvpView.showContent()
        mvpView.showError(error)
    }

    private fun onDownloadSuccess(file: File?) {
        dialog.dismiss()
        // Only a complete download is shown, and the flag is reset so a later incomplete result
        // cannot reuse it.
        if (downloadComplete) {
            downloadComplete = false
            mvpView.showFile(this.file)
        }
    }

    fun dispose() {
        // clear disposes the held subscriptions but leaves the composite usable, so later loads
        // can still add to it.
        if (!disposables.isDisposed) {
            disposables.clear()
        }
    }

    //region Load content
    //region Metadata content
    fun loadLearningPathSection(pathId: Int, scheduleId: Int, sectionId: Int, slotId: Int) {
        // The detail response is observed on the main thread, so the fetch step can touch the view
        // and the content field; the download it returns subscribes on IO and is observed on the
        // main thread again.
        addDisposable(dataManager
            .callLearningPathSectionCourseSlotDetail(pathId, scheduleId, sectionId, slotId).singleOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap({ response ->
                fetchLearningSectionContent(response)
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onLearningSectionSuccess(response) },
                { error -> onLearningSectionError(error) }))
    }

    private fun onLearningSectionSuccess(response: Response<ResponseBody>) {
        // Each download gets a new dialog, registered with this presenter as its cancel listener
        // before startDownload sends it progress.
        dialog = DownloadingDialog(context, dataManager)
        dialog.show(this)
        downloadComplete = false
        startDownload(response, content.name!!)
    }

    private fun onLearningSectionError(e: Throwable) {
        mvpView.showError(e)
    }

    private fun fetchLearningSectionContent(response: Response<Content>): SingleSource<Response<ResponseBody>> {
        // Status codes inside the error range are reported to the view
        if (response.code() in ServiceResult.error) {
            // The status code is passed to the view, but the body is still read on the next line.
            mvpView.showProgress(response.code())
        }
        // Retrofit gives a null body for unsuccessful responses, so this throws inside flatMap and
        // the chain ends in onLearningSectionError.
        content = response.body()!!
        return dataManager.callDownloadFile(content.url!!).singleOrError().subscribeOn(Schedulers.io())
    }
    //endregion

    //region Onboarding content
    fun loadOnboardingSection(pathId: Int, scheduleId: Int, sectionId: Int, slotId: Int) {
        // Same chain as loadLearningPathSection, with the onboarding detail call and its own fetch
        // and success handlers.
        addDisposable(dataManager
            .callOnboardSectionCourseSlotDetail(pathId, scheduleId, sectionId, slotId).singleOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap({ response ->
                fetchOnboardingContent(response)
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onOnboardingSuccess(response) },
                { error -> onOnboardingError(error) }))
    }

    private fun fetchOnboardingContent(response: Response<Content>): SingleSource<Response<ResponseBody>> {
        if (response.code() in ServiceResult.error) {
            mvpView.showProgress(response.code())
        }
        // Sets the shared content field that onOnboardingSuccess reads for the file name.
        content = response.body()!!
        return dataManager.callDownloadFile(content.url!!).singleOrError().subscribeOn(Schedulers.io())
    }

    private fun onOnboardingSuccess(response: Response<ResponseBody>) {
        dialog = DownloadingDialog(context, dataManager)
        dialog.show(this)
        downloadComplete = false
        startDownload(response, content.name!!)
    }

    private fun onOnboardingError(e: Throwable) {
        mvpView.showError(e)
    }
    //endregion

    //region Class content
    fun loadClassSlot(classId: Int, slotId: Int, fromFocus: Boolean, pathId: Int, scheduleId: Int) {
        // The plain class call is used unless fromFocus is true and both ids are nonzero; for
        // example, fromFocus true, pathId 5, scheduleId 0 still takes the plain call.
        addDisposable(if (!fromFocus || pathId == 0 || scheduleId == 0) {
            dataManager.callClassesSlotDetail(classId, slotId).singleOrError()
        } else {
            dataManager.callLearningPathScheduleSectionClassesSlotDetail(
                pathId,
                scheduleId,
                classId,
                slotId
            ).singleOrError()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap({ response -> fetchClassContent(response) })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onClassSuccess(response) },
                { error -> onClassError(error) }))
    }

    private fun fetchClassContent(response: Response<Content>): SingleSource<Response<ResponseBody>> {
        if (response.code() in ServiceResult.error) {
            mvpView.showProgress(response.code())
        }
        // Overwrites the shared content field; if two loads overlap, the later fetch decides the
        // name used by both success handlers.
        content = response.body()!!
        return dataManager.callDownloadFile(content.url!!).singleOrError().subscribeOn(Schedulers.io())
    }

    private fun onClassSuccess(response: Response<ResponseBody>) {
        dialog = DownloadingDialog(context, dataManager)
        dialog.show(this)
        downloadComplete = false
        startDownload(response, content.name!!)
    }

    private fun onClassError(e: Throwable) {
        mvpView.showError(e)
    }
    //endregion

    //region Course content
    fun loadCourseSlot(courseId: Int, slotId: Int) {
        // A single detail call with the same fetch and download chain as the other loads.
        addDisposable(dataManager
            .callCourseSlotDetail(courseId, slotId).singleOrError()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap({ response ->
                fetchCourseContent(response)
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response -> onCourseSuccess(response) },
                { error -> onCourseError(error) }))
    }

    private fun fetchCourseContent(response: Response<Content>): SingleSource<Response<ResponseBody>> {
        if (response.code() in ServiceResult.error) {
            mvpView.showProgress(response.code())
        }
        content = response.body()!!
        return dataManager.callDownloadFile(content.url!!).singleOrError().subscribeOn(Schedulers.io())
    }

    private fun onCourseSuccess(response: Response<ResponseBody>) {
        dialog = DownloadingDialog(context, dataManager)
        dialog.show(this)
        downloadComplete = false
        // content.name must be non-null here, or the download never starts and the dialog stays
        // open.
        startDownload(response, content.name!!)
    }

    private fun onCourseError(e: Throwable) {
        mvpView.showError(e)
    }
    //endregion
    //endregion
}
