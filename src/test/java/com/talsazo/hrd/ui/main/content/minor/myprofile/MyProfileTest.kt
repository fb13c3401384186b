/*
 * Exercises the profile screen reached from the More menu: reading seeded fields, editing a name
 * and picking a stock avatar, then checking the user record the backend holds. field waits inside
 * one row of the profile list for a view with a given id and text, so every lookup also waits for
 * the data. The second test opens the avatar dialog for a user who has no avatar and saves with
 * nothing chosen; the dialog must stay open and no avatar may be stored.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.login.StandIn
import com.talsazo.hrd.ui.login.all
import com.talsazo.hrd.ui.login.tapMoreRow
import com.talsazo.hrd.ui.main.row
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * My profile (More) shows the seeded fields; an edited field is saved and shows on
 * reopening; a chosen stock avatar is saved.
 */
class MyProfileTest : BackendTest() {

    /** The view with this id and text in the personal details row (row 1) or the header (row 0). */
    private fun MyProfileActivity.field(id: Int, text: String, row: Int = 1): View = waitFor {
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        // Returning null while the adapter is unset keeps waitFor polling instead of reading an
        // empty list.
        if (list.adapter == null) return@waitFor null
        // all(id) can match several views in the row; each is cast to TextView and the text picks
        // out the wanted one.
        list.row(row).all(id).firstOrNull { (it as TextView).text.toString() == text }
    }

    @Test
    fun editsAndAvatarAreSaved() {
        val main = signIn("profiler", "profiler-pass-1")
        tapMoreRow(main, "My profile")
        val intent = nextScreen(main)
        val profile = open(MyProfileActivity::class.java, intent)
        profile.field(R.id.tvAnswer, "profiler@example.com", row = 0)
        profile.field(R.id.tvDetail, "Pia")

        // The edit menu item turns the details into edit boxes, so the first name is then found
        // under edtAnswer.
        shadowOf(profile).clickMenuItem(R.id.menu_edit)
        val firstName = profile.field(R.id.edtAnswer, "Pia") as EditText
        firstName.setText("Piper")
        profile.findViewById<View>(R.id.tvSave).performClick()
        // The wait ends once the stored first name differs from the old one, and the assert then
        // requires the new value.
        assertEquals("Piper", waitFor { StandIn.user(backend, "profiler").get("first_name").asString.takeIf { it != "Pia" } })

        // Intent(intent) copies the first launch's intent, so the reopened screen loads the
        // profile again.
        val reopened = open(MyProfileActivity::class.java, Intent(intent))
        reopened.field(R.id.tvDetail, "Piper")

        // the avatar: the header's edit icon offers the stand-in's stock images; the second is saved
        reopened.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<View>(R.id.editProfileImageView).performClick()
        // The dialog is used only once its image list has more than two children, so row 1 exists
        // when it is tapped.
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && (it.findViewById<RecyclerView>(R.id.rvProfileImage)?.childCount ?: 0) > 2 } }
        dialog.findViewById<RecyclerView>(R.id.rvProfileImage).row(1).performClick()
        dialog.findViewById<View>(R.id.btnSave).performClick()
        // The stored avatar must be the id of the second stock image, 1502.
        assertEquals(1502, waitFor { StandIn.user(backend, "profiler").get("avatar")?.asInt })
    }

    /** Save in the change-profile-image dialog before any image is chosen does not crash (user without an avatar). */
    @Test
    fun saveWithNoImageChosenDoesNotCrash() {
        val main = signIn("mobile", "mobile-pass-1")
        tapMoreRow(main, "My profile")
        val profile = open(MyProfileActivity::class.java, nextScreen(main))
        profile.field(R.id.tvAnswer, "mobile@example.com", row = 0)

        profile.findViewById<RecyclerView>(R.id.recyclerView).row(0).findViewById<View>(R.id.editProfileImageView).performClick()
        val dialog = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && (it.findViewById<RecyclerView>(R.id.rvProfileImage)?.childCount ?: 0) > 2 } }
        // Save is pressed before any image is chosen.
        dialog.findViewById<View>(R.id.btnSave).performClick()
        // Idling the main looper runs the work the save click queued before the dialog and the
        // record are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.isShowing)
        assertNull(StandIn.user(backend, "mobile").get("avatar"))
    }
}
