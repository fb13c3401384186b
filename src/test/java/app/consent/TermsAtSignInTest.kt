/*
 * Drives a full sign-in through splash and login with an account that has not yet accepted the
 * terms, then accepts them in the dialog that appears. It checks two outcomes: login starts
 * MainActivity, and the backend now records the acceptance for that user. The steps must run in
 * this order, because the terms dialog is looked for only after the login click.
 */
package app.consent

import android.view.View
import android.widget.EditText
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.StandIn
import com.talsazo.hrd.ui.main.MainActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** A user who has not accepted the terms is shown them at sign-in; accepting goes on. */
class TermsAtSignInTest : BackendTest() {

    @Test
    fun acceptedTermsLeadToMain() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val login = Robolectric.buildActivity(LoginActivity::class.java, nextScreen(splash)).setup().get()
        login.findViewById<EditText>(R.id.edtUsername).setText("undecided")
        login.findViewById<EditText>(R.id.edtPassword).setText("undecided-pass-1")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // Polls until the newest dialog is both showing and holds the accept button, so an earlier
        // dialog without that button never matches.
        val terms = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.acceptButton) != null } }
        terms.findViewById<View>(R.id.acceptButton).performClick()
        assertEquals(MainActivity::class.java.name, waitFor { shadowNext(login) }.component!!.className)
        assertTrue(StandIn.user(backend, "undecided").get("is_accepted_terms").asBoolean)
    }

    private fun shadowNext(login: LoginActivity) = org.robolectric.Shadows.shadowOf(login).nextStartedActivity
}
