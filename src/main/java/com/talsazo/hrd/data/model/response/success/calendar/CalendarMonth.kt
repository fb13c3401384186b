package com.talsazo.hrd.data.model.response.success.calendar

/**
 * One day of a calendar month; is_calendar marks days that have events.
 */
data class CalendarMonth(
    val date: String = "",
    val is_calendar: Boolean = false
)
