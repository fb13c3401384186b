/*
 * Opens the playlist tab and checks the "Weekly refreshers" row and its count line. Tapping the
 * row must start the playlist screen with that playlist's id. It then switches tab and checks the
 * other list's row and count.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.list

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.activity.clickableOf
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.openMyPlaylists
import com.talsazo.hrd.ui.main.content.minor.playlist.shown
import org.junit.Assert.assertEquals
import org.junit.Test

/** My Library's playlist tab lists the learner's playlists with their contents; a row opens it. */
class PlaylistBrowseTest : BackendTest() {

    @Test
    fun myPlaylistsOpenAPlaylist() {
        val main = signIn()
        openMyPlaylists(main)
        val row = shown(main, "Weekly refreshers")
        shown(main, "Playlist • 2 contents")
        clickableOf(row).performClick()
        val next = nextScreen(main)
        assertEquals(LearningPlaylistActivity::class.java.name, next.component!!.className)
        // The 0 default means a missing extra fails here. 1100010 is the id the tapped row must
        // pass on.
        assertEquals(1100010, next.getIntExtra("EXTRAS_LEARNING_PLAYLIST_ID", 0))
        // the other tab: what the learner made for others
        clickableOf(shown(main, "Playlists for others")).performClick()
        shown(main, "Safety month for the team")
        shown(main, "Playlist • 1 content")
    }
}
