/*
 * Opens the result of turned-down request 1000103 and taps its request-form area. The started
 * intent must target RequestFormActivity and carry the request id together with form id 1000201
 * and section id 1000211.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult

import android.view.View
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.publicrequest.form.RequestFormActivity
import com.talsazo.hrd.ui.main.content.main.publiclearning.list.shown
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** A turned-down request's result; its form opens again to resubmit it. */
class ApprovalResultTest : BackendTest() {

    @Test
    fun rejectedRequestOpensItsFormAgain() {
        val main = signIn()
        // what a request row's onRequestClick builds
        ApprovalResultActivity.start(main, 1000103, 0)
        val result = open(ApprovalResultActivity::class.java, nextScreen(main))
        // Waiting for the course title means the result has loaded before its form area is tapped.
        waitFor { shown(result, "First aid at the city centre") }
        result.findViewById<View>(R.id.layoutRequestForm).performClick()
        val form = nextScreen(result)
        assertEquals(RequestFormActivity::class.java.name, form.component!!.className)
        assertEquals(1000103, form.getIntExtra("EXTRAS_REQUEST_ID", 0))
        assertEquals(1000201, form.getIntExtra("EXTRAS_REQUEST_FORM_ID", 0))
        assertEquals(1000211, form.getIntExtra("EXTRAS_SECTION_ID", 0))
    }
}
