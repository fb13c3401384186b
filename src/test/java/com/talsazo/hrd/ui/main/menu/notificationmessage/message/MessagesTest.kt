/*
 * One test goes from the Notifications tab (index 3) into a chat room and back out with a new
 * message. The tab must show both seeded texts. Tapping one opens MessageChatActivity from the
 * intent the main screen fired. The room must list its messages rather than an empty state, and a
 * message typed and sent must appear in it.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message

import android.view.View
import android.widget.EditText
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.tapText
import con.conicle.aia.betogether.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The chat rooms under Notifications, a room's messages and a message sent to it. */
class MessagesTest : BackendTest() {

    @Test
    fun roomShowsItsMessagesAndTakesANewOne() {
        val main = signIn()
        main.selectTab(3)
        settle()
        assertTrue(main.shownTexts().containsAll(listOf("Welcome to the course room.", "See you at the workshop.")))

        assertTrue(main.tapText("Welcome to the course room."))
        // The chat screen is opened from the intent the tap produced, not from a hand-made one.
        val chat = open(MessageChatActivity::class.java, nextScreen(main))
        settle(2000)
        assertTrue(chat.shownTexts().toString(), chat.shownTexts().containsAll(listOf("Hello everyone!", "Welcome to the course room.")))
        // Either empty-state text showing next to the messages fails the test, even when the
        // messages are there.
        assertFalse(chat.shownTexts().toString(), chat.shownTexts().any { it == "No messages" || it == "Your messages will appear here" })

        // The text is set before the send icon is clicked, so the send has something in edtChat to
        // take.
        chat.findViewById<EditText>(R.id.edtChat).setText("Is the quiz open yet?")
        chat.findViewById<View>(R.id.iconSend).performClick()
        settle(2000)
        assertTrue(chat.shownTexts().toString(), chat.shownTexts().contains("Is the quiz open yet?"))
    }
}
