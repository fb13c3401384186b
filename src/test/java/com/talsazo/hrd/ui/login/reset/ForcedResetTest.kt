package com.talsazo.hrd.ui.login.reset

import android.view.View
import android.widget.EditText
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.StandIn
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

/** A user the server makes set a new password at sign-in sets it on the reset screen. */
class ForcedResetTest : BackendTest() {

    @Test
    fun forcedUserSetsANewPassword() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val login = open(LoginActivity::class.java, nextScreen(splash))
        login.findViewById<EditText>(R.id.edtUsername).setText("mustreset")
        login.findViewById<EditText>(R.id.edtPassword).setText("mustreset-pass-1")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // For this user, the login screen starts the reset screen instead of the main screen.
        val reset = open(ResetPasswordActivity::class.java, nextScreen(login))
        reset.findViewById<EditText>(R.id.edtNewPassword).setText("Brand-New-2026")
        reset.findViewById<EditText>(R.id.edtConfirmPassword).setText("Brand-New-2026")
        reset.findViewById<View>(R.id.btnResetPassword).performClick()
        val user = StandIn.user(backend, "mustreset")
        // Waits until the stored password is no longer the seeded one, then checks it is the new
        // one.
        assertEquals("Brand-New-2026", waitFor { user.get("password").asString.takeIf { it != "mustreset-pass-1" } })
        // Setting the password must clear the flag, so the next sign-in is not forced through the
        // reset again.
        assertFalse(user.has("is_force_reset_password"))
    }
}
