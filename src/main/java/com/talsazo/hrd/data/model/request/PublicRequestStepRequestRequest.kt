/*
 * Holds an integer status and a message text for one request.
 */
package com.talsazo.hrd.data.model.request

data class PublicRequestStepRequestRequest(
    val status: Int,
    val message: String
)
