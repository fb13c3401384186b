/*
 * Opens "Weekly refreshers" from the learner's playlists and goes through its manage button to the
 * management page. From that page's collaborator row it opens the collaborator screen, which must
 * show both names.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.collaborator

import android.view.View
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.openMyPlaylist
import com.talsazo.hrd.ui.main.content.minor.playlist.shown
import com.talsazo.hrd.ui.main.content.minor.playlist.tapDebounced
import con.conicle.aia.betogether.R
import org.junit.Test

/** The playlist's management page shows its collaborators; their row lists them by role. */
class CollaboratorTest : BackendTest() {

    @Test
    fun collaboratorsShowByRole() {
        val progress = openMyPlaylist("Weekly refreshers")
        // The wait returns the manage button only once it exists and is shown, so the tap never
        // lands on a page that is still loading.
        tapDebounced(waitFor { progress.findViewById<View>(R.id.btnManageFollow)?.takeIf { it.isShown } })
        val manage = open(LearningPlaylistActivity::class.java, nextScreen(progress))
        shown(manage, "1 collaborator")
        manage.findViewById<View>(R.id.llCollab).performClick()
        val screen = open(CollaboratorActivity::class.java, nextScreen(manage))
        shown(screen, "Nico Newcomer")
        shown(screen, "Lena Learner")
    }
}
