/*
 * Checks that the splash screen handles a server version entry whose minimum equals its version.
 * The test swaps the seeded "version" entry for one with android version, minimum and url fields,
 * then starts the splash screen and waits for the update dialog. It checks that the dialog cannot
 * be declined and that its update button starts a view intent for the given url.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.content.Intent
import android.view.View
import com.google.gson.JsonObject
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.StandIn
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** A server that requires a newer version offers only the update, which opens its address. */
class VersionUpdateTest : BackendTest() {

    @Test
    fun requiredUpdateOpensTheDownload() {
        val seed = StandIn.seed(backend)
        // The old entry is kept so the finally block can put it back for the tests that follow.
        val old = seed.get("version")
        seed.add("version", JsonObject().apply {
            add("android", JsonObject().apply {
                addProperty("version", "4.13.0")
                addProperty("minimum", "4.13.0")
                addProperty("url", "https://example.com/hrd.apk")
            })
        })
        try {
            val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
            val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
            // A hidden "No thanks" button leaves the update as the only choice.
            assertEquals(View.GONE, dialog.findViewById<View>(R.id.btnNoThanks).visibility)
            dialog.findViewById<View>(R.id.btnUpdate).performClick()
            val store = nextScreen(splash)
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("https://example.com/hrd.apk", store.dataString)
        } finally {
            seed.add("version", old)
        }
    }
}
