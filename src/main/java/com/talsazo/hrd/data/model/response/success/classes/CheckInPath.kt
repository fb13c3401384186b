package com.talsazo.hrd.data.model.response.success.classes

/**
 * Check-in history of a learning path: the activity check-ins and the session check-ins, each
 * with how many the user has done out of the total.
 */
data class CheckInPath(
    val check_in_activity: Progress = Progress(),
    val check_in_progress: Progress = Progress()
) {
    /**
     * count_check_in is the total and user_check_in the number the user has done. For example, 3
     * of 5 gives user_check_in 3 and count_check_in 5. check_in_list starts empty when absent.
     */
    data class Progress(
        val count_check_in: Int = 0,
        val user_check_in: Int = 0,
        val check_in_list: ArrayList<Detail> = arrayListOf()
    ) {
        /**
         * One check-in point (group 0 is a single check-in, other groups gather sessions); also the
         * body of a learning path check-in answer (popup_text, datetime_checkin).
         */
        data class Detail(
            val id: Int = 0,
            val name: String? = null,
            val desc: String? = null,
            val group: Int = 0,
            val is_check_in: Boolean = false,
            val datetime_start: String? = null,
            val datetime_end: String? = null,
            val datetime_checkin: String? = null,
            val popup_text: String? = null,
            val session_list: ArrayList<Session>? = null
        )
    }
}
