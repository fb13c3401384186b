/*
 * Carries a single email address as a request body.
 */
package com.talsazo.hrd.data.model.request

data class ForgotPasswordRequest(
    val email: String
)
