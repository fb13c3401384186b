package com.talsazo.hrd.ui.main.content.main.learningpathschedule

import androidx.viewpager.widget.ViewPager
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import con.conicle.aia.betogether.R
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 70: a learning path opened from its list shows its sections, its survey and its other tabs. */
class LearningPathFollowTest : BackendTest() {

    @Test
    fun pathShowsSectionsSurveyAndTabs() {
        val main = signIn()
        LearningPathScheduleDetailActivity.launch(main, 800100, 0)
        val screen = open(LearningPathScheduleDetailActivity::class.java, nextScreen(main))
        val shown = waitFor { shownTexts(screen).takeIf { it.contains("Step 1: lead") && it.contains("Path feedback") } }
        assertTrue(shown.toString(), shown.containsAll(listOf("Leading small teams", "Step 2: practise", "CERTIFICATE")))
        // the criteria and certificate tabs open without a fault
        val pager = screen.findViewById<ViewPager>(R.id.learningPathViewPager)!!
        for (tab in 2..3) {
            pager.currentItem = tab
            waitFor { true.takeIf { shownTexts(screen).isNotEmpty() } }
        }
    }
}
