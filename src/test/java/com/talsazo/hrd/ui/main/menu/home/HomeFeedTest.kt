/*
 * Signs in and reads the Home tab as it first loads. One test looks for one known text from each
 * seeded section. The other clicks the banner page that is currently shown and checks the course
 * detail intent it starts.
 */
package com.talsazo.hrd.ui.main.menu.home

import androidx.viewpager.widget.ViewPager
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The Home feed and its highlight banners. */
class HomeFeedTest : BackendTest() {

    /** Each seeded Home section shows the stand-in's items. */
    @Test
    fun homeShowsTheSeededSections() {
        val main = signIn()
        settle()
        val shown = main.shownTexts()
        // Each expected text is checked in turn, and the whole shown list goes into the message,
        // so a failure names the missing text and what was there instead.
        for (item in listOf("Safety", "Leading small teams", "My safety picks", "Maria Costa", "Team dashboards are here",
                "Partner school", "Leadership track"))
            assertTrue("$item in $shown", shown.contains(item))
    }

    /** A highlight banner opens the content it points at. */
    @Test
    fun highlightOpensItsContent() {
        val main = signIn()
        settle()
        // The banner is found by its id among all the window's views; the cast fails if that view
        // is not a ViewPager.
        val banner = main.window.decorView.allViews().first { it.id == ViewIds.vpBanner } as ViewPager
        // The child at the pager's current index is taken as the banner on screen; on first load,
        // with page 0 current, that is child 0.
        banner.getChildAt(banner.currentItem).performClick()
        val next = nextScreen(main)
        assertEquals(CourseDetailActivity::class.java.name, next.component!!.className)
        // The key of the extra is not fixed: any extra equal to the Int 101 passes, and a Long or
        // String id of 101 would not be equal.
        assertTrue(next.extras!!.keySet().any { next.extras!!.get(it) == 101 })
    }
}
