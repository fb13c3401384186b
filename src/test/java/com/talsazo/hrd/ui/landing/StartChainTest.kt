package com.talsazo.hrd.ui.landing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.Backend
import com.google.android.material.navigation.NavigationView
import com.talsazo.hrd.ui.landing.schema.SchemaActivity
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.main.MainActivity
import con.conicle.aia.betogether.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start chain against the backend stand-in (on the api_url port): launcher splash, login,
 * main screen with the profile's name, and a deep link through SchemaActivity.
 */
@RunWith(RobolectricTestRunner::class)
class StartChainTest {

    companion object {
        private lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            backend = Backend.start(8089)
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend.stop()
        }
    }

    /** Each test gets a new application, and BaseApplication starts Koin again. */
    @After
    fun stopKoinAfterEachTest() {
        stopKoin()
    }

    /** Runs the main looper while the requests finish on their own threads, until check answers. */
    private fun <T> waitFor(check: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            check()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun nextScreen(activity: Activity): Intent = waitFor { shadowOf(activity).nextStartedActivity }

    /** The splash with no session; the seeded config names the older login layout ("0"). */
    private fun loginScreen(): LoginActivity {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val next = nextScreen(splash)
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
    }

    private fun signIn(login: LoginActivity, username: String, password: String) {
        login.findViewById<EditText>(R.id.edtUsername).setText(username)
        login.findViewById<EditText>(R.id.edtPassword).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
    }

    @Test
    fun launchWithoutSessionEndsOnLogin() {
        loginScreen()
    }

    @Test
    fun seededUserSignsInToMain() {
        val login = loginScreen()
        signIn(login, "learner", "learner-pass-1")
        val next = nextScreen(login)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The main screen loads the signed-in profile and shows its name in the drawer header.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val header = main.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
        assertEquals("Lena Learner", waitFor { header.findViewById<TextView>(R.id.tvName).text.toString().ifEmpty { null } })
    }

    @Test
    fun wrongPasswordShowsTheError() {
        val login = loginScreen()
        signIn(login, "learner", "not-the-password")
        waitFor { login.findViewById<View>(R.id.layoutError).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("Username or password is incorrect.", login.findViewById<TextView>(R.id.tvError).text.toString())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun deepLinkReachesTheSplash() {
        val link = Uri.parse("hrd://course/12")
        val schema = Robolectric.buildActivity(SchemaActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val next = shadowOf(schema).nextStartedActivity
        assertEquals(SplashScreenActivity::class.java.name, next.component!!.className)
        assertEquals(link, next.data)
    }
}
