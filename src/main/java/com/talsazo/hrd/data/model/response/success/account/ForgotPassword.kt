package com.talsazo.hrd.data.model.response.success.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Answer of a password reset request: a status message, or where the reset code was sent
 * (the masked e-mail or phone). Parcelable: the result screens receive it as an intent extra.
 */
@Parcelize
data class ForgotPassword(
    val status: String? = null,
    val email: String? = null,
    val phone: String? = null
) : Parcelable {
    /** Answer of a reset-code resend: a status message, or the new reference id. */
    data class OTP(
        val status: String? = null,
        val reference_id: String? = null
    )
}
