/*
 * Checks the learning history tab and its export. The list test records the item count, asks for a
 * next page twice, and checks that the count is back to that baseline each time: once after the
 * request fails, and once offline. The export test grants storage permissions, picks all statuses,
 * and waits for the PDF in public Downloads.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.history

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import android.os.Environment
import com.talsazo.hrd.util.PermissionUtils
import java.io.File
import org.robolectric.Shadows.shadowOf
import com.talsazo.hrd.ui.main.content.minor.learninghistory.LearningHistoryExportActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.openLibraryTab
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.shownTexts
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The learning history tab lists the seeded history (a next page the server refuses, or asked for offline, takes its paging row out again); its export makes a report of all statuses. */
@Config(qualifiers = "w411dp-h2000dp")
class LearningHistoryTest : BackendTest() {

    @Test
    fun historyTabListsThePastLearning() {
        val main = signIn()
        // openLibraryTab returns the tab titles, which must include the e-certificate tab.
        val titles = openLibraryTab(main, "Learning history")
        assertTrue(titles.toString(), "E-CERTIFICATE" in titles)
        waitFor { main.shownTexts().takeIf { "Fire safety refresher" in it && "Customer service essentials" in it } }
        val list = main.window.decorView.allViews().filterIsInstance<RecyclerView>().first { it.adapter is LearningHistoryAdapter }
        // This count is the baseline: a paging row added by loadNextPage must be gone again
        // afterwards.
        val count = list.adapter!!.itemCount
        FragmentManager.findFragment<LearningHistoryFragment>(list).loadNextPage(9)
        // The block gives null until the paging row is removed and the count matches the baseline
        // again.
        waitFor { list.adapter!!.itemCount.takeIf { it == count } }
        // With no active network, the app sees the device as offline for the next page request.
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        FragmentManager.findFragment<LearningHistoryFragment>(list).loadNextPage(9)
        // Running the queued main-thread work is enough here because an offline request needs no
        // server reply.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(count, list.adapter!!.itemCount)
    }

    @Test
    fun exportOfAllStatusesSavesTheReport() {
        signIn()
        // The report is written to public Downloads, so storage permissions are granted before the
        // export screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionUtils.getStoragePermissions())
        val export = open(LearningHistoryExportActivity::class.java, Intent(RuntimeEnvironment.getApplication(), LearningHistoryExportActivity::class.java))
        export.findViewById<View>(R.id.radioAllStatus).performClick()
        export.findViewById<View>(R.id.btnExport).performClick()
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Learning History.pdf")
        val pdf = waitFor { file.takeIf { it.exists() && it.length() > 0 }?.readText() }
        // The file must start with the PDF header, and both seeded titles must appear in its raw
        // text.
        assertTrue(pdf, pdf.startsWith("%PDF") && "Fire safety refresher" in pdf && "Customer service essentials" in pdf)
    }
}
