/*
 * Opens course 1000301, whose enrolment waits on approval, checks its condition text, and follows
 * its enrol button into ApproveFlowActivity. There the single shown approver-list icon opens a
 * dialog. Every dialog shown so far is then searched for the second approver's numbered entry.
 */
package com.talsazo.hrd.ui.main.content.minor.approveflow

import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.findShown
import com.talsazo.hrd.findText
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.publiclearning.list.shownIn
import com.talsazo.hrd.ui.main.content.main.publiclearning.list.shown
import com.talsazo.hrd.ui.main.allViews
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** A course whose enrolment waits on approval: its enrol button opens the request's approval flow, its steps and the open step's approvers. */
class ApproveFlowTest : BackendTest() {

    @Test
    fun stepsAndTheOpenStepsApprovers() {
        val main = signIn()
        // as a course list's row opens it
        CourseDetailActivity.startCourse(main, 1000301)
        val course = open(CourseDetailActivity::class.java, nextScreen(main))
        waitFor { findText(course.window.decorView, "Negotiation skills (approval needed)") }
        // The condition view is found through ViewIds and cast to TextView to read its text.
        assertEquals("Waiting for approval", (findShown(course.window.decorView, ViewIds.tvEnrollCondition) as TextView).text.toString())
        findShown(course.window.decorView, ViewIds.btnEnroll)!!.performClick()
        val flow = open(ApproveFlowActivity::class.java, nextScreen(course))
        // the first step was approved by Nico; the second waits on two approvers
        waitFor { shown(flow, "Nico Newcomer") }
        // single requires exactly one shown approver-list icon, so the test fails if the flow
        // offers the list on no step or on several.
        flow.window.decorView.allViews().single { it.isShown && it.id == con.conicle.aia.betogether.R.id.iconApproverList }.performClick()
        // the approvers' dialog (Home may have shown its pinned-news dialog before it)
        waitFor { ShadowDialog.getShownDialogs().firstNotNullOfOrNull { shownIn(it.window!!.decorView, "2. Fern Former") } }
    }
}
