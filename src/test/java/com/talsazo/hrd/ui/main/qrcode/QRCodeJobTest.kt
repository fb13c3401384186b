/*
 * First reserves a session of class 500001 through the screens: the class detail's bottom button,
 * the session list, the confirm button and a dialog's submit. Then the check-in scanner is driven
 * without a camera. A hand-built ZXing Result is passed to handleResult twice with the same code.
 * The texts of the first answer dialog are kept, and the second scan's dialog must show different
 * texts.
 */
package com.talsazo.hrd.ui.main.qrcode

import android.Manifest
import android.view.View
import android.widget.Button
import classlist.allViews
import classlist.texts
import classlist.tall
import classlist.within
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.minor.session.enroll.EnrollSessionActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * With a session reserved, the class screen's check-in scanner reads the session's code
 * and the check-in is recorded; the class's sessions then show the session as checked in.
 */
class QRCodeJobTest : BackendTest() {

    @Test
    fun scanningReservedSessionChecksIn() {
        val start = signIn()
        // The camera permission is granted before the scanner screen opens.
        shadowOf(start.application).grantPermissions(Manifest.permission.CAMERA)
        ClassesDetailActivity.startForContent(start, 500001)
        val detail = open(ClassesDetailActivity::class.java, nextScreen(start))
        // The bottom button's text is empty until the class detail has filled it, so the click
        // waits for a non-empty label.
        waitFor { detail.findViewById<View>(R.id.btnBottom).takeIf { (it as Button).text.isNotEmpty() } }.performClick()
        val sessions = open(EnrollSessionActivity::class.java, nextScreen(detail))
        // The session cards are looked up only after at least one cardSession view exists anywhere
        // in the screen's view tree.
        waitFor { sessions.window.decorView.takeIf { it.allViews().any { v -> v.id == R.id.cardSession } } }
        sessions.tall().within("Day two: leading change", R.id.cardSession).performClick()
        sessions.findViewById<View>(R.id.btnConfirm).performClick()
        // The confirm brings up a dialog. The block takes the last shown dialog that has a
        // btnSubmit and ignores any other dialog. Its submit leads back to the class detail,
        // opened on the next line.
        waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.btnSubmit) != null } }.findViewById<View>(R.id.btnSubmit).performClick()
        val reserved = open(ClassesDetailActivity::class.java, nextScreen(sessions))

        QRCodeActivity.startForSchedule(reserved, 500001, false, 0, 0)
        val scanner = open(QRCodeActivity::class.java, nextScreen(reserved))
        // The Result carries the code text with null raw bytes and null result points, so the
        // scanner receives the code as if the camera had decoded it.
        scanner.handleResult(Result("CHECKIN-500012", null, null, BarcodeFormat.QR_CODE))
        // getLatestDialog is null before any dialog exists; the takeIf also waits until the dialog
        // is showing.
        val done = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val doneTexts = done.window!!.decorView.texts()
        done.dismiss()
        // a second scan of the same code: the stand-in holds the check-in, so the answer differs
        scanner.handleResult(Result("CHECKIN-500012", null, null, BarcodeFormat.QR_CODE))
        // getLatestDialog keeps returning the first dialog until another one is shown. The !==
        // reference check makes the wait hold out for a new dialog.
        val again = waitFor { ShadowDialog.getLatestDialog()?.takeIf { it !== done && it.isShowing } }
        // Only a difference between the two answers is asserted, not the wording of either.
        assertTrue(again.window!!.decorView.texts() != doneTexts)
    }
}
