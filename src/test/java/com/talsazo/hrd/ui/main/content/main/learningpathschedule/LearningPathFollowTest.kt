/*
 * Opens learning path 800100 through the detail activity's launch helper and checks the texts of
 * its first page. It then pages the ViewPager to the criteria tab and the certificate tab. Each
 * tab's text is awaited after the page change instead of being read at once, and no alert dialog
 * may have been shown at the end.
 */
package com.talsazo.hrd.ui.main.content.main.learningpathschedule

import androidx.viewpager.widget.ViewPager
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import con.conicle.aia.betogether.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog

/** A learning path opened from its list shows its sections, its survey, its criteria and its certificate. */
class LearningPathFollowTest : BackendTest() {

    @Test
    fun pathShowsSectionsSurveyAndTabs() {
        val main = signIn()
        // The started intent is picked up by nextScreen and opened as its own activity.
        LearningPathScheduleDetailActivity.launch(main, 800100, 0)
        val screen = open(LearningPathScheduleDetailActivity::class.java, nextScreen(main))
        val shown = waitFor { shownTexts(screen).takeIf { it.contains("Step 1: lead") && it.contains("Path feedback") } }
        assertTrue(shown.toString(), shown.containsAll(listOf("Leading small teams", "Step 2: practise", "CERTIFICATE")))
        // the criteria tab, and the certificate tab that loads beside it: the stand-in's certificate, no error
        val pager = screen.findViewById<ViewPager>(R.id.learningPathViewPager)!!
        // Index 2 is the criteria tab and index 3 the certificate tab, as the texts awaited after
        // each change show.
        pager.currentItem = 2
        waitFor { shownTexts(screen).takeIf { it.contains("Given when every step is done.") } }
        pager.currentItem = 3
        waitFor { shownTexts(screen).takeIf { it.contains("Open download : No expiry") } }
        // An error while loading either tab would show as an alert dialog, so none may have been
        // shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
