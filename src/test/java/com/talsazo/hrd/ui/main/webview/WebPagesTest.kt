/*
 * Both tests start from the More tab (index 4). The first opens Chatbot into WebviewActivity and
 * checks the URL its single WebView last loaded. The second opens Team dashboard, clicks its
 * Leaderboard tab and looks for the leaderboard page among the URLs of every WebView on the main
 * screen. The URLs come from Robolectric's ShadowWebView, which records loadUrl calls.
 */
package com.talsazo.hrd.ui.main.webview

import android.webkit.WebView
import com.google.android.material.tabs.TabLayout
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.tapText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The chatbot and the team dashboard's web pages, from More. */
class WebPagesTest : BackendTest() {

    /** The chatbot page, its address filled with the user's name. */
    @Test
    fun chatbotOpensItsPage() {
        val main = signIn()
        main.selectTab(4)
        assertTrue(main.tapText("Chatbot"))
        val page = open(WebviewActivity::class.java, nextScreen(main))
        settle()
        // single() fails if the screen holds no WebView or more than one.
        val web = page.window.decorView.allViews().filterIsInstance<WebView>().single()
        // Only the part up to "payload=" is fixed, so the payload's value can change without
        // failing the test.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith("https://chat.example.com/bot/?user=learner&payload="))
    }

    /** The team dashboard's leaderboard, a page of the app's own server. */
    @Test
    fun teamDashboardLeaderboardLoads() {
        val main = signIn()
        main.selectTab(4)
        assertTrue(main.tapText("Team dashboard"))
        settle()
        val tabs = main.window.decorView.allViews().filterIsInstance<TabLayout>().single()
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == "Leaderboard" }.view.performClick()
        settle()
        // mapNotNull drops WebViews that have not loaded anything yet.
        val urls = main.window.decorView.allViews().filterIsInstance<WebView>().mapNotNull { shadowOf(it).lastLoadedUrl }
        // contains leaves the scheme and host open, so only the page path and the is_app_webview
        // query are checked.
        assertTrue(urls.toString(), urls.any { it.contains("/team-dashboard/leaderboard/?is_app_webview=true") })
    }
}
