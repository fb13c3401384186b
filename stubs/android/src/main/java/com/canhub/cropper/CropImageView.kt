// Stand-in for the image cropper library (com.canhub.cropper): the types the app names from its
// CropImageView, see CropImageContract.kt.
package com.canhub.cropper

import android.net.Uri

class CropImageView private constructor() {

    enum class Guidelines { OFF, ON_TOUCH, ON }

    /** [uriContent] is the cropped image, or null with [error] set. */
    open class CropResult(val originalUri: Uri?, val uriContent: Uri?, val error: Exception?) {
        val isSuccessful: Boolean
            get() = error == null
    }
}
