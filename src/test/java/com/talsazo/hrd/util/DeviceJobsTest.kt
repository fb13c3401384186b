/*
 * Covers two device jobs. ImageUtils.getOutputUri must give a content URI under the authority
 * con.conicle.aia.betogether.provider, with a file name that starts with IMG_. The main screen
 * must carry FLAG_SECURE while config_enable_screen_capture is "false".
 */
package com.talsazo.hrd.util

import android.os.Environment
import android.view.WindowManager
import org.robolectric.shadows.ShadowEnvironment
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.login.StandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The camera file's shareable address, and the config's screen-capture block. */
class DeviceJobsTest : BackendTest() {

    @Test
    fun cameraFileGetsAProviderUri() {
        // as on a device, the public Pictures folder lies in the external storage (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).parentFile!!.toPath())
        val uri = ImageUtils.getOutputUri(RuntimeEnvironment.getApplication(), 1)
        // A content scheme rather than file means the address goes through a provider and not a
        // bare path.
        assertEquals("content", uri.scheme)
        assertEquals("con.conicle.aia.betogether.provider", uri.authority)
        assertTrue(uri.toString(), uri.lastPathSegment!!.startsWith("IMG_"))
    }

    @Test
    fun screenCaptureOffMarksEveryScreenSecure() {
        StandIn.withConfig(backend, "config_enable_screen_capture", "false") {
            val main = signIn()
            // In Kotlin the infix and binds tighter than !=, so this reads (flags and FLAG_SECURE)
            // != 0, which is true only when that bit is set.
            assertTrue(main.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0)
        }
    }
}
