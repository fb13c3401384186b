package app.ui

/**
 * Holds the current screen width, recorded by each activity on creation, for list items sized as
 * a share of it.
 */
object ScreenUtils {
    /**
     * This stays 0 until an activity records it, so percentOfScreenWidth returns 0 before then.
     */
    private var screenWidth = 0

    fun setScreenWidth(width: Int) {
        screenWidth = width
    }

    fun getScreenWidth(): Int = screenWidth

    /** fraction of the screen width in pixels, e.g. 0.7 for 70 %. */
    fun percentOfScreenWidth(fraction: Double): Int = (screenWidth * fraction).toInt()
}
