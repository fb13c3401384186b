package com.talsazo.hrd.data.model.response.success.notification

import com.talsazo.hrd.data.model.response.base.BaseContentType

/**
 * One notification of the inbox. code names what it is about (e.g. "event.event"), content is
 * the content to open, parent the learning path section it belongs to, if any.
 */
data class Notification(
    val id: Int = 0,
    val code: String? = null,
    val type: Int? = null,
    val title: String? = null,
    val datetime_create: String? = null,
    val is_read: Boolean = false,
    val content: Content = Content(),
    val parent: Parent? = null,
    val playlist_account: PlaylistAccount? = null
) {
    /**
     * event is itself a Content, so a content can carry another one nested inside it.
     */
    data class Content(
        val id: Int = 0,
        val name: String? = null,
        val image: String? = null,
        val type: Int? = null,
        val content_type: BaseContentType? = null,
        val event: Content? = null
    )

    /**
     * The learning path and section ids default to 0, and is_schedule to false, when not given.
     */
    data class Parent(
        val learning_path_id: Int = 0,
        val learning_path_section_id: Int = 0,
        val is_schedule: Boolean = false
    )

    data class PlaylistAccount(
        val id: Int = 0
    )
}
