package com.talsazo.hrd.ui.login

import android.view.View
import androidx.emoji2.text.EmojiCompat
import androidx.startup.InitializationProvider
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric

/** The login screen as the seeded config sets it up, and the libraries the manifest starts. */
class LoginConfigTest : BackendTest() {

    private fun loginScreen(): LoginActivity {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        return open(LoginActivity::class.java, nextScreen(splash))
    }

    @Test
    fun loginScreenShowsTheOptionsTheSeededConfigTurnsOn() {
        val login = loginScreen()
        for (option in listOf(R.id.btnForgotPassword, R.id.tvRegister, R.id.layoutQrcode, R.id.layoutGoogle, R.id.layoutTalsazo)) {
            // The resource entry name is the failure message, so a failure names the hidden
            // option.
            assertEquals(login.resources.getResourceEntryName(option), View.VISIBLE, login.findViewById<View>(option).visibility)
        }
    }

    @Test
    fun googleSignInOpensItsScreenAndTheManifestStartsEmojiCompat() {
        val login = loginScreen()
        login.findViewById<View>(R.id.layoutGoogle).performClick()
        // SignInHubActivity is Google Play services' sign-in screen.
        assertEquals(SignInHubActivity::class.java.name, nextScreen(login).component!!.className)

        // Android creates the manifest's providers at the app's start (androidx.startup's runs the
        // initializers its manifest entry names); Robolectric leaves that out.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${login.packageName}.androidx-startup")
        // EmojiCompat.get() throws if it was never initialised, so reaching this line already
        // proves the initializer ran.
        assertNotNull(EmojiCompat.get())
    }
}
