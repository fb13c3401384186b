/*
 * Opens a web-link slot's player and waits until its web view has been given the linked site's
 * address.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.weblink

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.slotIntent
import org.junit.Assert.assertEquals
import org.junit.Test

/** A course's web-link material in the web view, from the sections list. */
class MaterialWeblinkTest : BackendTest() {

    @Test
    fun opensFromTheSectionsList() {
        val intent = slotIntent("Privacy authority website")
        assertEquals(MaterialWeblinkActivity::class.java.name, intent.component!!.className)
        val player = open(MaterialWeblinkActivity::class.java, intent)
        val web = player.findViewById<android.webkit.WebView>(con.conicle.aia.betogether.R.id.webView)
        // startsWith lets the loaded address carry extra path or query after the link.
        waitFor { org.robolectric.Shadows.shadowOf(web).lastLoadedUrl?.takeIf { it.startsWith("https://www.example.com/service-charter") } }
    }
}
