/*
 * Drives the survey form screen under Robolectric and checks what the backend stores afterwards.
 * form builds the screen from the extras the detail screen would send, page finds the question
 * list inside a section's fragment, and answers reads back the caller's stored survey state as
 * text. The first test answers two sections in order, submits, and then checks that a fresh detail
 * screen no longer offers the survey. The second taps next with nothing answered and expects a
 * dialog and no stored state. Each action that starts loading is followed by settle() so the
 * screen has updated before it is read.
 */
package com.talsazo.hrd.ui.main.content.minor.form.survey

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import con.conicle.aia.betogether.R
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.own
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.row
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ui.main.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

/** A survey answered section by section from its detail; the answers reach the stand-in. */
class SurveyFormTest : BackendTest() {

    /**
     * setup() runs the activity up to its resumed state, and the settle afterwards lets the survey
     * load, so callers can read its texts right away; a content id of 0 with the survey content
     * type is the standalone case.
     */
    private fun form(main: android.app.Activity, surveyId: Int): SurveyFormActivity {
        // the intent SurveyDetailActivity.onSurveyButtonClicked builds for a standalone survey
        val intent = Intent(main, SurveyFormActivity::class.java).putExtra("EXTRAS_SURVEY_ID", surveyId).putExtra("EXTRA_CONTENT_ID", 0)
            .putExtra("EXTRA_CONTENT_TYPE", "survey.survey")
        val form = Robolectric.buildActivity(SurveyFormActivity::class.java, intent).setup().get()
        settle()
        return form
    }

    /** The caller's own state of the survey in the stand-in (answers, is_submit), as text. */
    private fun answers(surveyId: Int) = own("survey/$surveyId")?.toString() ?: ""

    /** The questions of a section's page. */
    private fun page(form: SurveyFormActivity, index: Int) =
        form.supportFragmentManager.fragments[index].requireView().allViews().filterIsInstance<RecyclerView>().first()

    @Test
    fun sectionBySectionThenSubmitted() {
        val main = signIn()
        val form = form(main, 700001)
        assertTrue(form.shownTexts().toString(), form.shownTexts().contains("How safe do you feel at work?"))
        // The scale answer and the choice in row 1 of page 0 are the two answers given on the
        // first section before next is checked.
        form.findViewById<View>(ViewIds.btnScale4).performClick()
        page(form, 0).row(1).findViewById<View>(700014).performClick()
        val next = form.findViewById<Button>(ViewIds.btnNext)
        // The same Button reference is used again on the second section, so the next button is not
        // replaced between sections.
        assertTrue(next.isEnabled)
        next.performClick()
        settle()
        assertTrue(form.shownTexts().toString(), form.shownTexts().contains("What should we improve?"))
        // The second section's answer is free text typed into the text area of its first row.
        page(form, 1).row(0).findViewById<EditText>(R.id.edtTextArea).setText("More fire drills")
        assertTrue(next.isEnabled)
        next.performClick()
        // settle(3000) lets the submit complete before the stored answers are read.
        settle(3000)
        val stored = answers(700001)
        // The stored state is JSON text, so the submit flag is matched as the literal key and
        // value; the failure message shows the whole state.
        assertTrue(stored, stored.contains("More fire drills") && stored.contains("\"is_submit\":true"))

        // A new detail screen for the same survey; its survey button must be disabled once the
        // survey has been submitted.
        val again = Intent(main, SurveyDetailActivity::class.java).putExtra("EXTRAS_SURVEY_ID", 700001).putExtra("EXTRAS_CONTENT_TYPE", "survey.survey")
        val detail = Robolectric.buildActivity(SurveyDetailActivity::class.java, again).setup().get()
        settle()
        assertFalse(detail.findViewById<View>(ViewIds.btnSurvey).isEnabled)
    }

    @Test
    fun requiredAnswerLeftEmptyIsRefused() {
        val main = signIn()
        val form = form(main, 700002)
        assertTrue(form.shownTexts().toString(), form.shownTexts().contains("Which menu do you prefer?"))
        // Next is tapped with the required answer still empty.
        form.findViewById<Button>(ViewIds.btnNext).performClick()
        settle(2000)
        // The refusal shows as a dialog, and answers falls back to an empty string when nothing is
        // stored, so the last assert proves no state was written.
        assertNotNull(ShadowDialog.getLatestDialog())
        assertEquals("", answers(700002))
    }
}
