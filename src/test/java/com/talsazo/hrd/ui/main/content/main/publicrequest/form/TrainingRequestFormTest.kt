package com.talsazo.hrd.ui.main.content.main.publicrequest.form

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.enroll.QuestionFormFragment
import app.learner.LearnerAdapter
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.data.model.response.success.publicrequest.Learner
import com.talsazo.hrd.collection
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.summary.FormSummaryActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.list.PublicRequestListActivity
import com.talsazo.hrd.ui.main.content.main.publiclearning.list.shown
import com.talsazo.hrd.ui.main.content.main.publiclearning.list.shownIn
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A new training request from the request list's form button: both sections, the summary, submit. */
class TrainingRequestFormTest : BackendTest() {

    private fun questions(form: RequestFormActivity): List<Fragment> =
        form.supportFragmentManager.fragments.filterIsInstance<QuestionFormFragment>()

    private fun editText(v: View): EditText? = when (v) {
        is EditText -> v
        is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { editText(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /** Next until the section's last page, then once more to send it. */
    private fun sendSection(form: RequestFormActivity, pages: Int) {
        repeat(pages) { form.findViewById<View>(R.id.btnNext).performClick() }
    }

    @Test
    fun fillAndSubmitANewRequest() {
        val main = signIn()
        PublicRequestListActivity.start(main)
        val lists = open(PublicRequestListActivity::class.java, nextScreen(main))
        waitFor { lists.findViewById<View?>(R.id.floatForm) }.performClick()
        val form = open(RequestFormActivity::class.java, nextScreen(lists))
        // section 1: six questions; the course name is the first
        waitFor { questions(form).takeIf { it.size == 6 }?.first()?.view?.let { editText(it) } }
            .setText("Safety leadership")
        sendSection(form, 6)
        // section 2: ten questions; the course fee is the seventh
        waitFor { questions(form).takeIf { it.size == 10 }?.get(6)?.view?.findViewById<EditText?>(R.id.etPriceValue) }
            .setText("1200")
        sendSection(form, 10)
        val summary = open(FormSummaryActivity::class.java, nextScreen(form))
        waitFor { shown(summary, "Safety leadership") }
        summary.findViewById<View>(R.id.btnSubmit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        waitFor { summary.isFinishing.takeIf { it } }

        // the new request is in my list, waiting
        PublicRequestListActivity.start(main)
        val again = open(PublicRequestListActivity::class.java, nextScreen(main))
        waitFor { shown(again, "Safety leadership") }
    }

    /** VAT included at a typed rate of 10: the VAT field keeps 10 (its 0 used to clear it) and the request is sent. */
    @Test
    fun vatRateWithAZeroDigitIsKept() {
        val main = signIn()
        PublicRequestListActivity.start(main)
        val lists = open(PublicRequestListActivity::class.java, nextScreen(main))
        waitFor { lists.findViewById<View?>(R.id.floatForm) }.performClick()
        val form = open(RequestFormActivity::class.java, nextScreen(lists))
        waitFor { questions(form).takeIf { it.size == 6 }?.first()?.view?.let { editText(it) } }
            .setText("Fire safety audit")
        sendSection(form, 6)
        // section 2: the course fee is the seventh question, the VAT the eighth
        waitFor { questions(form).takeIf { it.size == 10 }?.get(6)?.view?.findViewById<EditText?>(R.id.etPriceValue) }
            .setText("1200")
        repeat(7) { form.findViewById<View>(R.id.btnNext).performClick() }
        val vat = questions(form)[7].requireView()
        vat.findViewById<View>(R.id.radioNo).performClick()
        vat.findViewById<EditText>(R.id.edtVat).setText("10")
        val typed = vat.findViewById<EditText>(R.id.edtVat).text.toString()
        // sent to the end, so the stand-in keeps no half-filled form for the other cases
        sendSection(form, 3)
        val summary = open(FormSummaryActivity::class.java, nextScreen(form))
        waitFor { shown(summary, "Fire safety audit") }
        summary.findViewById<View>(R.id.btnSubmit).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
        waitFor { summary.isFinishing.takeIf { it } }

        assertEquals("10", typed)
        val sent = collection("content-request").first { it.getAsJsonObject("content")?.get("name")?.asString == "Fire safety audit" }
        assertEquals("10", sent.getAsJsonObject("answers").get("vat").asString)
    }

    @Test
    fun requiredQuestionLeftEmptyIsRefused() {
        val main = signIn()
        // what the list's form button starts: a new request (0) on the form's first section
        RequestFormActivity.start(main, 0, 1000201, 1000211, arrayListOf(), arrayListOf())
        val form = open(RequestFormActivity::class.java, nextScreen(main))
        // Next before the form has loaded does nothing
        form.findViewById<View>(R.id.btnNext).performClick()
        waitFor { questions(form).takeIf { it.size == 6 } }
        sendSection(form, 6)
        // the stand-in refuses the section: the screen stays on it, with an alert, and no summary opens
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertNull(shadowOf(form).nextStartedActivity)
        assertFalse(form.isFinishing)
        assertEquals(6, questions(form).size)
    }

    /** A learner row recycled for another learner shows that learner's (empty) expense, writes a typed one into that learner only, and takes a number too long for an amount as none. */
    @Test
    fun recycledLearnerRowWritesIntoItsOwnLearner() {
        val main = signIn()
        val first = Learner(id = 1, room_expense = 300, is_edit_room_expense = true)
        val second = Learner(id = 2, is_edit_room_expense = true)
        val adapter = LearnerAdapter()
        adapter.setup(main, BaseApplication.getInstance(main).applicationComponent!!.dataManager, arrayListOf(first, second), true, false)
        adapter.setListeners(object : LearnerAdapter.ClickListener { override fun onLearnerClick(learner: Learner) {} },
            object : LearnerAdapter.ItemChangeListener { override fun onLearnerChanged(mLearner: Learner) {} })
        val row = adapter.onCreateViewHolder(RecyclerView(main).apply { layoutManager = LinearLayoutManager(main) }, 0)
        adapter.onBindViewHolder(row, 0)
        adapter.onBindViewHolder(row, 1)
        val room = row.itemView.findViewById<EditText>(R.id.edtRoom)
        assertEquals("", room.text.toString())
        room.setText("500")
        assertEquals(500, second.room_expense)
        assertEquals(300, first.room_expense)
        room.setText("3000000000")
        assertEquals(0, second.room_expense)
    }
}
