/*
 * Opens an activity's detail by id and enrols through the Enroll button and then the confirm
 * dialog. It then checks both the backend's record and the reloaded screen. shownTexts lays the
 * screen out tall so the whole checklist is read.
 */
package com.talsazo.hrd.ui.main.content.main.activity

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.findShown
import com.talsazo.hrd.own
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * An activity open to enrol (a transaction in status -1) shows its information and
 * checklist; Enroll, then Confirm, enrols the learner, and the detail loads again enrolled.
 */
class ActivityEnrolTest : BackendTest() {

    @Test
    fun activityDetailEnrols() {
        val main = signIn()
        ActivityDetailActivity.start(main, 800500)
        val screen = open(ActivityDetailActivity::class.java, nextScreen(main))
        // Count shelf A is a checklist item, so once it shows, the detail and its checklist have
        // loaded.
        val shown = waitFor { shownTexts(screen).takeIf { it.contains("Count shelf A") } }
        // An absent limit must leave nothing after "0 / ", so no shown text may contain "null".
        assertTrue(shown.toString(), shown.contains("Stock room check") && shown.contains("Enroll"))
        // no one enrolled yet, of no limit
        assertTrue(shown.toString(), shown.contains("0 / ") && shown.none { it.contains("null") })
        findShown(screen.window.decorView, ViewIds.btnEnroll)!!.performClick()
        // The confirm dialog is the latest one shown, and its OK sends the enrolment.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(ViewIds.btnOk).performClick()
        // the stand-in holds the learner's open enrolment, and the detail shows it
        waitFor { own("activity/800500")?.get("transaction")?.takeIf { it.isJsonObject && it.asJsonObject.get("status").asInt == 0 } }
        // own reads the backend's record of the activity. The screen is checked for a count of 1
        // only after that record's transaction status has moved from -1 to 0.
        val enrolled = waitFor { shownTexts(screen).takeIf { it.contains("1 / ") } }
        assertTrue(enrolled.toString(), enrolled.none { it == "Enroll" })
    }
}
