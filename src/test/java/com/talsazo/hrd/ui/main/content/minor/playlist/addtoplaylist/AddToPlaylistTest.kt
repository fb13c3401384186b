/*
 * Opens the select-playlist screen from a signed-in main screen, picks the "Weekly refreshers" row
 * and presses add. Once that screen finishes, it reads the playlist's contents back through the
 * app's data manager and looks for content id 102.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist

import android.view.View
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ui.main.content.main.activity.clickableOf
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import com.talsazo.hrd.ui.main.content.minor.playlist.shown
import con.conicle.aia.betogether.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** "Add to playlist" on a detail screen lists the learner's playlists; the chosen one takes the content. */
class AddToPlaylistTest : BackendTest() {

    @Test
    fun contentIsAddedToTheChosenPlaylist() {
        val main = signIn()
        SelectPlaylistActivity.start(main, 1, 102)
        val select = open(SelectPlaylistActivity::class.java, nextScreen(main))
        val row = shown(select, "Weekly refreshers")
        assertFalse(shownTexts(select).toString(), "No data" in shownTexts(select))
        clickableOf(row).performClick()
        select.findViewById<View>(R.id.btnAddToPlaylist).performClick()
        waitFor { select.isFinishing.takeIf { it } }
        val dataManager = (main.application as BaseApplication).applicationComponent!!.dataManager
        val held = dataManager.callLearningPlaylistContentList(1100010, 1).blockingFirst().body()!!.results
        // The parsed rows are untyped maps that hold numbers as Doubles, so the id is compared
        // with 102.0. Compared with an Int 102 it would never be equal.
        assertTrue(held.toString(), held.any { ((it as Map<*, *>)["content"] as Map<*, *>)["id"] == 102.0 })
    }
}
