package com.talsazo.hrd.ui.landing

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.landing.schema.SchemaActivity
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.main.MainActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The start chain against the backend stand-in (on the api_url port): launcher splash, login,
 * main screen with the profile's name, and a deep link through SchemaActivity.
 */
class StartChainTest : BackendTest() {

    /** The splash with no session; the seeded config names the older login layout ("0"). */
    private fun loginScreen(): LoginActivity {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // nextScreen runs the looper until the splash starts a screen; with no stored session that
        // must be the login screen.
        val next = nextScreen(splash)
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        return open(LoginActivity::class.java, next)
    }

    /**
     * Unlike the base class's signIn, this one only submits the form and opens nothing, so each
     * test can choose what to check next.
     */
    private fun signIn(login: LoginActivity, username: String, password: String) {
        login.findViewById<EditText>(R.id.edtUsername).setText(username)
        login.findViewById<EditText>(R.id.edtPassword).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
    }

    @Test
    fun launchWithoutSessionEndsOnLogin() {
        // The assertion inside loginScreen is the whole test.
        loginScreen()
    }

    @Test
    fun seededUserSignsInToMain() {
        val login = loginScreen()
        signIn(login, "learner", "learner-pass-1")
        val next = nextScreen(login)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The main screen loads the signed-in profile and shows its name in the drawer header.
        val main = open(MainActivity::class.java, next)
        val header = main.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
        // The name arrives only after the profile request, so an empty text counts as not yet and
        // waitFor tries again.
        assertEquals("Lena Learner", waitFor { header.findViewById<TextView>(R.id.tvName).text.toString().ifEmpty { null } })
    }

    @Test
    fun wrongPasswordShowsTheError() {
        val login = loginScreen()
        signIn(login, "learner", "not-the-password")
        // The error layout turns visible only after the failed request returns, so the message is
        // read after that.
        waitFor { login.findViewById<View>(R.id.layoutError).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Username or password is incorrect.", login.findViewById<TextView>(R.id.tvError).text.toString())
        // No screen was started, so the user stays on the login screen.
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun deepLinkReachesTheSplash() {
        val link = Uri.parse("hrd://course/12")
        val schema = Robolectric.buildActivity(SchemaActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val next = shadowOf(schema).nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, next.component!!.className)
        // The splash gets the same Uri, so the link survives the hop through SchemaActivity.
        assertEquals(link, next.data)
    }
}
