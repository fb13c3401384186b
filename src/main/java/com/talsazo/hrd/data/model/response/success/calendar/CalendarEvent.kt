package com.talsazo.hrd.data.model.response.success.calendar

import com.talsazo.hrd.data.model.response.base.EventProgram

/**
 * One event of a calendar day (class, live, event, onboard, ... by code).
 */
data class CalendarEvent(
    val id: Int,
    val code: String?,
    val name: String?,
    val datetime_start: String?,
    val datetime_end: String?,
    val room: String?,
    val location: String?,
    val color: String?,
    val event_program: EventProgram,
    val learning_path_id: Int?,
    val learning_path_section_id: Int?,
    val is_schedule: Boolean?,
    val content_request_id: Int?
)
