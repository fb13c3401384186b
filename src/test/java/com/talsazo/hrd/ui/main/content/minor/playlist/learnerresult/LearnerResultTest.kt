package com.talsazo.hrd.ui.main.content.minor.playlist.learnerresult

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import org.junit.Test

/** Job 97: the playlist's learners with their results. */
class LearnerResultTest : BackendTest() {

    @Test
    fun learnersShowWithResults() {
        val main = signIn()
        LearnerResultActivity.start(main, 1100010)
        val screen = open(LearnerResultActivity::class.java, nextScreen(main))
        waitFor { shownText(screen.window.decorView.also { shownTexts(screen) }, "Nico Newcomer") }
    }
}
