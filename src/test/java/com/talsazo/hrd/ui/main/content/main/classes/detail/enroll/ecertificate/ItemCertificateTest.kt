package com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.ecertificate

import android.graphics.drawable.BitmapDrawable
import android.os.Parcel
import com.google.gson.Gson
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import android.widget.ImageView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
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

/** A certificate row of My Library opens the certificate of its course: its name, description and image. */
@Config(qualifiers = "w411dp-h2000dp")
class ItemCertificateTest : BackendTest() {

    @Test
    fun certificateRowOpensTheCoursesCertificate() {
        val main = signIn()
        openLibraryTab(main, "E-certificate")
        waitFor { main.shownTexts().takeIf { "Workplace safety basics" in it } }
        // the title takes clicks a second after the clock's start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(main.tapText("Workplace safety basics"))
        val next = nextScreen(main)
        assertEquals(ECertificateActivity::class.java.name, next.component!!.className)
        assertEquals(101, next.getIntExtra("EXTRAS_CONTENT_ID", 0))
        val screen = open(ECertificateActivity::class.java, next)
        waitFor { screen.shownTexts().takeIf { it.containsAll(listOf("Workplace safety basics", "Completed with 100%")) } }
        val image = screen.findViewById<ImageView>(ViewIds.certificateImage)
        assertTrue((image.drawable as? BitmapDrawable)?.bitmap?.width == 420)
    }

    /** A certificate whose reply leaves out the download period still goes into a parcel and comes back. */
    @Test
    fun certificateWithoutDownloadPeriodIsParcelled() {
        val certificate = Gson().fromJson("{\"id\": 7, \"name\": \"Workplace safety basics\"}", ECertificate::class.java)
        val parcel = Parcel.obtain()
        parcel.writeParcelable(certificate, 0)
        parcel.setDataPosition(0)
        assertEquals(certificate, parcel.readParcelable<ECertificate>(ECertificate::class.java.classLoader))
    }
}
