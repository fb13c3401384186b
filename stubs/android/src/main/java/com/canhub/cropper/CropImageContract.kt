// Stand-in for the image cropper library (com.canhub.cropper): the version Maven Central serves
// (com.vanniktech:android-image-cropper 4.5.0) no longer has the options builder the app calls.
// No crop screen: the contract answers at once with the picked image, cut to the requested aspect
// ratio around its centre and saved to the cache folder in the requested format.
package com.canhub.cropper

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import java.io.File
import java.io.FileOutputStream

/** What to crop and how; filled in by [options]. */
class CropImageContractOptions(val uri: Uri?) {
    var guidelines = CropImageView.Guidelines.ON_TOUCH
        private set
    var aspectRatioX = 0
        private set
    var aspectRatioY = 0
        private set
    /**
     * The ratio is applied whether this is set or not; in the library an unfixed ratio only sets
     * the starting frame, which the user may change.
     */
    var fixAspectRatio = false
        private set
    var outputCompressFormat = Bitmap.CompressFormat.JPEG
        private set

    fun setGuidelines(guidelines: CropImageView.Guidelines) = apply { this.guidelines = guidelines }

    fun setAspectRatio(aspectRatioX: Int, aspectRatioY: Int) = apply {
        this.aspectRatioX = aspectRatioX
        this.aspectRatioY = aspectRatioY
    }

    fun setFixAspectRatio(fixAspectRatio: Boolean) = apply { this.fixAspectRatio = fixAspectRatio }

    fun setOutputCompressFormat(format: Bitmap.CompressFormat) = apply { outputCompressFormat = format }
}

fun options(uri: Uri? = null, builder: CropImageContractOptions.() -> Unit = {}): CropImageContractOptions =
    CropImageContractOptions(uri).apply(builder)

class CropImageContract : ActivityResultContract<CropImageContractOptions, CropImageView.CropResult>() {

    /** Never started: [getSynchronousResult] always answers. */
    override fun createIntent(context: Context, input: CropImageContractOptions): Intent =
        Intent(Intent.ACTION_VIEW, input.uri)

    override fun getSynchronousResult(context: Context, input: CropImageContractOptions): SynchronousResult<CropImageView.CropResult> =
        SynchronousResult(crop(context, input))

    override fun parseResult(resultCode: Int, intent: Intent?): CropImageView.CropResult =
        CropImageView.CropResult(intent?.data, null, IllegalStateException("crop cancelled"))

    private fun crop(context: Context, options: CropImageContractOptions): CropImageView.CropResult {
        val source = options.uri ?: return CropImageView.CropResult(null, null, IllegalArgumentException("no image to crop"))
        return try {
            val bitmap = context.contentResolver.openInputStream(source)?.use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalArgumentException("cannot read an image from $source")
            var width = bitmap.width
            var height = bitmap.height
            // The largest centred area with the requested ratio, e.g. 16:9 out of a 1000x1000 image is 1000x562.
            if (options.aspectRatioX > 0 && options.aspectRatioY > 0) {
                if (width.toLong() * options.aspectRatioY > height.toLong() * options.aspectRatioX) {
                    width = (height.toLong() * options.aspectRatioX / options.aspectRatioY).toInt()
                } else {
                    height = (width.toLong() * options.aspectRatioY / options.aspectRatioX).toInt()
                }
            }
            val cropped = Bitmap.createBitmap(bitmap, (bitmap.width - width) / 2, (bitmap.height - height) / 2,
                maxOf(width, 1), maxOf(height, 1))
            val suffix = if (options.outputCompressFormat == Bitmap.CompressFormat.PNG) ".png" else ".jpg"
            val file = File.createTempFile("cropped", suffix, context.cacheDir)
            FileOutputStream(file).use { cropped.compress(options.outputCompressFormat, 90, it) }
            CropImageView.CropResult(source, Uri.fromFile(file), null)
        } catch (e: Exception) {
            CropImageView.CropResult(source, null, e)
        }
    }
}
