/*
 * Opens RelatedMaterialActivity for the "safety" tag, as a course's tag chip would, and collects
 * the texts of every row in its rvItem list. Three materials must be there and "Charts in two
 * minutes" must not. The related tag "leadership" must also appear in the same rows.
 */
package com.talsazo.hrd.ui.main.relatematerial

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.row
import com.talsazo.hrd.ui.main.settle
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The materials that carry a tag, as a course's tag chip opens them. */
class RelatedMaterialTest : BackendTest() {

    @Test
    fun tagListsItsMaterials() {
        val main = signIn()
        // as CourseDetailFragment.onTagSelected starts it for the course's "safety" tag
        RelatedMaterialActivity.start(main, "safety", "tag", 101, false, HashMap(), 1541)
        val related = open(RelatedMaterialActivity::class.java, nextScreen(main))
        settle(2500)
        val list = related.findViewById<RecyclerView>(ViewIds.rvItem)
        // Texts are gathered by adapter position from 0 to itemCount − 1, not only from rows
        // already on screen. The header is one of those rows, which is why its tags are found in
        // the same list.
        val shown = (0 until list.adapter!!.itemCount).flatMap { list.row(it).allViews().filterIsInstance<TextView>().map { t -> t.text.toString() } }
        assertTrue(shown.toString(), shown.containsAll(listOf("Workplace safety basics", "Hazards at a glance", "Five habits of safe teams")))
        // Checks the exact text, so a row that merely contains these words would not trip it.
        assertFalse(shown.contains("Charts in two minutes"))
        // the header's related tags: the other tags of the materials found
        assertTrue(shown.toString(), shown.contains("leadership"))
    }
}
