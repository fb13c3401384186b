/*
 * Drives the shared confirm dialog under Robolectric with a plain Application and records each
 * listener callback as a string in choices, so every test can assert the exact order of outcomes.
 * show builds a DataManager through the same component the app uses, opens the dialog and returns
 * the latest dialog Robolectric saw. JUnit makes a new test instance for each test method, so
 * choices starts empty in each test.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Application
import android.os.Looper
import app.di2.DataManagerComponent
import com.talsazo.hrd.ViewIds
import con.conicle.aia.betogether.R
import di.provider.AppModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The shared confirm dialog reports the choice made on it, and its countdown confirms by itself. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfirmDialogTest {

    /**
     * Callbacks are collected in call order. A confirm carries the header it was given, so
     * "confirm Leave?" shows the title reached the listener.
     */
    private val choices = mutableListOf<String>()
    private val listener = object : ConfirmDialog.ConfirmListener {
        override fun onConfirm(text_header: String) { choices += "confirm $text_header" }
        override fun onCancel2() { choices += "cancel" }
    }

    /**
     * countdown is passed straight through as isFreeTraditional, the flag only the countdown test
     * turns on.
     */
    private fun show(countdown: Boolean = false): android.app.Dialog {
        // The theme is set on the application because the dialog is built on the application
        // context, not on an activity.
        val app = RuntimeEnvironment.getApplication().apply { setTheme(R.style.AppTheme) }
        val dataManager = DataManagerComponent.builder().setModule(AppModule(app)).build().dataManager
        ConfirmDialog(app, dataManager).show("Leave?", "Your answers are kept.", "Yes", "No", listener, isFreeTraditional = countdown)
        // getLatestDialog returns the most recently shown dialog, so a second show in one test
        // hands back the second dialog, not the first.
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun confirmAndCancelAreReportedAndCloseTheDialog() {
        var dialog = show()
        dialog.findViewById<android.view.View>(ViewIds.tvConfirm).performClick()
        assertFalse(dialog.isShowing)
        dialog = show()
        dialog.findViewById<android.view.View>(ViewIds.btnCancel).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("confirm Leave?", "cancel"), choices)
    }

    @Test
    fun countdownConfirmsOnceWhenItRunsOut() {
        show(countdown = true)
        // idleFor advances the paused main-looper clock by 25 s and runs every message due in that
        // time. The one-entry list shows the countdown confirmed exactly once in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25))
        assertEquals(listOf("confirm Leave?"), choices)
    }
}
