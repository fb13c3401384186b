/*
 * Opens a class's inbox by its id and checks that both seeded messages are listed and that the
 * empty-state text is not shown.
 */
package com.talsazo.hrd.ui.main.content.minor.inbox

import android.content.Intent
import classlist.tall
import classlist.texts
import com.talsazo.hrd.BackendTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A class's inbox shows the messages sent to the class, and no empty state beside them. */
class InboxJobTest : BackendTest() {

    @Test
    fun classInboxShowsMessages() {
        val start = signIn()
        val inbox = open(InboxActivity::class.java, Intent(start, InboxActivity::class.java).putExtra("EXTRAS_CLASSES_ID", 500001))
        // The wait ends when the second message appears; the first message and the empty state are
        // then checked against that same snapshot of texts.
        val shown = waitFor { inbox.tall().texts().takeIf { it.contains("Day two moves to Room B.") } }
        assertTrue(shown.contains("Welcome! Please bring a notebook."))
        assertFalse(shown.toString(), shown.contains("No messages"))
    }
}
