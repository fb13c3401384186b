/*
 * Attaches Explore's course list and course tab, and then a filtered course list, to the main
 * screen and checks their rows. A RecyclerView only holds views for rows it has laid out, so each
 * check first lays the list out on a 1080 by 20000 pixel frame and then searches its children.
 * rowWith finds a row by its title. The filtered test keeps the activity controller so it can take
 * the screen through stop and restart and read the list again.
 */
package com.talsazo.hrd.ui.main.content.main.course.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** Explore's course list shows the seeded courses; a row opens the course's detail. */
class CourseListTest : BackendTest() {

    @Test
    fun exploreCourseListOpensACourse() {
        val main = signIn()
        // what Explore's "course" row hands the main screen
        val fragment = CourseListFragment.newExploreInstance("Course", HashMap(), true, false, true)
        // The main screen's attach hook is called directly with the fragment Explore would build.
        main.onFragmentAttached(fragment)
        val list = waitFor {
            val rv = fragment.view?.findViewById<RecyclerView>(con.conicle.aia.betogether.R.id.rvItem)
            // Layout is redone on every poll, because rows that arrive after a load are only
            // created at the next layout.
            rv?.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            rv?.layout(0, 0, 1080, 20000)
            // The list is returned only once the row exists, so the click below finds it.
            rv?.takeIf { rowWith(it, "Customer care essentials") != null }
        }
        rowWith(list, "Customer care essentials")!!.performClick()
        val next = nextScreen(main)
        assertEquals(CourseDetailActivity::class.java.name, next.component!!.className)
        // Customer care essentials is course 400001.
        assertEquals(400001, next.getIntExtra("EXTRAS_COURSE_ID", 0))
    }

    @Test
    fun exploreCourseTabShowsCourses() {
        val main = signIn()
        // what Explore's "coniclex" row hands the main screen: a course tab and a learning material tab
        val tab = app.coursetab.CourseTabFragment.newInstance()
        // The tab fragment is named in full because it lives outside this package.
        main.onFragmentAttached(tab)
        // Passes once the course tab's view shows the course's title.
        waitFor { tab.view?.let { com.talsazo.hrd.findText(it, "Customer care essentials") } }
    }

    /** A filtered course list (a home section's "see all"), left for a course and come back to, still shows only its filter's courses. */
    @Test
    fun filteredCourseListKeepsItsFilterAfterOpeningACourse() {
        // Built here from the signed-in screen's intent, so the test holds the controller that
        // drives this screen's lifecycle.
        val screen = Robolectric.buildActivity(MainActivity::class.java, signIn().intent).setup()
        val main = screen.get()
        // what a home section's "see all" with the filter "category=12" hands the main screen
        val fragment = CourseListFragment.newInstanceWithFilter("Course", hashMapOf("category" to "12"), true, false)
        main.onFragmentAttached(fragment)
        // A lambda, so the same layout and read run on each poll and again after the restart. It
        // reads the children from index 1 on, and it gives null for an empty result so that
        // waitFor keeps polling until the rows load.
        val shown = {
            val rv = fragment.view?.findViewById<RecyclerView>(con.conicle.aia.betogether.R.id.rvItem)
            rv?.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            rv?.layout(0, 0, 1080, 20000)
            // row 0 is the count header
            rv?.let { (1 until it.childCount).mapNotNull { i -> it.getChildAt(i).findViewById<TextView>(com.talsazo.hrd.ViewIds.tvTitle)?.text?.toString() } }
                ?.takeIf { it.isNotEmpty() }
        }
        // Only the course in category 12 may be listed.
        assertEquals(listOf("Leading small teams"), waitFor(check = shown))
        rowWith(fragment.requireView().findViewById<RecyclerView>(con.conicle.aia.betogether.R.id.rvItem)!!, "Leading small teams")!!.performClick()
        assertEquals(CourseDetailActivity::class.java.name, nextScreen(main).component!!.className)
        // the course's screen covers the list, then back from it the list shows again
        screen.pause().stop().restart().resume()
        // After the pause, stop, restart and resume, the same check must still find only the
        // filtered course.
        assertEquals(listOf("Leading small teams"), waitFor(check = shown))
    }

    /**
     * Searches only the list's current children, so the list must be laid out first. It returns
     * null when no row has the title.
     */
    private fun rowWith(rv: RecyclerView, title: String): View? =
        (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { row ->
            row.findViewById<TextView>(com.talsazo.hrd.ViewIds.tvTitle)?.text?.toString() == title
        }
}
