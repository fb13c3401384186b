/*
 * Drives the exam detail screen for three seeded exams and checks what each exam's state shows.
 * Each test builds the screen through examDetail, which starts ExamDetailActivity from a signed-in
 * caller and opens the intent that start produced. It then waits on the views the screen fills in
 * once its data arrives. Enrolment goes through the bottom button and a confirm dialog, and the
 * passcode check goes through the dialog the start button raises, so the dialog taken from
 * ShadowDialog must be the one just shown.
 */
package com.talsazo.hrd.ui.main.content.main.exam.detail

import android.view.View
import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.content.main.exam.signedInCaller
import com.talsazo.hrd.ui.main.content.main.exam.texts
import com.talsazo.hrd.ui.main.content.main.exam.detail.pre.ExamPreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** An exam's detail, enrolment, its rules before the test, passcode, and a result. */
class ExamDetailTest : BackendTest() {

    @Test
    fun enrolInAnOpenExamShowsItsRules() {
        val detail = examDetail(600100)
        // The bottom button can only be used once it is shown and has a click listener. takeIf
        // gives null until then, and the value the wait hands back is the button itself.
        val enrol = waitFor { detail.findViewById<TextView>(ViewIds.btnBottom).takeIf { it.isShown && it.hasOnClickListeners() } }
        assertTrue(texts(detail).contains("Workplace first aid test"))
        enrol.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.btnOk).performClick()
        // enrolled: the page before the test, with the test time and the start button
        waitFor { detail.supportFragmentManager.findFragmentById(con.conicle.aia.betogether.R.id.frameLayout) as? ExamPreActivity }
        // "30" is matched as a substring of the bottom name text, whatever words surround it.
        waitFor { detail.findViewById<TextView>(ViewIds.tvNameBottom).text.takeIf { it.contains("30") } }
    }

    @Test
    fun submittedExamShowsItsResult() {
        val detail = examDetail(600200)
        // the submission's score against the full score
        waitFor { texts(detail).firstOrNull { it.endsWith(" 8/10") } }
    }

    @Test
    fun wrongPasscodeIsRefused() {
        val detail = examDetail(600300)
        val start = waitFor { detail.findViewById<TextView>(ViewIds.btnBottom).takeIf { it.isShown && it.hasOnClickListeners() } }
        start.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(ViewIds.etPasscode).text = "1111"
        dialog.findViewById<View>(ViewIds.btnSubmit).performClick()
        // the dialog comes back saying the passcode is wrong, and no test starts
        val again = waitFor { ShadowDialog.getLatestDialog().takeIf { it !== dialog } }
        assertTrue(again.findViewById<TextView>(ViewIds.tvPasscodeError).text.isNotEmpty())
        // A null next started activity means the refused passcode started no screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(detail).nextStartedActivity)
    }

    private fun examDetail(id: Int): ExamDetailActivity {
        val caller = signedInCaller()
        // startWithExam starts the screen from the caller, and nextScreen reads that started
        // intent back for open to build the activity from. This is why the two calls run in this
        // order.
        ExamDetailActivity.startWithExam(caller, id, "exam.exam")
        return open(ExamDetailActivity::class.java, nextScreen(caller))
    }
}
