/*
 * Starts the audio material screen, marks it as playing, and then pauses and stops it as if the
 * user had left. It checks that the screen started the player service with the slot's title and
 * audio address. The handed intent is then used to build and start the service, which must post a
 * foreground notification.
 */
package com.talsazo.hrd.helper

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.slotIntent
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.MaterialVdoAudioActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Background playback: the audio screen, left while playing, hands its audio to the player service. */
class PlayerServiceTest : BackendTest() {

    @Test
    fun audioLeftWhilePlayingGoesOnInTheService() {
        val screen = Robolectric.buildActivity(MaterialVdoAudioActivity::class.java, slotIntent("Privacy talk")).setup()
        val player = screen.get()
        // Waits until the slot name is shown, so the screen has loaded its material before its
        // state is set.
        waitFor { player.findViewById<android.widget.TextView>(con.conicle.aia.betogether.R.id.tvSlotName).takeIf { it.text == "Privacy talk" } }
        // Robolectric's ExoPlayer never starts playing: the state its listener would set, through the screen's own setter
        player.setMaterialState(2)
        // Pausing and stopping is what triggers the hand-off; the service is started by the
        // activity, so it is read from the application's queue.
        screen.pause().stop()
        val handed = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(PlayerService::class.java.name, handed.component!!.className)
        assertEquals("Privacy talk", handed.getStringExtra("titleName"))
        assertEquals("http://127.0.0.1:8089/api/storage/object/courses/briefing.mp3", handed.getStringExtra("url"))
        // The service is built from the very intent the screen sent, so it receives the same
        // extras.
        val service = Robolectric.buildService(PlayerService::class.java, handed).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
    }
}
