/*
 * Reaches a course from Home by its title, opens its discussion board from the overview's count
 * card, and posts through the rich editor. The new post is checked in the discussion collection
 * for its course and author, then on the board under the learner's name.
 */
package com.talsazo.hrd.ui.main.content.minor.discussion

import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.collection
import com.talsazo.hrd.courseFromHome
import com.talsazo.hrd.findShown
import com.talsazo.hrd.findText
import com.talsazo.hrd.tap
import org.junit.Assert.assertEquals
import org.junit.Test

/** A course's discussion board, from the discussion card of the course's overview: posts, replies, a new post. */
class DiscussionTest : BackendTest() {

    @Test
    fun readAndPost() {
        val detail = courseFromHome("Spreadsheets for everyday work")
        // The card is found by its count text, which also shows that two discussions were loaded.
        tap(waitFor { findText(detail.window.decorView, "Total 2 discussions") })
        val board = open(DiscussionActivity::class.java, nextScreen(detail))
        waitFor { findText(board.window.decorView, "Fay Former") }
        val editor = findShown(board.window.decorView, ViewIds.edtComment) as jp.wasabeef.richeditor.RichEditor
        // The editor's HTML is set directly, and the body sent must equal this markup, tags
        // included.
        editor.html = "<p>Is there a shortcut for filters?</p>"
        findShown(board.window.decorView, ViewIds.btnPost)!!.performClick()
        // The post is matched by its exact body, so the posts already on the board are skipped.
        val post = waitFor { collection("discussion").firstOrNull { it.get("body").asString == "<p>Is there a shortcut for filters?</p>" } }
        assertEquals(103, post.get("course").asInt)
        // 7001 is the signed-in learner's account id, as also used by the live chat test.
        assertEquals(7001, post.get("account_id").asInt)
        // the board shows the new post under the learner's name
        waitFor { findText(board.window.decorView, "Lena Learner") }
    }
}
