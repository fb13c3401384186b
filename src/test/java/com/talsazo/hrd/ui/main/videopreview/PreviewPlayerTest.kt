package com.talsazo.hrd.ui.main.videopreview

import android.view.View
import android.widget.ImageView
import com.google.android.exoplayer2.ui.PlayerView
import com.talsazo.hrd.BackendTest
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Preview a material's video: the player's cover (exo_shutter) and controls are the views the controller casts; the video goes to the player, which is released when the screen goes. */
class PreviewPlayerTest : BackendTest() {

    @Test
    fun previewOpensAndPlayShowsThePlayer() {
        val main = signIn()
        // the approval result screen's "preview" starts it this way
        PreviewMaterialActivity.start(main, "", "http://localhost:8089/api/storage/object/materials/clip.mp4")
        val screen = Robolectric.buildActivity(PreviewMaterialActivity::class.java, nextScreen(main)).setup()
        val preview = screen.get()
        val player = preview.findViewById<PlayerView>(R.id.playerView)
        assertTrue(player.findViewById<View>(R.id.exo_shutter) is ImageView)
        preview.findViewById<View>(R.id.layout_play).performClick()
        assertEquals(View.VISIBLE, player.visibility)
        assertEquals(View.GONE, preview.findViewById<View>(R.id.video_area).visibility)
        // the stand-in's video is handed to the player
        assertEquals("http://localhost:8089/api/storage/object/materials/clip.mp4", player.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        screen.destroy()
        assertNull(preview.exoPlayer.getPlayer())
    }
}
