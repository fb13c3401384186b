/*
 * Wraps a single JWT string for an access request.
 */
package com.talsazo.hrd.data.model.request

data class AccessJWTRequest(
    val jwt: String
)
