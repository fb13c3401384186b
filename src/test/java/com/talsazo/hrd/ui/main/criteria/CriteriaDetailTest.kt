/*
 * Checks an exam's point criteria two ways: through the screens, and by binding a criteria row
 * directly. The first test starts the exam detail from a signed-in caller, reads the launched
 * intent with nextScreen, opens it, clicks the point info icon, and opens the criteria screen that
 * the click launches. The second test inflates one CriteriaViewHolder and binds it twice with the
 * app's DataManager.
 */
package com.talsazo.hrd.ui.main.criteria

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.criteria.CriteriaViewHolder
import com.google.gson.Gson
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.data.model.response.success.criteria.CriteriaResult
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.signedInCaller
import com.talsazo.hrd.ui.main.content.main.exam.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** An exam's point criteria, opened from the exam card's info icon, list each row's points. */
class CriteriaDetailTest : BackendTest() {

    @Test
    fun examCriteriaShowTheirPoints() {
        val caller = signedInCaller()
        ExamDetailActivity.startWithExam(caller, 600100, "exam.exam")
        val detail = open(ExamDetailActivity::class.java, nextScreen(caller))
        // The icon must be present and shown before it is clicked, so the block gives null until
        // then.
        waitFor { texts(detail); detail.findViewById<View>(ViewIds.iconPointInfo)?.takeIf { it.isShown } }.performClick()
        val next = nextScreen(detail)
        assertEquals(CriteriaDetailActivity::class.java.name, next.component!!.className)
        val criteria = open(CriteriaDetailActivity::class.java, next)
        // each row: its total (point x multiplier), the challenge and the achievement
        val shown = waitFor { texts(criteria).takeIf { it.contains("Pass the test") } }
        // The 100 is the row's total_point, which matches its point times its multiplier: 50 x 2 =
        // 100.
        assertTrue(shown.toString(), shown.contains("100") && shown.contains(" (50 x 2)") && shown.contains("Safe worker"))
        assertTrue(shown.toString(), shown.contains("Finish on the first try") && shown.contains(" (20 x 1)"))
    }

    /** A row that showed a removed (greyed) criteria, recycled for a shown one, loses the grey. */
    @Test
    fun recycledRemovedRowShowsTheNextCriteriaPlain() {
        val caller = signedInCaller()
        val dataManager = BaseApplication.getInstance(caller).applicationComponent!!.dataManager
        // The row is inflated with no parent, so its colour is read from the layout alone.
        val row = CriteriaViewHolder(LayoutInflater.from(caller).inflate(con.conicle.aia.betogether.R.layout.vh_criteria_detail, null))
        // This colour is read before any bind, so it is the untouched text colour to compare
        // against later.
        val plainColour = row.itemView.findViewById<TextView>(ViewIds.tvPoint).currentTextColor
        // Both items share every field except is_display, so the only difference between the two
        // binds is the removed (grey) state.
        val item = { shown: Boolean -> Gson().fromJson("{\"is_display\": $shown, \"total_point\": 100, \"point\": 50, \"multiplier\": 2, " +
            "\"challenge\": {\"name\": \"Pass the test\"}, \"achievement\": {\"name\": \"Safe worker\", \"desc\": \"\"}}", CriteriaResult::class.java) }
        row.bind(item(false), 0, dataManager)
        // Binding the shown item into the same holder right after the removed one is how recycling
        // is simulated here.
        row.bind(item(true), 1, dataManager)
        assertNull(row.itemView.findViewById<View>(ViewIds.tvCriteria).background)
        assertEquals(plainColour, row.itemView.findViewById<TextView>(ViewIds.tvPoint).currentTextColor)
    }
}
