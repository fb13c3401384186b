/*
 * Follows a signed-in learner to the "Privacy rules" PDF: from course 400002's "See more" to its
 * sections, then into NewMaterialDocActivity. There the test taps download. Robolectric's
 * ShadowDownloadManager keeps the enqueued request, so its title, its Downloads destination and
 * its Cookie header can be checked. The cookie's session id must be one the Backend's store holds.
 * Last, the request's URI is fetched over real HTTP with that cookie and must return PDF bytes, so
 * both the address and the cookie have to work against the server.
 */
package download

import android.app.DownloadManager
import android.os.Environment
import android.view.View
import backend.Backend
import com.talsazo.hrd.BackendTest
import android.content.Intent
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.findShown
import com.talsazo.hrd.findText
import com.talsazo.hrd.tap
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.NewMaterialDocActivity
import com.talsazo.hrd.util.PermissionUtils
import con.conicle.aia.betogether.R
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A PDF material's download button hands the file the stand-in serves to the DownloadManager, with the session. */
class MaterialDownloadTest : BackendTest() {

    @Test
    fun downloadButtonEnqueuesTheServedFileWithTheSessionCookie() {
        // the main screen's Home keeps the session id that downloads carry
        signIn()
        // The block gives null while the session id is still empty, so the walk starts only once
        // Home has stored one.
        waitFor { BaseApplication.getInstance(RuntimeEnvironment.getApplication()).applicationComponent!!.dataManager.sessionId.takeIf { it.isNotEmpty() } }
        // the enrolled course (400002) → its sections → the PDF slot
        val detail = open(CourseDetailActivity::class.java, Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity::class.java).putExtra("EXTRAS_COURSE_ID", 400002))
        waitFor { findShown(detail.window.decorView, ViewIds.btnSeeMore) }.performClick()
        val sections = open(MaterialActivity::class.java, nextScreen(detail))
        tap(waitFor { findText(sections.window.decorView, "Privacy rules") })
        val player = open(NewMaterialDocActivity::class.java, nextScreen(sections))
        // The download button is clicked only after its label reads exactly "Download".
        waitFor { player.findViewById<android.widget.TextView>(R.id.tvDownloadName).takeIf { it.text == "Download" } }
        // Granted after the screen has loaded and just before the click, so the download is not
        // held back by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionUtils.getStoragePermissions())
        player.findViewById<View>(R.id.linearLayoutDownload).performClick()

        val downloads = shadowOf(player.getSystemService(DownloadManager::class.java))
        // The test does not know the id the enqueue got, so ids 0 to 5 are tried and the first
        // request found is taken. requestCount then shows there is exactly one.
        val request = waitFor { (0L..5L).firstNotNullOfOrNull { downloads.getRequest(it) } }
        assertEquals(1, downloads.requestCount)
        val shadow = shadowOf(request)
        assertEquals("Privacy rules", shadow.title)
        // the file lands in Downloads under the material's own name, not a name shared by every download
        assertEquals(listOf(Environment.DIRECTORY_DOWNLOADS, "Privacy rules"), shadow.destination.pathSegments.takeLast(2))
        // single throws unless exactly one Cookie header was put on the request.
        val cookie = shadow.requestHeaders.single { it.first == "Cookie" }.second
        // the learner's own session, and the file the stand-in serves at that address
        val sessions = Backend::class.java.getDeclaredField("store").apply { isAccessible = true }.get(backend)
            .let { s -> s.javaClass.getDeclaredField("sessions").apply { isAccessible = true }.get(s) as Map<*, *> }
        // removePrefix leaves the text unchanged when the prefix is missing. A header without
        // "sessionid=" therefore fails unless the whole header happens to be a key.
        assertTrue(cookie, cookie.removePrefix("sessionid=") in sessions)
        // A real HTTP request to the address held in the enqueued request, carrying the same
        // Cookie header the download would send.
        val file = URL(shadow.uri.toString()).openConnection().apply { setRequestProperty("Cookie", cookie) }.getInputStream().use { it.readBytes() }
        // ISO_8859_1 maps every byte to one char, so the binary bytes after the header cannot
        // upset the decode.
        assertTrue(String(file, Charsets.ISO_8859_1).startsWith("%PDF"))
    }
}
