/*
 * Reads and drives screens in Robolectric tests. allViews flattens a view tree with each parent
 * before its children. shownTexts and tapText filter that list for visible TextViews. settle runs
 * the main looper in real time for the span given, and selectTab and row call it after each change
 * before the screen is read. row scrolls a RecyclerView until the position has a holder, then
 * returns that row's view.
 */
package com.talsazo.hrd.ui.main

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import con.conicle.aia.betogether.R
import org.robolectric.Shadows.shadowOf

/** What the tests of the main screen, Explore and the notifications read off a screen and how they tap it. */
fun View.allViews(): List<View> =
    if (this is ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).allViews() } else listOf(this)

/** The texts the screen shows now. */
fun Activity.shownTexts(): List<String> =
    window.decorView.allViews().filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }.filter { it.isNotBlank() }

/** Taps the row or view that shows the text (its nearest clickable parent); false when none shows it. */
fun Activity.tapText(text: String): Boolean {
    var v: View? = window.decorView.allViews().filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }
    // Climbs from the matched text to the first ancestor with a click listener. The decor view's
    // parent is not a View, so the cast gives null and the method returns false when nothing on
    // the path listens.
    while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
    return v?.performClick() ?: false
}

/** Runs the main looper for a while, as the screen settles after a tap. */
fun settle(millis: Long = 1500) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        // Each pass runs every task due on the paused main looper, and the 20 ms sleep lets
        // background work post its results. With the default 1500 ms that is about 75 passes.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Selects a tab of the main screen's bottom bar (0 Home ... 4 More). */
fun MainActivity.selectTab(index: Int) {
    // The index is used as the menu item id, so this relies on the bar's item ids being 0 to 4.
    findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = index
    settle()
}

/** The fragment in the main screen's container. */
fun MainActivity.front(): Fragment? = supportFragmentManager.findFragmentById(R.id.mainContainer)

/** Lays out a list's row (the lists' headers can fill the screen) and returns its view. */
fun RecyclerView.row(position: Int): View {
    scrollToPosition(position)
    settle(300)
    // Throws if the position still has no holder after 300 ms of settling, for example when it is
    // past the adapter's count.
    return findViewHolderForAdapterPosition(position)!!.itemView
}
