/*
 * Carries a single reference_id string as a request body.
 */
package com.talsazo.hrd.data.model.request

data class ForgotPasswordOTPResendRequest(
    val reference_id: String
)
