package com.talsazo.hrd.ui.main.content.main.activity

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.activity.checklist.CheckListDetailActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Job 74: an activity's detail shows its information and checklist; its bottom enrol button opens
 * the checklist item the enrolment asks for.
 */
class ActivityEnrolTest : BackendTest() {

    @Test
    fun activityDetailOpensTheEnrolChecklist() {
        val main = signIn()
        ActivityDetailActivity.start(main, 800500)
        val screen = open(ActivityDetailActivity::class.java, nextScreen(main))
        val shown = waitFor { shownTexts(screen).takeIf { it.contains("Count shelf A") } }
        assertTrue(shown.toString(), shown.contains("Stock room check") && shown.contains("Enroll"))
        // no one enrolled yet, of no limit; the item's room and place
        assertTrue(shown.toString(), shown.contains("0 / ") && shown.contains("Stock room, Main store") && shown.none { it.contains("null") })
        screen.findViewById<android.view.View>(R.id.btnBottom).performClick()
        val next = nextScreen(screen)
        assertEquals(CheckListDetailActivity::class.java.name, next.component!!.className)
        assertEquals(800510, next.getIntExtra("EXTRAS_CHECKLIST_ID", 0))
    }
}
