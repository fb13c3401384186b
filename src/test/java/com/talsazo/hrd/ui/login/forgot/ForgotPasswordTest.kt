/*
 * Drives the forgot-password chain from the login screen: user lookup, choice of channel, a
 * six-digit code, then a new password. Each step's screen is opened from the intent the previous
 * one started. StandIn supplies the code sent by mail and reads the stored user back. A second
 * test checks that an unknown user keeps the lookup screen open with an error.
 */
package com.talsazo.hrd.ui.login.forgot

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.StandIn
import com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOTPActivity
import com.talsazo.hrd.ui.login.forgot.result.ForgotPasswordResultActivity
import com.talsazo.hrd.ui.login.reset.ResetPasswordActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Forgot password from the login screen: lookup, channel, code, new password. */
class ForgotPasswordTest : BackendTest() {

    /**
     * Reaches the forgot screen from a fresh splash and login screen, through the login screen's
     * forgot button.
     */
    private fun forgotScreen(): ForgotPasswordActivity {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val login = open(LoginActivity::class.java, nextScreen(splash))
        login.findViewById<View>(R.id.btnForgotPassword).performClick()
        return open(ForgotPasswordActivity::class.java, nextScreen(login))
    }

    @Test
    fun codeByMailSetsANewPassword() {
        val forgot = forgotScreen()
        // The lookup field takes a username, not only a mail address.
        forgot.findViewById<EditText>(R.id.edtEmail).setText("forgetful")
        forgot.findViewById<View>(R.id.btnNext).performClick()
        val choice = open(ForgotPasswordResultActivity::class.java, nextScreen(forgot))
        // The chosen channel shows the user's address masked.
        assertEquals("f********@example.com", choice.findViewById<TextView>(R.id.tvEmail).text.toString())
        // lateinit lets the screen be assigned inside the resetCode block and used after it.
        lateinit var codeScreen: ForgotPasswordOTPActivity
        val code = StandIn.resetCode {
            choice.findViewById<View>(R.id.btnNext).performClick()
            codeScreen = open(ForgotPasswordOTPActivity::class.java, nextScreen(choice))
        }
        // Each box gets one character, by index, so the returned code must have at least six
        // characters.
        listOf(R.id.edtOTP1, R.id.edtOTP2, R.id.edtOTP3, R.id.edtOTP4, R.id.edtOTP5, R.id.edtOTP6)
            .forEachIndexed { i, id -> codeScreen.findViewById<EditText>(id).setText(code[i].toString()) }
        codeScreen.findViewById<View>(R.id.btnNext).performClick()
        val reset = open(ResetPasswordActivity::class.java, nextScreen(codeScreen))
        reset.findViewById<EditText>(R.id.edtNewPassword).setText("Forgot-Again-26")
        reset.findViewById<EditText>(R.id.edtConfirmPassword).setText("Forgot-Again-26")
        reset.findViewById<View>(R.id.btnResetPassword).performClick()
        // Waits until the stored password differs from the seeded one, then checks it is the new
        // one.
        assertEquals("Forgot-Again-26", waitFor { StandIn.user(backend, "forgetful").get("password").asString.takeIf { it != "forgetful-pass-1" } })
    }

    @Test
    fun unknownUserShowsTheError() {
        val forgot = forgotScreen()
        forgot.findViewById<EditText>(R.id.edtEmail).setText("nobody-here")
        forgot.findViewById<View>(R.id.btnNext).performClick()
        // ifEmpty turns empty text into null, so waitFor keeps waiting until the error appears.
        val status = waitFor { forgot.findViewById<TextView>(R.id.tvStatus).text.toString().ifEmpty { null } }
        assertEquals(StandIn.dict(backend, "error_user_not_found"), status)
        assertEquals(View.VISIBLE, forgot.findViewById<View>(R.id.layoutStatus).visibility)
        // A failed lookup starts no next screen.
        assertNull(shadowOf(forgot).nextStartedActivity)
    }
}
