/*
 * Drives the flash-card screens under Robolectric. One case opens a deck through the signed-in
 * materials list and pages through its cards. The other two host the card-info and edit-tools
 * sheets in a bare AppCompatActivity. Each sheet is shown through the host's support fragment
 * manager, and the main looper is idled before its views are read, because the show transaction
 * only commits on that looper. The last case recreates the host and checks, by tag, that neither
 * sheet comes back.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import app.flashcard.edit.FlashCardEditSheet
import com.google.gson.Gson
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.row
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A flash-card deck from the materials list: its detail's play button opens the cards, which page from one to the next. */
class FlashCardPreviewTest : BackendTest() {

    @Test
    fun deckOpensFromItsDetailAndPagesThroughItsCards() {
        val main = signIn()
        // The detail screen is kept so the activity it starts can be read next; rows is only read
        // through texts() and row().
        val (detail, rows) = openMaterial(main, 10)
        waitFor { rows.texts().takeIf { "Spreadsheet shortcuts" in it } }
        rows.row(0).findViewById<View>(R.id.enrollButton).performClick()
        // The play button's click only records an intent, so the cards screen is built from that
        // intent here.
        val cards = open(LearningMaterialFlashCardPreviewActivity::class.java, nextScreen(detail))
        // This is a lambda, not a value, so every poll reads the texts shown at that moment;
        // hidden views are left out, so cards on other pages don't count.
        val shown = { cards.window.decorView.allViews().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() } }
        // The counter 1/2 means the first of two cards is the one on screen.
        waitFor { shown().takeIf { "Sum a column" in it && "1/2" in it } }
        // Setting the pager's item moves to the second card; the wait below only passes once its
        // text and the counter 2/2 are shown.
        cards.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        waitFor { shown().takeIf { "Filter" in it && "2/2" in it } }
        assertEquals("Ctrl+Shift+L", waitFor { cards.window.decorView.allViews().filterIsInstance<TextView>().firstOrNull { it.text.toString() == "Ctrl+Shift+L" } }.text.toString())
    }

    /** The card-info sheet's quiz panel goes back to the card details with the sheet's arrow. */
    @Test
    fun quizPanelGoesBackWithTheSheetArrow() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = FlashCardInfoSheet.newInstance(BaseApplication.getInstance(host).applicationComponent!!.dataManager,
            Gson().fromJson("{}", UgcMainResponse::class.java), true,
            arrayListOf(Gson().fromJson("{}", UgcMainResponse.QuizAnswer::class.java)),
            arrayListOf(Gson().fromJson("{}", UgcMainResponse.UserAnswerQuiz::class.java)))
        sheet.show(host.supportFragmentManager, "info")
        // This runs the pending fragment transaction; without it requireView throws, because the
        // sheet has no view yet.
        shadowOf(Looper.getMainLooper()).idle()
        sheet.requireView().findViewById<View>(R.id.txtQuiz).performClick()
        sheet.requireView().findViewById<View>(R.id.btnQuizBack).performClick()
        // The arrow being visible again is what shows that the back step left the quiz panel.
        assertEquals(View.VISIBLE, sheet.requireView().findViewById<View>(R.id.btnArrow).visibility)
    }

    /** The card edit-tools and card-info sheets that the system makes again (the screen turned) close instead of failing; a background colour past the shown cells is picked. */
    @Test
    fun cardSheetsMadeAgainCloseThemselves() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val colors = ArrayList<String>()
        // Only onColorSelected records anything, so the list holds every colour the grid reports,
        // in order.
        val tools = object : FlashCardEditSheet.EditListener {
            override fun onColorSelected(color: String) { colors.add(color) }
            override fun onQuizToggled(status: Boolean) {}
            override fun onMediaRequested() {}
            override fun onTextRequested() {}
            override fun onGraphicSelected(graphicItem: String, type: Int) {}
        }
        val dataManager = BaseApplication.getInstance(host.get()).applicationComponent!!.dataManager
        val sheet = FlashCardEditSheet.create(dataManager, arrayListOf(), arrayListOf(), false, tools)
        sheet.show(host.get().supportFragmentManager, "tools")
        FlashCardInfoSheet.newInstance(dataManager, Gson().fromJson("{}", UgcMainResponse::class.java), true, arrayListOf(), arrayListOf())
            .show(host.get().supportFragmentManager, "info")
        shadowOf(Looper.getMainLooper()).idle()
        // This switches to the sheet's second tab, where the background grid lives; the grid is
        // only looked up after this.
        sheet.selectTab(1)
        val grid = sheet.requireView().findViewById<GridView>(R.id.backgroundGrid)
        grid.performItemClick(null, 27, 27)
        // Exactly one colour is expected; a second entry would mean the single click was reported
        // twice.
        assertEquals(listOf("#754A1B"), colors)
        // This destroys and rebuilds the activity the way a rotation would, and the fragment
        // manager restores both sheets from saved state.
        host.recreate()
        // This lets the restored sheets start up and close before the fragment manager is queried
        // by tag.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(host.get().supportFragmentManager.findFragmentByTag("tools"))
        assertNull(host.get().supportFragmentManager.findFragmentByTag("info"))
    }
}
