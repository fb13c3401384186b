package empty

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row that shows nothing (view_no_view): the lists use it for entries they do not display.
 */
class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /** Nothing to fill: the row stays empty. */
    fun bind() {}
}
