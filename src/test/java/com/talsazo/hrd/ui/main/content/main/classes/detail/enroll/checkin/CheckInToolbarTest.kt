/*
 * Opens the check-in list from a plain intent, then checks that its toolbar sits in an
 * AppBarLayout and that the screen shows its title.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.checkin

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.talsazo.hrd.BackendTest
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The check-in list: a screen built on view_recyclerview_toolbar_bottom_click sets up its toolbar in an app bar. */
class CheckInToolbarTest : BackendTest() {

    @Test
    fun checkInOpensWithItsTitle() {
        val main = signIn()
        // no screen starts it (an orphan in the first commit): a plain intent, as its readArgs allows
        val screen = open(CheckInActivity::class.java, Intent(main, CheckInActivity::class.java))
        val toolbar = screen.findViewById<Toolbar>(R.id.toolBar)
        // The toolbar's layout params show which parent it was inflated into.
        assertTrue(toolbar.layoutParams is AppBarLayout.LayoutParams)
        assertEquals("Check in", screen.findViewById<TextView>(R.id.tvTitle).text.toString())
    }
}
