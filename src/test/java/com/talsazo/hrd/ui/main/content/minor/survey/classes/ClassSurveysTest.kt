/*
 * Covers the surveys of a class and of a course. The class test loads class 700200's detail and
 * checks that no "Not found" alert shows. It then builds the survey list directly with the extras
 * for a class outside a learning path, and follows the "After the drill" row to survey 700001's
 * detail. The course test goes from course 700110's survey count to the list, then opens the
 * poll's detail and form. It answers the first question and checks the stored answer is marked
 * submitted.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.classes

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.findAllShown
import com.talsazo.hrd.findText
import com.talsazo.hrd.own
import com.talsazo.hrd.tap
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.content.minor.form.survey.SurveyFormActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.row
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** The surveys attached to a class or a course, each opening its detail within its item. */
class ClassSurveysTest : BackendTest() {

    @Test
    fun classSurveysOpenTheirDetail() {
        val main = signIn()
        // the class's detail, as a class row opens it, loads whole (no "Not found")
        ClassesDetailActivity.startForContent(main, 700200)
        val classDetail = open(ClassesDetailActivity::class.java, nextScreen(main))
        waitFor { findText(classDetail.window.decorView, "Evacuation drill") }
        settle()
        // Alerts are dialogs, so their texts are gathered from every showing dialog's views rather
        // than from the activity's own.
        val alerts = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { it.window!!.decorView.allViews() }.filterIsInstance<TextView>().map { it.text.toString() }
        assertFalse(alerts.toString(), "Not found" in alerts)
        // the intent SurveyActivity.startWithClasses builds for a class outside a learning path
        val intent = Intent(main, SurveyActivity::class.java).putExtra("EXTRAS_CONTENT_TYPE", "event.event").putExtra("EXTRAS_CONTENT_ID", 700200)
            .putExtra("EXTRAS_LEARNINGPATH_ID", 0).putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", 0).putExtra("EXTRAS_AUTO_OPEN", false)
        // buildActivity with setup runs the activity through creation to resume with this intent,
        // without any screen having started it.
        val surveys = Robolectric.buildActivity(SurveyActivity::class.java, intent).setup().get()
        settle()
        val rows = surveys.findViewById<RecyclerView>(ViewIds.rvItem)
        // Maps each adapter position to its row's texts, so a failure prints every row and the
        // matching position can be looked up.
        val texts = (0 until rows.adapter!!.itemCount).associateWith { rows.row(it).allViews().filterIsInstance<TextView>().map { v -> v.text.toString() } }
        val at = texts.entries.firstOrNull { it.value.contains("After the drill") }?.key
        assertTrue(texts.toString(), at != null)

        // The row's first view with a click listener is pressed, falling back to the row itself
        // when none has one.
        val row = rows.row(at!!)
        (row.allViews().firstOrNull { it.hasOnClickListeners() } ?: row).performClick()
        val next = nextScreen(surveys)
        assertEquals(SurveyDetailActivity::class.java.name, next.component!!.className)
        // The survey id extra must be 700001; 0 would mean the extra was missing.
        assertEquals(700001, next.getIntExtra("EXTRAS_SURVEY_ID", 0))
        val detail = Robolectric.buildActivity(SurveyDetailActivity::class.java, next).setup().get()
        settle()
        assertTrue(detail.shownTexts().toString(), detail.shownTexts().contains("Workplace safety survey"))
    }

    @Test
    fun courseSurveysOpenWithinTheCourse() {
        val main = signIn()
        // the detail of a course the learner finished, as a course row opens it, shows the survey row
        CourseDetailActivity.startCourse(main, 700110)
        val detail = open(CourseDetailActivity::class.java, nextScreen(main))
        // its progress card counts its materials, all done
        waitFor { findText(detail.window.decorView, "(1 out of 1)") }
        // The survey entry is the shown tvCount that reads "2 surveys", and firstOrNull keeps the
        // wait going until it appears.
        tap(waitFor { findAllShown(detail.window.decorView, ViewIds.tvCount).firstOrNull { (it as TextView).text == "2 surveys" } })
        val next = nextScreen(detail)
        assertEquals(SurveyActivity::class.java.name, next.component!!.className)
        val surveys = open(SurveyActivity::class.java, next)
        // Both survey titles must show before the rows are searched.
        waitFor { findText(surveys.window.decorView, "After the refresher")?.let { findText(surveys.window.decorView, "Refresher lunch poll") } }
        // the poll's row opens its detail within the course, and its button the form
        val rows = surveys.findViewById<RecyclerView>(ViewIds.rvItem)
        // first throws if no row holds the poll's title.
        val at = (0 until rows.adapter!!.itemCount).first { rows.row(it).allViews().any { v -> v is TextView && v.text == "Refresher lunch poll" } }
        rows.row(at).let { r -> (r.allViews().firstOrNull { it.hasOnClickListeners() } ?: r).performClick() }
        val pollDetail = open(SurveyDetailActivity::class.java, nextScreen(surveys))
        settle()
        pollDetail.findViewById<android.view.View>(ViewIds.btnSurvey).performClick()
        val form = open(SurveyFormActivity::class.java, nextScreen(pollDetail))
        settle()
        // The questions list is the first RecyclerView inside the form's first fragment.
        val questions = form.supportFragmentManager.fragments[0].requireView().allViews().filterIsInstance<RecyclerView>().first()
        // Clicks the view with id 700042 in the first question's row; the stored answer is later
        // searched for that same number.
        questions.row(0).findViewById<android.view.View>(700042).performClick()
        form.findViewById<android.view.View>(ViewIds.btnNext).performClick()
        settle(3000)
        // own reads the backend's stored record for the survey. A missing record becomes an empty
        // string, so the check below fails.
        val stored = own("survey/700002")?.toString() ?: ""
        // The stored JSON must hold both the clicked id and is_submit set to true.
        assertTrue(stored, stored.contains("700042") && stored.contains("\"is_submit\":true"))
    }
}
