/*
 * Wraps a single nullable image_audio_id integer, with no default value.
 */
package com.talsazo.hrd.data.model.request

data class UploadUgcImageAudioSelectRequest(
    val image_audio_id: Int?
)
