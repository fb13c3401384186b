package com.talsazo.hrd.ui.main.content.main.exam.list

import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import org.junit.Test

/** Explore's exam list asks for page 1 of the exams (not exam number 1) and lists the seeded exams. */
class ExamListPageTest : BackendTest() {

    @Test
    fun exploreExamListShowsTheSeededExams() {
        val main = signIn()
        // what Explore's "exam" row hands the main screen
        val fragment = ExamListFragment.newInstance("exam", null, true)
        main.onFragmentAttached(fragment)
        // the "Total N" row and one row per exam of the first page
        waitFor { fragment.view?.findViewById<RecyclerView>(ViewIds.rvItem)?.adapter?.takeIf { it.itemCount > 1 } }
    }
}
