/*
 * Holds three optional identity photos; each defaults to null when omitted.
 */
package com.talsazo.hrd.data.model.request

data class UploadPhotoIdentificationRequest(
    val selfie_image: String? = null,
    val id_card_image: String? = null,
    val selfie_with_id_card_image: String? = null
)
