/*
 * Checks the e-certificate screens against the backend. A tall screen qualifier is used, and the
 * certificate collection is read back to check what was saved. Every test except the list test
 * first signs in and then goes through addByUrl, which opens the add form, fills in its name and
 * URL, lets the clock run and clicks save. It returns the screen without waiting, so each test
 * decides what to wait for: the screen finishing, an alert dialog, or the alert icon.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter

import android.os.Looper
import android.view.View
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.collection
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.openLibraryTab
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/** The e-certificate list shows each certificate's content id; a certificate is added by its URL, and one that can't be sent says why. */
@Config(qualifiers = "w411dp-h2000dp")
class ECertificateTest : BackendTest() {

    /**
     * The form is opened from the application context, so it does not depend on which activity is
     * current.
     */
    private fun addByUrl(name: String, url: String): AddECertificateUrlActivity {
        val screen = open(AddECertificateUrlActivity::class.java, AddECertificateUrlActivity.createIntent(RuntimeEnvironment.getApplication()))
        // the form's views have no ids: its binding holds them
        val form = screen.binding
        form.nameEditText.setText(name)
        form.urlLinkEditText.setText(url)
        // the save button takes clicks a second after the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        form.saveButton.performClick()
        return screen
    }

    @Test
    fun listShowsTheContentIds() {
        val main = signIn()
        openLibraryTab(main, "E-certificate")
        waitFor { main.shownTexts().takeIf { "ID: DPA-101" in it && "ID: FAW-220" in it } }
    }

    @Test
    fun certificateAddedByUrlIsSavedAndTheScreenCloses() {
        signIn()
        val screen = addByUrl("Crane operation", "https://certs.example.com/crane/88")
        // The form finishes only after a successful save, so waiting for isFinishing waits for the
        // send.
        waitFor { screen.takeIf { it.isFinishing } }
        // The saved record is matched by name, and its data field must hold the URL exactly as
        // typed.
        val saved = collection("certificate").first { it.get("name").asString == "Crane operation" }
        assertEquals("https://certs.example.com/crane/88", saved.get("data").asString)
    }

    @Test
    fun certificateThatCannotBeSentSaysWhyAndTheFormStays() {
        signIn()
        // While the server is down, the save must show an alert dialog and leave the form open.
        whileServerDown {
            val screen = addByUrl("Crane operation", "https://certs.example.com/crane/88")
            waitFor { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
            assertFalse(screen.isFinishing)
        }
    }

    @Test
    fun invalidUrlIsMarkedAndNotSent() {
        signIn()
        val screen = addByUrl("Broken link", "not a link")
        // With no send expected, settle is enough: the alert icon is shown, the form stays, and no
        // record with that name exists.
        settle()
        assertFalse(screen.isFinishing)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.iconAlert).visibility)
        assertTrue(collection("certificate").none { it.get("name").asString == "Broken link" })
    }
}
