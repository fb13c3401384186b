/*
 * Enrols in live 500201, joins its chat, and exercises the chat in both directions over the local
 * backend's websocket. The learner's message is typed and sent from the screen. A second member
 * then signs in over plain OkHttp, reuses the session cookie to open the same room's socket, and
 * sends a message and a reaction that must appear on the learner's screen. Next the learner's
 * heart is tapped and the main looper advanced three seconds. The other socket's received frames
 * must then hold a reaction from account 7001. The chat activity is never made visible, so
 * visibility is judged from the view tree.
 */
package com.talsazo.hrd.ui.main.content.main.live.livechat

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import classlist.allViews
import classlist.tall
import classlist.texts
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import con.conicle.aia.betogether.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Once enrolled, the live detail's bottom button opens the chat, which shows the live as
 * running (not ended); a message sent goes through the stand-in's socket to
 * the room and back, another member's message and reaction show on the screen, and the learner's
 * reaction reaches the others.
 */
class LiveChatJobTest : BackendTest() {

    /** The texts of the views not hidden (the chat is not attached to a window, see below). */
    private fun android.app.Activity.visibleTexts(): List<String> = tall().allViews().filterIsInstance<TextView>()
        .filter { v: TextView -> generateSequence<View>(v) { it.parent as? View }.all { it.visibility == View.VISIBLE } }.map { it.text.toString() }

    @Test
    fun chatMessagesGoThroughTheRoom() {
        val main = signIn()
        LiveDetailActivity.startWithLive(main, 500201)
        val detail = open(LiveDetailActivity::class.java, nextScreen(main))
        // enrol (the bottom button, confirmed), then the reloaded detail's bottom button joins
        waitFor { detail.findViewById<TextView>(R.id.text_view_cell_bottom_bar_action).takeIf { it.text.isNotEmpty() } }.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.btnOk) }.performClick()
        val enrolled = open(LiveDetailActivity::class.java, nextScreen(detail))
        waitFor { enrolled.findViewById<TextView>(R.id.text_view_cell_bottom_bar_action).takeIf { it.text.toString() == "Join the live" } }.performClick()
        val next = nextScreen(enrolled)
        assertEquals(LiveChatActivity::class.java.name, next.component!!.className)
        // not made visible: the player's position text reposts itself at once, so a window's looper never idles
        val chat = Robolectric.buildActivity(LiveChatActivity::class.java, next).create().start().postCreate(null).resume().get()
        val shown = waitFor { chat.visibleTexts().takeIf { it.contains("Will the slides be shared?") } }
        // The question from the room must be visible while the ended notice is not, which is how
        // the test recognises a running live.
        assertFalse(shown.contains("This live has ended"))

        chat.findViewById<EditTextCustom>(R.id.edtChat).setText("Hello from the room")
        chat.findViewById<View>(R.id.iconSend).performClick()
        waitFor { chat.visibleTexts().takeIf { it.contains("Hello from the room") } }

        // another member in the room: signs in, writes and reacts
        val http = OkHttpClient()
        // Signing in by hand with OkHttp gives a second account in the same room without a second
        // app session; execute blocks until the response arrives.
        val login = http.newCall(Request.Builder().url("http://127.0.0.1:8089/api/account/login/mobile/")
            .post("""{"username":"newcomer","password":"newcomer-pass-2"}""".toRequestBody("application/json".toMediaType())).build()).execute()
        // Each Set-Cookie header is cut at its first semicolon, dropping attributes such as Path,
        // and the name=value pairs are joined into one Cookie value, for example a=1; b=2.
        val cookie = login.headers("Set-Cookie").joinToString("; ") { it.substringBefore(";") }
        // The list is copy-on-write because the listener adds to it from OkHttp's socket thread
        // while the test thread reads it in waitFor.
        val heard = java.util.concurrent.CopyOnWriteArrayList<String>()
        val other = http.newWebSocket(Request.Builder().url("ws://127.0.0.1:8089/websocket/live/app/user/500201/").header("Cookie", cookie).build(),
            object : WebSocketListener() { override fun onMessage(webSocket: WebSocket, text: String) { heard.add(text) } })
        other.send("""{"event":"message","data":{"type":0,"message":"Hi from Nico"}}""")
        other.send("""{"event":"reaction","data":{"reaction_id":"1"}}""")
        waitFor { chat.visibleTexts().takeIf { it.contains("Hi from Nico") } }
        // The other member's reaction counts as received once the heart layout holds any child
        // view.
        waitFor { chat.findViewById<FrameLayout>(R.id.layoutHeart).childCount.takeIf { it > 0 } }
        // the learner's heart goes out with the screen's 3-second tick, to the others in the room
        chat.findViewById<View>(R.id.iconHeart).performClick()
        // idleFor runs the main looper's tasks due within the next three seconds, which takes in
        // the screen's tick that sends the queued heart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // A frame counts only if it names the reaction event and carries account_id 7001, so the
        // other member's own reaction does not match.
        waitFor { heard.firstOrNull { it.contains("\"reaction\"") && it.contains("\"account_id\":7001") } }
        // Code 1000 is the websocket's normal closure; it ends the second member's connection once
        // the test is done.
        other.close(1000, null)
    }
}
