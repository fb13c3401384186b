/*
 * Opens the instructor list from the Explore tile that carries the dictionary's "instructor" label
 * and clicks the second instructor's container. It then checks the instructor page: the name, the
 * title, a tab per content type and the courses in the first tab. Last, it opens the profile from
 * the page's see-profile row and checks the contact address and biography.
 */
package com.talsazo.hrd.ui.main.instructor.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.front
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity
import com.talsazo.hrd.ui.main.instructor.profile.InstructorProfileActivity
import com.talsazo.hrd.ui.main.row
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.tapText
import org.junit.Assert.assertTrue
import org.junit.Test

/** The instructors from Explore, an instructor's page with the instructor's content, and profile. */
class InstructorTest : BackendTest() {

    @Test
    fun instructorPageAndProfile() {
        val main = signIn()
        main.selectTab(1)
        // Labels come from the dictionary the app loaded, so the tile is found in whatever
        // language the backend serves.
        val dataManager = (main.application as BaseApplication).applicationComponent!!.dataManager
        assertTrue(main.tapText(dataManager.getDict("instructor")))
        settle()
        val list = main.front()!!.requireView().allViews().filterIsInstance<RecyclerView>().first { it.id == ViewIds.rvItem }
        // The click goes to the txtl_ins_vh_container view inside the second row, counting from
        // zero, not to the row's root view.
        list.row(1).findViewById<View>(ViewIds.txtl_ins_vh_container).performClick()
        // The detail activity is opened from the intent the list started.
        val detail = open(InstructorDetailActivity::class.java, nextScreen(main))
        settle(2500)
        // a tab per type of the instructor's content, the first listing the instructor's courses
        assertTrue(detail.shownTexts().toString(), detail.shownTexts().containsAll(listOf("Anan Wong", "Safety officer", "COURSE", "LEARNING CONTENT",
            "Workplace safety basics")))

        detail.findViewById<View>(ViewIds.layoutSeeProfile).performClick()
        // nextScreen(detail) reads the intent started by the detail screen, not by main.
        val profile = open(InstructorProfileActivity::class.java, nextScreen(detail))
        settle()
        // The profile must show both the contact address and the biography text.
        assertTrue(profile.shownTexts().toString(), profile.shownTexts().containsAll(listOf("anan.wong@example.com", "Ten years of site safety training.")))
    }
}
