/*
 * Holds one required, non-null image string for a profile upload.
 */
package com.talsazo.hrd.data.model.request

data class UploadProfileImageRequest(
    val image: String
)
