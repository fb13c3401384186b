/*
 * Drives a course enrolment form in two ways. form() enrols from course 700100's detail, confirms,
 * and opens the EnrollFormActivity that follows. formOfEnrolment() starts the form directly with
 * the enrolment's ids. Both sign in without the main screen and call settle, so the form's pages
 * have loaded before use. The first test clicks a choice, fills the text area and reads the sent
 * answers back through courseState. The second leaves a required answer empty and expects an
 * alert, no saved answer and no next screen.
 */
package com.talsazo.hrd.ui.main.content.minor.form.enroll

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.findShown
import com.talsazo.hrd.own
import com.talsazo.hrd.signInOnly
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Enrolling in a course opens its enrolment form, page by page; the answers reach the stand-in and open the enrolment. */
class EnrollFormTest : BackendTest() {

    /** Enrolling in the course from its detail: the stand-in asks for the course's form first. */
    private fun form(): EnrollFormActivity {
        signInOnly()
        // The detail is opened straight from an intent carrying the course id, with sync progress
        // turned off.
        val detail = open(CourseDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity::class.java)
            .putExtra("EXTRAS_COURSE_ID", 700100).putExtra("EXTRAS_IS_SHOW_SYNC_PROGRESS", false))
        waitFor { findShown(detail.window.decorView, ViewIds.btnEnroll) }.performClick()
        // The enrol confirmation is read once without waiting, so it must already be showing right
        // after the click.
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.btnOk).performClick()
        val form = open(EnrollFormActivity::class.java, nextScreen(detail))
        settle()
        return form
    }

    /** The form as CourseDetailActivity.updateProgress starts it (the enrolment above may be done already). */
    private fun formOfEnrolment(): EnrollFormActivity {
        signInOnly()
        // The extras describe an enrolment already under way: course 700100, transaction 700300,
        // content type course.course.
        val intent = Intent(RuntimeEnvironment.getApplication(), EnrollFormActivity::class.java).putExtra("EXTRAS_CONTENT_ID", 700100)
            .putExtra("EXTRAS_TRANSACTION_ID", 700300).putExtra("EXTRAS_CONTENT_TYPE", "course.course").putExtra("EXTRAS_LEARNINGPATH_TYPE", 0)
            .putExtra("EXTRAS_LEARNING_MATERIAL_CODE", 1)
        val form = open(EnrollFormActivity::class.java, intent)
        settle()
        return form
    }

    /** The caller's own state of the course in the stand-in (the form's answers), as text. */
    private fun courseState() = own("course/700100")?.toString() ?: ""

    @Test
    fun formFilledPageByPageIsSent() {
        val form = form()
        assertTrue(form.shownTexts().toString(), form.shownTexts().containsAll(listOf("Fire warden enrolment", "Operations", "Finance")))
        // The view with id 700314 is clicked; the same number must later appear in the saved
        // answers.
        form.findViewById<View>(700314).performClick()
        val next = form.findViewById<Button>(ViewIds.btnNext)
        next.performClick()
        settle()
        // On the text-area page, Next starts disabled and is enabled once text is typed.
        assertFalse(next.isEnabled)
        form.findViewById<EditText>(R.id.edtTextArea).setText("To lead my floor")
        assertTrue(next.isEnabled)
        next.performClick()
        // after the stand-in takes the answers, the course's detail opens in the form's place
        val detail = nextScreen(form)
        assertEquals(CourseDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(700100, detail.getIntExtra("EXTRAS_COURSE_ID", 0))
        assertTrue(form.isFinishing)
        // The saved state is checked as text for the typed answer, the clicked id and a status of
        // 0, and it is printed on failure.
        assertTrue(courseState(), courseState().contains("To lead my floor") && courseState().contains("700314") && courseState().contains("\"status\":0"))
    }

    @Test
    fun requiredAnswerLeftEmptyIsRefused() {
        val form = formOfEnrolment()
        val next = form.findViewById<Button>(ViewIds.btnNext)
        // nothing on the first page is checked before an answer changes: Next moves on
        next.performClick()
        settle()
        form.findViewById<EditText>(R.id.edtTextArea).setText("Left the department out")
        next.performClick()
        // The longer settle of 2000 gives the refused send time to come back and raise its alert.
        settle(2000)
        assertNotNull(ShadowDialog.getLatestDialog())
        // The typed answer must not reach the saved state, and no next screen may have been
        // started.
        assertFalse(courseState().contains("Left the department out"))
        assertEquals(null, shadowOf(form).nextStartedActivity)
    }
}
