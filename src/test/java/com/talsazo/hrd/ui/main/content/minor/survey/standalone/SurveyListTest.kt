/*
 * Signs in, moves to the second bottom tab and taps the fourth tile of the Explore grid. It then
 * checks the survey list fragment that comes to the front. The texts of every row are gathered to
 * find both survey names. The row showing "Canteen poll" is clicked, and the intent it starts must
 * point at the survey detail with that survey's id.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.standalone

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.front
import com.talsazo.hrd.ui.main.row
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import explore3.ExploreContentAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The surveys from Explore's survey tile, each row with its name, opening its detail. */
class SurveyListTest : BackendTest() {

    @Test
    fun surveysFromExploreOpenTheirDetail() {
        val main = signIn()
        main.selectTab(1)
        // single fails the test if no RecyclerView on screen uses ExploreContentAdapter, or if
        // more than one does.
        val tiles = main.window.decorView.allViews().filterIsInstance<RecyclerView>().single { it.adapter is ExploreContentAdapter }
        // row(3) counts from zero, so this is the fourth tile; reordering the tiles changes which
        // screen opens.
        tiles.row(3).performClick()
        settle()
        // The cast fails at once if the tile brought any other fragment to the front.
        val list = main.front() as SurveyListFragment
        val rows = list.requireView().allViews().filterIsInstance<RecyclerView>().first { it.id == ViewIds.rvItem }
        // flatMap joins the TextView texts of every row into one list, so containsAll passes
        // whichever rows hold the two names.
        val shown = (0 until rows.adapter!!.itemCount).flatMap { rows.row(it).allViews().filterIsInstance<TextView>().map { v -> v.text.toString() } }
        assertTrue(shown.toString(), shown.containsAll(listOf("Workplace safety survey", "Canteen poll")))
        (0 until rows.adapter!!.itemCount).map { rows.row(it) }.first { it.allViews().any { v -> v is TextView && v.text == "Canteen poll" } }.performClick()
        val detail = nextScreen(main)
        assertEquals(SurveyDetailActivity::class.java.name, detail.component!!.className)
        // The default 0 makes a missing extra fail the comparison instead of throwing.
        assertEquals(700002, detail.getIntExtra("EXTRAS_SURVEY_ID", 0))
    }
}
