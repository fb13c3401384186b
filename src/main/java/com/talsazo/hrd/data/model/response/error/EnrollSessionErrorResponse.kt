package com.talsazo.hrd.data.model.response.error

import com.talsazo.hrd.data.model.response.success.classes.Session

/**
 * Error body of a session enrolment: the sessions that are already full.
 */
data class EnrollSessionErrorResponse(
    val detail: String? = null,
    val session_fully_reserved_list: ArrayList<Session> = arrayListOf()
)
