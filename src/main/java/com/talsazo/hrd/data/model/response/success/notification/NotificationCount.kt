package com.talsazo.hrd.data.model.response.success.notification

/**
 * Number of unread notifications.
 */
data class NotificationCount(
    val count: Int = 0
)
