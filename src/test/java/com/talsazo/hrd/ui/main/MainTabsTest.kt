/*
 * Checks the main screen's drawer and tabs. From the home list's public learning sources row, the
 * test follows "see more" to a screen whose toolbar button opens the drawer. Picking a drawer item
 * shows the explore fragment and closes the drawer, and selecting a tab shows the notification
 * tabs. Drawer moves are advanced by slide, which steps the main looper's clock and the drawer's
 * scroll together.
 */
package com.talsazo.hrd.ui.main

import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import con.conicle.aia.betogether.R
import explore.ExploreFragment
import notification.NotificationTabsFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The main screen's tabs and side drawer. */
class MainTabsTest : BackendTest() {

    @Test
    fun drawerAndTabsSwitchTheScreen() {
        val main = signIn()
        settle()
        assertTrue(main.shownTexts().contains("Workplace safety basics"))

        // Home's public learning sources, "see more": their list's home button opens the drawer
        val home = main.front()!!.requireView().allViews().filterIsInstance<RecyclerView>().first()
        // Scans the home list's rows for the one headed "PUBLIC LEARNING SOURCES"; firstNotNullOf
        // throws if no row has it.
        val sources = (0 until home.adapter!!.itemCount).firstNotNullOf { i ->
            home.row(i).takeIf { row -> row.allViews().any { it is TextView && it.text == "PUBLIC LEARNING SOURCES" } }
        }
        sources.findViewById<View>(ViewIds.layoutSeeMore).performClick()
        settle()
        val toolbar = main.front()!!.requireView().findViewById<Toolbar>(ViewIds.toolBar)
        // The toolbar's first image button is its home button, which here opens the drawer.
        toolbar.allViews().filterIsInstance<ImageButton>().first().performClick()
        slide()
        val drawer = main.findViewById<NavigationView>(R.id.navigationView)
        assertTrue(MainActivity.drawerController!!.drawerLayout.isDrawerOpen(drawer))

        // Runs the drawer menu item with id 1 as a tap on it would.
        drawer.menu.performIdentifierAction(1, 0)
        slide()
        settle()
        assertTrue(main.front() is ExploreFragment)
        assertFalse(MainActivity.drawerController!!.drawerLayout.isDrawerOpen(drawer))

        // Switches to the tab at index 3 through the main screen's own selector.
        main.selectTab(3)
        assertTrue(main.front() is NotificationTabsFragment)
    }

    /** The frames of the drawer's slide: the clock moves on and the drawer lays its next step. */
    private fun slide() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        MainActivity.drawerController!!.drawerLayout.computeScroll()
    }
}
