/*
 * Opens an enrolled course from Home, whose detail hands over to the sync screen. The test checks
 * the places and progress listed there, then taps the course on its own and opens its detail.
 */
package com.talsazo.hrd.ui.main.content.main.classes.syncprogress

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.courseFromHome
import com.talsazo.hrd.findText
import com.talsazo.hrd.tap
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** An enrolled course taken in two places opens on its synced progress; a row opens the course with it. */
class SyncProgressTest : BackendTest() {

    @Test
    fun syncedProgressOfACourse() {
        // the course's detail finds progress in two places and hands over to the sync screen
        val detail = courseFromHome("Leading small teams")
        val sync = open(SyncProgressActivity::class.java, nextScreen(detail))
        // The detail finishes itself when it hands over, so going back does not return to it.
        assertTrue(detail.isFinishing)
        // each place with the progress the stand-in holds for it
        waitFor { findText(sync.window.decorView, "New lead programme") }
        // findText returns the TextView showing the text, and comparing its text confirms the
        // progress value is shown.
        assertEquals("100%", findText(sync.window.decorView, "100%")?.text.toString())
        // the course on its own: the course's detail, which then asks no more about syncing
        tap(findText(sync.window.decorView, "Leading small teams")!!)
        val chosen = nextScreen(sync)
        assertEquals(CourseDetailActivity::class.java.name, chosen.component!!.className)
        // 102 is the course this row opens.
        assertEquals(102, chosen.getIntExtra("EXTRAS_COURSE_ID", 0))
        val course = open(CourseDetailActivity::class.java, chosen)
        waitFor { findText(course.window.decorView, "Continue learning") }
    }
}
