/*
 * Opens an article by id from the main screen and checks that its detail and related materials
 * draw. The first screen enrols the learner and starts the same activity again, so the test opens
 * that second start before reading any rows. Texts are then gathered through row for each adapter
 * position.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.row
import org.junit.Assert.assertTrue
import org.junit.Test

/** An article opens as ContentTypeHelper opens "material.article", enrols the learner and shows its detail and related materials. */
class ArticleReadTest : BackendTest() {

    @Test
    fun articleShowsItsDetail() {
        val main = signIn()
        LearningMaterialArticleDetailActivity.startWithFragment(main, 221)
        val first = open(LearningMaterialArticleDetailActivity::class.java, nextScreen(main))
        // the first visit enrols the learner and opens the article again, now with its transaction
        val article = open(LearningMaterialArticleDetailActivity::class.java, nextScreen(first))
        // Waits for the article adapter to hold more than three items, so the later rows are in
        // before texts are read.
        val rows = waitFor { article.window.decorView.allViews().filterIsInstance<RecyclerView>().firstOrNull { it.adapter is ArticleDetailAdapter && it.adapter!!.itemCount > 3 } }
        val texts = (0 until rows.adapter!!.itemCount).flatMap { rows.row(it).allViews().filterIsInstance<TextView>().map { t -> t.text.toString() } }
        // The failure message carries the texts found, so a failing run shows what was actually
        // drawn.
        assertTrue(texts.toString(), texts.containsAll(listOf("ID : ART-221", "Short read on safety culture.", "Related materials", "Hazards at a glance")))
    }
}
