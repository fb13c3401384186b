/*
 * Taps an informative row of More by its text, opens the page it starts, and checks the page's
 * title and the HTML handed to its only WebView.
 */
package com.talsazo.hrd.ui.main.menu.more.viewholder.menu.page

import android.webkit.WebView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.tapText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** An informative page from More. */
class PageActivityTest : BackendTest() {

    @Test
    fun informativePageShowsItsText() {
        val main = signIn()
        // Index 4 is the More tab.
        main.selectTab(4)
        assertTrue(main.tapText("Contact the learning team"))
        val page = open(PageActivity::class.java, nextScreen(main))
        settle()
        assertTrue(page.shownTexts().contains("Contact the learning team"))
        // single() fails if the page holds no WebView or more than one.
        val web = page.window.decorView.allViews().filterIsInstance<WebView>().single()
        // Only the data of the last loadDataWithBaseURL call is searched.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("learning@example.com"))
    }
}
