/*
 * Plain data holder pairing a social_type string with a token; it is not Parcelable.
 */
package com.talsazo.hrd.data.model.request

data class LoginSocialRequest(
    val social_type: String,
    val token: String
)
