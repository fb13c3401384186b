/*
 * Creates a playlist from the My Library list. The list's add button opens a dialog whose "Create
 * new playlist" entry leads to the create screen, and the create screen's action button saves and
 * starts the playlist screen. Each test reads the saved playlist back through the data manager by
 * the id in that started intent, then checks its name and owner id. The first test also finds the
 * new playlist back in the list. The second starts from the other tab and picks an owner before
 * naming.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import classlist.allViews
import classlist.rowOf
import classlist.tall
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ui.main.content.main.activity.clickableOf
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.openMyPlaylists
import com.talsazo.hrd.ui.main.content.minor.playlist.shown
import com.talsazo.hrd.ui.main.content.minor.playlist.tapDebounced
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** A new personal playlist is saved for the learner, opens, and then shows in the list (91). */
class CreatePlaylistTest : BackendTest() {

    @Test
    fun createdPlaylistOpensAndIsListed() {
        val main = signIn()
        openMyPlaylists(main)
        shown(main, "Weekly refreshers")
        // the list's NEW PLAYLIST, then "Create new playlist" in its menu
        tapDebounced(main.findViewById(R.id.BtnAddNewPlaylistBottom))
        // The menu is a dialog outside the activity's views, so each shown dialog's decor view is
        // searched. The wait gets null until one of them shows "Create new playlist", then returns
        // that view.
        val menu = waitFor { ShadowDialog.getShownDialogs().firstNotNullOfOrNull { d -> d.window?.decorView?.let { shownText(it, "Create new playlist") } } }
        clickableOf(menu).performClick()
        val create = open(CreatePlaylistActivity::class.java, nextScreen(main))
        create.findViewById<EditText>(R.id.edtName).setText("Night shift picks")
        create.findViewById<View>(R.id.tvAction).performClick()
        val next = nextScreen(create)
        // Saving must move on to the playlist screen, and the id extra of that started intent is
        // what the read-back below uses.
        assertEquals(LearningPlaylistActivity::class.java.name, next.component!!.className)
        val dataManager = (main.application as BaseApplication).applicationComponent!!.dataManager
        // If the extra is absent, the id falls back to 0. blockingFirst waits for the data
        // manager's first answer, so the assertions see the saved record.
        val saved = dataManager.callLearningPlaylistDetail(next.getIntExtra("EXTRAS_LEARNING_PLAYLIST_ID", 0)).blockingFirst().body()!!
        assertEquals("Night shift picks", saved.name)
        // Checks the owner id kept for a playlist made without picking an owner; the second test
        // expects a different id after a pick.
        assertEquals(7001, saved.owner!!.id)
        // the learner's own list now holds it
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 0
        openMyPlaylists(main)
        shown(main, "Night shift picks")
    }

    /** A personal playlist for someone else: the owner list holds its last account (Nico, second of two), who can be made the owner. */
    @Test
    fun ownerListHoldsItsLastAccount() {
        val main = signIn()
        openMyPlaylists(main)
        // Switches to the playlists-for-others tab first, so the create flow below starts from
        // there rather than from the learner's own tab.
        clickableOf(shown(main, "Playlists for others")).performClick()
        tapDebounced(main.findViewById(R.id.BtnAddNewPlaylistBottom))
        val menu = waitFor { ShadowDialog.getShownDialogs().firstNotNullOfOrNull { d -> d.window?.decorView?.let { shownText(it, "Create new playlist") } } }
        clickableOf(menu).performClick()
        val create = open(CreatePlaylistActivity::class.java, nextScreen(main))
        // Personal is preset and the owner search loads every account (Lena Learner, Nico Newcomer);
        // the list's rows are read on a tall layout, as the list sits hidden behind "No data" after loading
        val owners = create.findViewById<RecyclerView>(R.id.rvItemPlaylistAccountList)
        // The adapter being set marks the owner list as ready; reading its rows earlier would find
        // nothing.
        waitFor { owners.adapter }
        create.tall()
        // Collects every text in the list, so a failed check prints the names that were there.
        val names = owners.allViews().filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue("Nico Newcomer not in the owner list $names", "Nico Newcomer" in names)
        // rowOf finds the row holding the name; clicking it picks that account as owner.
        owners.rowOf("Nico Newcomer").performClick()
        // tvAction is pressed twice: once here after the owner pick, and again after the name is
        // set, the second press being the one that saves.
        create.findViewById<View>(R.id.tvAction).performClick()
        create.findViewById<EditText>(R.id.edtName).setText("Picks for Nico")
        create.findViewById<View>(R.id.tvAction).performClick()
        val next = nextScreen(create)
        val dataManager = (main.application as BaseApplication).applicationComponent!!.dataManager
        val saved = dataManager.callLearningPlaylistDetail(next.getIntExtra("EXTRAS_LEARNING_PLAYLIST_ID", 0)).blockingFirst().body()!!
        assertEquals("Picks for Nico", saved.name)
        // The saved owner must be 7002, the id that follows the pick, not the 7001 of the first
        // test.
        assertEquals(7002, saved.owner!!.id)
    }
}
