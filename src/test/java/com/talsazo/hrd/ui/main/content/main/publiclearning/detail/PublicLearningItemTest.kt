/*
 * Attaches the public-learning list to the main screen the way Explore's tile does, opens one
 * item, and checks its description and bottom button. Two taps then check where the item leads.
 * The playlist row starts the playlist picker, and the bottom button starts a screen carrying the
 * course's website address.
 */
package com.talsazo.hrd.ui.main.content.main.publiclearning.detail

import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.publiclearning.list.PublicLearningListFragment
import com.talsazo.hrd.ui.main.content.main.publiclearning.list.shown
import com.talsazo.hrd.ui.main.tapText
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A public-learning item from its list shows its seeded details; add to playlist and the course's website open. */
class PublicLearningItemTest : BackendTest() {

    @Test
    fun itemShowsAndOpensPlaylistAndWebsite() {
        val main = signIn()
        // what Explore's "public_learning" tile hands the main screen
        main.onFragmentAttached(PublicLearningListFragment.newInstanceWithTitle("public_learning", 0, null, true))
        // shown lays the screen out tall before each search, so the item is found even when it
        // sits low in the list.
        waitFor { shown(main, "Excel basics (partner school)") }
        assertTrue(main.tapText("Excel basics (partner school)"))
        val item = open(PublicLearningActivity::class.java, nextScreen(main))
        waitFor { shown(item, "An outside course you can log here.") }
        // This item has a website, so its bottom action reads Go to website.
        assertEquals("Go to website", item.findViewById<TextView>(R.id.btnBottom).text.toString())
        item.findViewById<android.view.View>(R.id.llPlaylist).performClick()
        val playlist = nextScreen(item)
        // Only the last segment of the class name is compared, so the picker's package does not
        // matter.
        assertEquals("SelectPlaylistActivity", playlist.component!!.shortClassName.substringAfterLast('.'))
        item.findViewById<android.view.View>(R.id.btnBottom).performClick()
        // The started screen gets the item's address as its EXTRAS_URL extra.
        assertEquals("https://example.org/public/1841", nextScreen(item).getStringExtra("EXTRAS_URL"))
    }
}
