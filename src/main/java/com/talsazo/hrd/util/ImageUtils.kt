/*
 * Converts bitmaps to and from JPEG bytes and Base64 text, and writes pictures into shared storage
 * or the media store. The helpers keep no state and are called independently. getOutputUri builds
 * on getOutputMediaFile to turn a timestamped path into a FileProvider content Uri.
 * saveToDownloads and saveImageToGallery both write a bitmap and then show the same completion
 * toast. getImagePath resolves a picked image's Uri from an Intent back to a file path through the
 * media store.
 */
package com.talsazo.hrd.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.widget.Toast
import androidx.core.content.FileProvider
import con.conicle.aia.betogether.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ImageUtils {

    /**
     * A null bitmap skips compression, so the result is an empty array rather than an exception.
     * Otherwise the bitmap is encoded as JPEG at quality 80.
     */
    fun toJpegBytes(bitmap: Bitmap?): ByteArray {
        val bytes = ByteArrayOutputStream()
        bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, bytes)
        return bytes.toByteArray()
    }

    /**
     * Decodes the whole array from offset 0, so the bytes may come from toJpegBytes or be any
     * format BitmapFactory reads.
     */
    fun decodeBitmap(byteArray: ByteArray): Bitmap {
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    /**
     * Reads a saved picture file; null when the file is missing or not an image.
     */
    fun loadBitmap(file: File): Bitmap? {
        return BitmapFactory.decodeFile(file.path)
    }

    /**
     * NO_WRAP keeps the Base64 text on a single line with no line breaks inserted.
     */
    fun toBase64(bitmap: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * Queries only the DATA column for the Uri carried in the Intent and reads the first row. The
     * force unwraps make a missing Uri or a null cursor throw.
     */
    fun getImagePath(data: Intent, context: Context): String {
        val selectedImage = data.data
        val filePath = arrayOf(MediaStore.Images.Media.DATA)
        val c = context.contentResolver.query(selectedImage!!, filePath, null, null, null)
        c!!.moveToFirst()
        val columnIndex = c.getColumnIndex(filePath[0])
        val picturePath = c.getString(columnIndex)
        c.close()
        return picturePath
    }

    /**
     * The media store saves the bitmap under the title "Title" and returns a content Uri string,
     * which is parsed into a Uri.
     */
    fun insertImage(context: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 80, bytes)
        val path =
            MediaStore.Images.Media.insertImage(context.contentResolver, inImage, "Title", null)
        return Uri.parse(path)
    }

    /**
     * A type of 1 gives a name like IMG_yyyyMMdd_HHmmss.png, and any other value gives
     * VID_yyyyMMdd_HHmmss.mp4. The timestamp has one-second resolution, so two calls in the same
     * second return the same path.
     */
    fun getOutputMediaFile(type: Int): File {
        val mediaStorageDir =
            File(
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES,
                ),
                "Talsazo",
            )
        // Creates the folder and any missing parents under Pictures; the returned file itself is
        // not created here.
        if (!mediaStorageDir.exists())
            mediaStorageDir.mkdirs()
        val timeStamp: String =
            SimpleDateFormat(
                "yyyyMMdd_HHmmss",
                Locale.getDefault(),
            ).let {
                it.format(Date())
            }
        val mediaFile: File = if (type == 1) {
            File("${mediaStorageDir.path}${File.separator}IMG_$timeStamp.png")
        } else {
            File("${mediaStorageDir.path}${File.separator}VID_$timeStamp.mp4")
        }
        return mediaFile
    }

    /**
     * FileProvider.getUriForFile only accepts files under paths configured for this provider
     * authority.
     */
    fun getOutputUri(context: Context, type: Int): Uri {
        return FileProvider.getUriForFile(
            context,
            "con.conicle.aia.betogether.provider",
            getOutputMediaFile(type),
        )
    }

    /**
     * The file takes the last path segment of url as its name, so a second save with the same name
     * replaces the first.
     */
    fun saveToDownloads(context: Context, bitmap: Bitmap, url: Uri) {
        val directory = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS,
        ).absoluteFile
        val file = File(directory, File(url.path).name)
        if (file.exists())
            file.delete()

        // A failure to open or write is only printed, and the toast appears only after the write
        // completes.
        try {
            val outputStream = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
            outputStream.flush()
            outputStream.close()
            Toast.makeText(context, context.getString(R.string.download_file_completed), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * On KitKat and later, only this one file is broadcast for scanning. Older versions get a
     * media-mounted broadcast for the whole external storage root.
     */
    fun scanMediaFile(context: Context, path: File) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            val contentUri = Uri.fromFile(path)
            mediaScanIntent.data = contentUri
            context.sendBroadcast(mediaScanIntent)
        } else {
            context.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory()),
                ),
            )
        }
    }

    fun saveImageToGallery(
        context: Context,
        bitmap: Bitmap,
    ) {
        // The display name is the current time in milliseconds since the epoch followed by .jpg.
        val fileName = "${System.currentTimeMillis()}.jpg"
        var fos: OutputStream? = null
        // From Android Q the image is inserted through MediaStore under the Pictures relative
        // path, so no file path is used. Before Q the file is written straight into the public
        // Pictures folder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            context.contentResolver?.also { resolver ->
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val imageUri: Uri? = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                fos = imageUri?.let { resolver.openOutputStream(it) }
            }
        } else {
            val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val image = File(imagesDir, fileName)
            fos = FileOutputStream(image)
        }
        // use closes the stream after writing. If insert or openOutputStream returned null, fos
        // stays null and nothing is written, and the toast below is shown in either case.
        fos?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }

        Toast.makeText(context, context.getString(R.string.download_file_completed), Toast.LENGTH_SHORT).show()
    }
}
