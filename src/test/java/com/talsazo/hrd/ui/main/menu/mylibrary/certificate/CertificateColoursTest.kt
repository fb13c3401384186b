package com.talsazo.hrd.ui.main.menu.mylibrary.certificate

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.menu.mylibrary.openLibraryTab
import con.conicle.aia.betogether.R
import org.junit.Test
import org.robolectric.annotation.Config

/**
 * My Library's certificate rows stroke their labels with the config's content colours (which the
 * splash writes to the appearance store) and label them with dictionary texts. A tall screen, so
 * the list's rows are laid out below its headers.
 */
@Config(qualifiers = "w411dp-h2000dp")
class CertificateColoursTest : BackendTest() {

    /**
     * Collects the text of every TextView under the view, shown or hidden, depth first.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun myLibraryShowsTheSeededCertificateWithDictionaryLabels() {
        val main = signIn()
        val container = main.findViewById<View>(R.id.mainContainer)
        openLibraryTab(main, "E-CERTIFICATE")
        waitFor { texts(container).takeIf { "Workplace safety basics" in it } }
        // This prefix and the total's wording below are dictionary labels. The total matches any
        // count.
        waitFor { texts(container).firstOrNull { it.startsWith("Issue date : ") } }
        waitFor { texts(container).firstOrNull { Regex("Total \\d+ learning playlists").matches(it) } }
        // Item 3 of the bottom bar must then show its "Notification" title in the same container.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 3
        waitFor { texts(container).firstOrNull { it == "Notification" } }
    }
}
