/*
 * Drives a learner from the main screen into a learning path they are not enrolled in, and enrols
 * through the detail screen's bottom bar. It then checks the screen and the backend's record of
 * the enrolment. The same intent is opened twice: first to enrol, then again to show that the
 * detail now starts on its tabbed fragment instead of the enrol bar.
 */
package com.talsazo.hrd.ui.main.content.main.learningpathschedule

import android.view.View
import app.learningpath.LearningPathFragment
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.own
import com.talsazo.hrd.ui.main.content.main.activity.clickableOf
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A learner not yet in a path enrols from its detail's bottom bar and is taken into the path. */
class LearningPathEnrolTest : BackendTest() {

    /**
     * Returns whatever fragment sits in the schedule container, which is how the test tells the
     * enrol view from the tabbed LearningPathScheduleDetailFragment. It is null before the
     * container has been filled.
     */
    private fun pathPage(screen: LearningPathScheduleDetailActivity) =
        screen.supportFragmentManager.findFragmentById(R.id.learningPathScheduleContainer)

    @Test
    fun enrolFromThePathDetail() {
        val main = signIn()
        // Explore's learning path tile, then the path's row
        main.onFragmentAttached(LearningPathFragment.newInstance())
        // Inside `also`, shownTexts runs before shownText searches the decor view. The lambda
        // yields null until the path's row is shown.
        clickableOf(waitFor { shownText(main.window.decorView.also { shownTexts(main) }, "Store managers path") }).performClick()
        val intent = nextScreen(main)
        val screen = open(LearningPathScheduleDetailActivity::class.java, intent)
        // not enrolled: the path's detail with the enrol bar
        waitFor { screen.findViewById<View>(R.id.btnBottom).takeIf { shownTexts(screen).contains("Enroll") } }.performClick()
        waitFor { pathPage(screen) as? LearningPathScheduleDetailFragment }
        waitFor { shownTexts(screen).takeIf { it.contains("Week 1") } }
        // Once enrolled, the bottom bar that carried the Enroll button must be hidden.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layoutBottom)!!.visibility)
        // the stand-in holds the enrolment, and the learner's condition now opens the path
        assertEquals(2, own("learning-path/800200")!!.getAsJsonObject("enroll_condition").get("case").asInt)
        // the path opens on its tabs from now on
        val again = open(LearningPathScheduleDetailActivity::class.java, intent)
        // Reusing the first intent shows that the change comes from the saved enrolment, not from
        // state left on the first screen.
        val page = waitFor { pathPage(again) }
        assertTrue(page.toString(), page is LearningPathScheduleDetailFragment)
    }
}
