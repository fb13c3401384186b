/*
 * Reserves a session of class 501 and confirms it, then reserves an overlapping session of class
 * 500001. That second reservation must start the conflict screen naming the held class. Cancelling
 * from there ticks the first reason and confirms, and the screen must finish with RESULT_OK. The
 * backend's stored records are then read by reflection: the 501 records must hold no transaction
 * object, and the single 500001 record must log the cancelled choice.
 */
package com.talsazo.hrd.ui.main.content.minor.scheduleconflict

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import classlist.allViews
import classlist.texts
import classlist.within
import com.google.gson.JsonObject
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.minor.session.enroll.EnrollSessionActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * With a session of one class reserved, reserving a session of another class at the same
 * time opens the conflict screen, which names the class already held; cancelling that class there
 * (a reason ticked) frees it.
 */
class ScheduleConflictJobTest : BackendTest() {

    /** From the class screen's enrol: picks the session shown by name and presses Reserve. */
    private fun reserve(from: Activity, classId: Int, session: String): EnrollSessionActivity {
        ClassesDetailActivity.startForContent(from, classId)
        val detail = open(ClassesDetailActivity::class.java, nextScreen(from))
        // The bottom button is pressed only once it has text, which marks the detail as loaded.
        waitFor { detail.findViewById<View>(R.id.btnBottom).takeIf { (it as Button).text.isNotEmpty() } }.performClick()
        val screen = open(EnrollSessionActivity::class.java, nextScreen(detail))
        // Waits until at least one session card exists, so within can find the named one.
        waitFor { screen.window.decorView.takeIf { it.allViews().any { v -> v.id == R.id.cardSession } } }
        screen.window.decorView.within(session, R.id.cardSession).performClick()
        screen.findViewById<View>(R.id.btnConfirm).performClick()
        return screen
    }

    @Test
    fun overlappingSessionOpensConflictScreen() {
        val start = signIn()
        val first = reserve(start, 501, "Morning")
        // The confirmation is the last showing dialog that has a submit button, since a loading
        // dialog may be showing too.
        waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(R.id.btnSubmit) != null } }.findViewById<View>(R.id.btnSubmit).performClick()
        assertEquals(ClassesDetailActivity::class.java.name, nextScreen(first).component!!.className)

        val second = reserve(start, 500001, "Day one: leading people")
        val next = nextScreen(second)
        assertEquals(ScheduleConflictActivity::class.java.name, next.component!!.className)
        val conflict = open(ScheduleConflictActivity::class.java, next)
        // Waiting on the held class's name shows that the conflict screen has loaded its data.
        assertTrue(waitFor { conflict.window.decorView.texts().takeIf { it.contains("First aid workshop") } }.isNotEmpty())

        // cancelling the class held: its reasons, the first ticked, confirm; the stand-in logs the answer and drops that enrolment
        conflict.findViewById<View>(R.id.btnBottom).performClick()
        // The reasons are added as children after loading, so the first child is ticked only once
        // the layout has any.
        waitFor { conflict.findViewById<LinearLayout>(R.id.layoutReasons)?.takeIf { it.childCount > 0 } }.getChildAt(0).performClick()
        conflict.findViewById<View>(R.id.btnConfirm).performClick()
        waitFor { conflict.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(conflict).resultCode)
        // Walks the fields backend, store and own in that order. backend is read with a null
        // receiver from BackendTest, so it is a static field, and each later field is read from
        // the previous value's class.
        val own = listOf("backend", "store", "own").fold<String, Any?>(null) { o, name ->
            (o?.javaClass ?: BackendTest::class.java).getDeclaredField(name).apply { isAccessible = true }.get(o)
        } as Map<*, *>
        // Keys ending in /501 are that class's records, and none may still hold a transaction
        // object after the cancel.
        assertTrue(own.filterKeys { it.toString().endsWith("/501") }.values.none { (it as JsonObject).get("transaction")?.isJsonObject == true })
        // single fails unless exactly one stored record ends in /500001.
        val log = own.filterKeys { it.toString().endsWith("/500001") }.values.single() as JsonObject
        // The first conflict log entry's cancelled choices must serialise to exactly [1531].
        assertEquals("[1531]", log.getAsJsonArray("conflict_log")[0].asJsonObject["canceled_choice_list"].toString())
    }
}
