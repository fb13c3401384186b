/*
 * Two tests run against the signed-in app. The first opens the library's "Learning history" tab
 * and expects the E-CERTIFICATE label plus two seeded learnings. The second grants storage
 * permissions, runs the export screen with every status chosen, and reads back the PDF it writes
 * to the public Downloads folder. The @Config qualifier gives both tests a screen 411dp wide and
 * 2000dp tall.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.history

import android.content.Intent
import android.view.View
import com.talsazo.hrd.BackendTest
import android.os.Environment
import com.talsazo.hrd.util.PermissionUtils
import java.io.File
import org.robolectric.Shadows.shadowOf
import com.talsazo.hrd.ui.main.content.minor.learninghistory.LearningHistoryExportActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.openLibraryTab
import com.talsazo.hrd.ui.main.shownTexts
import con.conicle.aia.betogether.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The learning history tab lists the seeded history; its export makes a report of all statuses. */
@Config(qualifiers = "w411dp-h2000dp")
class LearningHistoryTest : BackendTest() {

    @Test
    fun historyTabListsThePastLearning() {
        val main = signIn()
        val titles = openLibraryTab(main, "Learning history")
        // The titles list is passed as the assertion message, so a failure prints what the tab did
        // show.
        assertTrue(titles.toString(), "E-CERTIFICATE" in titles)
        // The texts are read from the whole main screen rather than from the titles list. The
        // takeIf makes the block give null until both learnings are among them.
        waitFor { main.shownTexts().takeIf { "Fire safety refresher" in it && "Customer service essentials" in it } }
    }

    @Test
    fun exportOfAllStatusesSavesTheReport() {
        signIn()
        // Granted before the screen opens and before the export runs, so writing to the shared
        // Downloads folder is allowed from the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionUtils.getStoragePermissions())
        val export = open(LearningHistoryExportActivity::class.java, Intent(RuntimeEnvironment.getApplication(), LearningHistoryExportActivity::class.java))
        // Chosen before the export, so that the report is not limited to one status and both
        // learnings can be in it.
        export.findViewById<View>(R.id.radioAllStatus).performClick()
        export.findViewById<View>(R.id.btnExport).performClick()
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Learning History.pdf")
        // A file can exist before any bytes reach it, so the block also waits for a non-zero
        // length. The titles must then appear as plain text in the PDF.
        val pdf = waitFor { file.takeIf { it.exists() && it.length() > 0 }?.readText() }
        assertTrue(pdf, pdf.startsWith("%PDF") && "Fire safety refresher" in pdf && "Customer service essentials" in pdf)
    }
}
