package com.talsazo.hrd.ui.main.content.main.solvofen.detail

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.solvofen.list.shown
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 85: a public-learning item shows its seeded details; add to playlist and the course's website open. */
class PublicLearningItemTest : BackendTest() {

    @Test
    fun itemShowsAndOpensPlaylistAndWebsite() {
        val main = signIn()
        // what a list row's SolvoFenActivity.startActivity(activity, id) builds
        SolvoFenActivity.startActivity(main, 1000002)
        val item = open(SolvoFenActivity::class.java, nextScreen(main))
        waitFor { shown(item, "A six-week online course on planning and running projects.") }
        item.findViewById<android.view.View>(R.id.llPlaylist).performClick()
        val playlist = nextScreen(item)
        assertEquals("SelectPlaylistActivity", playlist.component!!.shortClassName.substringAfterLast('.'))
        item.findViewById<android.view.View>(R.id.btnBottom).performClick()
        assertEquals("https://example.org/public/1000002", nextScreen(item).getStringExtra("EXTRAS_URL"))
    }
}
