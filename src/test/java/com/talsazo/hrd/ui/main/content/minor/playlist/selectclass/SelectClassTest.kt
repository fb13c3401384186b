/*
 * Opens "Weekly refreshers" and taps its "New team leader programme" entry into the class picker.
 * It checks the "Leadership bootcamp" row's id and count texts, picks that row and confirms, then
 * waits for the picker to finish.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.selectclass

import android.view.View
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.activity.clickableOf
import com.talsazo.hrd.ui.main.content.minor.playlist.openMyPlaylist
import com.talsazo.hrd.ui.main.content.minor.playlist.shown
import com.talsazo.hrd.ui.main.content.minor.playlist.tapInto
import con.conicle.aia.betogether.R
import org.junit.Test

/** A class program in a playlist lists its classes; the learner picks one. */
class SelectClassTest : BackendTest() {

    @Test
    fun aClassOfTheProgramIsPicked() {
        val progress = openMyPlaylist("Weekly refreshers")
        val screen = tapInto(progress, "New team leader programme", SelectClassInClassProgramPlaylistActivity::class.java)
        val row = shown(screen, "Leadership bootcamp")
        shown(screen, "ID: CLA-500001")
        shown(screen, "3 / 20")
        clickableOf(row).performClick()
        // btnBottom is pressed twice: the first press after the pick brings up "Confirm", and the
        // second confirms and closes the screen.
        screen.findViewById<View>(R.id.btnBottom).performClick()
        shown(screen, "Confirm")
        screen.findViewById<View>(R.id.btnBottom).performClick()
        waitFor { screen.isFinishing.takeIf { it } }
    }
}
