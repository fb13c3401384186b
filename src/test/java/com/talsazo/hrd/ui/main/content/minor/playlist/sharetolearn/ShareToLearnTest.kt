package com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import org.junit.Test

/** Job 96: share-to-learn opens on the playlist's publish state from the stand-in (not yet published). */
class ShareToLearnTest : BackendTest() {

    @Test
    fun showsThePublishState() {
        val main = signIn()
        ShareToLearnActivity.start(main, 1100010)
        val screen = open(ShareToLearnActivity::class.java, nextScreen(main))
        waitFor { shownText(screen.window.decorView.also { shownTexts(screen) }, "Unpublish") }
    }
}
