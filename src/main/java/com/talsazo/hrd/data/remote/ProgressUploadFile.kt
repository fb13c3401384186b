/*
 * Streams a file as an OkHttp request body in buffer-sized chunks. After each chunk it posts the
 * running percentage to the callbacks through a main-looper handler. It then posts onFinish, or
 * onError if an IOException stops the copy.
 */
package com.talsazo.hrd.data.remote

import android.os.Handler
import android.os.Looper
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * A file upload body that reports on the main thread how much of the file has been sent (0-100),
 * then onFinish when all of it is written, or onError when reading or writing fails.
 */
class ProgressUploadFile(
    private val file: File,
    private val callbacks: UploadCallbacks
) : RequestBody() {

    interface UploadCallbacks {
        fun onProgressUpdate(percentage: Int)

        fun onError()

        fun onFinish()
    }

    /**
     * Callbacks are posted here so they run on the UI thread, whichever thread calls writeTo.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun contentType(): MediaType? =
        (android.webkit.MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(file.extension.lowercase()) ?: "application/octet-stream")
            .toMediaTypeOrNull()

    override fun contentLength(): Long = file.length()

    override fun writeTo(sink: BufferedSink) {
        val total = file.length()
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var sent = 0L
        try {
            FileInputStream(file).use { input ->
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) break
                    sink.write(buffer, 0, read)
                    sent += read
                    // The running total is divided in Long integer arithmetic, so 250 of 1000
                    // bytes gives 25. A length of 0 at the start reports 100 instead of dividing
                    // by zero.
                    val percentage = if (total > 0) (100 * sent / total).toInt() else 100
                    // The percentage is captured as a val, so each posted callback reports its own
                    // chunk's value and not a later one.
                    mainHandler.post { callbacks.onProgressUpdate(percentage) }
                }
            }
        } catch (e: IOException) {
            mainHandler.post { callbacks.onError() }
            // The exception is rethrown so the call fails. onFinish is not posted on this path.
            throw e
        }
        mainHandler.post { callbacks.onFinish() }
    }
}
