/*
 * Signs in through signInOnly, then launches the splash screen again and checks that it starts the
 * main screen instead of the login screen.
 */
package com.talsazo.hrd.ui.landing.splashscreen

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.login.signInOnly
import com.talsazo.hrd.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** Opening the app again while signed in goes straight on to the main screen. */
class ResumeSessionTest : BackendTest() {

    @Test
    fun signedInRelaunchReachesMain() {
        // Leaves a signed-in session behind without keeping any screen open.
        signInOnly("learner", "learner-pass-1")
        val again = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextScreen(again).component!!.className)
    }
}
