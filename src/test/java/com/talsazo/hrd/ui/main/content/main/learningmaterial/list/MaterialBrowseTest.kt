/*
 * Goes from Explore's tiles to the learning-material list and checks the seeded names, then checks
 * that a row starts the detail screen. After the tile is tapped, settle lets the change finish and
 * front must be the list fragment. The row's started intent is checked by class name, not opened.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.front
import com.talsazo.hrd.ui.main.row
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.tapText
import explore3.ExploreContentAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Explore's learning-material tile lists the seeded materials; a video opens its detail. */
class MaterialBrowseTest : BackendTest() {

    @Test
    fun materialsListAndOpenTheirDetail() {
        val main = signIn()
        main.selectTab(1)
        // single fails unless exactly one list on screen uses ExploreContentAdapter.
        val tiles = main.window.decorView.allViews().filterIsInstance<RecyclerView>().single { it.adapter is ExploreContentAdapter }
        tiles.row(7).performClick()
        settle()
        assertTrue(main.front() is LearningMaterialListFragment)
        // More than two items makes sure rows past the first are present before names are read.
        val list = waitFor { main.window.decorView.allViews().filterIsInstance<RecyclerView>().firstOrNull { it.adapter is LearningMaterialListAdapter && it.adapter!!.itemCount > 2 } }
        // Starts at position 1, so row 0's texts are left out of the names checked.
        val names = (1 until list.adapter!!.itemCount).map { list.row(it).allViews().filterIsInstance<TextView>().map { t -> t.text.toString() } }
        assertTrue(names.toString(), names.flatten().containsAll(listOf("Hazards at a glance", "Five habits of safe teams")))
        list.row(1).performClick()
        val detail = nextScreen(main)
        // component!! fails if the row started an intent without an explicit component.
        assertEquals(LearningMaterialDetailActivity::class.java.name, detail.component!!.className)
    }
}
