package com.talsazo.hrd.ui.main.content.minor.playlist.share

import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import con.conicle.aia.betogether.R
import org.junit.Assert.assertNotNull
import org.junit.Test

/** Job 95: the share screen opens from the playlist screen with its lists. */
class PlaylistShareTest : BackendTest() {

    @Test
    fun shareScreenShowsCollaborators() {
        val main = signIn()
        LearningPlaylistShareActivity.start(main, 1100010)
        val screen = open(LearningPlaylistShareActivity::class.java, nextScreen(main))
        assertNotNull(screen.findViewById<RecyclerView>(R.id.collaborateRecyclerView)?.layoutManager)
        waitFor { shownText(screen.window.decorView.also { shownTexts(screen) }, "Nico Newcomer") }
    }
}
