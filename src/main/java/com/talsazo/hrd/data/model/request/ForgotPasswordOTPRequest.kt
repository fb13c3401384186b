/*
 * Carries a username or email and an integer send_method code.
 */
package com.talsazo.hrd.data.model.request

data class ForgotPasswordOTPRequest(
    val username_or_email: String,
    val send_method: Int
)
