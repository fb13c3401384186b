/*
 * Builds survey 700001's detail from the intent the survey list would send and checks that its
 * title shows and its start button is enabled. It then presses the button and checks that the form
 * screen is started with the same survey id.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.detail

import android.content.Intent
import android.view.View
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.content.minor.form.survey.SurveyFormActivity
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** A survey's detail, as the survey list opens it, and its start button opening the form. */
class SurveyDetailTest : BackendTest() {

    @Test
    fun detailShowsTheSurveyAndStartsIt() {
        val main = signIn()
        val intent = Intent(main, SurveyDetailActivity::class.java).putExtra("EXTRAS_SURVEY_ID", 700001).putExtra("EXTRAS_CONTENT_TYPE", "survey.survey")
        val detail = Robolectric.buildActivity(SurveyDetailActivity::class.java, intent).setup().get()
        settle()
        assertTrue(detail.shownTexts().toString(), detail.shownTexts().contains("Workplace safety survey"))
        val start = detail.findViewById<View>(ViewIds.btnSurvey)
        // A disabled button would ignore the press below, so enablement is checked first.
        assertTrue(start.isEnabled)

        start.performClick()
        val form = nextScreen(detail)
        assertEquals(SurveyFormActivity::class.java.name, form.component!!.className)
        // The survey id must be passed on to the form; 0 is the default when the extra is missing.
        assertEquals(700001, form.getIntExtra("EXTRAS_SURVEY_ID", 0))
    }
}
