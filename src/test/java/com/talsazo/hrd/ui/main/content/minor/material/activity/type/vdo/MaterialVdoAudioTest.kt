package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.slotIntent
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 41: a course's audio material in the audio/video player, from the sections list. */
class MaterialVdoAudioTest : BackendTest() {

    @Test
    fun opensFromTheSectionsList() {
        val intent = slotIntent("Privacy talk")
        assertEquals(MaterialVdoAudioActivity::class.java.name, intent.component!!.className)
        val player = open(MaterialVdoAudioActivity::class.java, intent)
        // the audio slot's player loads the file the stand-in serves
        waitFor { player.findViewById<android.widget.TextView>(con.conicle.aia.betogether.R.id.tvSlotName).takeIf { it.text == "Privacy talk" } }
        assertEquals(android.view.View.VISIBLE, player.findViewById<android.view.View>(con.conicle.aia.betogether.R.id.playerView).visibility)
    }
}
