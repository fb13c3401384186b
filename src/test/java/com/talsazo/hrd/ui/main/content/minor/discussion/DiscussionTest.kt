package com.talsazo.hrd.ui.main.content.minor.discussion

import android.app.Activity
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.collection
import com.talsazo.hrd.findShown
import com.talsazo.hrd.findText
import com.talsazo.hrd.signInOnly
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/** Job 46: a course's discussion board (the course card's starter): posts, replies, a new post. */
class DiscussionTest : BackendTest() {

    @Test
    fun readAndPost() {
        signInOnly()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        DiscussionActivity.start(host, 400001)
        val board = open(DiscussionActivity::class.java, nextScreen(host))
        waitFor { findText(board.window.decorView, "Fay Former") }
        val editor = findShown(board.window.decorView, ViewIds.edtComment) as jp.wasabeef.richeditor.RichEditor
        editor.html = "<p>Is there a script for refunds?</p>"
        findShown(board.window.decorView, ViewIds.btnPost)!!.performClick()
        val post = waitFor { collection("discussion").firstOrNull { it.get("body").asString == "<p>Is there a script for refunds?</p>" } }
        assertEquals(400001, post.get("course").asInt)
        assertEquals(7001, post.get("account_id").asInt)
        // the board shows the new post under the learner's name
        waitFor { findText(board.window.decorView, "Lena Learner") }
    }
}
