package com.talsazo.hrd.data.model.response.success.inbox

/**
 * One message of a content's inbox.
 */
data class Inbox(
    val id: Int = 0,
    val body: String? = null,
    val role: Role? = null,
    val image: String? = null,
    val datetime_create: String? = null
) {
    /** The sender's role: its name and avatar, shown above the message. */
    data class Role(
        val name: String? = null,
        val image: String? = null
    )
}
