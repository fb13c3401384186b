package com.talsazo.hrd.data.model.response.success.classes

/**
 * Result of a check-in by code: the sessions checked in, and the text and time to show.
 */
data class CheckIn(
    val check_in_list: ArrayList<CheckInList> = arrayListOf(),
    val popup_text: String? = null,
    val datetime_checkin: String? = null
) {
    /**
     * One session the code checked the user into, listed by session_name.
     */
    data class CheckInList(
        val id: Int = 0,
        val session_name: String? = null
    )
}
