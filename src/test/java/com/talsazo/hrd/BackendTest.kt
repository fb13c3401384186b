package com.talsazo.hrd

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import backend.Backend
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.front
import con.conicle.aia.betogether.R
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Base of the job tests: the backend stand-in on the api_url port for the test class, a new
 * application (and Koin) per test, and the user's way in (splash, login, main screen).
 */
@RunWith(RobolectricTestRunner::class)
abstract class BackendTest {

    companion object {
        lateinit var backend: Backend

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

    @After
    fun stopKoinAfterEachTest() {
        stopKoin()
    }

    /** Runs the main looper while the requests finish on their own threads, until check answers. */
    fun <T> waitFor(seconds: Int = 45, check: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            check()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Runs block with the server down (its calls fail on the network), then starts it again with its seed. */
    fun <T> whileServerDown(block: () -> T): T {
        backend.stop()
        try { return block() } finally { backend = Backend.start(8089) }
    }

    /** The next screen the activity starts. */
    fun nextScreen(activity: Activity): Intent = waitFor { shadowOf(activity).nextStartedActivity }

    /** Opens (creates, starts, resumes) the screen an intent names. */
    fun <A : Activity> open(type: Class<A>, intent: Intent): A = Robolectric.buildActivity(type, intent).setup().get()

    /** From the launcher: splash, the login screen it opens, sign-in; returns the main screen once it shows its first tab. */
    fun signIn(username: String = "learner", password: String = "learner-pass-1"): MainActivity {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val login = open(LoginActivity::class.java, nextScreen(splash))
        login.findViewById<EditText>(R.id.edtUsername).setText(username)
        login.findViewById<EditText>(R.id.edtPassword).setText(password)
        login.findViewById<View>(R.id.btnLogin).performClick()
        val main = open(MainActivity::class.java, nextScreen(login))
        // the main screen puts its first tab in its container once the profile arrives; a screen a
        // test puts there before that would be replaced by it
        waitFor { main.front() }
        return main
    }
}
