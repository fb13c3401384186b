/*
 * Opens the result of approved request 1000102 the way a request row would, waits for its four
 * rows, and follows the fourth row's download area into the request itself. The request screen
 * must receive the same id and show both approval steps, found by the approver's name appearing
 * twice, beside the overall status.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.row
import com.talsazo.hrd.ui.main.shownTexts
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** An approved request's result opens the request itself, which shows its approval steps. */
class TrackRequestTest : BackendTest() {

    @Test
    fun approvedRequestShowsItsSteps() {
        val main = signIn()
        // what a request row's onRequestClick builds
        ApprovalResultActivity.start(main, 1000102, 0)
        val result = open(ApprovalResultActivity::class.java, nextScreen(main))
        // The list counts as loaded only at exactly four items, so a partly filled adapter is not
        // used.
        val rows = waitFor { result.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { it.adapter?.itemCount == 4 } }
        // the approved request's "go to learning result" row
        rows.row(3).findViewById<View>(R.id.layoutDownload).performClick()
        val next = nextScreen(result)
        assertEquals(PublicRequestActivity::class.java.name, next.component!!.className)
        assertEquals(1000102, next.getIntExtra("EXTRAS_CONTENT_REQUEST_ID", 0))
        val request = open(PublicRequestActivity::class.java, next)
        // both steps, each approved by the seeded approver, under the overall status
        val texts = waitFor { request.shownTexts().takeIf { t -> t.count { it == "Nico Newcomer" } == 2 } }
        assertTrue(texts.containsAll(listOf("Learning request", "Approval result", "Approved")))
    }
}
