package com.talsazo.hrd.ui.main.filter

import android.widget.EditText
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.front
import com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.tapText
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** Job 32: filtering search results by the content types found. */
class FilterTest : BackendTest() {

    @Test
    fun searchResultsFilterOffersTheTypesFound() {
        val main = signIn()
        main.selectTab(1)
        main.front()!!.onOptionsItemSelected(RoboMenuItem(R.id.menu_search))
        val search = open(SearchSuggestionActivity::class.java, nextScreen(main))
        search.findViewById<EditText>(R.id.edtSearch).setText("safe")
        settle(2000)
        assertTrue(search.tapText("Workplace safety basics"))
        settle(2500)
        assertTrue(search.tapText("Filter"))
        val filter = open(NewFilterActivity::class.java, nextScreen(search))
        settle()
        assertTrue(filter.shownTexts().toString(), filter.shownTexts().containsAll(listOf("Content type", "Course (1)")))

        assertTrue(filter.tapText("Course (1)"))
        assertTrue(filter.tapText("Apply"))
        val chosen = shadowOf(filter).resultIntent.getSerializableExtra("filter_data") as Map<*, *>
        assertEquals("[21]", chosen["content-type"].toString())
    }
}
