/*
 * Checks the information screen reached from the overview card of a course and of an onboard. Both
 * tests tap the card's text, open InformationActivity from the intent the caller started, and wait
 * for the learning-period text. The course shows its period in days. The onboard has neither a
 * transaction nor an expiry and shows that it does not expire.
 */
package com.talsazo.hrd.ui.main.content.minor.information

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.courseFromHome
import com.talsazo.hrd.findText
import com.talsazo.hrd.tap
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.tapText
import org.junit.Assert.assertTrue
import org.junit.Test

/** A course's information, from the info card of the course's overview. */
class InformationTest : BackendTest() {

    @Test
    fun courseInformation() {
        // a course open to all (no transaction) shows its overview with the info card
        val detail = courseFromHome("Spreadsheets for everyday work")
        // The card is found by its text once shown, and tap acts on the view that findText
        // returns.
        tap(waitFor { findText(detail.window.decorView, "Overview, description and more") })
        val info = open(InformationActivity::class.java, nextScreen(detail))
        // the information page shows the course's overview with its learning period
        waitFor { findText(info.window.decorView, "14 days of the learning period") }
    }

    /** Guards the fault where an onboard with no transaction and no duration_expire crashed its information screen. */
    @Test
    fun onboardInformationWithoutExpiry() {
        val main = signIn()
        // selectTab(3) switches to the main screen's fourth tab, where the assignment message is
        // awaited.
        main.selectTab(3)
        waitFor { shownTexts(main).takeIf { it.contains("You were assigned: Store starter week") } }
        // The assert makes a tap that finds no matching text fail at this step.
        assertTrue(main.tapText("You were assigned: Store starter week"))
        val onboard = open(OnboardActivity::class.java, nextScreen(main))
        tap(waitFor { findText(onboard.window.decorView, "Overview, description and more") })
        // The information screen is opened from the intent the onboard screen started.
        val info = open(InformationActivity::class.java, nextScreen(onboard))
        // the onboard open to all with no learning period set shows it does not expire
        waitFor { findText(info.window.decorView, "No expiry") }
    }
}
