package com.talsazo.hrd.ui.main.menu.mylibrary.content

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ui.main.menu.mylibrary.openLibraryTab
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Job 100: the learner's enrolled content by type, as seeded and as enrolled here, counted in its progress group. */
@Config(qualifiers = "w411dp-h2000dp")
class EnrolledContentTest : BackendTest() {

    @Test
    fun enrolledCourseShowsUnderToDo() {
        val main = signIn()
        // before any enrolment in this run: the learner's enrolments of before, each type with its tab
        assertTrue(openLibraryTab(main, "Course").containsAll(listOf("COURSE", "ACTIVITY")))
        waitFor { main.shownTexts().takeIf { "Data privacy at work" in it && "Total 2 courses" in it } }
        val dataManager = (main.application as BaseApplication).applicationComponent!!.dataManager
        assertEquals(200, dataManager.callCourseEnroll(101).blockingFirst().code())
        main.selectTab(0)
        openLibraryTab(main, "Course")
        waitFor { main.shownTexts().takeIf { "Workplace safety basics" in it && "(1)" in it } }
    }
}
