/*
 * Opens the calendar in all-calendars mode on January 2027 and checks the events listed under a
 * tapped day. januaryOfAllCalendars signs in, starts CalendarActivity through its own start call,
 * switches to all calendars and pages to the month. tapDay then clicks the first TextView in the
 * calendar whose text is the day number. Each test waits for the day's list before asserting on
 * it, since the events load after the tap.
 */
package com.talsazo.hrd.ui.main.calendar

import android.view.View
import classlist.allViews
import classlist.rowOf
import classlist.tall
import classlist.texts
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The calendar with all events, paged to January 2027; a day shows its events and an
 * event opens its class.
 */
class CalendarJobTest : BackendTest() {

    @Test
    fun dayShowsEventsAndEventOpensClass() {
        val calendar = januaryOfAllCalendars()
        tapDay(calendar, "12")
        // takeIf turns a list without the expected class into null, so waitFor keeps polling until
        // day 12's events are drawn. The texts it returns must then also hold the day's other
        // class.
        val shown = waitFor { calendar.tall().texts().takeIf { it.contains("Class: Leadership bootcamp") } }
        assertTrue(shown.contains("Class: First aid workshop"))
        calendar.tall().rowOf("Class: Leadership bootcamp").performClick()
        val next = nextScreen(calendar)
        assertEquals(ClassesDetailActivity::class.java.name, next.component!!.className)
        // The event row hands over the class's id, 500001, under the key the class detail reads.
        assertEquals(500001, next.getIntExtra("EXTRAS_CLASSES_ID", 0))
    }

    /** Guards the fault where a rebound row kept its class label when it showed a live entry. */
    @Test
    fun liveDayAfterClassDayShowsNoClassLabel() {
        val calendar = januaryOfAllCalendars()
        tapDay(calendar, "12")
        waitFor { calendar.tall().texts().takeIf { it.contains("Class: Leadership bootcamp") } }
        tapDay(calendar, "14")
        val shown = waitFor { calendar.tall().texts().takeIf { it.contains("Leading remote teams (live)") } }
        // Day 12 is opened first so that its class rows exist before day 14's live entry is shown.
        // The filter keeps only texts with the class prefix, and there must be none.
        assertEquals(emptyList<String>(), shown.filter { it.startsWith("Class: ") })
    }

    private fun januaryOfAllCalendars(): CalendarActivity {
        val start = signIn()
        CalendarActivity.start(start)
        val calendar = open(CalendarActivity::class.java, nextScreen(start))
        calendar.findViewById<View>(R.id.btnAllCalendar).performClick()
        // CalendarDay months count from 0 here, so month 0 is January.
        calendar.findViewById<MaterialCalendarView>(R.id.calendarView).setCurrentDate(CalendarDay.from(2027, 0, 1))
        return calendar
    }

    /**
     * Matches by exact text, so "1" does not match "12". The first match in view order is clicked.
     */
    private fun tapDay(calendar: CalendarActivity, day: String) =
        calendar.findViewById<MaterialCalendarView>(R.id.calendarView).allViews()
            .first { it is android.widget.TextView && it.text.toString() == day }.performClick()
}
