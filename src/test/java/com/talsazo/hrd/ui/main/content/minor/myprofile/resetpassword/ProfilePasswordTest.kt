package com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import con.conicle.aia.betogether.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowAlertDialog
import java.net.HttpURLConnection
import java.net.URL

/** Change my password from the profile; its fields are re-stroked (shape backgrounds); a save that can't reach the server says why. */
class ProfilePasswordTest : BackendTest() {

    @Test
    fun saveSendsTheNewPassword() {
        val main = signIn()
        // the profile form's password row (PasswordViewHolder) starts the screen this way
        ResetPasswordActivity.start(main, MyProfile("password", min_length = 8), "")
        val screen = open(ResetPasswordActivity::class.java, nextScreen(main))
        // The password row's background must be a shape drawable, which is what the re-stroking
        // gives it.
        assertTrue(screen.findViewById<LinearLayout>(R.id.layoutPassword).background is GradientDrawable)
        screen.findViewById<EditText>(R.id.edtPassword).setText("New-pass-2024")
        screen.findViewById<EditText>(R.id.confirm_password_input).setText("New-pass-2024")
        screen.findViewById<View>(R.id.save_button).performClick()
        // the stand-in now takes the new password at sign-in
        waitFor { loginStatus("learner", "New-pass-2024").takeIf { it == 200 } }
    }

    @Test
    fun saveThatCannotReachTheServerSaysWhy() {
        val main = signIn()
        ResetPasswordActivity.start(main, MyProfile("password", min_length = 8), "")
        val screen = open(ResetPasswordActivity::class.java, nextScreen(main))
        screen.findViewById<EditText>(R.id.edtPassword).setText("New-pass-2024")
        screen.findViewById<EditText>(R.id.confirm_password_input).setText("New-pass-2024")
        // The click and the wait both stay inside the block, so the request is made while the
        // server can't be reached.
        whileServerDown {
            screen.findViewById<View>(R.id.save_button).performClick()
            waitFor { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
        }
    }

    private fun loginStatus(username: String, password: String): Int {
        val http = URL("http://127.0.0.1:8089/api/account/login/").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write("{\"username\":\"$username\",\"password\":\"$password\"}".toByteArray()) }
        // The status code is read before disconnect is called, and also then hands that code back
        // after the connection is closed.
        return http.responseCode.also { http.disconnect() }
    }
}
