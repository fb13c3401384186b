package com.talsazo.hrd.data.model.response.success.classes

/**
 * Result of checking out of a session's conference: the text to show and when the check-out was
 * recorded.
 */
data class CheckOut(
    val popup_text: String? = null,
    val datetime_update: String? = null
)
