/*
 * Adds even spacing to RecyclerView grid cells, ignoring a fixed number of leading header items.
 * Each item's grid index is its adapter position minus headerCount, and the index modulo spanCount
 * gives the column that sets its side insets.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int,
                                private val includeEdge: Boolean, private val headerCount: Int)
    : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view) - headerCount

        if (position >= 0) {
            val column = position % spanCount

            if (includeEdge) {
                // With spanCount 3 and spacing 30, columns get left/right of 30/10, 20/20 and
                // 10/30, so every gap is 30.
                outRect.left = spacing - column * spacing / spanCount
                outRect.right = (column + 1) * spacing / spanCount

                // Only the first row gets a top inset; every row gets a bottom one.
                if (position < spanCount) {
                    outRect.top = spacing
                }

                outRect.bottom = spacing

            } else {
                // Same example without edges: 0/20, 10/10, 20/0, with no outer margin.
                outRect.left = column * spacing / spanCount
                outRect.right = spacing - (column + 1) * spacing / spanCount

                if (position >= spanCount) {
                    outRect.top = spacing
                }
            }
        } else {
            // Header items get no offset.
            outRect.left = 0
            outRect.right = 0
            outRect.top = 0
            outRect.bottom = 0
        }
    }
}
