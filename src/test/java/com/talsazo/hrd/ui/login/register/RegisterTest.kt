package com.talsazo.hrd.ui.login.register

import android.content.Intent
import android.text.InputType
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.StandIn
import com.talsazo.hrd.ui.main.MainActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/**
 * A new user fills the register form the stand-in serves, reads and accepts the terms and
 * the privacy notice, registers and lands signed in on the main screen.
 */
class RegisterTest : BackendTest() {

    /**
     * Clicks a terms link and waits for a showing dialog that has an accept button, so an
     * unrelated dialog is not the one clicked.
     */
    private fun accept(register: RegisterActivity, link: Int) {
        register.findViewById<View>(link).performClick()
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.acceptButton) != null } }
            .findViewById<View>(R.id.acceptButton).performClick()
    }

    @Test
    fun newUserRegistersAndSignsIn() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val login = open(LoginActivity::class.java, nextScreen(splash))
        // as RegisterActivity.start builds it from the login screen's register link
        val register = open(RegisterActivity::class.java, Intent(login, RegisterActivity::class.java))
        // Waits until the list has bound its first rows.
        val questions = waitFor { register.findViewById<RecyclerView>(R.id.rvQuestion).takeIf { it.childCount > 0 } }
        listOf("rookie", "Rookie-Pass-26", "Rookie-Pass-26", "Rex", "Rookie", "rookie@example.com").forEachIndexed { i, answer ->
            questions.scrollToPosition(i)
            // scrollToPosition lets the list bind row i; its holder is null until then, so waitFor
            // retries.
            waitFor { questions.findViewHolderForAdapterPosition(i) }.itemView.findViewById<EditText>(R.id.edtTextField).setText(answer)
        }
        accept(register, R.id.tvTermAccept)
        accept(register, R.id.tvPrivacyAccept)
        register.findViewById<View>(R.id.btnRegister).performClick()
        assertEquals(MainActivity::class.java.name, nextScreen(register).component!!.className)
        val user = StandIn.user(backend, "rookie")
        assertEquals("Rex", user.get("first_name").asString)
        // Registering must record that the terms were accepted.
        assertTrue(user.get("is_accepted_terms").asBoolean)
    }

    /** The register form's email field takes text with the email variation, so a keyboard can type the address. */
    @Test
    fun emailFieldTakesTypedText() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val login = open(LoginActivity::class.java, nextScreen(splash))
        val register = open(RegisterActivity::class.java, Intent(login, RegisterActivity::class.java))
        val questions = waitFor { register.findViewById<RecyclerView>(R.id.rvQuestion).takeIf { it.childCount > 0 } }
        // Row 5 is the mail question, the same row the first test fills with an address.
        questions.scrollToPosition(5)
        val email = waitFor { questions.findViewHolderForAdapterPosition(5) }.itemView.findViewById<EditText>(R.id.edtTextField)
        // The class mask and the variation mask are checked separately, because inputType combines
        // both in one int.
        assertEquals(InputType.TYPE_CLASS_TEXT, email.inputType and InputType.TYPE_MASK_CLASS)
        assertEquals(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.inputType and InputType.TYPE_MASK_VARIATION)
    }
}
