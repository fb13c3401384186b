/*
 * Opens the Dashboard tab of the library and waits for its provider section. It clicks that
 * section's View all and waits for the provider summary list fragment. Last, it checks two
 * provider names and the hours of a completed six-hour course.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.findText
import com.talsazo.hrd.ui.main.menu.mylibrary.openLibraryTab
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.login.all
import con.conicle.aia.betogether.R
import org.junit.Test
import org.robolectric.annotation.Config

/** The dashboard's provider section (more than three providers) opens the provider summary of the learner's history, with its hours. */
@Config(qualifiers = "w411dp-h2000dp")
class ProviderSummaryTest : BackendTest() {

    @Test
    fun viewAllListsTheProviders() {
        val main = signIn()
        openLibraryTab(main, "Dashboard")
        // the provider section (the lists laid out whole, as the dashboard is long) and its "View all"
        waitFor {
            // findText's result is not used; it only runs on each try before the View all views
            // are searched.
            findText(main.window.decorView, "Content provider summary")
            // There can be more than one llViewAll, so the first one that is shown and has a
            // listener is taken.
            main.window.decorView.all(R.id.llViewAll).firstOrNull { it.isShown && it.hasOnClickListeners() }
        }.performClick()
        // The summary list must be attached to main's own fragment manager.
        waitFor { main.supportFragmentManager.fragments.filterIsInstance<ContentProviderSummaryListFragment>().firstOrNull() }
        // Both provider names must be on screen before the hours are checked.
        waitFor { main.shownTexts().takeIf { "Leadership college" in it && "Road safety institute" in it } }
        // the road safety course of six hours, completed: its learning hours and time spent
        waitFor { main.shownTexts().takeIf { "Learning hours: 6 hr 0 min" in it && "6 hr 0 min" in it } }
    }
}
