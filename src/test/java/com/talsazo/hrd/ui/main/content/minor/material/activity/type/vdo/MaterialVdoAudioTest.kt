package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

import android.content.pm.ActivityInfo
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.slotIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** A course's audio and video materials in the audio/video player, from the sections list. */
class MaterialVdoAudioTest : BackendTest() {

    /** Opens the slot's player and waits until ExoPlayer has loaded the file the stand-in serves. */
    private fun play(slot: String): MaterialVdoAudioActivity {
        val intent = slotIntent(slot)
        assertEquals(MaterialVdoAudioActivity::class.java.name, intent.component!!.className)
        val player = open(MaterialVdoAudioActivity::class.java, intent)
        waitFor { player.findViewById<android.widget.TextView>(con.conicle.aia.betogether.R.id.tvSlotName).takeIf { it.text == slot } }
        val view = player.findViewById<PlayerView>(con.conicle.aia.betogether.R.id.playerView)
        assertEquals(android.view.View.VISIBLE, view.visibility)
        // the file is read and its format known (ready or, played through, ended), with no error
        waitFor { view.player?.takeIf { it.playerError != null || it.playbackState == Player.STATE_READY || it.playbackState == Player.STATE_ENDED } }
        assertNull(view.player!!.playerError)
        return player
    }

    @Test
    fun audioFromTheSectionsList() {
        play("Privacy talk")
    }

    @Test
    fun videoFromTheSectionsList() {
        play("Privacy in two minutes")
    }

    /** The YouTube player's fullscreen turns the screen to landscape, and leaving it back to portrait. */
    @Test
    fun youTubeFullscreenTurnsTheScreen() {
        val player = play("Privacy in two minutes")
        val fullscreen = OrientationLockListener(player)
        fullscreen.onYouTubePlayerEnterFullScreen()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.requestedOrientation)
        fullscreen.onYouTubePlayerExitFullScreen()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.requestedOrientation)
    }
}
