/*
 * Walks the app on a small phone screen as a user would: splash, sign-in, each main tab, and one
 * or two screens reached from each tab, checking every screen along the way. tap sends real touch
 * events to the window root, first using hit and related to check that the touch lands on the
 * intended view. fit draws each shown window to a PNG and has walk check every used view for size,
 * position, clipping and cover. Both only add to faults, so one run collects every problem and the
 * single assertion at the end reports them together.
 */
package com.talsazo.hrd

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.settle
import org.robolectric.Shadows.shadowOf
import android.view.KeyEvent
import con.conicle.aia.betogether.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The walk from the start on a 360 x 740 dp phone: splash, sign-in by touch, the main tabs and a
 * way in from each. On each screen every shown control or text with content that has an id must
 * have a size and lie in the window (or in a scrolling container), and each view the walk touches
 * must be reached by the touch. Saves a picture of each screen under target/fit/.
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenFitTest : BackendTest() {

    /**
     * Every problem found by tap and walk, one line each; nothing stops the walk early, and the
     * test fails at the end if this list is not empty.
     */
    private val faults = mutableListOf<String>()
    /**
     * Numbers the saved pictures; it is incremented before use, so the first file is 1-splash.png
     * and the files sort in walk order.
     */
    private var shot = 0

    @Test
    fun walkFromTheStart() {
        // Only the splash screen is built directly; each later screen comes from the intent the
        // previous one started, so the chain fails if a screen does not start the next.
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        fit(splash, "splash")
        val login = open(LoginActivity::class.java, nextScreen(splash))
        fit(login, "login")
        type(login, R.id.edtUsername, "learner")
        type(login, R.id.edtPassword, "learner-pass-1")
        tap(login.findViewById(R.id.btnLogin))
        val main = open(MainActivity::class.java, nextScreen(login))
        fit(main, "home")
        tap(shown(R.id.imgCloseBanner))
        // The bottom navigation's first child is used as the row of tab items, and its children
        // are indexed by tab position below.
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomNavigation).getChildAt(0) as ViewGroup
        // each tab, then a way in from it: a list row, a tab of its own, a menu row
        val ways = listOf(
            listOf("Leading small teams"),
            listOf("Category"),
            listOf("View profile", "LEARNING PLAYLIST"),
            listOf("Workplace safety basics", "MESSAGE"),
            listOf("Change language", "Log out"),
        )
        for ((tab, texts) in ways.withIndex()) {
            tap(tabs.getChildAt(tab))
            fit(main, "tab$tab")
            for (text in texts) {
                // Empties the queue of started activities so that follow sees only the one the
                // next tap starts, not one left over from an earlier tab.
                while (shadowOf(main).nextStartedActivity != null) continue
                tap(text(main, text))
                follow(main, "tab$tab-$text")
            }
        }
        assertTrue(faults.joinToString("\n"), faults.isEmpty())
    }

    /** After a touch: the screen it opened (checked, then closed), or the dialog or page it showed. */
    private fun follow(main: Activity, name: String) {
        val next = shadowOf(main).nextStartedActivity
        if (next == null) {
            fit(main, name)
            // If the top window is not the activity's own, it is a dialog the tap opened; a back
            // key down and up sent to its root closes it so the next tap reaches the main screen.
            windows().last().takeIf { it != main.window.decorView }?.let { dialog -> dialog.rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); dialog.rootView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)) }
            return
        }
        // The started screen is rebuilt from its intent's class name and the intent itself, so it
        // gets the same extras.
        val screen = Robolectric.buildActivity(Class.forName(next.component!!.className).asSubclass(Activity::class.java), next).setup()
        settle(2500)
        fit(screen.get(), name)
        screen.pause().stop().destroy()
    }

    /** The shown view with this id, in the top-most window that has one. */
    private fun shown(id: Int): View = windows().reversed().firstNotNullOf { w -> w.findViewById<View>(id)?.takeIf { it.isShown } }

    /** The shown text view that reads this text. */
    private fun text(activity: Activity, text: String): View =
        activity.window.decorView.allViews().first { it is TextView && it.isShown && it.text.toString() == text }

    private fun type(activity: Activity, id: Int, text: String) {
        val field = activity.findViewById<EditText>(id)
        tap(field)
        field.setText(text)
    }

    /** A touch (down and up) at the middle of the view, after checking that it reaches the view. */
    private fun tap(view: View) {
        settle(500)
        val root = view.rootView
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // The touch point is the view's centre in window coordinates; a 200 x 96 px view at (40,
        // 600) is touched at (140.0, 648.0).
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val name = name(view)
        if (!view.isShown || view.width <= 0 || view.height <= 0) faults += "tap: $name is not shown or 0 px"
        if (x < 0 || y < 0 || x >= root.width || y >= root.height) faults += "tap: $name is off the window at ($x, $y)"
        val top = hit(root, x.toInt(), y.toInt())
        if (top != null && !related(top, view)) faults += "tap: $name is covered by ${name(top)}"
        // Faults are only recorded: the touch is still sent, so the walk goes on and later screens
        // are checked too.
        val now = SystemClock.uptimeMillis()
        // Both events go to the window root and are routed through the view hierarchy as a
        // finger's would be; the up follows the down by 50 ms.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
        settle(1500)
    }

    /** The top-most view at (x, y) in window coordinates that draws or takes touches there. */
    private fun hit(v: View, x: Int, y: Int): View? {
        if (v.visibility != View.VISIBLE || !box(v).contains(x, y)) return null
        // Children are tried from last to first because later children draw over earlier ones, so
        // the first match is the top-most.
        if (v is ViewGroup) for (i in v.childCount - 1 downTo 0) hit(v.getChildAt(i), x, y)?.let { return it }
        // With no matching child, the view itself counts if it is clickable, draws a background,
        // shows text or shows an image. The window root's background is excepted, or it would
        // cover everything; otherwise null lets the parent's loop go on.
        return v.takeIf { it.isClickable || it.background != null && v != v.rootView || it is TextView && it.text.isNotEmpty() || it is ImageView && it.drawable != null }
    }

    /**
     * A touch on a child inside the intended view, or on a parent that holds it, still counts as
     * reaching it.
     */
    private fun related(a: View, b: View): Boolean = ancestorOf(a, b) || ancestorOf(b, a)

    private fun ancestorOf(a: View, b: View): Boolean {
        var p: View? = b
        while (p != null) { if (p == a) return true; p = p.parent as? View }
        return false
    }

    private fun box(v: View): Rect {
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        return Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)
    }

    /**
     * Only ids with a non-zero top byte are looked up as resource names; others print as "-", and
     * a failed lookup prints "#" and the number.
     */
    private fun name(v: View): String =
        (if (v.id != View.NO_ID && v.id ushr 24 != 0) runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("#${v.id}") else "-") + "(${v.javaClass.simpleName})"

    /**
     * Views inside any scrolling container may lie beyond the window or be clipped, since
     * scrolling can bring them in, so walk skips those two checks for them.
     */
    private fun scrolled(v: View): Boolean {
        var p = v.parent as? View
        while (p != null) {
            if (p is ScrollView || p is NestedScrollView || p is RecyclerView || p is AbsListView || p is HorizontalScrollView || p is ViewPager) return true
            p = p.parent as? View
        }
        return false
    }

    /** Checks the shown views of the screen (and of the dialogs over it) and saves its picture. */
    private fun fit(activity: Activity, screen: String) {
        settle(1500)
        val all = windows()
        // Keeps the activity's window and every window added after it, such as its dialogs; the
        // activity's window must be in the list, or indexOf gives -1 and drop throws.
        val roots = all.drop(all.indexOf(activity.window.decorView)).filter { it.isShown }
        for (root in roots) {
            val out = File("target/fit").apply { mkdirs() }
            // A window of zero size still gets a 1 x 1 bitmap, because a bitmap cannot be created
            // with a zero side.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, "${++shot}-$screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            walk(root, root, screen)
        }
    }

    private fun walk(v: View, root: View, screen: String) {
        if (v.visibility != View.VISIBLE) return
        val b = box(v)
        val used = v.id != View.NO_ID && (v.isClickable || v is CompoundButton || v is EditText || v is TextView && v.text.isNotBlank())
        if (used) {
            val name = name(v)
            // The checks run in order and record at most one fault per view: zero size, then off
            // the window, then clipped by a parent, then covered at its visible centre. In a 1080
            // px wide window, a view at left 1000 that is 120 px wide ends at 1120 and is reported
            // as off the window.
            if (v.width <= 0 || v.height <= 0) faults += "$screen: $name is ${v.width}x${v.height} px"
            else if (!scrolled(v) && (b.left < 0 || b.top < 0 || b.right > root.width || b.bottom > root.height)) faults += "$screen: $name at $b is off the window ${root.width}x${root.height}"
            else if (!scrolled(v) && !Rect().let { r -> v.getGlobalVisibleRect(r) && r.width() == v.width && r.height() == v.height }) faults += "$screen: $name at $b is cut off by its parent"
            else if (Rect().let { r -> v.getGlobalVisibleRect(r) && r.contains(b.centerX(), b.centerY()) }) {
                val top = hit(root, b.centerX(), b.centerY())
                if (top != null && !related(top, v)) faults += "$screen: $name at $b is covered by ${name(top)}"
            }
        }
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i), root, screen)
    }

    /** The root views of the windows shown now (the activity's and its dialogs'), oldest first. */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        // WindowManagerGlobal is a hidden framework class reached by reflection; its mViews list
        // holds each added window's root view in the order added, and toList copies it.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }
}
