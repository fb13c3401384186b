/*
 * Bridges picked files and uris for uploads. getPath turns a uri into a readable local path,
 * copying content-scheme data into the cache directory. The MIME helpers derive a type from a file
 * extension or a resolver lookup. getUriForFile2 goes the other way, wrapping a local file in a
 * FileProvider uri. The helpers share no state, so they may be called in any order.
 */
package com.talsazo.hrd.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

/**
 * Turns picked content uris into files and files into shareable uris.
 */
object FilePathUtils {

    /**
     * A file path for uri: the path itself for file uris; for content uris the content is copied
     * into the cache directory under its display name. Null when the content cannot be read.
     */
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        return try {
            val input = context.contentResolver.openInputStream(uri) ?: return null
            // File(it).name keeps only the last path segment of the display name, and empty, "."
            // or ".." names are dropped, so the copy is written directly inside cacheDir; for
            // example "a/b.pdf" becomes "b.pdf".
            val name = displayName(context, uri)?.let { File(it).name }?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
            // Without a usable name, the file is named from the current time in milliseconds. A
            // file already in the cache under the same name is overwritten by outputStream.
            val target = File(context.cacheDir, name ?: "upload_${System.currentTimeMillis()}")
            input.use { source -> target.outputStream().use { source.copyTo(it) } }
            target.absolutePath
        } catch (e: Exception) {
            null
        }
    }

    /** The MIME type named by the file's extension, or application/octet-stream. */
    fun getMimeTypeFromFile(file: File): String =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase())
            ?: "application/octet-stream"

    /**
     * Asks the ContentResolver first, then falls back to the extension found in the uri string;
     * unlike getMimeTypeFromFile it can return null.
     */
    fun getMimeType(context: Context, uri: Uri): String? =
        context.contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(uri.toString()).lowercase()
            )

    /** A content uri for file through the app's file provider. */
    fun getUriForFile2(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "con.conicle.aia.betogether.provider", file)

    private fun displayName(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        }
}
