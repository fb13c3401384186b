package classlist

import android.view.View

/** Every view under this one, depth first. */
fun View.allViews(): List<View> =
    if (this is android.view.ViewGroup) listOf(this) + (0 until childCount).flatMap { getChildAt(it).allViews() } else listOf(this)

/** The texts shown under this view. */
fun View.texts(): List<String> = allViews().filter { it is android.widget.TextView && it.isShown }.map { (it as android.widget.TextView).text.toString() }

/** The view with the given id in the nearest enclosing group of the view that shows the text. */
fun View.within(text: String, id: Int): View {
    // Throws NoSuchElementException when no shown text equals the given one.
    var row: View = allViews().first { it is android.widget.TextView && it.text.toString() == text }
    // Climbs until the group holds the id. The cast throws at a parent that is not a View, i.e.
    // when no enclosing group has the id.
    while (row.allViews().none { it.id == id }) row = row.parent as View
    return row.allViews().first { it.id == id }
}

/** The list row (a RecyclerView's child) that shows the text. */
fun View.rowOf(text: String): View {
    var row: View = allViews().first { it is android.widget.TextView && it.text.toString() == text }
    // The row is the ancestor whose parent is the RecyclerView. The cast throws if there is no
    // such list.
    while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
    return row
}

/** Lays the screen out on a tall display, so that every row of its lists is bound. */
fun android.app.Activity.tall(): View {
    val root = window.decorView
    // 20000 px high, so every row of a list gets room and is bound by its adapter.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 20000)
    // lists in a fixed-height frame (a pager) are laid out at full height too
    for (list in root.allViews().filterIsInstance<androidx.recyclerview.widget.RecyclerView>()) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        // Keeps each list's own left and top and only widens and lengthens it.
        list.layout(list.left, list.top, list.left + 1080, list.top + 20000)
    }
    return root
}
