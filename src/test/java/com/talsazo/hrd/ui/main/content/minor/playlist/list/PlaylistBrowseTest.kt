package com.talsazo.hrd.ui.main.content.minor.playlist.list

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.activity.clickableOf
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 91: Explore's playlist tile lists the playlists the learner may see; a row opens it. */
class PlaylistBrowseTest : BackendTest() {

    @Test
    fun explorePlaylistsOpenAPlaylist() {
        val main = signIn()
        // what Explore's "playlist" tile hands the main screen
        main.onFragmentAttached(PlaylistListFragment.newInstanceWithTitle())
        val row = waitFor { shownText(main.window.decorView.also { shownTexts(main) }, "Weekly refreshers") }
        clickableOf(row).performClick()
        val next = nextScreen(main)
        assertEquals(LearningPlaylistActivity::class.java.name, next.component!!.className)
        assertEquals(1100010, next.getIntExtra("EXTRAS_LEARNING_PLAYLIST_ID", 0))
    }
}
