/*
 * Opens class 500001's detail from the main screen and waits for its name. It then checks that the
 * bottom button starts the session choice for the same class.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.minor.session.enroll.EnrollSessionActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** A class opened from the class list shows the seeded class; Enrol opens the session choice of that class. */
class ClassesDetailJobTest : BackendTest() {

    @Test
    fun classDetailShowsClassAndEnrolOpensSessions() {
        val main = signIn()
        ClassesDetailActivity.startForContent(main, 500001)
        val detail = open(ClassesDetailActivity::class.java, nextScreen(main))
        // ifEmpty gives null while the name view is still blank, so waitFor polls until the class
        // has loaded.
        val name = waitFor { detail.findViewById<TextView>(R.id.tvNameBottom).text.toString().ifEmpty { null } }
        assertEquals("Leadership bootcamp", name)
        // The bottom button is the enrol button, and its intent must carry the class id on to the
        // sessions.
        detail.findViewById<View>(R.id.btnBottom).performClick()
        val next = nextScreen(detail)
        assertEquals(EnrollSessionActivity::class.java.name, next.component!!.className)
        assertEquals(500001, next.getIntExtra("EXTRAS_CLASSES_ID", 0))
    }
}
