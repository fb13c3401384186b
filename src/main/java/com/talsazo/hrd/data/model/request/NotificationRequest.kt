/*
 * Carries a device registration, defaulting to a blank name, active and android.
 */
package com.talsazo.hrd.data.model.request

data class NotificationRequest(
    val name: String = " ",
    val registration_id: String,
    val device_id: String,
    val active: Boolean = true,
    val type: String = "android"

)
