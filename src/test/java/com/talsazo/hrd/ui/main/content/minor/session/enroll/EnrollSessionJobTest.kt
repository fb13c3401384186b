/*
 * Drives enrolment from a class detail. The bottom button opens the session screen, and a chosen
 * card plus Reserve bring up a confirmation dialog whose submit returns to the class detail.
 * Home's texts are read afterwards to see whether the class shows up. A third test follows a
 * curriculum session row to its detail.
 */
package com.talsazo.hrd.ui.main.content.minor.session.enroll

import android.content.Intent
import android.view.View
import android.widget.Button
import classlist.allViews
import classlist.rowOf
import classlist.texts
import classlist.tall
import classlist.within
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.detail.SessionDetailActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The class's enrol opens its sessions; choosing one and reserving enrols the learner, which the
 * class (its button) and Home's continue learning then show; a session of the curriculum opens its detail.
 */
class EnrollSessionJobTest : BackendTest() {

    /**
     * Signs in, opens the class's detail and presses its bottom button once that button has text.
     * It returns the session screen once that screen shows text and at least one session card.
     */
    private fun sessionsOf(classId: Int): EnrollSessionActivity {
        val main = signIn()
        ClassesDetailActivity.startForContent(main, classId)
        val detail = open(ClassesDetailActivity::class.java, nextScreen(main))
        waitFor { detail.findViewById<View>(R.id.btnBottom).takeIf { (it as Button).text.isNotEmpty() } }.performClick()
        val screen = open(EnrollSessionActivity::class.java, nextScreen(detail))
        waitFor { screen.window.decorView.takeIf { it.texts().isNotEmpty() && it.allViews().any { v -> v.id == R.id.cardSession } } }
        return screen
    }

    /** Home, once loaded (its categories shown). */
    private fun homeTexts(): List<String> {
        val main = open(MainActivity::class.java, Intent())
        // Texts are read on a tall layout so lower parts of Home are included. Seeing "CATEGORY"
        // marks Home as loaded.
        return waitFor { main.tall().texts().takeIf { it.contains("CATEGORY") } }
    }

    @Test
    fun reserveChosenSessionEnrolsAndHomeShowsIt() {
        val screen = sessionsOf(500002)
        // The tall layout lays out every card, so the "Drill" card can be found even if it is not
        // near the top.
        screen.tall().within("Drill", R.id.cardSession).performClick()
        screen.findViewById<View>(R.id.btnConfirm).performClick()
        // the confirmation (a loading dialog may show beside it)
        waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.btnSubmit) != null } }.findViewById<View>(R.id.btnSubmit).performClick()
        val next = nextScreen(screen)
        assertEquals(ClassesDetailActivity::class.java.name, next.component!!.className)
        // the class now offers the enrolled learner a change of session
        val detail = open(ClassesDetailActivity::class.java, next)
        waitFor { detail.findViewById<Button>(R.id.btnBottom).takeIf { it.text.toString() == "Change session" } }
        // Home is opened afresh, so its continue-learning list is loaded after the enrolment.
        assertTrue(homeTexts().contains("Fire safety drill"))
    }

    @Test
    fun reserveWithNoSessionChosenSendsNothing() {
        val screen = sessionsOf(500001)
        val reserve = screen.findViewById<Button>(R.id.btnConfirm)
        // Reserve stays disabled while no session is picked, and the click that follows checks
        // that a forced press still does nothing.
        assertFalse(reserve.isEnabled)
        reserve.performClick()
        // nothing is asked or sent: no confirmation, no next screen
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.btnSubmit) != null })
        // nextStartedActivity is null only when no activity has been started from this screen.
        assertNull(shadowOf(screen).nextStartedActivity)
        // The class's title must be absent from Home, since nothing was reserved.
        assertFalse(homeTexts().contains("Leadership bootcamp"))
    }

    /** A session of the class's curriculum opens its detail, with its date and description. */
    @Test
    fun curriculumSessionOpensSessionDetail() {
        val main = signIn()
        ClassesDetailActivity.startForContent(main, 500001)
        val detail = open(ClassesDetailActivity::class.java, nextScreen(main))
        // Waiting on the session title means the curriculum has loaded; rowOf then finds its row
        // on the tall layout.
        waitFor { detail.tall().texts().takeIf { it.contains("Day one: leading people") } }
        detail.tall().rowOf("Day one: leading people").performClick()
        val next = nextScreen(detail)
        assertEquals(SessionDetailActivity::class.java.name, next.component!!.className)
        val session = open(SessionDetailActivity::class.java, next)
        val shown = waitFor { session.tall().texts().takeIf { it.contains("Leading people, first morning.") } }
        // Only the "Session: " prefix is checked, so the rest of that text can vary.
        assertTrue(shown.any { it.startsWith("Session: ") })
    }
}
