/*
 * Attaches the learning path list to the signed-in main screen the way Explore does, waits for a
 * seeded path by name and taps its clickable row. It checks that
 * LearningPathScheduleDetailActivity starts with the expected path id in the
 * EXTRAS_LEARNINGPATH_ID extra.
 */
package app.learningpath

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.activity.clickableOf
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** Explore's learning path tile lists the seeded paths; a row opens the path. */
class LearningPathBrowseTest : BackendTest() {

    @Test
    fun exploreLearningPathsOpenAPath() {
        val main = signIn()
        // what Explore's "learning_path" tile hands the main screen
        main.onFragmentAttached(LearningPathFragment.newInstance())
        val row = waitFor { shownText(main.window.decorView.also { shownTexts(main) }, "Team leads on site") }
        clickableOf(row).performClick()
        val next = nextScreen(main)
        assertEquals(LearningPathScheduleDetailActivity::class.java.name, next.component!!.className)
        // The default of 0 makes a missing extra fail the comparison instead of throwing.
        assertEquals(800100, next.getIntExtra("EXTRAS_LEARNINGPATH_ID", 0))
    }
}
