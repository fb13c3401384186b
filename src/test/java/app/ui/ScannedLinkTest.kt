/*
 * Feeds a scanned text to QRCodeActivity and checks which screens it starts. scan grants the
 * camera permission, starts the scanner for a result from the main screen, opens it, and hands it
 * a QR result as if the camera had read it. A link on the app's own host must start both
 * MainActivity and CourseDetailActivity carrying the course id. A link on another host must start
 * only MainActivity and leave the scanner finishing.
 */
package app.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** A scanned link on the app's host opens its content over the main screen; another host's link does not. */
class ScannedLinkTest : BackendTest() {

    private fun scan(main: Activity, text: String): QRCodeActivity {
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        // The request code only tags the call; no result is read back in these tests.
        QRCodeActivity.startForResult(main, 890)
        val scanner = open(QRCodeActivity::class.java, nextScreen(main))
        scanner.handleResult(Result(text, null, null, BarcodeFormat.QR_CODE))
        return scanner
    }

    /** The screens the scanner started, in order. */
    private fun started(scanner: Activity): List<Intent> =
        generateSequence { shadowOf(scanner).nextStartedActivity }.toList().reversed()

    @Test
    fun appHostLinkOpensTheCourse() {
        val scanner = scan(signIn(), "http://127.0.0.1:8089/course/101")
        val screens = waitFor { started(scanner).takeIf { it.isNotEmpty() } }
        assertEquals(setOf(MainActivity::class.java.name, CourseDetailActivity::class.java.name), screens.map { it.component!!.className }.toSet())
        val course = screens.first { it.component!!.className == CourseDetailActivity::class.java.name }
        // Any extra equal to 101 passes, so the check does not depend on the key under which the
        // course id travels.
        assertTrue(course.extras!!.keySet().any { course.extras!!.get(it) == 101 })
    }

    @Test
    fun foreignLinkStaysOnTheMainScreen() {
        val scanner = scan(signIn(), "https://elsewhere.example.com/course/101")
        val screens = waitFor { started(scanner).takeIf { it.isNotEmpty() } }
        assertEquals(listOf(MainActivity::class.java.name), screens.map { it.component!!.className })
        assertTrue(scanner.isFinishing)
    }
}
