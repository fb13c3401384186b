/*
 * Runs a course's photo identity check across three screens: the course detail, the check's
 * consent screen and the camera screen. Each screen is opened from the intent the one before it
 * started, and results are handed back by hand with receiveResult in reverse order, camera to
 * check to detail, so each caller sees its callee's result code and data. The camera is given a
 * generated JPEG through ImageCapture.handNextPicture before the capture tap. The backend's stored
 * records then confirm consent, the selfie status and the course's verified flag.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

import android.content.Intent
import android.os.Looper
import androidx.camera.core.ImageCapture
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.findShown
import com.talsazo.hrd.own
import com.talsazo.hrd.signInOnly
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.time.Duration

/** The identity check a course asks for (from its detail): consent, the selfie, its check, back to the course's caller. */
class IdentificationPhotoTest : BackendTest() {

    /** A picture as a device's camera hands it over (a plain JPEG, 480 x 640). */
    private fun picture(): ByteArray = ByteArrayOutputStream().also {
        // An all-black 480 by 640 RGB image, encoded as JPEG through ImageIO into the byte stream.
        javax.imageio.ImageIO.write(java.awt.image.BufferedImage(480, 640, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", it)
    }.toByteArray()

    @Test
    fun courseAsksForThePhotoCheck() {
        signInOnly()
        val detail = open(CourseDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity::class.java)
            .putExtra("EXTRAS_COURSE_ID", 400003))
        val checkIntent = nextScreen(detail)
        val check = open(IdentificationPhotoActivity::class.java, checkIntent)
        // the confirm button takes a tap once the check's settings have loaded (setupButtons)
        waitFor { findShown(check.window.decorView, ViewIds.btnConfirmProgress)?.takeIf { it.hasOnClickListeners() } }.performClick()
        val cameraIntent = nextScreen(check)
        assertEquals(IdentificationPhotoCameraActivity::class.java.name, cameraIntent.component!!.className)
        // Consent counts as recorded once the checkpoint holds is_accepted_consent, and this is
        // awaited before the camera opens.
        waitFor { own("identification-checkpoint/400041")?.takeIf { it.has("is_accepted_consent") } }
        val camera = open(IdentificationPhotoCameraActivity::class.java, cameraIntent)
        // Each poll moves the main looper 200 ms ahead so the camera screen's delayed work runs;
        // the wait ends when the status text shows the failure message, before any capture.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); camera.findViewById<android.widget.TextView>(ViewIds.tvCameraStatus).text.takeIf { it == "Identity verification failed" } }
        // the user takes the selfie; the camera screen uploads it and waits for its check
        ImageCapture.handNextPicture(picture())
        camera.findViewById<android.view.View>(ViewIds.ivCaptureButton).performClick()
        // The camera screen finishes itself after it uploads the picture and waits for the check,
        // and that ends this wait.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); camera.isFinishing.takeIf { it } }
        assertEquals(30, own("identification-checkpoint/400041")!!.get("selfie_status").asInt)
        // The camera's result is passed to the check screen, which must finish once it receives
        // it.
        shadowOf(check).receiveResult(cameraIntent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        assertTrue(check.isFinishing)
        // The check's result goes to the course detail, which must then start the main screen.
        shadowOf(detail).receiveResult(checkIntent, shadowOf(check).resultCode, shadowOf(check).resultIntent)
        // a check from the course ends on the main screen, and the course no longer asks for it
        assertEquals(MainActivity::class.java.name, nextScreen(detail).component!!.className)
        assertTrue(own("course/400003")!!.get("identification_is_verify").asBoolean)
    }
}
