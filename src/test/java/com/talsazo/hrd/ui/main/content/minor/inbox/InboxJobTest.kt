package com.talsazo.hrd.ui.main.content.minor.inbox

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import classlist.tall
import classlist.texts
import com.talsazo.hrd.BackendTest
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** A class's inbox shows the messages sent to the class, and no empty state beside them. */
class InboxJobTest : BackendTest() {

    @Test
    fun classInboxShowsMessages() {
        val start = signIn()
        val inbox = open(InboxActivity::class.java, Intent(start, InboxActivity::class.java).putExtra("EXTRAS_CLASSES_ID", 500001))
        val shown = waitFor { inbox.tall().texts().takeIf { it.contains("Day two moves to Room B.") } }
        assertTrue(shown.contains("Welcome! Please bring a notebook."))
        assertFalse(shown.toString(), shown.contains("No messages"))
    }

    /** Scrolling to the end asks for the next page: its loading row is laid out beside the messages. */
    @Test
    fun loadingRowForTheNextPageIsLaidOut() {
        val start = signIn()
        val inbox = open(InboxActivity::class.java, Intent(start, InboxActivity::class.java).putExtra("EXTRAS_CLASSES_ID", 500001))
        waitFor { inbox.tall().texts().takeIf { it.contains("Day two moves to Room B.") } }
        inbox.loadNextPage(2)
        // the next frame lays the list out (here right after the row's insert, before the reply)
        val list = inbox.findViewById<RecyclerView>(R.id.rvItem)
        var rows = 0
        list.post { inbox.tall(); rows = list.childCount }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, rows)
    }
}
