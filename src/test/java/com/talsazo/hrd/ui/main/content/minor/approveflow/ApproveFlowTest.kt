package com.talsazo.hrd.ui.main.content.minor.approveflow

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.solvofen.list.shownIn
import com.talsazo.hrd.ui.main.content.main.solvofen.list.shown
import com.talsazo.hrd.ui.main.allViews
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Job 90: a content request's approval flow: its steps, and the approvers of the open step. */
class ApproveFlowTest : BackendTest() {

    @Test
    fun stepsAndTheOpenStepsApprovers() {
        val main = signIn()
        // what the enrol action of requested content calls
        ApproveFlowActivity.start(main, 1000101, 0)
        val flow = open(ApproveFlowActivity::class.java, nextScreen(main))
        // the first step was approved by Nico; the second waits on two approvers
        waitFor { shown(flow, "Nico Newcomer") }
        flow.window.decorView.allViews().single { it.isShown && it.id == con.conicle.aia.betogether.R.id.iconApproverList }.performClick()
        // the approvers' dialog (Home may have shown its pinned-news dialog before it)
        waitFor { ShadowDialog.getShownDialogs().firstNotNullOfOrNull { shownIn(it.window!!.decorView, "2. Fern Former") } }
    }
}
