package com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.obsaren

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.login.StandIn
import com.talsazo.hrd.ui.main.menu.mylibrary.openLibraryTab
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.tapText
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config

/** Job 102: with certificates on, a certificate row of My Library opens the certificate of its course. */
@Config(qualifiers = "w411dp-h2000dp")
class ItemCertificateTest : BackendTest() {

    @Test
    fun certificateRowOpensTheCoursesCertificate(): Unit = StandIn.withConfig(backend, "certificate-coniclex-is-enabled", "true") {
        val main = signIn()
        openLibraryTab(main, "E-certificate")
        waitFor { main.shownTexts().takeIf { "First aid at work" in it } }
        // the title takes clicks a second after the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(main.tapText("First aid at work"))
        val next = nextScreen(main)
        assertEquals(ObsarenActivity::class.java.name, next.component!!.className)
        val screen = open(ObsarenActivity::class.java, next)
        waitFor { screen.shownTexts().takeIf { it.isNotEmpty() } }
        Unit
    }
}
