/*
 * Search is reached from the Explore tab (index 1) through the front fragment's search menu item,
 * faked with a RoboMenuItem. One test types "safe", picks a suggestion and expects the result
 * pager with a count. It then submits the same words with the keyboard's search action and reads
 * every row of the SearchResultAdapter list. The other test submits an empty field and expects the
 * pager to stay hidden and no result count to appear.
 */
package com.talsazo.hrd.ui.main.search.newsearch

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.front
import com.talsazo.hrd.ui.main.row
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.search.viewpager.SearchResultAdapter
import com.talsazo.hrd.ui.main.tapText
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.fakes.RoboMenuItem

/** Search from Explore's toolbar, suggestions and results; an empty search is ignored. */
class SearchTest : BackendTest() {

    private fun searchScreen(): SearchSuggestionActivity {
        val main = signIn()
        main.selectTab(1)
        // Calls the fragment's handler directly with only the item id, so the toolbar itself is
        // never tapped.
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
        // The pager becomes visible once a suggestion is chosen; the empty-search test relies on
        // it still being GONE.
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.viewPager).visibility)
        // "1 content" is the singular count shown for the single result of the chosen suggestion.
        assertTrue(search.shownTexts().toString(), search.shownTexts().containsAll(listOf("Workplace safety basics", "1 content")))

        // the typed words searched as they stand: every row lays out, the exam's among them
        search.findViewById<EditText>(R.id.edtSearch).setText("safe")
        // onEditorAction runs the field's editor-action listener as the keyboard's search key
        // would, with IME_ACTION_SEARCH as the action.
        search.findViewById<EditText>(R.id.edtSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle(2500)
        // Takes the first RecyclerView that is shown and uses SearchResultAdapter, which skips
        // other lists such as the suggestions. first throws if there is none.
        val results = search.window.decorView.allViews().filterIsInstance<RecyclerView>().first { it.isShown && it.adapter is SearchResultAdapter }
        // Rows are read by adapter position up to itemCount, the same way as in the tag list test.
        val rows = (0 until results.adapter!!.itemCount).flatMap { results.row(it).allViews().filterIsInstance<TextView>().map { t -> t.text.toString() } }
        assertTrue(rows.toString(), rows.containsAll(listOf("Workplace safety basics", "Safety quiz")))
        // matches needs the whole text to fit, so "12 contents" passes while "1 content" and "12
        // contents found" do not.
        assertTrue(rows.toString(), rows.any { it.matches(Regex("\\d+ contents")) })
    }

    /** Submitting an empty field neither searches nor leaves the suggestion view. */
    @Test
    fun emptySearchIsIgnored() {
        val search = searchScreen()
        // The field is still empty when the search action is sent.
        search.findViewById<EditText>(R.id.edtSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        assertEquals(View.GONE, search.findViewById<View>(R.id.viewPager).visibility)
        // No text containing "contents" means no plural result count reached the screen.
        assertFalse(search.shownTexts().toString(), search.shownTexts().any { it.contains("contents") })
    }
}
