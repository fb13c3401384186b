/*
 * Signs in, opens the Dashboard tab of My Library, and checks the heading, course and provider
 * names, totals and summary text. The tall screen qualifier, together with the list layout that
 * findText forces, lets rows below the fold be found. Every check polls through waitFor, because
 * the data arrives from the backend on other threads.
 */
package app.dashboard.presenter

import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.findShown
import com.talsazo.hrd.findText
import com.talsazo.hrd.ui.main.menu.mylibrary.openLibraryTab
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** With the user dashboard on, My Library opens on the learner's dashboard, with what the learner continues and the hours of it all. */
@Config(qualifiers = "w411dp-h2000dp")
class LearningDashboardTest : BackendTest() {

    @Test
    fun libraryOpensOnTheDashboard() {
        val main = signIn()
        // before any enrolment in this run: the learner's enrolments of before
        val titles = openLibraryTab(main, "Dashboard")
        // Passing the whole title list as the message shows every tab title when DASHBOARD is not
        // the first one.
        assertEquals(titles.toString(), "DASHBOARD", titles.first())
        // a course the learner is under way with is among what the learner continues; the providers further down (the lists laid out whole)
        waitFor { findText(main.window.decorView, "Data privacy at work") }
        waitFor { findText(main.window.decorView, "In-house academy") }
        // the totals of the learner's history: all of it (learning hours), what was completed (time spent)
        waitFor { findText(main.window.decorView, "17hr 6min")?.let { findText(main.window.decorView, "12hr 1min") } }
        // the user summary: of the learner's 8 contents 2 are completed, so the headline reads 25% (worked out as "25.00")
        waitFor { findText(main.window.decorView, "Total : 8 contents") }
        assertEquals("25%", waitFor { findShown(main.window.decorView, R.id.txtContent) as? TextView }.text.toString())
    }
}
