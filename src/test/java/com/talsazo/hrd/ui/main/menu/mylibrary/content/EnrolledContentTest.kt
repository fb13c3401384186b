package com.talsazo.hrd.ui.main.menu.mylibrary.content

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ui.main.menu.mylibrary.openLibraryTab
import com.talsazo.hrd.ui.main.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config

/** Job 100: an enrolled course gets its library tab, counted in its progress group. */
@Config(qualifiers = "w411dp-h2000dp")
class EnrolledContentTest : BackendTest() {

    @Test
    fun enrolledCourseShowsUnderToDo() {
        val main = signIn()
        val dataManager = (main.application as BaseApplication).applicationComponent!!.dataManager
        assertEquals(200, dataManager.callCourseEnroll(101).blockingFirst().code())
        openLibraryTab(main, "Course")
        waitFor { main.shownTexts().takeIf { "Workplace safety basics" in it && "(1)" in it } }
    }
}
