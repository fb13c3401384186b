package com.talsazo.hrd.ui.main.content.minor.playlist.collaborator

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import org.junit.Test

/** Job 95: the playlist's collaborators, by role. */
class CollaboratorTest : BackendTest() {

    @Test
    fun collaboratorsShowByRole() {
        val main = signIn()
        CollaboratorActivity.start(main, 1100010)
        val screen = open(CollaboratorActivity::class.java, nextScreen(main))
        waitFor { shownText(screen.window.decorView.also { shownTexts(screen) }, "Nico Newcomer") }
        waitFor { shownText(screen.window.decorView.also { shownTexts(screen) }, "Lena Learner") }
    }
}
