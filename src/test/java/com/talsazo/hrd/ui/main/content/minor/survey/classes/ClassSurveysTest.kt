package com.talsazo.hrd.ui.main.content.minor.survey.classes

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.findAllShown
import com.talsazo.hrd.findText
import com.talsazo.hrd.tap
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.row
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** Job 67: the surveys attached to a class or a course, each opening its detail within its item. */
class ClassSurveysTest : BackendTest() {

    @Test
    fun classSurveysOpenTheirDetail() {
        val main = signIn()
        // the class's detail, as a class row opens it, loads whole (no "Not found")
        ClassesDetailActivity.startForContent(main, 700200)
        val classDetail = open(ClassesDetailActivity::class.java, nextScreen(main))
        waitFor { findText(classDetail.window.decorView, "Evacuation drill") }
        settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog?.findViewById<TextView>(android.R.id.message)?.text.toString(), dialog?.isShowing != true)
        // the intent SurveyActivity.startWithClasses builds for a class outside a learning path
        val intent = Intent(main, SurveyActivity::class.java).putExtra("EXTRAS_CONTENT_TYPE", "event.event").putExtra("EXTRAS_CONTENT_ID", 700200)
            .putExtra("EXTRAS_LEARNINGPATH_ID", 0).putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", 0).putExtra("EXTRAS_AUTO_OPEN", false)
        val surveys = Robolectric.buildActivity(SurveyActivity::class.java, intent).setup().get()
        settle()
        val rows = surveys.findViewById<RecyclerView>(ViewIds.rvItem)
        val texts = (0 until rows.adapter!!.itemCount).associateWith { rows.row(it).allViews().filterIsInstance<TextView>().map { v -> v.text.toString() } }
        val at = texts.entries.firstOrNull { it.value.contains("After the drill") }?.key
        assertTrue(texts.toString(), at != null)

        val row = rows.row(at!!)
        (row.allViews().firstOrNull { it.hasOnClickListeners() } ?: row).performClick()
        val next = nextScreen(surveys)
        assertEquals(SurveyDetailActivity::class.java.name, next.component!!.className)
        assertEquals(700001, next.getIntExtra("EXTRAS_SURVEY_ID", 0))
        val detail = Robolectric.buildActivity(SurveyDetailActivity::class.java, next).setup().get()
        settle()
        assertTrue(detail.shownTexts().toString(), detail.shownTexts().contains("Workplace safety survey"))
    }

    @Test
    fun courseSurveysOpenFromItsDetail() {
        val main = signIn()
        CourseDetailActivity.startCourse(main, 700100)
        val detail = open(CourseDetailActivity::class.java, nextScreen(main))
        // the survey row's count (the header shows the count too)
        tap(waitFor { findAllShown(detail.window.decorView, ViewIds.tvCount).firstOrNull { (it as TextView).text == "2 surveys" } })
        val next = nextScreen(detail)
        assertEquals(SurveyActivity::class.java.name, next.component!!.className)
        val surveys = open(SurveyActivity::class.java, next)
        waitFor { findText(surveys.window.decorView, "After the course")?.let { findText(surveys.window.decorView, "Lunch poll") } }
    }
}
