package com.talsazo.hrd.ui.main.content.minor.form.enroll

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 68: a course's enrolment form, page by page; the answers reach the stand-in. */
class EnrollFormTest : BackendTest() {

    private fun form(main: Activity): EnrollFormActivity {
        // the intent EnrollFormActivity.start builds from CourseDetailActivity.updateProgress
        val intent = Intent(main, EnrollFormActivity::class.java).putExtra("EXTRAS_CONTENT_ID", 700100).putExtra("EXTRAS_TRANSACTION_ID", 700300)
            .putExtra("EXTRAS_CONTENT_TYPE", "course.course").putExtra("EXTRAS_LEARNINGPATH_TYPE", 0).putExtra("EXTRAS_LEARNING_MATERIAL_CODE", 1)
        val form = Robolectric.buildActivity(EnrollFormActivity::class.java, intent).setup().get()
        settle()
        return form
    }

    /** The caller's own state of the course in the stand-in (the form's answers), as text. */
    private fun courseState() = (field(field(field(BackendTest::class.java, null, "backend"), "store"), "own") as Map<*, *>).entries
        .firstOrNull { (it.key as String).endsWith(":course/700100") }?.value?.toString() ?: ""

    private fun field(type: Class<*>, o: Any?, name: String): Any = type.getDeclaredField(name).apply { isAccessible = true }.get(o)
    private fun field(o: Any, name: String): Any = field(o.javaClass, o, name)

    @Test
    fun formFilledPageByPageIsSent() {
        val form = form(signIn())
        assertTrue(form.shownTexts().toString(), form.shownTexts().containsAll(listOf("Fire warden enrolment", "Operations", "Finance")))
        form.findViewById<View>(700314).performClick()
        val next = form.findViewById<Button>(ViewIds.btnNext)
        next.performClick()
        settle()
        assertFalse(next.isEnabled)
        form.findViewById<EditText>(R.id.edtTextArea).setText("To lead my floor")
        assertTrue(next.isEnabled)
        next.performClick()
        settle(3000)
        assertTrue(courseState(), courseState().contains("To lead my floor") && courseState().contains("700314"))
    }

    @Test
    fun requiredAnswerLeftEmptyIsRefused() {
        val form = form(signIn())
        val next = form.findViewById<Button>(ViewIds.btnNext)
        // nothing on the first page is checked before an answer changes: Next moves on
        next.performClick()
        settle()
        form.findViewById<EditText>(R.id.edtTextArea).setText("Left the department out")
        next.performClick()
        settle(2000)
        assertNotNull(ShadowDialog.getLatestDialog())
        assertFalse(courseState().contains("Left the department out"))
        assertEquals(null, shadowOf(form).nextStartedActivity)
    }
}
