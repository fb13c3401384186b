/*
 * Signs in with a locked account and follows the login screen to the lock screen. The test checks
 * that the lock screen shows the dictionary text for a locked account. It then sends a request
 * with a mail address and waits for the dialog that confirms it.
 */
package com.talsazo.hrd.ui.login.lock

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.StandIn
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** A locked account's sign-in shows the lock screen, which sends the admin request. */
class AccountLockTest : BackendTest() {

    @Test
    fun lockedAccountContactsTheAdmin() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val login = open(LoginActivity::class.java, nextScreen(splash))
        login.findViewById<EditText>(R.id.edtUsername).setText("locked")
        login.findViewById<EditText>(R.id.edtPassword).setText("locked-pass-1")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // The lock screen is the one the login screen starts for a locked account instead of the
        // main screen.
        val lock = open(AccountLockActivity::class.java, nextScreen(login))
        assertEquals(StandIn.dict(backend, "error_account_locked"), lock.findViewById<TextView>(R.id.tvForgotPasswordSuggest).text.toString())
        lock.findViewById<EditText>(R.id.edtEmail).setText("locked@example.com")
        lock.findViewById<View>(R.id.btnNext).performClick()
        // The request is only seen to succeed by a dialog being shown.
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
    }
}
