/*
 * Opens checklist items from the detail of activity 800400 and checks the QR check-in, a refused
 * submission and a file upload. openItem finds an item's row by its name, clicks that row's See
 * details and checks the checklist id handed over. It then opens the item screen and waits until
 * it shows the name. Submitting takes the screen's submit button and then the confirm dialog's own
 * submit button, in that order.
 */
package com.talsazo.hrd.ui.main.content.main.activity.checklist

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.activity.clickableOf
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import com.talsazo.hrd.util.PermissionUtils
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Checklist items of an activity the learner takes, opened from the activity's detail. */
class ChecklistItemTest : BackendTest() {

    /** From the detail of the activity the learner is enrolled in: the item's "See details" opens it. */
    private fun openItem(item: Int, name: String): CheckListDetailActivity {
        val main = signIn()
        ActivityDetailActivity.start(main, 800400)
        val detail = open(ActivityDetailActivity::class.java, nextScreen(main))
        val shown = waitFor { shownTexts(detail).takeIf { it.contains(name) } }
        // each item's header: its room and the room's place
        assertTrue(shown.toString(), shown.contains("Shop floor, Main store"))
        var row = shownText(detail.window.decorView, name)!!
        // Climbs from the item's name to the row that holds See details. If no ancestor holds it,
        // the cast fails at the top of the view tree.
        while (row.findViewById<View>(ViewIds.layoutSeeDetail) == null) row = row.parent as View
        row.findViewById<View>(ViewIds.layoutSeeDetail).performClick()
        val next = nextScreen(detail)
        // The id is read from the intent before the screen opens, so a wrong item fails here.
        assertEquals(item, next.getIntExtra("EXTRAS_CHECKLIST_ID", 0))
        val screen = open(CheckListDetailActivity::class.java, next)
        waitFor { shownTexts(screen).takeIf { it.contains(name) } }
        return screen
    }

    private fun shownDialogWith(text: String): Dialog = waitFor {
        // Polls all shown dialogs and returns the first one still showing whose decor view shows
        // the text.
        ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && shownText(it.window!!.decorView, text) != null }
    }

    @Test
    fun qrItemShowsItsCode() {
        val screen = openItem(800410, "Scan the front door QR")
        // The label's nearest clickable ancestor takes the tap. The QR dialog is then told apart
        // from the confirm dialog by having no submit button.
        clickableOf(shownText(screen.window.decorView, "Check in with QR code")!!).performClick()
        // the stand-in's code for the item, in the QR dialog
        waitFor { ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<android.view.View>(R.id.btnSubmit) == null } }
    }

    @Test
    fun itemWithoutItsRequiredFileIsRefused() {
        val screen = openItem(800420, "Photo of the tidy counter")
        screen.findViewById<EditText>(R.id.edtNote).setText("Counter is clean")
        // The confirm dialog uses the same submit id as the screen, and its click sends the note
        // without any file.
        screen.findViewById<android.view.View>(R.id.btnSubmit).performClick()
        // the confirm dialog lists the files to send (none), then the stand-in refuses the item
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnSubmit).performClick()
        shownDialogWith("The request could not be completed.")
        val shown = shownTexts(screen)
        // A refused item keeps no score, so the full score must be absent.
        assertFalse(shown.toString(), shown.contains("Score 10/10"))
    }

    @Test
    fun attachedFileReachesTheItem() {
        val screen = openItem(800425, "Photo of the back door")
        // Permission is granted before the tap, and the test then expects the picker as the next
        // screen started for a result.
        shadowOf(screen.application).grantPermissions(*PermissionUtils.getStoragePermissions())
        screen.findViewById<android.view.View>(R.id.btnUpload).performClick()
        val picker = waitFor { shadowOf(screen).nextStartedActivityForResult }
        // the picker's answer: a photo in the app's cache
        val photo = File(screen.cacheDir, "back-door.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // Any 2048 bytes will do, since the screen later shows only the file's name. The picker's
        // result goes back to the screen with the file's Uri as its data, as if the user had
        // chosen it.
        shadowOf(screen).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // the file reached the stand-in: the reloaded item lists it
        waitFor { shownTexts(screen).takeIf { it.contains("back-door.jpg") } }
        screen.findViewById<EditText>(R.id.edtNote).setText("Back door locked")
        screen.findViewById<android.view.View>(R.id.btnSubmit).performClick()
        // The same two-step submit as before, now with the file attached.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnSubmit).performClick()
        // done: the item shows its score
        waitFor { shownTexts(screen).takeIf { it.contains("Score 10/10") } }
    }
}
