package com.talsazo.hrd.data.model.response.success.account

/**
 * Answer of a password reset request: a status message, or where the reset code was sent
 * (the masked e-mail or phone).
 */
data class ForgotPassword(
    val status: String? = null,
    val email: String? = null,
    val phone: String? = null
) {
    /** Answer of a reset-code resend: a status message, or the new reference id. */
    data class OTP(
        val status: String? = null,
        val reference_id: String? = null
    )
}
