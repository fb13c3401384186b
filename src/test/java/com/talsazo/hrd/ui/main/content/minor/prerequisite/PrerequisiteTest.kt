package com.talsazo.hrd.ui.main.content.minor.prerequisite

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 72: an exam's prerequisites, opened as a detail screen's enrol opens them for a locked item. */
class PrerequisiteTest : BackendTest() {

    @Test
    fun examListsItsPrerequisites() {
        val main = signIn()
        PrerequisiteActivity.startForContent(main, 800700, "exam.exam")
        val screen = open(PrerequisiteActivity::class.java, nextScreen(main))
        val shown = waitFor { shownTexts(screen).takeIf { it.contains("Workplace safety basics") } }
        assertTrue(shown.toString(), shown.contains("Stock room check"))
    }
}
