/*
 * Opens class 500001, follows its rooms row to the locations list, then opens the class schedule
 * with the same extras. Each screen is read through tall(), and each check waits for one expected
 * text before asserting on another from the same screen.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.schedule

import android.content.Intent
import android.widget.Button
import classlist.allViews
import classlist.tall
import classlist.texts
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.location.list.LocationListActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The class screen's rooms row opens the class's rooms and locations; the class's
 * schedule lists its sessions day by day.
 */
class ScheduleJobTest : BackendTest() {

    @Test
    fun classRoomsOpenLocationsAndScheduleListsSessions() {
        val start = signIn()
        ClassesDetailActivity.startForContent(start, 500001)
        val detail = open(ClassesDetailActivity::class.java, nextScreen(start))
        // Several views can share the btnSeeMore id, so only a shown Button counts, and waitFor
        // polls until one appears.
        waitFor { detail.tall().allViews().firstOrNull { it.id == R.id.btnSeeMore && it is Button && it.isShown } }.performClick()
        val next = nextScreen(detail)
        assertEquals(LocationListActivity::class.java.name, next.component!!.className)
        val rooms = open(LocationListActivity::class.java, next)
        // Waits for a location text, then checks a room text from the same list.
        val shown = waitFor { rooms.tall().texts().takeIf { it.any { t -> t.contains("North branch") } } }
        assertTrue(shown.any { it.contains("Room A") })

        // putExtras copies the extras of the locations intent, so the schedule opens for the same
        // class without a start call.
        val schedule = open(ScheduleActivity::class.java, Intent(start, ScheduleActivity::class.java).putExtras(next))
        val days = waitFor { schedule.tall().texts().takeIf { it.contains("Day two: leading change") } }
        assertTrue(days.contains("Day one: leading people"))
    }
}
