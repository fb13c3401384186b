/*
 * Exercises the approval form for a seeded draft material and reads the material back through the
 * app's own DataManager to see what was saved. form fetches the material, starts
 * RequestApprovalActivity with it and opens the started intent. pick plays out a sub-screen
 * started for a result and feeds that result back into the form, the way a real return would
 * arrive. The main looper is advanced by hand before the submit tap, and the second test compares
 * the material before and after to show nothing was sent.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.app.Activity
import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog3
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.selectcategory.SelectCategoryActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.selecttag.SelectTagActivity
import com.talsazo.hrd.ui.main.shownTexts
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * My draft material (seeded, owned by the learner) opened as my materials open it: name,
 * category and tag chosen on their screens, submitted; the stand-in holds them and the waiting
 * request. And the form's check: an empty name stops the submit before any call.
 */
class RequestApprovalTest : BackendTest() {

    /**
     * EmojiCompat's start-up config loads the emoji font from the device's font provider, which
     * this host has not: an empty emoji set stands for it (no text counts as an emoji).
     */
    @Before
    fun emojiFont() {
        // The loader reports its repo loaded at once, so EmojiCompat is ready before any screen
        // processes text.
        EmojiCompat.reset(object : EmojiCompat.Config(EmojiCompat.MetadataRepoLoader { it.onLoaded(MetadataRepo.create(Typeface.DEFAULT)) }) {})
    }

    private fun dataManager(main: MainActivity): DataManager = main.dataManagerUtils.dataManager

    /** The approval form for material 900141, as MaterialListFragment.onCardClick starts it. */
    private fun form(main: MainActivity): RequestApprovalActivity {
        // blockingFirst waits for the first emission, so the form opens only with the material in
        // hand. body()!! fails if the response had no body.
        val material = dataManager(main).callVideoUGC(900141).blockingFirst().body()!!
        RequestApprovalActivity.start(main, material, "video.video", false)
        return open(RequestApprovalActivity::class.java, nextScreen(main))
    }

    /** Opens the screen the form started for a result, lets act finish it, and hands its result back. */
    private fun <A : Activity> pick(form: Activity, type: Class<A>, act: (A) -> Unit) {
        // For-result starts are read and dropped until one targets the wanted screen. If none
        // does, the sequence ends at null and first throws.
        val started = generateSequence { shadowOf(form).nextStartedActivityForResult }.first { it.intent.component?.className == type.name }
        val screen = open(type, started.intent)
        act(screen)
        // The screen must have finished itself, so its result code and data are final before they
        // are passed back.
        assertEquals(true, screen.isFinishing)
        // Hands the screen's result code and data to the form, as its result callback would
        // receive them.
        shadowOf(form).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /**
     * A CheckBox is also a TextView, so checkboxes are excluded to land on the plain label.
     */
    private fun View.withText(text: String): View =
        allViews().first { it is TextView && it !is CheckBox && it.text.toString() == text }

    @Test
    fun draftIsSubmittedWithCategoryAndTag() {
        val main = signIn()
        val form = form(main)
        form.findViewById<EditText>(R.id.nameEditText).setText("Forklift checks")
        form.findViewById<View>(R.id.tv_category).performClick()
        pick(form, SelectCategoryActivity::class.java) { screen ->
            val title = waitFor { runCatching { screen.window.decorView.withText("Fire safety") }.getOrNull() }
            (title.parent as View).findViewById<CheckBox>(R.id.cb_select).performClick()
            screen.findViewById<View>(R.id.btnDone).performClick()
        }
        form.findViewById<View>(R.id.tag).performClick()
        pick(form, SelectTagActivity::class.java) { screen ->
            val tag = waitFor { runCatching { screen.window.decorView.withText("safety") }.getOrNull() }
            // Climbs from the tag text to the nearest ancestor that takes clicks, which is the row
            // that toggles the tag.
            var row: View = tag
            while (!row.hasOnClickListeners()) row = row.parent as View
            row.performClick()
            screen.findViewById<View>(R.id.btnDone).performClick()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the submit button takes no taps in its first second
        form.findViewById<View>(R.id.submitButton).performClick()
        // the confirm dialog's answer
        (form as ConfirmDialog3.ConfirmListener).onOption(9)

        // The save completes on its own schedule, so the material is fetched again until it has
        // both a content request and a category.
        val held = waitFor {
            dataManager(main).callVideoUGC(900141).blockingFirst().body()!!.takeIf { it.content_request != null && it.category != null }
        }
        assertEquals("Forklift checks", held.name_content)
        assertEquals("Fire safety", held.category?.name)
        assertEquals(listOf("safety"), held.tag_list?.map { it.name })
        assertEquals("waiting_for_approve", held.content_request?.status_label)
        // the form reloads the material and shows the request waiting
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); form.shownTexts().takeIf { "Waiting for approval" in it } }
    }

    @Test
    fun emptyNameStopsTheSubmit() {
        val main = signIn()
        val before = dataManager(main).callVideoUGC(900141).blockingFirst().body()!!
        val form = form(main)
        form.findViewById<EditText>(R.id.nameEditText).setText("")
        // Idles past the first second, so the submit tap is not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        form.findViewById<View>(R.id.submitButton).performClick()
        // Gives the form's check, and any call it might make, time to run before the check label
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val check = form.findViewById<TextView>(R.id.tv_validate_form_name)
        assertEquals(View.VISIBLE, check.visibility)
        assertEquals("Enter title name", check.text.toString())
        // nothing was sent: the stand-in holds the material as it was
        val held = dataManager(main).callVideoUGC(900141).blockingFirst().body()!!
        assertEquals(before.name_content, held.name_content)
        // An unchanged datetime_update, alongside the unchanged name, shows no save reached the
        // material.
        assertEquals(before.datetime_update, held.datetime_update)
    }
}
