/*
 * Copies a stream into a file under the app's private "Temp" directory. The file is named after
 * the last path segment of a given filename, or after a timestamp and extension when that segment
 * is unusable.
 */
package app.util

import android.content.Context
import android.content.ContextWrapper
import java.io.File
import java.io.InputStream

fun getNamedDirectory(context: Context, name: String): File {
    val cw = ContextWrapper(context)
    val directory = cw.getDir(name, Context.MODE_PRIVATE)

    return directory
}

fun InputStream.copyToTempFile(context: Context, ext: String, filename: String?): File {
    val timeStamp = System.currentTimeMillis()
    val tempDirectory = getNamedDirectory(context, "Temp")
    val tempFilePath = File.separator + tempFileName(filename, ext, timeStamp)
    // Any existing file with the same name is truncated and overwritten.
    val tempFile = File(tempDirectory, tempFilePath)

    this.use { input ->
        tempFile.outputStream().use { output ->
            input.copyTo(output)
        }
    }
    close()

    return tempFile
}

private fun tempFileName(filename: String?, ext: String, timeStamp: Long): String {
    // Only the last segment is kept, so "../x.pdf" becomes "x.pdf". With no usable name and
    // timestamp 123 and ext "pdf", the result is "TMP_123.pdf".
    val name = filename?.let { File(it).name }
    return if (name.isNullOrEmpty() || name == "." || name == "..") "TMP_${timeStamp}.$ext" else name
}
