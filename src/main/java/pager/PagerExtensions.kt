package pager

import androidx.viewpager.widget.ViewPager

/**
 * Lays a card pager out for swiping card by card: neighbouring cards peek in past the padding and
 * are kept apart by a 16 dp gap.
 */
fun ViewPager.setupPager() {
    clipToPadding = false
    // 16 dp converted to pixels: on a density-3 screen this is 48 px.
    pageMargin = (16 * resources.displayMetrics.density).toInt()
}
