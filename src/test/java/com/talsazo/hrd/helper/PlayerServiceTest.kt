package com.talsazo.hrd.helper

import android.content.Intent
import com.talsazo.hrd.BackendTest
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job 41, background playback: the audio player's service with the extras the audio screen hands it when it goes to the background. */
class PlayerServiceTest : BackendTest() {

    @Test
    fun keepsPlayingInTheForeground() {
        // the extras MaterialVdoAudioActivity.onStop puts for a playing audio slot
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayerService::class.java)
            .putExtra("contentId", 400214)
            .putExtra("titleName", "Privacy talk")
            .putExtra("image", "")
            .putExtra("url", "http://127.0.0.1:8089/api/storage/object/p04/briefing.wav")
            .putExtra("activity", 99)
            .putExtra("resumePosition", 0)
            .putExtra("totalDuration", 1)
        val service = Robolectric.buildService(PlayerService::class.java, intent).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
    }
}
