/*
 * Tests the login screen's sign-in paths, each starting from a fresh splash-to-login chain built
 * by loginScreen. Text is put into the fields directly and buttons are clicked by code. Results
 * are read as the next activity the login screen started. The sign-in paths covered are mobile
 * number, QR code result, social buttons and a configured Cognito backend. The enable rule for the
 * login button is checked too.
 */
package com.talsazo.hrd.ui.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Sign-in jobs of the login screen: SSO, social, QR code, mobile number, and the form's rule. */
class LoginJobsTest : BackendTest() {

    /**
     * Goes through the splash screen so the login screen is reached the way the app reaches it.
     */
    private fun loginScreen(): LoginActivity {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        return open(LoginActivity::class.java, nextScreen(splash))
    }

    /**
     * Setting text directly still runs the fields' text listeners, which the button-enable check
     * depends on.
     */
    private fun type(login: Activity, username: String, password: String) {
        login.findViewById<EditText>(R.id.edtUsername).setText(username)
        login.findViewById<EditText>(R.id.edtPassword).setText(password)
    }

    @Test
    fun emptyPasswordKeepsTheButtonOff() {
        val login = loginScreen()
        type(login, "learner", "")
        // The button stays disabled while the password is empty, even with a username, and turns
        // on once both fields are filled.
        assertFalse(login.findViewById<View>(R.id.btnLogin).isEnabled)
        type(login, "learner", "learner-pass-1")
        assertTrue(login.findViewById<View>(R.id.btnLogin).isEnabled)
    }

    /** The seeded user's phone number signs in like a username. */
    @Test
    fun mobileNumberSignsIn() {
        val login = loginScreen()
        // A phone number goes in the username field, with no other change to the form.
        type(login, "0891234567", "mobile-pass-1")
        login.findViewById<View>(R.id.btnLogin).performClick()
        assertEquals(MainActivity::class.java.name, nextScreen(login).component!!.className)
    }

    /** The QR button opens the scanner; the code it returns signs its user in. */
    @Test
    fun qrCodeSignsIn() {
        val login = loginScreen()
        login.findViewById<View>(R.id.layoutQrcode).performClick()
        val scanner = nextScreen(login)
        assertEquals(QRCodeActivity::class.java.name, scanner.component!!.className)
        // Hands the scanner's result back to the login screen as if the scanner had returned OK
        // with the code in its "qrcode" extra.
        shadowOf(login).receiveResult(scanner, Activity.RESULT_OK, Intent().putExtra("qrcode", "QR-SCANNER-7"))
        assertEquals(MainActivity::class.java.name, nextScreen(login).component!!.className)
    }

    /**
     * Google opens its sign-in; the Facebook stand-in cancels. No one is signed in by
     * either, and the form stays usable.
     */
    @Test
    fun socialSignInLeavesTheFormUsable() {
        val login = loginScreen()
        login.findViewById<View>(R.id.layoutGoogle).performClick()
        // The Google button starts an activity for a result, with request code 888.
        assertEquals(888, shadowOf(login).nextStartedActivityForResult.requestCode)
        // Discards that start from the plain queue, so the null check below concerns only what the
        // Facebook button starts.
        shadowOf(login).nextStartedActivity
        login.findViewById<View>(R.id.layoutFacebook).performClick()
        waitFor { true }
        assertNull(shadowOf(login).nextStartedActivity)
        type(login, "learner", "learner-pass-1")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // After both social attempts, a normal sign-in still reaches the main screen.
        assertEquals(MainActivity::class.java.name, nextScreen(login).component!!.className)
    }

    /** With AWS Cognito configured, Login opens the Cognito sign-in page the config names. */
    @Test
    fun cognitoOpensItsSignInPage() = StandIn.withConfig(backend, "config_login_backend", "13") {
        val login = loginScreen()
        login.findViewById<View>(R.id.btnLogin).performClick()
        val page = nextScreen(login)
        assertEquals(WebviewActivity::class.java.name, page.component!!.className)
        // The page address is passed to the web view screen in its EXTRAS_URL extra.
        assertEquals("http://127.0.0.1:8089/api/cognito/login/", page.getStringExtra("EXTRAS_URL"))
    }
}
