/*
 * Opens the "Safety month for the team" management page through openPlaylistForOthers, taps its
 * "Learning result" entry into the learner result screen, and waits there for "Nico Newcomer".
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.minor.playlist.openPlaylistForOthers
import com.talsazo.hrd.ui.main.content.minor.playlist.shown
import com.talsazo.hrd.ui.main.content.minor.playlist.tapInto
import org.junit.Test

/** The learner's public playlist shows its followers' results. */
class LearnerResultTest : BackendTest() {

    @Test
    fun learnersShowWithResults() {
        val manage = openPlaylistForOthers("Safety month for the team")
        val screen = tapInto(manage, "Learning result", LearnerResultActivity::class.java)
        shown(screen, "Nico Newcomer")
    }
}
