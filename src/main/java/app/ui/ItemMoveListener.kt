package app.ui

/**
 * An adapter whose rows can be dragged to a new place (ItemTouchCallback reports each move).
 * Returns whether the move was applied.
 */
interface ItemMoveListener {
    /**
     * fromPosition is the row's current place and toPosition its new one.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
