/*
 * Walks the Course page of the learner's library through its in-progress, done and suggested
 * groups. It then enrolls in course 101 directly through the app's data manager and checks that
 * the course is listed after the tab is reopened. The qualifier gives a 2000dp-high screen, so
 * long pages lay out more of their rows at once.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.content

import android.view.View
import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.findText
import com.talsazo.hrd.tap
import com.talsazo.hrd.ui.main.menu.mylibrary.openLibraryTab
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.front
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.shownTexts
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** The learner's enrolled content by type, as seeded and as enrolled here, counted and listed in its progress group. */
@Config(qualifiers = "w411dp-h2000dp")
class EnrolledContentTest : BackendTest() {

    @Test
    fun enrolledCourseShowsUnderToDo() {
        val main = signIn()
        // before any enrolment in this run: the learner's enrolments of before, each type with its tab
        assertTrue(openLibraryTab(main, "Course").containsAll(listOf("COURSE", "ACTIVITY")))
        // the course page (the other pages are laid out beside it): in progress, each row with its progress of its own materials
        val page = waitFor { main.front()!!.childFragmentManager.fragments.firstNotNullOfOrNull { f -> f.view?.takeIf { findText(it, "Total 2 courses") != null } } }
        // shown() reads the page again on each call and keeps only visible TextViews, so each wait
        // sees the group that is current.
        fun shown() = page.allViews().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        // All four texts must be visible together, including "40%" and the "(6)" beside
        // Suggestion.
        waitFor { shown().takeIf { "Data privacy at work" in it && "40%" in it && "Suggestion" in it && "(6)" in it } }
        // the other groups, tapped: the course the learner finished, then the courses suggested
        tap(page.findViewById<View>(R.id.btnDone))
        // After Done is tapped, the in-progress course must be gone, so the group replaced the
        // rows instead of adding to them.
        waitFor { shown().takeIf { "Fire warden refresher" in it && "100%" in it && "Data privacy at work" !in it } }
        tap(page.findViewById<View>(R.id.btnSuggestion))
        // After Suggestion, the finished course must be gone too.
        waitFor { shown().takeIf { "Spreadsheets for everyday work" in it && "Fire warden refresher" !in it } }
        val dataManager = (main.application as BaseApplication).applicationComponent!!.dataManager
        // callCourseEnroll skips the course screen; blockingFirst waits for the first reply, and
        // code() is its HTTP status.
        assertEquals(200, dataManager.callCourseEnroll(101).blockingFirst().code())
        // Leaving for tab 0 first means openLibraryTab selects My Library again.
        main.selectTab(0)
        openLibraryTab(main, "Course")
        // The new course must be shown together with "(1)".
        waitFor { main.shownTexts().takeIf { "Workplace safety basics" in it && "(1)" in it } }
    }
}
