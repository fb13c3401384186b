package com.talsazo.hrd.ui.main.content.minor.survey.classes

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.row
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Job 67: the surveys attached to a class, each opening its detail within the class. */
class ClassSurveysTest : BackendTest() {

    @Test
    fun classSurveysOpenTheirDetail() {
        val main = signIn()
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
}
