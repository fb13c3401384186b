package com.talsazo.hrd.ui.main.content.main.activity.checklist

import android.app.Dialog
import android.widget.EditText
import com.google.gson.Gson
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.ui.main.content.main.activity.clickableOf
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import con.conicle.aia.betogether.R
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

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
        assertFalse(shown.toString(), shown.contains("Completed"))
    }
}
