/*
 * Opens the "Safety month for the team" management page and fires the same share menu item the
 * collaborator share uses. It expects the share-to-learn screen, which must show "Unpublish".
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.minor.playlist.openPlaylistForOthers
import com.talsazo.hrd.ui.main.content.minor.playlist.shown
import con.conicle.aia.betogether.R
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Share-to-learn opens from the learner's public playlist on its publish state (not yet published). */
class ShareToLearnTest : BackendTest() {

    @Test
    fun showsThePublishState() {
        val manage = openPlaylistForOthers("Safety month for the team")
        shadowOf(manage).clickMenuItem(R.id.btnShareToCollab)
        val screen = open(ShareToLearnActivity::class.java, nextScreen(manage))
        shown(screen, "Unpublish")
    }
}
