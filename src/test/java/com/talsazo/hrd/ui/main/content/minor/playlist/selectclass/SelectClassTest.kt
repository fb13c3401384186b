package com.talsazo.hrd.ui.main.content.minor.playlist.selectclass

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import org.junit.Test

/** Job 98: a class program in a playlist lists its classes to pick from. */
class SelectClassTest : BackendTest() {

    @Test
    fun classesOfTheProgramShow() {
        val main = signIn()
        SelectClassInClassProgramPlaylistActivity.start(main, 1100010, 1100020, "Safety programme", true)
        val screen = open(SelectClassInClassProgramPlaylistActivity::class.java, nextScreen(main))
        waitFor { shownText(screen.window.decorView.also { shownTexts(screen) }, "Safety class, morning group") }
    }
}
