package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

import android.content.Intent
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.findShown
import com.talsazo.hrd.signInOnly
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Job 44: the identity check a course asks for (from its detail), confirmed, on to the camera. */
class IdentificationPhotoTest : BackendTest() {

    @Test
    fun courseAsksForThePhotoCheck() {
        signInOnly()
        val detail = open(CourseDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity::class.java)
            .putExtra("EXTRAS_COURSE_ID", 400003))
        val check = open(IdentificationPhotoActivity::class.java, nextScreen(detail))
        waitFor { findShown(check.window.decorView, ViewIds.btnConfirmProgress) }.performClick()
        assertEquals(IdentificationPhotoCameraActivity::class.java.name, nextScreen(check).component!!.className)
    }
}
