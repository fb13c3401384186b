/*
 * Opens a SCORM slot's player, then fetches the page its web view was told to load, sending the
 * cookies the screen set. The served page must be HTML with the package's heading and a reference
 * to LMSCommit.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.scorm

import android.webkit.CookieManager
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.slotIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

/** A course's SCORM package in the web view, from the sections list. */
class MaterialScormTest : BackendTest() {

    @Test
    fun opensFromTheSectionsList() {
        val intent = slotIntent("Privacy check (SCORM)")
        assertEquals(MaterialScormActivity::class.java.name, intent.component!!.className)
        val player = open(MaterialScormActivity::class.java, intent)
        val web = player.findViewById<android.webkit.WebView>(con.conicle.aia.betogether.R.id.webView)
        // The web view's last loaded address must lie under this course's playlist entry on the
        // local server; waitFor returns that address.
        val url = waitFor { org.robolectric.Shadows.shadowOf(web).lastLoadedUrl?.takeIf { it.startsWith("http://127.0.0.1:8089/mobile/course/400002/playlist/400233/") } }
        // the page the web view asks for, with the cookies the screen set: the seeded package's page
        val page = (URL(url).openConnection() as HttpURLConnection).run {
            // The cookies come from CookieManager for the same address, so the request carries
            // what the screen stored before loading.
            setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url))
            assertEquals(200, responseCode)
            assertTrue(contentType.startsWith("text/html"))
            inputStream.readBytes().decodeToString()
        }
        assertTrue(page.contains("<h1>Privacy check</h1>") && page.contains("LMSCommit"))
    }
}
