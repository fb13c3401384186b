package com.talsazo.hrd.data.model.response.success.inbox

/**
 * One message of a content's inbox.
 */
data class Inbox(
    val id: Int = 0,
    val body: String? = null,
    val role: String? = null,
    val image: String? = null,
    val datetime_create: String? = null
)
