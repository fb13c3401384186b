/*
 * Reads visible texts and finds clickable views for the activity tests. The Activity overload
 * first lays the window out on a 1080 by 40000 pixel frame so that lists create all their rows,
 * then hands the decor view to the View overload. shownText and clickableOf together turn a label
 * into the view to click.
 */
package com.talsazo.hrd.ui.main.content.main.activity

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.talsazo.hrd.ui.main.allViews

/** The texts a screen shows, laid out on a tall screen so that whole lists are drawn. */
fun shownTexts(activity: Activity): List<String> {
    val root = activity.window.decorView
    // Exact specs force this size whatever the layout asks for, so a list of many rows is drawn in
    // full.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 40000)
    return shownTexts(root)
}

/** The texts shown under a view. */
fun shownTexts(v: View): List<String> = shownTextViews(v).map { it.text.toString() }

/** The shown view under root whose own text is the given one, else null. */
fun shownText(root: View, text: String): View? = shownTextViews(root).firstOrNull { it.text.toString() == text }

private fun shownTextViews(root: View): List<TextView> = root.allViews().filterIsInstance<TextView>().filter { it.isShown }

/** The clickable view that holds v (v itself, or its nearest clickable parent). */
fun clickableOf(v: View): View {
    var c: View = v
    // Stops at the first clickable view, or at the topmost view when none is clickable, so it
    // never returns null.
    while (!c.isClickable && c.parent is View) c = c.parent as View
    return c
}
