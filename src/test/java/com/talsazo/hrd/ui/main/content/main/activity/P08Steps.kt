package com.talsazo.hrd.ui.main.content.main.activity

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The texts a screen shows, laid out on a tall screen so that whole lists are drawn. */
fun shownTexts(activity: Activity): List<String> {
    val root = activity.window.decorView
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 40000)
    return shownTexts(root)
}

/** The texts shown under a view. */
fun shownTexts(v: View): List<String> = when {
    v is TextView && v.isShown -> listOf(v.text.toString())
    v is ViewGroup && v.isShown -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
    else -> emptyList()
}

/** The shown view under root whose own text is the given one, else null. */
fun shownText(root: View, text: String): View? = when {
    root is TextView && root.isShown && root.text.toString() == text -> root
    root is ViewGroup && root.isShown -> (0 until root.childCount).asSequence().mapNotNull { shownText(root.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/** The clickable view that holds v (v itself, or its nearest clickable parent). */
fun clickableOf(v: View): View {
    var c: View = v
    while (!c.isClickable && c.parent is View) c = c.parent as View
    return c
}
