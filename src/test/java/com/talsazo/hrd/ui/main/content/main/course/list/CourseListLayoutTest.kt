package com.talsazo.hrd.ui.main.content.main.course.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import org.junit.Assert.assertTrue
import org.junit.Test

/** Shared list layouts (view_total header, view_card_new_list_full rows) show only what the screen's code uses: the rows fit on a screen. */
class CourseListLayoutTest : BackendTest() {

    @Test
    fun seededCoursesShowOnTheFirstScreen() {
        val main = signIn()
        // what Explore's "course" row hands the main screen
        val fragment = CourseListFragment.newExploreInstance("Course", HashMap(), true, false, true)
        main.onFragmentAttached(fragment)
        // The list is measured and laid out by hand at 1080x1920 on each try so rows get bound;
        // more than two items means the seeded courses have arrived.
        val list = waitFor {
            val rv = fragment.view?.findViewById<RecyclerView>(con.conicle.aia.betogether.R.id.rvItem)
            rv?.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            rv?.layout(0, 0, 1080, 1920)
            rv?.takeIf { (it.adapter?.itemCount ?: 0) > 2 }
        }
        // Only rows whose bottom edge is within the 1920-pixel height count as shown on the first
        // screen.
        val onScreen = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.bottom <= 1920 }
            .mapNotNull { it.findViewById<TextView>(ViewIds.tvTitle)?.text?.toString() }
        assertTrue(onScreen.toString(), onScreen.containsAll(listOf("Workplace safety basics", "Customer care essentials")))
    }
}
