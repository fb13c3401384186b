package com.talsazo.hrd.ui.main.search.newsearch

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.front
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.tapText
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.fakes.RoboMenuItem

/** Job 31: search from Explore's toolbar, suggestions and results; an empty search is ignored. */
class SearchTest : BackendTest() {

    private fun searchScreen(): SearchSuggestionActivity {
        val main = signIn()
        main.selectTab(1)
        main.front()!!.onOptionsItemSelected(RoboMenuItem(R.id.menu_search))
        return open(SearchSuggestionActivity::class.java, nextScreen(main))
    }

    @Test
    fun suggestionLeadsToTheResults() {
        val search = searchScreen()
        search.findViewById<EditText>(R.id.edtSearch).setText("safe")
        settle(2000)
        val suggested = search.shownTexts()
        assertTrue(suggested.toString(), suggested.containsAll(listOf("Workplace safety basics", "Safety quiz")))

        assertTrue(search.tapText("Workplace safety basics"))
        settle(2500)
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.viewPager).visibility)
        assertTrue(search.shownTexts().toString(), search.shownTexts().contains("Workplace safety basics"))
    }

    /** Submitting an empty field neither searches nor leaves the suggestion view. */
    @Test
    fun emptySearchIsIgnored() {
        val search = searchScreen()
        search.findViewById<EditText>(R.id.edtSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        assertEquals(View.GONE, search.findViewById<View>(R.id.viewPager).visibility)
        assertFalse(search.shownTexts().toString(), search.shownTexts().any { it.contains("contents") })
    }
}
