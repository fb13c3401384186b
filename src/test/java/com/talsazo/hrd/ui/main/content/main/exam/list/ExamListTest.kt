/*
 * Checks that Explore's exam list shows a seeded exam and that tapping its row starts the detail
 * screen with that exam's id. The fragment is attached by hand to the signed-in main screen, and
 * the list is awaited until the exam's name appears. The started intent is then read back and
 * checked, not opened.
 */
package com.talsazo.hrd.ui.main.content.main.exam.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.texts
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** Explore's exam list shows the seeded exams; a row opens the exam's detail. */
class ExamListTest : BackendTest() {

    @Test
    fun exploreExamListOpensAnExam() {
        val main = signIn()
        // what Explore's "exam" tile hands the main screen
        val fragment = ExamListFragment.newInstance("exam", null, true)
        main.onFragmentAttached(fragment)
        // The wait needs both the list view and the exam's name, since rows fill in only after the
        // data arrives.
        val list = waitFor { fragment.view?.findViewById<RecyclerView>(R.id.rvItem)?.takeIf { texts(main).contains("Warehouse safety test") } }
        // Only rows laid out as children are searched, so the exam must be among those drawn.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Warehouse safety test") }
        row.performClick()
        val next = nextScreen(main)
        assertEquals(ExamDetailActivity::class.java.name, next.component!!.className)
        // 0 is the default for a missing extra, so an intent without the id fails the check
        // instead of matching.
        assertEquals(600300, next.getIntExtra("EXTRAS_EXAM_ID", 0))
    }
}
