package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.allViews
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 80: a seeded flash-card deck opens in the card viewer and its first card shows its texts. */
class FlashCardPreviewTest : BackendTest() {

    @Test
    fun deckOpensAndFirstCardShowsItsTexts() {
        val main = signIn()
        // the approval result and the flash-card detail start it this way
        ObviLinFlashCardPreviewActivity.startPreview(main, 900121, true)
        val preview = open(ObviLinFlashCardPreviewActivity::class.java, nextScreen(main))
        val texts = waitFor {
            preview.window.decorView.allViews().filterIsInstance<TextView>().map { it.text.toString() }
                .takeIf { "Water" in it }
        }
        assertTrue("Paper, wood, cloth" in texts)
    }
}
