/*
 * Opens the fourth main tab, taps the onboarding assignment notice and follows it into
 * OnboardActivity. It checks the onboarding id that the notice passes and the sections shown. It
 * then checks that a course row inside a section has a real size and opens course 101 when tapped.
 */
package com.talsazo.hrd.ui.main.content.main.onboard

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.activity.clickableOf
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The notification of an onboarding assigned to the learner opens it, with its sections and their contents. */
class OnboardFollowTest : BackendTest() {

    @Test
    fun onboardShowsSectionsAndContents() {
        val main = signIn()
        // Tab index 3 holds the list with the assignment notification awaited below.
        main.selectTab(3)
        // laid out on a tall screen, the list shows every notification
        waitFor { shownTexts(main).takeIf { it.contains("You were assigned: Store starter week") } }
        assertTrue(main.tapText("You were assigned: Store starter week"))
        val next = nextScreen(main)
        // The intent must carry the onboarding id; a missing extra reads as the default 0 and
        // fails the check.
        assertEquals(800300, next.getIntExtra("EXTRAS_ONBOARD_ID", 0))
        val screen = open(OnboardActivity::class.java, next)
        val shown = waitFor { shownTexts(screen).takeIf { it.contains("Day one: safety") } }
        assertTrue(shown.toString(), shown.containsAll(listOf("Store starter week", "Day two: the team")))
        // a section's course row is drawn with room of its own, and a tap on it opens the course
        val row = shownText(screen.window.decorView, "Workplace safety basics")!!
        // A zero width or height would mean the row was collapsed even though its text exists, so
        // the size is checked before the tap; on failure the message shows it, for example 0x48.
        assertTrue("${row.width}x${row.height}", row.width > 0 && row.height > 0)
        clickableOf(row).performClick()
        // clickableOf reaches the row's clickable view, and the course screen it starts must
        // receive course id 101.
        assertEquals(101, nextScreen(screen).getIntExtra("EXTRAS_COURSE_ID", 0))
    }
}
