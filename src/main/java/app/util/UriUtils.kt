/*
 * Resolves a content or file Uri to a local File, and also reads its display name and MIME type.
 * getFileFromUri opens the Uri first and returns file Uris as they are. Any other Uri is copied
 * into a temp file through copyToTempFile. getDisplayName supplies that copy's extension and, if
 * asked, its name. A failure at any step gives null.
 */
package app.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.net.toFile
import java.io.File

fun getFileFromUri(uri: Uri?, context: Context, includeOriginalFileName: Boolean = false): File? {
    uri ?: return null

    val isFileUri = uri.scheme == "file"
    // Opening the stream first checks that the Uri is readable, even for file Uris, which are then
    // returned directly.
    val stream = try {
        context.contentResolver.openInputStream(uri)
    } catch (ignore: Exception) {
        return null
    }
    stream?.use { input ->
        try {
            if (isFileUri) {
                return uri.toFile()
            }

            val originalFileName = uri.getDisplayName(context)
            // The extension is the text after the last dot. A name with no dot, such as "report",
            // gives "report" itself. A null display name falls through to null.
            originalFileName?.substringAfterLast(".")?.let { ext ->
                val filename = if (includeOriginalFileName) originalFileName else null
                return input.copyToTempFile(context, ext, filename)
            }
        } catch (ignore: Exception) {
            // a failed read or copy yields no file
        }
    }


    return null
}

fun Uri.getDisplayName(context: Context): String? {
    val contentResolver = context.contentResolver
    return when (scheme) {
        "content" -> contentResolver.query(this, null, null, null, null)?.use { cursor ->
            val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            try {
                // The result of moveToFirst is ignored. An empty cursor or a missing column (index
                // -1) throws here and yields null.
                cursor.moveToFirst()
                cursor.getString(columnIndex)
            } catch (e: Exception) {
                null
            }
        }
        "file" -> path?.let {
            File(it).name
        }
        else -> null
    }
}

fun Uri.getMimeType(context: Context): String? {
    if (scheme?.startsWith(ContentResolver.SCHEME_CONTENT) == true) {
        return context.contentResolver.getType(this)
    } else {
        // Non-content Uris go by the extension in the URL, lowercased so "PDF" matches. A Uri with
        // no extension gives null.
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(toString())
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase())
    }
}
