/*
 * Configures ItemTouchHelper so that RecyclerView rows can move up or down, and forwards each
 * completed move to an ItemMoveListener. Four view holder types get no movement at all. Swiping is
 * enabled, but no swipe directions are granted.
 */
package app.ui

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.home.continuelearning.ContinueLearningSection
import duration.view.DurationViewHolder
import material.MyMaterialViewHolder as MaterialViewHolder
import profile.ProfileViewHolder

class ItemTouchCallback(private val listener: ItemMoveListener) : ItemTouchHelper.Callback() {

    companion object {}

    /**
     * With long-press off, a drag only begins when the attached ItemTouchHelper's startDrag is
     * called from code.
     */
    override fun isLongPressDragEnabled(): Boolean = false

    override fun isItemViewSwipeEnabled(): Boolean = true

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val isNonRearrangeable =
            viewHolder is ProfileViewHolder ||
                    viewHolder is DurationViewHolder ||
                    viewHolder is MaterialViewHolder ||
                    viewHolder is ContinueLearningSection

        // Flags of 0 mean these holders can be neither dragged nor swiped. Every other holder may
        // move vertically, and its swipe flags are 0.
        return if (isNonRearrangeable) {
            0
        } else {
            ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Accepting every target makes ItemTouchHelper call onMoved, which reports the positions
        // to the listener.
        return true
    }

    override fun onMoved(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        fromPos: Int,
        target: RecyclerView.ViewHolder,
        toPos: Int,
        x: Int,
        y: Int
    ) {
        // Reordering the data and the adapter is left to the listener.
        listener.onItemMove(fromPos, toPos)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }
}
