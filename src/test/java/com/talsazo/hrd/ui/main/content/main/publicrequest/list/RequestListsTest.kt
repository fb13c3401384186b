package com.talsazo.hrd.ui.main.content.main.publicrequest.list

import android.net.ConnectivityManager
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.content.main.publiclearning.list.shown
import com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry.InquiryListFragment
import com.talsazo.hrd.ui.main.tapText
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** My training requests, my KMS (material) requests and the requests waiting for my approval, from Explore; a row opens its result; a next page asked for offline leaves no loading row. */
class RequestListsTest : BackendTest() {

    @Test
    fun myRequestsAndWaitingForApproval() {
        val main = signIn()
        // what Explore's request tile calls
        PublicRequestListActivity.start(main)
        val lists = open(PublicRequestListActivity::class.java, nextScreen(main))
        // one of mine waits for approval, and KMS is on with material requests of mine: three tabs
        waitFor { lists.findViewById<ViewPager?>(R.id.pager)?.adapter?.takeIf { it.count == 3 } }
        // the KMS tab lists my two material requests
        waitFor { shown(lists, "Hazards at a glance")?.let { shown(lists, "Charts in two minutes") } }
        waitFor { shown(lists, "First aid at the city centre") }
        assertTrue(lists.tapText("First aid at the city centre"))
        val result = nextScreen(lists)
        assertEquals(ApprovalResultActivity::class.java.name, result.component!!.className)
        val id = result.getIntExtra(ApprovalResultActivity.getPublicRequestIdKey(), 0)
        // the learner's own requests for that course (the one waiting for the learner's approval is another)
        assertTrue(id in listOf(1000101, 1000103))
        // offline, a next KMS page asked for leaves no loading row behind
        val kms = lists.supportFragmentManager.fragments.filterIsInstance<InquiryListFragment>().first { it.view != null }
        val rows = kms.requireView().findViewById<RecyclerView>(R.id.rvItem)
        val count = rows.adapter!!.itemCount
        shadowOf(lists.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        kms.loadPage(2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(count, rows.adapter!!.itemCount)
    }
}
