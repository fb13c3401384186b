/*
 * Walks a course section's one-time-code check, shown as a dialog before its material, and then
 * confirms that the material loads. The test opens the web-link player for the slot, moves the
 * dialog to the code step, reads the code the backend recorded for the request, enters a wrong
 * code and then the right one. Every waitFor is given a lambda that returns null until its
 * condition holds and the value afterwards, so each step waits on a visible change instead of a
 * fixed delay.
 */
package com.talsazo.hrd.ui.main.content.minor.identification

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.own
import com.talsazo.hrd.slotIntent
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.weblink.MaterialWeblinkActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The identity check by code: a course section that asks for a one-time code before its material (from the course's sections list). */
class IdentificationOtpTest : BackendTest() {

    @Test
    fun sectionAsksForACodeBeforeItsMaterial() {
        val player = open(MaterialWeblinkActivity::class.java, slotIntent("Privacy pledge"))
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // the code goes to the learner's e-mail (on the tap, or by itself after 5 s)
        if (dialog.findViewById<View>(R.id.layoutStep1).visibility == View.VISIBLE) dialog.findViewById<View>(R.id.layoutConfirm).performClick()
        waitFor { dialog.findViewById<View>(R.id.layoutStep2).takeIf { it.visibility == View.VISIBLE } }
        assertEquals("learner@example.com", dialog.findViewById<TextView>(R.id.tvContactValue).text.toString())
        dialog.findViewById<View>(R.id.btnRequestOtp).performClick()
        // The issued code is read from the backend's record for the request, so the test can type
        // it in.
        val code = waitFor { own("identification-otp/400254")?.get("code")?.asString }
        waitFor { dialog.findViewById<View>(R.id.layoutConfirm).takeIf { it.isClickable } }
        // a wrong code counts against the attempts and keeps the code screen
        dialog.findViewById<EditText>(R.id.edtOTPField).setText(if (code == "000000") "111111" else "000000")
        dialog.findViewById<View>(R.id.layoutConfirm).performClick()
        // The warning counts one failed attempt out of three and asks for a new code, while the
        // code screen stays open.
        waitFor { dialog.findViewById<TextView>(R.id.tvWarning).text.toString().takeIf { it == "Please request a new code (1/3)" } }
        // the code sent passes the check, and the material opens
        dialog.findViewById<EditText>(R.id.edtOTPField).setText(code)
        dialog.findViewById<View>(R.id.layoutConfirm).performClick()
        waitFor { dialog.findViewById<TextView>(R.id.tvResultTitle).text.toString().takeIf { it == "Identity verification complete" } }
        // This last confirm closes the result step, after which the player loads its page.
        dialog.findViewById<View>(R.id.layoutConfirm).performClick()
        val web = player.findViewById<android.webkit.WebView>(R.id.webView)
        waitFor { shadowOf(web).lastLoadedUrl?.takeIf { it == "https://www.example.com/privacy-pledge" } }
        // After the passed check, the section's stored identification status must read 30.
        assertEquals(30, own("section/400250")!!.getAsJsonObject("identification").get("status").asInt)
    }
}
