/*
 * Starts exam 600100 directly from a signed-in caller and waits for the point-info icon on its
 * detail. Clicking the icon must open the criteria screen. That screen must list each criterion's
 * total, its breakdown and its achievement.
 */
package com.talsazo.hrd.ui.main.criteria

import android.view.View
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.signedInCaller
import com.talsazo.hrd.ui.main.content.main.exam.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** An exam's point criteria, opened from the exam card's info icon, list each row's points. */
class CriteriaDetailTest : BackendTest() {

    @Test
    fun examCriteriaShowTheirPoints() {
        val caller = signedInCaller()
        ExamDetailActivity.startWithExam(caller, 600100, "exam.exam")
        val detail = open(ExamDetailActivity::class.java, nextScreen(caller))
        // texts(detail) runs on every try before the icon is looked up. takeIf returns the icon
        // only once it is shown, so the click never lands on an icon that is still hidden.
        waitFor { texts(detail); detail.findViewById<View>(ViewIds.iconPointInfo)?.takeIf { it.isShown } }.performClick()
        val next = nextScreen(detail)
        // The started intent is checked by class name before the screen is opened from it.
        assertEquals(CriteriaDetailActivity::class.java.name, next.component!!.className)
        val criteria = open(CriteriaDetailActivity::class.java, next)
        // each row: its total (point x multiplier), the challenge and the achievement
        val shown = waitFor { texts(criteria).takeIf { it.contains("Pass the test") } }
        // The breakdown is a separate text with a leading space, " (50 x 2)", beside the total 100
        // = 50 × 2, so contains needs that exact spacing.
        assertTrue(shown.toString(), shown.contains("100") && shown.contains(" (50 x 2)") && shown.contains("Safe worker"))
        // The second row, 20 x 1, is checked only by its challenge and breakdown.
        assertTrue(shown.toString(), shown.contains("Finish on the first try") && shown.contains(" (20 x 1)"))
    }
}
