/*
 * Top-level helpers shared by the course tests, all built on BackendTest's waitFor, nextScreen and
 * open. The find functions walk a view tree depth first and skip any view that is not visible,
 * together with its children. They force each RecyclerView to lay out on a 1080 by 20000 pixel
 * area, so rows beyond the real screen exist as child views. courseFromHome and slotIntent chain
 * sign-in, finding and tapping to reach the screen or intent a test needs. own and collection read
 * the backend's in-memory data by reflection.
 */
package com.talsazo.hrd

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.LoginActivity
import con.conicle.aia.betogether.R
import org.robolectric.Robolectric

/**
 * Steps the course tests share: signing in through splash and login without opening
 * the main screen (the course screens are started with their callers' intents), and finding a
 * shown view by its text.
 */
fun BackendTest.signInOnly(username: String = "learner", password: String = "learner-pass-1"): Intent {
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
    val login = open(LoginActivity::class.java, nextScreen(splash))
    login.findViewById<EditText>(R.id.edtUsername)!!.setText(username)
    login.findViewById<EditText>(R.id.edtPassword)!!.setText(password)
    login.findViewById<View>(R.id.btnLogin)!!.performClick()
    return nextScreen(login)
}

/** The first shown view (a list's rows laid out on a tall screen) whose text is the given one. */
fun findText(root: View, text: String): TextView? {
    // A view that is invisible or gone hides its whole subtree, so its children are never
    // searched.
    if (root.visibility != View.VISIBLE) return null
    if (root is TextView && root.text?.toString() == text) return root
    if (root is RecyclerView) {
        // Measuring and laying out the list at exactly 1080 by 20000 pixels makes its layout
        // manager bind as many rows as fit in that area. This is how rows far below the screen
        // become searchable.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 20000)
    }
    // Children are visited in index order and the first hit returns at once, so the earliest match
    // in tree order wins.
    if (root is ViewGroup) for (i in 0 until root.childCount) findText(root.getChildAt(i), text)?.let { return it }
    return null
}

/** The first shown view with the given id, lists laid out first (see findText). */
fun findShown(root: View, id: Int): View? {
    if (root.visibility != View.VISIBLE) return null
    if (root.id == id) return root
    if (root is RecyclerView) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 20000)
    }
    if (root is ViewGroup) for (i in 0 until root.childCount) findShown(root.getChildAt(i), id)?.let { return it }
    return null
}

/** Clicks the view or, when it has no listener, the nearest enclosing view (list row) that has one. */
fun tap(v: View) {
    var at: View? = v
    while (at != null && !at.hasOnClickListeners()) at = at.parent as? View
    (at ?: v).performClick()
}

/**
 * From the app's start to a course of Home's course section: sign-in, the main screen, the
 * section's row scrolled to the card with the course's name, the tap on it; the screen it starts.
 */
fun BackendTest.courseFromHome(name: String): com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity {
    val main = signIn()
    val card = waitFor {
        main.window.decorView.let { root ->
            findText(root, "Workplace safety basics")?.let { first ->
                var row: View? = first
                // Climbs from the first card's text to the nearest RecyclerView whose
                // LinearLayoutManager is horizontal, which is the section's own card row rather
                // than an outer vertical list.
                while (row != null && !(row is RecyclerView && (row.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL)) row = row.parent as? View
                val courses = row as RecyclerView
                (0 until courses.adapter!!.itemCount).firstNotNullOfOrNull { i ->
                    courses.scrollToPosition(i)
                    // Each position is scrolled to, and the list is laid out at most 1000 pixels
                    // high, so the card there is bound before findText looks for the name.
                    // firstNotNullOfOrNull stops at the first hit and yields null if there is
                    // none, in which case waitFor tries again.
                    courses.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
                    courses.layout(0, 0, 1080, courses.measuredHeight)
                    findText(courses, name)
                }
            }
        }
    }
    tap(card)
    // The detail screen is built from the intent the tap recorded, because the test runner does
    // not launch started activities on its own.
    return open(com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity::class.java, nextScreen(main))
}

/**
 * From the enrolled course's detail (400002) through its "see all" sections list to the slot
 * with the given name: the intent the list's click starts for that slot's player.
 */
fun BackendTest.slotIntent(slotName: String): Intent {
    // Only the completed sign-in is wanted here. The intent it returns is dropped, and the detail
    // screen is built from its own intent instead.
    signInOnly()
    val detail = open(com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity::class.java,
        Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity::class.java)
            .putExtra("EXTRAS_COURSE_ID", 400002))
    // The see more button is clicked as soon as it shows up, and the screen it starts is then
    // opened as MaterialActivity.
    waitFor { findShown(detail.window.decorView, ViewIds.btnSeeMore) }.performClick()
    val sections = open(com.talsazo.hrd.ui.main.content.minor.material.activity.list.MaterialActivity::class.java, nextScreen(detail))
    tap(waitFor { findText(sections.window.decorView, slotName) })
    return nextScreen(sections)
}

/** What the stand-in keeps for the signed-in learner (user 7001) on one item, e.g. "course/400001". */
fun own(item: String): com.google.gson.JsonObject? {
    // Reads the backend's private store field, and then that object's own map, by reflection. Keys
    // join a user id and an item with a colon.
    val store = BackendTest.backend.javaClass.getDeclaredField("store").apply { isAccessible = true }.get(BackendTest.backend)
    val own = store.javaClass.getDeclaredField("own").apply { isAccessible = true }.get(store) as Map<*, *>
    return own["7001:$item"] as com.google.gson.JsonObject?
}

/** The stand-in's items of one collection. */
@Suppress("UNCHECKED_CAST")
fun collection(name: String): List<com.google.gson.JsonObject> {
    val store = BackendTest.backend.javaClass.getDeclaredField("store").apply { isAccessible = true }.get(BackendTest.backend)
    val all = store.javaClass.getDeclaredField("collections").apply { isAccessible = true }.get(store) as Map<String, List<com.google.gson.JsonObject>>
    // An unknown collection name gives an empty list rather than null.
    return all[name] ?: listOf()
}

/** Every shown view with the given id, in layout order. */
fun findAllShown(root: View, id: Int, out: MutableList<View> = mutableListOf()): List<View> {
    if (root.visibility != View.VISIBLE) return out
    if (root.id == id) out.add(root)
    if (root is RecyclerView) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 20000)
    }
    if (root is ViewGroup) for (i in 0 until root.childCount) findAllShown(root.getChildAt(i), id, out)
    return out
}
