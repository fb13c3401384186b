/*
 * Drives the account rows of More. Logging out must start the login screen. Deactivating must
 * clear the user's active flag in the backend and lead back to login. The same credentials are
 * then refused, and the error shows the dictionary's inactive-user message.
 */
package com.talsazo.hrd.ui.main.menu.more

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.StandIn
import com.talsazo.hrd.ui.login.tapMoreRow
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The account rows of the More menu: log out and deactivate. */
class AccountMenuTest : BackendTest() {

    @Test
    fun logOutEndsOnLogin() {
        val main = signIn()
        // tapMoreRow finds the row by its text "Log out".
        tapMoreRow(main, "Log out")
        assertEquals(LoginActivity::class.java.name, nextScreen(main).component!!.className)
    }

    /** The confirmed dialog deactivates the account: back on login, the same user can't sign in. */
    @Test
    fun deactivatedAccountCanNotSignInAgain() {
        // A user of its own is used for this test, because deactivating changes that user's record
        // in the backend.
        val main = signIn("leaving", "leaving-pass-1")
        tapMoreRow(main, "Deactivate account")
        // The confirmation dialog shown by the Deactivate row is the latest dialog, and tvSubmit
        // confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSubmit).performClick()
        val login = open(LoginActivity::class.java, nextScreen(main))
        // StandIn.user reads the stored user record, and its is_active field must be false before
        // the login attempt.
        assertFalse(StandIn.user(backend, "leaving").get("is_active").asBoolean)
        login.findViewById<EditText>(R.id.edtUsername).setText("leaving")
        login.findViewById<EditText>(R.id.edtPassword).setText("leaving-pass-1")
        login.findViewById<View>(R.id.btnLogin).performClick()
        // The error layout becomes visible when the login is refused, so waiting for it keeps
        // tvError from being read before the reply.
        waitFor { login.findViewById<View>(R.id.layoutError).takeIf { it.visibility == View.VISIBLE } }
        // The error text must equal the dictionary's error_inactive_user entry exactly.
        assertEquals(StandIn.dict(backend, "error_inactive_user"), login.findViewById<TextView>(R.id.tvError).text.toString())
    }
}
