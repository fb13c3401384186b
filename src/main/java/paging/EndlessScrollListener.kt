/*
 * Fires onLoadMore once when the list is scrolled near its end, then waits for the item count to
 * grow before allowing another call. The item count is remembered after each growth. Bottom
 * detection adds a span-based threshold to the last visible position, and resetState rearms the
 * listener for a fresh list.
 */
package paging

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class EndlessScrollListener(private var layoutManager: RecyclerView.LayoutManager) :
    RecyclerView.OnScrollListener() {
    private val startingPage = 1
    private var currentPage = startingPage
    private var loading = true
    /**
     * The listener looks one row ahead: the span count for grids and 1 for other managers.
     */
    private val visibleThreshold: Int = when (layoutManager) {
        is GridLayoutManager -> 1 * (layoutManager as GridLayoutManager).spanCount
        is StaggeredGridLayoutManager -> 1 * (layoutManager as StaggeredGridLayoutManager).spanCount
        else -> 1
    }

    abstract fun onLoadMore(view: RecyclerView)

    /**
     * Returns the largest entry, or 0 for an empty array; for example, [4, 7, 5] gives 7.
     */
    private fun findMax(positions: IntArray): Int {
        var max = 0
        for (index in positions.indices) {
            if (index == 0) {
                max = positions[index]
            } else if (positions[index] > max) {
                max = positions[index]
            }
        }
        return max
    }

    private val lastVisiblePosition: Int
        get() = when (layoutManager) {
            is StaggeredGridLayoutManager -> findMax(
                (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(
                    null
                )
            )
            is GridLayoutManager -> (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
            is LinearLayoutManager -> (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
            else -> throw ClassNotFoundException()
        }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val lastVisiblePosition = lastVisiblePosition
        val totalItemCount = layoutManager.itemCount
        // With threshold 1 and 20 items, position 19 gives 20 > 19 (true) and position 18 gives 19
        // > 19 (false).
        val bottomReached = lastVisiblePosition + visibleThreshold > totalItemCount - 1
        // Growth takes precedence, so a load right after new items arrive waits for the next
        // scroll event.
        if (totalItemCount > currentPage) {
            loading = false
            currentPage = totalItemCount
        } else if (bottomReached && !loading) {
            loading = true
            onLoadMore(recyclerView)
        }
    }

    fun resetState() {
        currentPage = startingPage
        loading = false
    }

}
