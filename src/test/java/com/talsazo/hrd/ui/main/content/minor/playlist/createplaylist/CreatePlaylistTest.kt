package com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist

import android.view.View
import android.widget.EditText
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.list.PlaylistListFragment
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** Job 93: a new personal playlist is saved for the learner, opens, and then shows in the list (91). */
class CreatePlaylistTest : BackendTest() {

    @Test
    fun createdPlaylistOpensAndIsListed() {
        val main = signIn()
        // what the list's "new playlist" menu starts for My Playlist (type 0, owner the learner)
        CreatePlaylistActivity.startNewPlaylist(main, 7001, 0, false)
        val create = Robolectric.buildActivity(CreatePlaylistActivity::class.java, nextScreen(main)).setup().get()
        create.findViewById<EditText>(R.id.edtName).setText("Night shift picks")
        create.findViewById<View>(R.id.tvAction).performClick()
        val next = nextScreen(create)
        assertEquals(LearningPlaylistActivity::class.java.name, next.component!!.className)
        val dataManager = (main.application as BaseApplication).applicationComponent!!.dataManager
        val saved = dataManager.callLearningPlaylistDetail(next.getIntExtra("EXTRAS_LEARNING_PLAYLIST_ID", 0)).blockingFirst().body()!!
        assertEquals("Night shift picks", saved.name)
        assertEquals(7001, saved.owner!!.id)
        // the learner's own list now holds it
        main.onFragmentAttached(PlaylistListFragment.newInstanceForOwner(7001, false, null))
        waitFor { shownText(main.window.decorView.also { shownTexts(main) }, "Night shift picks") }
    }
}
