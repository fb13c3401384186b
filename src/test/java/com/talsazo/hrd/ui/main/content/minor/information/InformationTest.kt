package com.talsazo.hrd.ui.main.content.minor.information

import android.content.Intent
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.findText
import com.talsazo.hrd.signInOnly
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Job 48: a course's information (the info card's starter) with its attachments. */
class InformationTest : BackendTest() {

    @Test
    fun courseInformation() {
        signInOnly()
        val detail = open(CourseDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity::class.java)
            .putExtra("EXTRAS_COURSE_ID", 400002))
        waitFor { findText(detail.window.decorView, "Data privacy at work") }
        val course = CourseDetailActivity::class.java.getDeclaredField("course").apply { isAccessible = true }.get(detail) as com.talsazo.hrd.data.model.response.success.course.Course
        InformationActivity.startFromCourse(detail, course, 0, 0, 0, 0, 0)
        val info = open(InformationActivity::class.java, nextScreen(detail))
        // the information page shows the course's reviews from the stand-in
        waitFor { findText(info.window.decorView, "Clear rules.") }
    }
}
