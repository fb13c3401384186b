/*
 * Opens the flash-card deck at list position 10 through openMaterial, taps its play button and
 * pages the card viewer from the first card to the second. shown reads only visible texts, so the
 * counter "1/2" or "2/2" tells which card is in front. Setting the pager's current item moves it
 * without a swipe.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.row
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** A flash-card deck from the materials list: its detail's play button opens the cards, which page from one to the next. */
class FlashCardPreviewTest : BackendTest() {

    @Test
    fun deckOpensFromItsDetailAndPagesThroughItsCards() {
        val main = signIn()
        val (detail, rows) = openMaterial(main, 10)
        // texts lays the screen out tall first, so the deck's name is found even in lower rows.
        waitFor { rows.texts().takeIf { "Spreadsheet shortcuts" in it } }
        rows.row(0).findViewById<View>(R.id.enrollButton).performClick()
        val cards = open(LearningMaterialFlashCardPreviewActivity::class.java, nextScreen(detail))
        // shown is a lambda, so each wait reads the screen again as it is at that moment.
        val shown = { cards.window.decorView.allViews().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() } }
        waitFor { shown().takeIf { "Sum a column" in it && "1/2" in it } }
        cards.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        waitFor { shown().takeIf { "Filter" in it && "2/2" in it } }
        // The shortcut text is looked for among all text views, shown or hidden.
        assertEquals("Ctrl+Shift+L", waitFor { cards.window.decorView.allViews().filterIsInstance<TextView>().firstOrNull { it.text.toString() == "Ctrl+Shift+L" } }.text.toString())
    }
}
