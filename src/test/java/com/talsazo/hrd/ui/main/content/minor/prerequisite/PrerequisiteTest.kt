/*
 * Opens exam 800700's detail and presses its test button once that button is shown and has a click
 * listener. It expects the prerequisite screen, whose list must hold both prerequisite titles and
 * the dictionary's status text.
 */
package com.talsazo.hrd.ui.main.content.minor.prerequisite

import android.view.View
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** An exam's prerequisites, opened from the exam's detail, whose test button a locked exam points at them. */
class PrerequisiteTest : BackendTest() {

    @Test
    fun examListsItsPrerequisites() {
        val main = signIn()
        ExamDetailActivity.startWithExam(main, 800700, "exam.exam")
        val detail = open(ExamDetailActivity::class.java, nextScreen(main))
        // The wait requires both a shown button and a click listener; a press made before the
        // listener is set would start nothing.
        waitFor { detail.findViewById<View>(ViewIds.btnTesting)?.takeIf { it.isShown && it.hasOnClickListeners() } }.performClick()
        val next = nextScreen(detail)
        assertEquals(PrerequisiteActivity::class.java.name, next.component!!.className)
        val screen = open(PrerequisiteActivity::class.java, next)
        // Waiting on one title means the list has loaded. The second title and the status are then
        // checked on that same snapshot of texts.
        val shown = waitFor { shownTexts(screen).takeIf { it.contains("Workplace safety basics") } }
        assertTrue(shown.toString(), shown.contains("Stock room check"))
        // each row's status is the dictionary's text for its status_label, not the raw key
        assertTrue(shown.toString(), shown.contains("Not started 0%") && shown.none { it.contains("not_started") })
    }
}
