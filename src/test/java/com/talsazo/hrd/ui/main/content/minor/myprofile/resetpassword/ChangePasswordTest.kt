/*
 * Starts the change-password screen directly with a password profile field, enters a new password
 * twice and saves, then waits for the user record on the backend to hold it. The intent carries
 * the field and a last-updated time as extras, the way the profile's password row starts it.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.ui.login.StandIn
import com.talsazo.hrd.ui.login.signInOnly
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The profile's password row opens the change-password screen (started here as the row's
 * holder starts it, with the seeded password field); a saved new password reaches the server.
 */
class ChangePasswordTest : BackendTest() {

    @Test
    fun newPasswordIsSaved() {
        val login = signInOnly("profiler", "profiler-pass-1")
        // A hand-built password field, passed as EXTRAS_PROFILE; signInOnly returns the activity
        // that is used here as the context that starts the screen.
        val field = MyProfile(key = "password", name = "password", param = "password", placeholder = "password", type = 5,
            max_length = 100, is_editable = true)
        val intent = Intent(login, ResetPasswordActivity::class.java)
            .putExtra("EXTRAS_PROFILE", field)
            .putExtra("EXTRAS_DATE_LAST_UPDATED", "2026-11-01T09:00:00+00:00")
        val screen = open(ResetPasswordActivity::class.java, intent)
        // The same text goes into both the password box and the confirm box.
        screen.findViewById<EditText>(R.id.edtPassword).setText("Changed-Pass-26")
        screen.findViewById<EditText>(R.id.confirm_password_input).setText("Changed-Pass-26")
        screen.findViewById<View>(R.id.save_button).performClick()
        // The wait ends once the stored password is no longer the old one, and the assert then
        // requires the new one.
        assertEquals("Changed-Pass-26", waitFor { StandIn.user(backend, "profiler").get("password").asString.takeIf { it != "profiler-pass-1" } })
    }
}
