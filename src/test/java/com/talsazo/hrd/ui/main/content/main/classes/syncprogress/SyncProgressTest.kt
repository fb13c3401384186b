package com.talsazo.hrd.ui.main.content.main.classes.syncprogress

import android.app.Activity
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.findText
import com.talsazo.hrd.signInOnly
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** Job 47: the progress synced from another provider for an enrolled course (the course detail's starter). */
class SyncProgressTest : BackendTest() {

    @Test
    fun syncedProgressOfACourse() {
        signInOnly()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SyncProgressActivity.start(activity = host, courseId = 400002, titleName = "Data privacy at work", isFromSchedule = false)
        val sync = open(SyncProgressActivity::class.java, nextScreen(host))
        // each material with the progress the stand-in holds for it
        waitFor { findText(sync.window.decorView, "Privacy talk") }
        assertEquals("40%", findText(sync.window.decorView, "40%")?.text.toString())
        assertEquals("Completed", findText(sync.window.decorView, "Completed")?.text.toString())
    }
}
