/*
 * Opens Change language from More and clicks the row whose language name matches. It then applies
 * the choice and waits for the screen to finish with RESULT_OK. Last, it reads the language saved
 * on the user's record in the backend.
 */
package com.talsazo.hrd.ui.main.menu.more.viewholder.menu.language

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.login.StandIn
import com.talsazo.hrd.ui.login.all
import com.talsazo.hrd.ui.login.tapMoreRow
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Change language (More) lists the configured languages; the chosen one is saved. */
class LanguageTest : BackendTest() {

    @Test
    fun chosenLanguageIsSaved() {
        // A user of its own is used, because the test changes that user's saved language.
        val main = signIn("polyglot", "polyglot-pass-1")
        tapMoreRow(main, "Change language")
        val screen = open(LanguageActivity::class.java, nextScreen(main))
        val list = screen.findViewById<View>(R.id.rcvMenu)
        // The wait ends once a tvLanguageName view in rcvMenu reads that name.
        val thai = waitFor { list.all(R.id.tvLanguageName).firstOrNull { (it as TextView).text.toString() == "ภาษาไทย" } }
        (thai.parent as View).performClick()
        screen.findViewById<View>(R.id.btnApply).performClick()
        // takeIf returns null while isFinishing is false, so the wait ends once Apply has finished
        // the screen.
        waitFor { screen.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The record keeps the language code "th", not the label that was shown.
        assertEquals("th", StandIn.user(backend, "polyglot").get("language").asString)
    }
}
