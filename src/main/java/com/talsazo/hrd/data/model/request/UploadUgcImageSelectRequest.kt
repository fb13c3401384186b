/*
 * Wraps a single nullable image_video_id integer, with no default value.
 */
package com.talsazo.hrd.data.model.request

data class UploadUgcImageSelectRequest(
    val image_video_id: Int?
)
