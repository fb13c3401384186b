/*
 * Takes the seeded passcode exam from its detail page through every question kind to submission,
 * then checks the result, the answer review and the warning for skipped answers. startTest opens
 * the detail, taps start, enters the passcode and opens the testing screen from the started
 * intent. answerTheRestAndSubmit then walks the questions in a fixed order, and each step waits
 * for the next question's view before acting. Views are found by walking the whole window tree
 * with views and all, and choice rows are matched by the text their name ends with.
 */
package com.talsazo.hrd.ui.main.content.main.exam.testing

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import con.conicle.aia.betogether.R
import com.talsazo.hrd.custom.view.MultiSelectionSpinnerCustom
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.signedInCaller
import com.talsazo.hrd.ui.main.content.main.exam.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/**
 * The seeded exam with a passcode, two sections and a question of each kind (choice,
 * fill-in, number, matching, short answer) and a hint, answered and submitted from its detail page.
 */
class TestingTest : BackendTest() {

    @Test
    fun takeAnExamAndSeeTheResult() {
        val testing = startTest()
        // Part A: a choice, a fill-in and a number
        waitFor { choice(testing, "Yellow") }.performClick()
        // the question's hint opens in the bottom panel
        testing.findViewById<View>(R.id.btnShowHint).performClick()
        waitFor { texts(testing).takeIf { it.contains("Look at the floor lines.") } }
        answerTheRestAndSubmit(testing)
        // the exam's page now shows the result of the answers given
        val detail = examDetail(600300)
        // The result shows only after the detail screen loads again, and it must read a full 10/10
        // for the answers given.
        waitFor { texts(detail).firstOrNull { it.contains("10/10") } }
    }

    /** Guards the answer review showing the user's picked choice checked although the answer comes back as "600313.0". */
    @Test
    fun answerReviewShowsThePickedChoiceChecked() {
        // another learner, so the seeded learner's first try stays untaken
        val main = signIn("mobile", "mobile-pass-1")
        val testing = startTest(main)
        waitFor { choice(testing, "Yellow") }.performClick()
        answerTheRestAndSubmit(testing)
        // the result's answer-key link opens the answer review
        val detail = examDetail(600300, main)
        // texts runs for its effect on the screen and its result is unused. Only a shown
        // answer-key view ends the wait.
        waitFor { texts(detail); all<TextView>(detail.window.decorView).firstOrNull { it.id == ViewIds.tvAnswerKey && it.isShown } }.performClick()
        val review = open(TestingActivity::class.java, nextScreen(detail))
        // The review opens from the intent the answer-key link started, and its choice row must
        // come back checked.
        assertTrue(waitFor { choice(review, "Yellow") }.isChecked)
    }

