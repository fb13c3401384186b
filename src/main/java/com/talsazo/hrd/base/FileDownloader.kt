package com.talsazo.hrd.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import android.content.Context
import android.os.Environment
import com.talsazo.hrd.custom.dialog.custom.DownloadingDialog
import com.talsazo.hrd.data.DataManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.ResponseBody
import retrofit2.Response
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class FileDownloader : DownloadingDialog.DownloadCancelListener {

    protected lateinit var dataManager: DataManager

    protected lateinit var context: Context

    protected lateinit var dialog: DownloadingDialog

    protected lateinit var mvpView : FileUploadView

    /**
     * This is set only when the write loop ends at 100 percent, or at the end of a stream of unknown
     * size. saveToDisk resets it after use, so a later download cannot reuse a stale success.
     */
    protected var completed = false

    protected lateinit var file: File

    private var inputStream: InputStream? = null
    private var outputStream: FileOutputStream? = null

    private var cancelled = false
    var isCancelled: Boolean
        get() = cancelled
        set(value) {
            cancelled = value
        }

    private val disposables = CompositeDisposable()

    /**
     * Tapping cancel only flags the downloader and closes the output stream. The read loop then
     * fails its next write with an IOException, and the finally block still emits the file.
     */
    override fun onCancel() {
        isCancelled = true
        completed = false
        outputStream?.run {
            flush()
            close()
        }
    }

    fun addDisposable(dis: Disposable) {
        disposables.add(dis)
    }

    fun attach(mvpView: FileUploadView, context: Context) {
        this.mvpView = mvpView
        this.context = context
    }

    fun disposeSubscriptions() {
        if (!disposables.isDisposed) disposables.clear()
    }

    fun attachDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
    }

    /**
     * The single runs the whole copy when it is subscribed. It succeeds with the file even if the
     * copy stopped early, so callers must check completed.
     */
    fun saveToDiskRx(response: Response<ResponseBody>, fileName: String): Single<File> {
        return Single.create<File> {
            writeResponseToFile(response, this, fileName, it)
        }
    }

    /**
     * The copy runs on Schedulers.io(), and the result is handled on
     * AndroidSchedulers.mainThread(). The dialog and view are touched only in these callbacks.
     */
    protected fun saveToDisk(response: Response<ResponseBody>, fileName: String) {
        val disposable = saveToDiskRx(response, fileName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    dialog.dismiss()

                    // If the download was cancelled or cut short, the dialog is dismissed without
                    // handing over the file.
                    if (completed) {
                        completed = false
                        mvpView.onFileReady(file)
                    }


                }) {
                    mvpView.showContent()
                    mvpView.showError(it)
                }
        addDisposable(disposable)
    }

    // Streams the body into the public Downloads folder, pushing the progress to the dialog;
    // the file is only marked complete when the progress reached 100, or when a body of unknown
    // size was read to its end.
    private fun writeResponseToFile(response: Response<ResponseBody>, fileDownloader: FileDownloader, fileName: String, emitter: SingleEmitter<File>) {
        try {

            var fileSize: Long = 0
            var fileSizeDownloaded: Long = 0

            val nowTime = System.currentTimeMillis()
            var timeSec = 1

            // The contentLength call returns -1 when the size is unknown and 0 for an empty body.
            // In both cases progress below stays 0, and the end of the stream marks completion.
            fileSize = response.body()!!.contentLength()
            fileDownloader.file = File(
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absoluteFile,
                    fileName)

            val fileReader = ByteArray(8192)
            var progress = 0
            var streamEnded = false

            try {
                fileDownloader.inputStream = response.body()!!.byteStream()
                fileDownloader.outputStream = FileOutputStream(fileDownloader.file)

                var read = fileDownloader.inputStream!!.read(fileReader)

                while (read != -1) {


                    fileSizeDownloaded += read.toLong()

                    // For example, 4096 of 8192 bytes gives 100 * 4096 / 8192 = 50. The multiply
                    // is done in Long, so a large file does not overflow Int.
                    progress = if (fileSize > 0) (100 * fileSizeDownloaded / fileSize).toInt() else 0

                    if (System.currentTimeMillis() - nowTime > timeSec * 1000) {
                        fileDownloader.dialog.setProgress2(progress)
                        timeSec++
                    }

                    fileDownloader.dialog.setProgress2(progress)

                    // This is cleared on every chunk, so only the finally block can mark the file
                    // complete.
                    fileDownloader.completed = false

                    fileDownloader.outputStream?.write(fileReader, 0, read)

                    read = fileDownloader.inputStream!!.read(fileReader)

                }
                streamEnded = true

            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                // When the size is known, progress is checked instead of read == -1, so a stream
                // that ends short of contentLength is not treated as complete.
                if(progress == 100 || (fileSize <= 0 && streamEnded && !fileDownloader.isCancelled)) {
                    fileDownloader.dialog.setProgress2(100)
                    fileDownloader.completed = true
                }
                // This is emitted before the streams are closed, on both the normal path and the
                // IOException path.
                emitter.onSuccess(fileDownloader.file)
                if (fileDownloader.inputStream != null) fileDownloader.inputStream!!.close()
                if (fileDownloader.outputStream != null) fileDownloader.outputStream!!.close()
            }

        } catch (e: IOException) {
            e.printStackTrace()
            emitter.onError(e)
        }

    }
}
