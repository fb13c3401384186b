/*
 * Holds two helpers shared by the material tests and checks a video's detail, playback and
 * enrolment. openMaterial goes from Explore's tile through the material list into the detail at a
 * given list position. It returns the detail screen together with its row list once more than
 * three rows are in. texts lays the window out at 1080 by 20000 before reading, so rows below a
 * normal screen height are drawn and read too.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.LearningMaterialListAdapter
import com.talsazo.hrd.ui.main.row
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import con.conicle.aia.betogether.R
import explore3.ExploreContentAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Explore's learning-material tile, then the list's row at the position: the material's detail, with its rows loaded. */
fun BackendTest.openMaterial(main: MainActivity, position: Int): Pair<LearningMaterialDetailActivity, RecyclerView> {
    main.selectTab(1)
    // single fails unless exactly one list on screen uses ExploreContentAdapter.
    main.window.decorView.allViews().filterIsInstance<RecyclerView>().single { it.adapter is ExploreContentAdapter }.row(7).performClick()
    // settle lets the tile's navigation finish before the material list is looked for.
    settle()
    // The item count must exceed position, so the wait also holds until the row to tap exists.
    val list = waitFor { main.window.decorView.allViews().filterIsInstance<RecyclerView>().firstOrNull { it.adapter is LearningMaterialListAdapter && it.adapter!!.itemCount > position } }
    list.row(position).performClick()
    val detail = open(LearningMaterialDetailActivity::class.java, nextScreen(main))
    // The detail's list is ready once its adapter is a LearningMaterialDetailNavigator with more
    // than three items.
    return detail to waitFor { detail.findViewById<RecyclerView>(R.id.recyclerView).takeIf { it.adapter is LearningMaterialDetailNavigator && it.adapter!!.itemCount > 3 } }
}

/** The texts of a detail's rows, the screen laid out tall first so that every row draws. */
fun RecyclerView.texts(): List<String> {
    // Both sizes use EXACTLY, so the window is forced to 1080 wide and 20000 tall and every row
    // lays out in one pass.
    rootView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    rootView.layout(0, 0, 1080, 20000)
    return allViews().filterIsInstance<TextView>().map { it.text.toString() }
}

/**
 * The materials list's first row (a video) opens its detail; its play button hands the
 * video to the player; enrolling from the detail turns the condition to continue learning.
 */
class MaterialDetailTest : BackendTest() {

    @Test
    fun videoFromTheListPlaysAndEnrols() {
        val main = signIn()
        val (detail, rows) = openMaterial(main, 1)
        val texts = rows.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("ID : VID-201", "A five-minute walk through common hazards.", "Enroll", "Safe ladder use")))
        // No row may show a value printed as "null".
        assertTrue(texts.none { "null" in it })

        // The first row's enroll button plays the video. The player view must then show and carry
        // the clip's URI.
        rows.row(0).findViewById<View>(R.id.enrollButton).performClick()
        val player = detail.findViewById<PlayerView>(R.id.playerView)
        assertEquals(View.VISIBLE, player.visibility)
        // Only the end of the URI is compared, so the host part does not matter.
        assertTrue(player.player!!.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/api/storage/object/materials/clip.mp4"))

        rows.row(1).findViewById<View>(R.id.enrollText).performClick()
        // The item count is checked first, so texts runs only on the rebuilt list of seven rows
        // that reads "Continue learning".
        waitFor { rows.takeIf { it.adapter!!.itemCount == 7 }?.texts()?.takeIf { "Continue learning" in it } }
    }
}
