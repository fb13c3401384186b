package com.talsazo.hrd.ui.main

import com.google.android.material.navigation.NavigationView
import com.talsazo.hrd.BackendTest
import con.conicle.aia.betogether.R
import explore.ExploreFragment
import notification.NotificationTabsFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 21: the main screen's tabs and side drawer. */
class MainTabsTest : BackendTest() {

    @Test
    fun drawerAndTabsSwitchTheScreen() {
        val main = signIn()
        settle()
        assertTrue(main.shownTexts().contains("Workplace safety basics"))

        MainActivity.drawerController!!.openDrawer()
        val drawer = main.findViewById<NavigationView>(R.id.navigationView)
        drawer.menu.performIdentifierAction(1, 0)
        settle()
        assertTrue(main.front() is ExploreFragment)
        assertFalse(MainActivity.drawerController!!.drawerLayout.isDrawerOpen(drawer))

        main.selectTab(3)
        assertTrue(main.front() is NotificationTabsFragment)
    }
}
