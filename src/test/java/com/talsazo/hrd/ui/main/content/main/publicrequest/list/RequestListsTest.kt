/*
 * Opens the request lists from Explore's entry point. It checks that there are three tabs, since
 * the learner has a request waiting for approval and has material requests with KMS on. It waits
 * for both material titles and a training request's title, then taps the training request.
 * ApprovalResultActivity must start with one of the learner's own request ids.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list

import androidx.viewpager.widget.ViewPager
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.content.main.publiclearning.list.shown
import com.talsazo.hrd.ui.main.tapText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** My training requests, my KMS (material) requests and the requests waiting for my approval, from Explore; a row opens its result. */
class RequestListsTest : BackendTest() {

    @Test
    fun myRequestsAndWaitingForApproval() {
        val main = signIn()
        // what Explore's request tile calls
        PublicRequestListActivity.start(main)
        val lists = open(PublicRequestListActivity::class.java, nextScreen(main))
        // one of mine waits for approval, and KMS is on with material requests of mine: three tabs
        waitFor { lists.findViewById<ViewPager?>(con.conicle.aia.betogether.R.id.pager)?.adapter?.takeIf { it.count == 3 } }
        // the KMS tab lists my two material requests
        waitFor { shown(lists, "Hazards at a glance")?.let { shown(lists, "Charts in two minutes") } }
        waitFor { shown(lists, "First aid at the city centre") }
        assertTrue(lists.tapText("First aid at the city centre"))
        val result = nextScreen(lists)
        assertEquals(ApprovalResultActivity::class.java.name, result.component!!.className)
        // The extra is read through the activity's own key getter instead of a literal key.
        val id = result.getIntExtra(ApprovalResultActivity.getPublicRequestIdKey(), 0)
        // the learner's own requests for that course (the one waiting for the learner's approval is another)
        assertTrue(id in listOf(1000101, 1000103))
    }
}