    @Test
    fun submitWithAnAnswerMissingWarns() {
        val testing = startTest()
        waitFor { choice(testing, "Red") }.performClick()
        testing.findViewById<View>(ViewIds.btnNext).performClick()
        waitFor { testing.findViewById<EditText>(ViewIds.etAnswer) }
        testing.findViewById<View>(ViewIds.btnNext).performClick()
        // the fill-in and the number left empty: leaving the part submits it, and the check warns
        // about the skipped questions
        waitFor { testing.findViewById<View>(R.id.btnNextSection).takeIf { it.isShown } }.performClick()
        // The warning is told apart from other dialogs by still showing and holding a tv_m view;
        // the last such dialog is taken.
        val warning = waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(ViewIds.tv_m) != null } }
        // it names the two questions left empty in this part, and the test stays open
        assertTrue(texts(warning.window!!.decorView).any { it.endsWith(": 2, 3") })
        assertTrue(!testing.isFinishing)
    }

    /** From the choice question on: the fill-in, the number, the matching pairs and the short answer, then submit. */
    private fun answerTheRestAndSubmit(testing: TestingActivity) {
        testing.findViewById<View>(ViewIds.btnNext).performClick()
        waitFor { testing.findViewById<EditText>(ViewIds.etAnswer) }.setText("lower")
        testing.findViewById<View>(ViewIds.btnNext).performClick()
        // The number question uses the same etAnswer id as the fill-in. Waiting for an empty field
        // makes sure the fill-in's field has been replaced before "2" is typed.
        waitFor { testing.findViewById<EditText>(ViewIds.etAnswer)?.takeIf { it.text.isEmpty() } }.setText("2")
        waitFor { testing.findViewById<View>(R.id.btnNextSection).takeIf { it.isShown } }.performClick()
        // Part B: matching pairs, then a short answer
        val spinners = waitFor { texts(testing) /* lays the rows out */; all<MultiSelectionSpinnerCustom>(testing.window.decorView).takeIf { it.size == 2 } }
        // The first row gets the second letter and the second row gets the first letter.
        pick(spinners[0], 1)
        pick(spinners[1], 0)
        testing.findViewById<View>(ViewIds.btnNext).performClick()
        waitFor { testing.findViewById<EditText>(ViewIds.et_input) }.setText("A blocked fire exit")
        waitFor { testing.findViewById<View>(ViewIds.btnSubmit).takeIf { it.isShown } }.performClick()
        // The latest dialog may be an earlier one that has already closed. Only a showing dialog
        // with an OK button counts as the submit confirmation.
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(ViewIds.btnOk) }.performClick()
        // Submitting ends the testing screen. takeIf turns a false isFinishing into null, so the
        // wait goes on until it is true.
        waitFor { testing.isFinishing.takeIf { it } }
    }

    /**
     * Defaults to a freshly signed-in caller. A test that needs another learner passes its own
     * main screen.
     */
    private fun startTest(caller: Activity = signedInCaller()): TestingActivity {
        val detail = examDetail(600300, caller)
        waitFor { detail.findViewById<TextView>(ViewIds.btnBottom).takeIf { it.isShown && it.hasOnClickListeners() } }.performClick()
        val passcode = ShadowDialog.getLatestDialog()
        // "2468" is the passcode the seeded exam accepts, unlike the refused "1111" in the detail
        // test.
        passcode.findViewById<TextView>(ViewIds.etPasscode).text = "2468"
        passcode.findViewById<View>(ViewIds.btnSubmit).performClick()
        // The accepted passcode starts TestingActivity from the detail screen.
        return open(TestingActivity::class.java, nextScreen(detail))
    }

    private fun examDetail(id: Int, caller: Activity = signedInCaller()): ExamDetailActivity {
        ExamDetailActivity.startWithExam(caller, id, "exam.exam")
        return open(ExamDetailActivity::class.java, nextScreen(caller))
    }

    /** The radio button of the choice row that reads the given text. */
    private fun choice(activity: Activity, text: String): RadioButton? =
        all<ViewGroup>(activity.window.decorView).firstOrNull { row ->
            row.findViewById<TextView>(ViewIds.tvName)?.text?.endsWith(text) == true && row.findViewById<RadioButton>(R.id.radioButton) != null
        }?.findViewById(R.id.radioButton)

    /** Picks one answer letter in a matching row's drop-down. */
    private fun pick(spinner: MultiSelectionSpinnerCustom, index: Int) {
        // The click opens the spinner's dialog. onClick with the index and true checks that letter
        // as a tap would, and the negative button closes the dialog.
        spinner.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        spinner.onClick(dialog, index, true)
        dialog.findViewById<View>(R.id.negativeButton).performClick()
    }

    /**
     * reified keeps T known at run time, so filterIsInstance can keep only views of that type.
     */
    private inline fun <reified T : View> all(root: View): List<T> = views(root).filterIsInstance<T>()

    /**
     * Lists a view before its children, depth first, so the whole tree under root is searched.
     */
    private fun views(v: View): List<View> = listOf(v) + (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList())
}
