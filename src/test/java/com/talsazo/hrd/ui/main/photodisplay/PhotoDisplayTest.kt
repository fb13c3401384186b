/*
 * Starts PhotoDisplayActivity directly with an image address on localhost:8089, checks that its
 * zoomable SubsamplingScaleImageView is in the layout, and checks that the close button ends the
 * screen.
 */
package com.talsazo.hrd.ui.main.photodisplay

import android.view.View
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.talsazo.hrd.BackendTest
import con.conicle.aia.betogether.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** View a photo full screen, opened as a room's or a hint's image click starts it; close ends it. */
class PhotoDisplayTest : BackendTest() {

    @Test
    fun photoOpensFullScreenAndCloses() {
        val main = signIn()
        PhotoDisplayActivity.start(main, "http://localhost:8089/media/cover.png")
        val photo = open(PhotoDisplayActivity::class.java, nextScreen(main))
        assertNotNull(photo.findViewById<SubsamplingScaleImageView>(R.id.photoDisplayImageView))
        photo.findViewById<View>(R.id.closeButton).performClick()
        // isFinishing turns true as soon as finish() is called, before the activity is destroyed.
        assertTrue(photo.isFinishing)
    }
}
