/*
 * Shared steps for the My Library tests: select the third bottom tab and wait for its content
 * TabLayout. A content tab is then picked by title, ignoring case, and all the titles are returned
 * so callers can check which tabs exist.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary

import com.google.android.material.tabs.TabLayout
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.selectTab
import com.talsazo.hrd.ui.main.settle
import con.conicle.aia.betogether.R

/** What the My Library tests share: the My Library tab and its content tabs. */
fun BackendTest.libraryTabs(main: MainActivity): TabLayout {
    main.selectTab(2)
    // The wait passes over a TabLayout that is hidden, has another id or has one tab or none, and
    // returns the first shown R.id.tabs with at least two tabs.
    return waitFor { main.window.decorView.allViews().filterIsInstance<TabLayout>().firstOrNull { it.id == R.id.tabs && it.isShown && it.tabCount > 1 } }
}

/** Selects the library tab with the title (shown in capitals); the titles shown. */
fun BackendTest.openLibraryTab(main: MainActivity, title: String): List<String> {
    val tabs = libraryTabs(main)
    // The titles are read in tab order, so a title's index in the list is also its tab position.
    val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    // The comparison ignores case, so "Course" matches "COURSE"; if two titles differ only in
    // case, the first one wins.
    val index = titles.indexOfFirst { it.equals(title, ignoreCase = true) }
    // indexOfFirst gives -1 when no title matches, and check then fails with the titles seen as
    // its message.
    check(index >= 0) { titles.toString() }
    tabs.getTabAt(index)!!.select()
    settle()
    return titles
}
