/*
 * Attaches the list that Explore's activity tile builds directly to the main screen's attach hook.
 * It waits for the seeded activities, clicks one and checks the detail it starts.
 */
package com.talsazo.hrd.ui.main.content.main.activity.list

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.activity.clickableOf
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Explore's activity tile lists the seeded activities; a row opens the activity. */
class ActivityBrowseTest : BackendTest() {

    @Test
    fun exploreActivitiesOpenAnActivity() {
        val main = signIn()
        // what Explore's "activity" tile hands the main screen
        main.onFragmentAttached(ActivityListFragment.newInstanceWithFilter("activity", null, true))
        val shown = waitFor { shownTexts(main).takeIf { it.contains("Store opening walk") } }
        assertTrue(shown.toString(), shown.contains("Stock room check"))
        // The label's nearest clickable ancestor, its row, takes the tap.
        clickableOf(shownText(main.window.decorView, "Stock room check")!!).performClick()
        val next = nextScreen(main)
        assertEquals(ActivityDetailActivity::class.java.name, next.component!!.className)
        // Stock room check is activity 800500, handed over under this key.
        assertEquals(800500, next.getIntExtra("EXTRAS_ACTIVITY_ID", 0))
    }
}
