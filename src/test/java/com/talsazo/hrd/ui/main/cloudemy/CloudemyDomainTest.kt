/*
 * Drives the organisation-address screen with one address it refuses and then the local test
 * backend's address. The unknown address must show the invalid-URL message and start nothing. The
 * backend's address must start the splash screen, so the app begins again against it.
 */
package com.talsazo.hrd.ui.main.cloudemy

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * A supported organisation address starts the app again on it, an unknown one is refused (the
 * screen's entry is the Lite flavor's; it is opened here as its caller starts it).
 */
class CloudemyDomainTest : BackendTest() {

    @Test
    fun supportedDomainRestartsTheApp() {
        val screen = open(CloudemyActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CloudemyActivity::class.java))
        screen.findViewById<EditText>(R.id.edtDomain).setText("https://unknown.example")
        screen.findViewById<View>(R.id.btnNext).performClick()
        // The message view is polled until it is visible, since the address is checked after the
        // click returns.
        val message = waitFor { screen.findViewById<TextView>(R.id.tvMessage).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Sorry, This URL is invalid. Please try again.", message.text.toString())
        // Nothing is started for the refused address, so the next started screen read below
        // belongs to the second address.
        assertNull(shadowOf(screen).nextStartedActivity)

        screen.findViewById<EditText>(R.id.edtDomain).setText("http://127.0.0.1:8089/api/")
        screen.findViewById<View>(R.id.btnNext).performClick()
        assertEquals(SplashScreenActivity::class.java.name, nextScreen(screen).component!!.className)
    }
}
