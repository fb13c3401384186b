/*
 * Reaches the content program list from the Explore tab and opens the third program. The tile is
 * found by its dictionary label. The detail activity is opened from the intent the list row
 * started. Its texts are checked, and then the last tab is selected and the HTML handed to its
 * WebView is checked.
 */
package com.talsazo.hrd.ui.main.contentprogram.list

import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.contentprogram.detail.ContentProgramDetailActivity
import com.talsazo.hrd.ui.main.front
import com.talsazo.hrd.ui.main.row
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.tapText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The content programs from Explore, and a program's detail. */
class ContentProgramTest : BackendTest() {

    @Test
    fun programListOpensTheDetail() {
        val main = signIn()
        main.selectTab(1)
        // The dictionary is read from the running app's data manager, so the expected labels
        // follow whatever the backend serves.
        val dataManager = (main.application as BaseApplication).applicationComponent!!.dataManager
        // the tile shows the type's name from the dictionary
        assertTrue(main.tapText(dataManager.getDict("content_program")))
        settle()
        assertTrue(main.front() is ContentProgramListFragment)
        // The program list is the RecyclerView with id programs_rv inside the front fragment's own
        // view.
        val list = main.front()!!.requireView().allViews().filterIsInstance<RecyclerView>().first { it.id == ViewIds.programs_rv }
        // row(2) is the third program, counting from zero.
        list.row(2).performClick()
        val detail = open(ContentProgramDetailActivity::class.java, nextScreen(main))
        // The detail fills its tabs only after its loads finish, so it is settled before
        // shownTexts is read.
        settle(2500)
        // its code, a tab per type of its content (the first listing its course) and its description under About
        assertTrue(detail.shownTexts().toString(), detail.shownTexts().containsAll(listOf("Leadership track",
            "${dataManager.getDict("learning_program_id")} : PRG-300031", "COURSE", "Leading small teams", "ABOUT")))
        val tabs = detail.findViewById<TabLayout>(ViewIds.tabLayout)
        // tabCount - 1 takes the last tab as About, so a tab added after it would point this step
        // at another page.
        tabs.getTabAt(tabs.tabCount - 1)!!.select()
        settle(2000)
        val about = detail.window.decorView.allViews().filterIsInstance<WebView>().first()
        // shadowOf exposes the last loadDataWithBaseURL call; only its data is checked, not its
        // base URL or mime type.
        assertTrue(shadowOf(about).lastLoadDataWithBaseURL.data.contains("Two courses and a coaching class for new team leads."))
    }
}
