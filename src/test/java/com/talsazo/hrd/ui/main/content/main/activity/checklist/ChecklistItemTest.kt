package com.talsazo.hrd.ui.main.content.main.activity.checklist

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import com.google.gson.Gson
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.ui.main.content.main.activity.clickableOf
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import com.talsazo.hrd.util.PermissionUtils
import con.conicle.aia.betogether.R
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Job 75: checklist items of an activity the learner takes, opened as the activity detail opens them. */
class ChecklistItemTest : BackendTest() {

    /** The activity as the detail screen hands it on: the learner's open enrolment in it. */
    private val activity: Activity = Gson().fromJson(
        """{"id": 800400, "name": "Store opening walk", "count_view": 0, "transaction": {"id": 800450, "status": 0},
            "enroll_condition": {"case": 1, "code": "enroll", "color": "#1565c0", "is_clickable": true}}""", Activity::class.java)

    private fun openItem(item: Int, name: String): CheckListDetailActivity {
        val main = signIn()
        CheckListDetailActivity.start(main, activity, item, 800400, 0, 0, 0, 0, 0, 0, 0, 0)
        val screen = open(CheckListDetailActivity::class.java, nextScreen(main))
        waitFor { shownTexts(screen).takeIf { it.contains(name) } }
        return screen
    }

    private fun shownDialogWith(text: String): Dialog = waitFor {
        ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && shownText(it.window!!.decorView, text) != null }
    }

    @Test
    fun qrItemShowsItsCode() {
        val screen = openItem(800410, "Scan the front door QR")
        clickableOf(shownText(screen.window.decorView, "Check in with QR code")!!).performClick()
        // the stand-in's code for the item, in the QR dialog
        waitFor { ShadowDialog.getShownDialogs().firstOrNull { it.isShowing && it.findViewById<android.view.View>(R.id.btnSubmit) == null } }
    }

    @Test
    fun itemWithoutItsRequiredFileIsRefused() {
        val screen = openItem(800420, "Photo of the tidy counter")
        screen.findViewById<EditText>(R.id.edtNote).setText("Counter is clean")
        screen.findViewById<android.view.View>(R.id.btnSubmit).performClick()
        // the confirm dialog lists the files to send (none), then the stand-in refuses the item
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnSubmit).performClick()
        shownDialogWith("The request could not be completed.")
        val shown = shownTexts(screen)
        assertFalse(shown.toString(), shown.contains("Score 10/10"))
    }

    @Test
    fun attachedFileReachesTheItem() {
        val screen = openItem(800425, "Photo of the back door")
        shadowOf(screen.application).grantPermissions(*PermissionUtils.getStoragePermissions())
        screen.findViewById<android.view.View>(R.id.btnUpload).performClick()
        val picker = waitFor { shadowOf(screen).nextStartedActivityForResult }
        // the picker's answer: a photo in the app's cache
        val photo = File(screen.cacheDir, "back-door.jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        shadowOf(screen).receiveResult(picker.intent, android.app.Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // the file reached the stand-in: the reloaded item lists it
        waitFor { shownTexts(screen).takeIf { it.contains("back-door.jpg") } }
        screen.findViewById<EditText>(R.id.edtNote).setText("Back door locked")
        screen.findViewById<android.view.View>(R.id.btnSubmit).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnSubmit).performClick()
        // done: the item shows its score
        waitFor { shownTexts(screen).takeIf { it.contains("Score 10/10") } }
    }
}
