package com.talsazo.hrd.data.model.response.error

/**
 * Error body of a login that requires a password reset (HTTP 423): the message, the reset method
 * and the token the reset request carries.
 */
data class LoginResetPasswordErrorResponse(
    val detail: String? = null,
    val method: Int = 0,
    val token: String = ""
)
