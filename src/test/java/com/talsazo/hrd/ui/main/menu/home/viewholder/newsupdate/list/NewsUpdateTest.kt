/*
 * Opens the news list from the Home feed's NEWS UPDATE section and checks two headlines. It then
 * taps one headline and checks its detail: the title, and the HTML handed to its WebView. Each
 * screen is opened from the intent the one before it started.
 */
package com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.list

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.tapText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The news list and a news item's detail with its text. */
class NewsUpdateTest : BackendTest() {

    @Test
    fun newsListOpensTheDetail() {
        val main = signIn()
        settle()
        // the News section's own "See more"
        var section = main.window.decorView.allViews().first { it is TextView && it.text.toString() == "NEWS UPDATE" }
        // The loop walks up from the title until an ancestor also holds a "See more" text. This
        // means the link belongs to this section, not to the first one on the page. If no ancestor
        // had one, the cast of the window root's parent to View would throw.
        while (section.allViews().none { it is TextView && it.text.toString() == "See more" }) section = section.parent as View
        var seeMore: View? = section.allViews().first { it is TextView && it.text.toString() == "See more" }
        // The "See more" text may have no listener of its own, so the loop climbs to the first
        // ancestor with one, which is the view that handles the tap.
        while (!seeMore!!.hasOnClickListeners()) seeMore = seeMore.parent as View
        seeMore.performClick()
        val list = open(NewsUpdateListActivity::class.java, nextScreen(main))
        settle()
        // Both headlines must be in the list before one of them is tapped.
        assertTrue(list.shownTexts().toString(), list.shownTexts().containsAll(listOf("New courses this month", "Team dashboards are here")))

        assertTrue(list.tapText("Team dashboards are here"))
        val detail = open(NewsUpdateDetailActivity::class.java, nextScreen(list))
        settle()
        // The detail shows the headline as plain text, while the body goes to the WebView.
        assertTrue(detail.shownTexts().contains("Team dashboards are here"))
        val web = detail.window.decorView.allViews().first { it.id == ViewIds.webview } as WebView
        // Only the data of the last loadDataWithBaseURL call is searched for the body text.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("Managers can now see their team's progress"))
    }
}
