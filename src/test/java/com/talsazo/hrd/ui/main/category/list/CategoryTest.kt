/*
 * Follows a category from Home to Explore and into its detail, checking that the count Home shows
 * matches the detail's total. The test then taps the sub-category row and reads the sub-category's
 * list row by row through row(), because its header can push rows off the screen.
 */
package com.talsazo.hrd.ui.main.category.list

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.ui.main.row
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.tapText
import org.junit.Assert.assertTrue
import org.junit.Test

/** A category from Explore, with its sub-categories and its content count. */
class CategoryTest : BackendTest() {

    @Test
    fun categoryShowsItsSubCategoriesAndContent() {
        val main = signIn()
        // After settling, Home shows the count as the text after the category name, such as "(2)".
        // Trimming the brackets gives "2", which the detail must show as "Total 2".
        settle()
        // Home counts the category's content as its page lists it
        val onHome = main.shownTexts().let { it[it.indexOf("Safety") + 1] }.trim('(', ')')
        // Tab 1 is Explore, where the category is tapped.
        main.selectTab(1)
        assertTrue(main.tapText("Safety"))
        val detail = open(NewCategoryDetailActivity::class.java, nextScreen(main))
        settle(2500)
        val shown = detail.shownTexts()
        assertTrue(shown.toString(), shown.containsAll(listOf("Safety", "2 subcategories", "Fire safety (1)", "Road safety (0)", "Total $onHome")))

        // a sub-category lists the content it counts
        assertTrue(detail.tapText("Fire safety (1)"))
        settle(2500)
        val list = detail.findViewById<RecyclerView>(ViewIds.rvItem)
        // Reads every TextView of each adapter position, shown or not, after scrolling it into
        // place, so rows below a tall header still count.
        val rows = (0 until list.adapter!!.itemCount).flatMap { list.row(it).allViews().filterIsInstance<TextView>().map { t -> t.text.toString() } }
        assertTrue(rows.toString(), rows.containsAll(listOf("Fire safety", "Total 1 content", "Fire warden basics")))
    }
}
