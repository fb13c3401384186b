package com.talsazo.hrd.ui.main.content.minor.material.activity.type.scorm

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.slotIntent
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 42: a course's SCORM package in the web view, from the sections list. */
class MaterialScormTest : BackendTest() {

    @Test
    fun opensFromTheSectionsList() {
        val intent = slotIntent("Privacy check (SCORM)")
        assertEquals(MaterialScormActivity::class.java.name, intent.component!!.className)
        val player = open(MaterialScormActivity::class.java, intent)
        val web = player.findViewById<android.webkit.WebView>(con.conicle.aia.betogether.R.id.webView)
        waitFor { org.robolectric.Shadows.shadowOf(web).lastLoadedUrl?.takeIf { it.startsWith("http://127.0.0.1:8089/mobile/course/400002/playlist/400233/") } }
    }
}
