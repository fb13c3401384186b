/*
 * Opens the provider list from the Explore tile labelled "Provider" and clicks its second row. It
 * then checks the provider's detail: its name, a tab per content type, and item counts. Finally
 * the last tab is selected and the About HTML handed to the WebView is checked.
 */
package com.talsazo.hrd.ui.main.contentprovider.list

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity
import com.talsazo.hrd.ui.main.front
import com.talsazo.hrd.ui.main.row
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.tapText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The content providers from Explore, and a provider's page with its content by type and its About tab. */
class ContentProviderTest : BackendTest() {

    @Test
    fun providerPageShowsItsContentTypes() {
        val main = signIn()
        main.selectTab(1)
        // tapText returns a Boolean, so wrapping it in assertTrue makes a missing label fail here
        // rather than at a later lookup.
        assertTrue(main.tapText("Provider"))
        settle()
        val list = main.front()!!.requireView().allViews().filterIsInstance<RecyclerView>().first { it.id == ViewIds.rvItem }
        // row(1) is the second provider, counting from zero.
        list.row(1).performClick()
        val detail = open(ContentProviderDetailActivity::class.java, nextScreen(main))
        settle(2500)
        val shown = detail.shownTexts()
        assertTrue(shown.toString(), shown.containsAll(listOf("In-house academy", "Course", "Exam")))
        // matches needs the whole text to fit, for example "3 items": digits, one space, "items".
        // At least two such texts means at least two content types showed a count; "1 item" in the
        // singular would not match.
        assertTrue(shown.toString(), shown.count { it.matches(Regex("\\d+ items")) } >= 2)

        // the About tab shows the provider's own text
        val tabs = detail.window.decorView.allViews().filterIsInstance<TabLayout>().first()
        tabs.getTabAt(tabs.tabCount - 1)!!.select()
        settle(2000)
        val about = detail.window.decorView.allViews().filterIsInstance<WebView>().first()
        // Only the data of the last loadDataWithBaseURL call is searched for the provider's text.
        assertTrue(shadowOf(about).lastLoadDataWithBaseURL.data.contains("the company's own trainers and courses"))
    }
}
