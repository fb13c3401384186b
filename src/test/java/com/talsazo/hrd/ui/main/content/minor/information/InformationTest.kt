package com.talsazo.hrd.ui.main.content.minor.information

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.courseFromHome
import com.talsazo.hrd.findText
import com.talsazo.hrd.tap
import org.junit.Test

/** Job 48: a course's information, from the info card of the course's overview. */
class InformationTest : BackendTest() {

    @Test
    fun courseInformation() {
        // a course open to all (no transaction) shows its overview with the info card
        val detail = courseFromHome("Spreadsheets for everyday work")
        tap(waitFor { findText(detail.window.decorView, "Overview, description and more") })
        // nextScreen(detail) is the intent the info card's tap started, opened here as the
        // information page.
        val info = open(InformationActivity::class.java, nextScreen(detail))
        // the information page shows the course's overview with its learning period
        waitFor { findText(info.window.decorView, "14 days of the learning period") }
    }
}
