/*
 * Adds vertical gaps between RecyclerView rows. Every row gets `spacing` below it, and rows after
 * the first also get it above, so two visible rows sit 2×`spacing` apart, e.g. 16 px for a spacing
 * of 8.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.bottom = spacing
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition == 0) {
            outRect.top = 0
        } else {
            val holder = parent.getChildViewHolder(view)
            val layoutParams = holder.itemView.layoutParams
            // Rows laid out with height 0 get no offsets, so collapsed rows leave no gap.
            if (layoutParams.height == 0) {
                outRect.top = 0
                outRect.bottom = 0
            } else {
                outRect.top = spacing
            }
        }
    }
}
