/*
 * Opens "Weekly refreshers" and goes through its manage button to the management page. It checks
 * the collaborator count and the contents total, with no empty-state text shown. It then opens the
 * share screen from the page's menu and waits for a collaborator's name there.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.openMyPlaylist
import com.talsazo.hrd.ui.main.content.minor.playlist.shown
import com.talsazo.hrd.ui.main.content.minor.playlist.tapDebounced
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import con.conicle.aia.betogether.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The share screen opens from the playlist's management page (its contents listed, no empty state) with its collaborators. */
class PlaylistShareTest : BackendTest() {

    @Test
    fun shareScreenShowsCollaborators() {
        val progress = openMyPlaylist("Weekly refreshers")
        tapDebounced(waitFor { progress.findViewById<View>(R.id.btnManageFollow)?.takeIf { it.isShown } })
        val manage = open(LearningPlaylistActivity::class.java, nextScreen(progress))
        shown(manage, "1 collaborator")
        // the page lists its contents, so the empty state's texts stay hidden
        shown(manage, "Total 2 contents ")
        assertFalse(shownTexts(manage).toString(), shownTexts(manage).any { it.startsWith("No content added") })
        // clickMenuItem fires the options-menu item directly, so the item need not be visible in
        // the toolbar for the test to reach the share screen.
        shadowOf(manage).clickMenuItem(R.id.btnShareToCollab)
        val screen = open(LearningPlaylistShareActivity::class.java, nextScreen(manage))
        // A RecyclerView with no layout manager lays out no rows, so this is checked before its
        // names are looked for.
        assertNotNull(screen.findViewById<RecyclerView>(R.id.collaborateRecyclerView)?.layoutManager)
        shown(screen, "Nico Newcomer")
    }
}
