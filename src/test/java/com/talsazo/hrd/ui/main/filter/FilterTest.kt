/*
 * Tests two filter flows. The first searches "safe" from the Explore tab and opens the filter
 * screen from the results. The filter must offer each content type found, with its count. Course
 * is applied and the filter's result is handed back to the search by hand. The results must then
 * narrow, while a reopened filter still lists both types. The second flow attaches an Explore
 * course list, opens its filter and picks a category, then a sub-category, in the level spinners.
 * It then waits until the list shows only the sub-category's course.
 */
package com.talsazo.hrd.ui.main.filter

import android.app.Activity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Spinner
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.findText
import com.talsazo.hrd.ui.main.content.main.course.list.CourseListFragment
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.front
import com.talsazo.hrd.ui.main.search.newsearch.SearchSuggestionActivity
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.tapText
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** Filtering search results by the content types found, and a list by a sub-category. */
class FilterTest : BackendTest() {

    @Test
    fun searchResultsFilterOffersTheTypesFound() {
        val main = signIn()
        main.selectTab(1)
        // The menu item goes straight to the front fragment's onOptionsItemSelected, so no toolbar
        // has to be found or clicked.
        main.front()!!.onOptionsItemSelected(RoboMenuItem(R.id.menu_search))
        val search = open(SearchSuggestionActivity::class.java, nextScreen(main))
        search.findViewById<EditText>(R.id.edtSearch).setText("safe")
        // IME_ACTION_SEARCH stands for the keyboard's search key, and it runs the query on the
        // text set just before.
        search.findViewById<EditText>(R.id.edtSearch).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle(2500)
        assertTrue(search.shownTexts().toString(), search.shownTexts().contains("Workplace safety basics"))
        assertTrue(search.tapText("Filter"))
        // asked keeps the filter's launch intent, so that the result can be returned later against
        // that same request.
        val asked = nextScreen(search)
        val filter = open(NewFilterActivity::class.java, asked)
        settle()
        // Each type is offered with the number of results of that type in brackets.
        assertTrue(filter.shownTexts().toString(), filter.shownTexts().containsAll(listOf("Content type", "Course (2)", "Exam (2)")))

        // Tapping "Course (2)" chooses that type; Apply then sets the result and its extras.
        assertTrue(filter.tapText("Course (2)"))
        assertTrue(filter.tapText("Apply"))
        // The result carries a serializable map under "filter_data", and the chosen types sit
        // under "content-type".
        val chosen = shadowOf(filter).resultIntent.getSerializableExtra("filter_data") as Map<*, *>
        // Printed with toString, a one-element list reads "[21]"; choosing a second type would add
        // an entry and break this equality.
        assertEquals("[21]", chosen["content-type"].toString())

        // the results narrow to the chosen type, and the filter still offers every type found
        shadowOf(search).receiveResult(asked, Activity.RESULT_OK, shadowOf(filter).resultIntent)
        settle(2500)
        // "2 contents" matches the two results counted as "Course (2)" in the filter.
        assertTrue(search.shownTexts().toString(), search.shownTexts().containsAll(listOf("2 contents", "Workplace safety basics")))
        // "Safety quiz" is a search result that is not a course, so it must drop out of the
        // narrowed list.
        assertFalse(search.shownTexts().toString(), search.shownTexts().contains("Safety quiz"))
        assertTrue(search.tapText("Filter"))
        val again = open(NewFilterActivity::class.java, nextScreen(search))
        settle()
        // The counts are the same as before the filter, so the offered types come from all results
        // and not from the narrowed ones.
        assertTrue(again.shownTexts().toString(), again.shownTexts().containsAll(listOf("Course (2)", "Exam (2)")))
    }

    @Test
    fun courseListFilterBySubCategory() {
        val main = signIn()
        // The list fragment is attached directly to main instead of being reached through Explore;
        // the boolean flags are passed as they stand.
        val list = CourseListFragment.newExploreInstance("Course", HashMap(), true, false, true)
        main.onFragmentAttached(list)
        // Waiting for a course from the unfiltered list makes sure it loaded before the filter
        // opens.
        waitFor { findText(main.window.decorView, "Customer care essentials") }
        list.onOptionsItemSelected(RoboMenuItem(R.id.menu_filter))
        // asked is the filter's launch intent, which receiveResult answers further down.
        val asked = nextScreen(main)
        val filter = open(FilterActivity::class.java, asked)
        // the category tree: a category, then one of its sub-categories
        for ((level, name) in listOf(R.id.categoryLevel1 to "Safety", R.id.categoryLevel2 to "Fire safety")) {
            // A spinner counts only if it has this level's id, is shown and lists the wanted name;
            // the level 2 spinner has to meet all three after the level 1 choice.
            val spinner = waitFor { filter.window.decorView.allViews().filterIsInstance<Spinner>().firstOrNull { s -> s.id == level && s.isShown && (0 until s.count).any { s.getItemAtPosition(it) == name } } }
            // setSelection takes the first position holding the name, the same search the wait has
            // just proved to succeed.
            spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == name })
            // settle after each choice lets the effect of the selection happen before the next
            // level is looked for.
            settle()
        }
        assertTrue(filter.tapText("Apply"))
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(filter).resultIntent)
        // The block yields a value only when the sub-category's course is shown and the unfiltered
        // course is gone, so both must hold at once.
        waitFor { findText(main.window.decorView, "Fire warden basics")?.takeIf { findText(main.window.decorView, "Customer care essentials") == null } }
    }
}
