/*
 * Shared steps for the playlist tests, written as BackendTest extensions so they can use signIn,
 * waitFor, open and nextScreen. A test reaches My Library's playlist tab from the main screen,
 * waits for a text, taps the clickable holder of that text and opens the screen the tap started.
 * The two entry points chain these steps from sign-in to a LearningPlaylistActivity. When a text
 * never appears, the error lists the texts that were shown.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist

import android.app.Activity
import android.os.Looper
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.activity.clickableOf
import com.talsazo.hrd.ui.main.content.main.activity.shownText
import com.talsazo.hrd.ui.main.content.main.activity.shownTexts
import con.conicle.aia.betogether.R
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The learner's way to the playlists in the playlist tests: from the main screen to My Library's playlist tab. */
fun BackendTest.openMyPlaylists(main: MainActivity) {
    // selectedItemId takes a menu item id, so this selects the bottom item whose id is 2, not the
    // third position.
    main.findViewById<BottomNavigationView>(R.id.bottomNavigation)!!.selectedItemId = 2
    // The tabs are filled in after the switch, so the wait holds until at least one tab exists.
    val tabs = waitFor { main.findViewById<TabLayout>(R.id.tabs)?.takeIf { it.tabCount > 0 } }
    (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text.toString().equals("Learning playlist", true) }.select()
}

/** Taps a button whose taps count only a second after the last (from the clock's start). */
fun tapDebounced(button: View) {
    // Idling the main looper for 2 seconds moves the clock past the one-second gap, so the click
    // counts.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    button.performClick()
}

/** Waits until the screen shows the text; returns its view. */
fun BackendTest.shown(screen: Activity, text: String): View = try {
    waitFor { shownText(screen.window.decorView.also { shownTexts(screen) }, text) }
} catch (e: AssertionError) {
    // On timeout the error is thrown again with the texts that were shown, and the original error
    // is kept as its cause.
    throw AssertionError("\"$text\" not in ${shownTexts(screen)}", e)
}

/** Taps the shown row or view with the text and opens the screen it starts. */
fun <A : Activity> BackendTest.tapInto(screen: Activity, text: String, type: Class<A>): A {
    clickableOf(shown(screen, text)).performClick()
    // nextScreen reads the intent the tap started, and open builds that screen as type A.
    return open(type, nextScreen(screen))
}

/** Signs in and opens one of the learner's playlists from My Library (its learning-progress page). */
fun BackendTest.openMyPlaylist(name: String): LearningPlaylistActivity {
    val main = signIn()
    openMyPlaylists(main)
    return tapInto(main, name, LearningPlaylistActivity::class.java)
}

/** The management page of a playlist the learner made for others, from My Library's "for others" tab. */
fun BackendTest.openPlaylistForOthers(name: String): LearningPlaylistActivity {
    val main = signIn()
    openMyPlaylists(main)
    // The for-others tab is reached by tapping its shown label instead of selecting it by index.
    clickableOf(shown(main, "Playlists for others")).performClick()
    val manage = tapInto(main, name, LearningPlaylistActivity::class.java)
    // Waiting for the name on the management page makes sure the page has loaded before it is
    // returned.
    shown(manage, name)
    return manage
}
