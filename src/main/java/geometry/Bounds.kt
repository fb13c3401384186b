package geometry

/**
 * An axis-aligned rectangle given by its four edges, as a touch zone covers it.
 */
data class Bounds(
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float
) {
    /**
     * Edges are not validated; nothing stops right being less than left.
     */
    companion object {
        /** A zero-size rectangle at the origin. */
        fun empty() = Bounds(0f, 0f, 0f, 0f)
    }
}
