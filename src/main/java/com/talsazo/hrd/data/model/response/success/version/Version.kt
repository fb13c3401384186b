package com.talsazo.hrd.data.model.response.success.version

/**
 * The app version the server offers, and whether updating is required.
 */
data class Version(
    val version: String? = null,
    val url: String? = null,
    val is_force_update: Boolean? = null
)
