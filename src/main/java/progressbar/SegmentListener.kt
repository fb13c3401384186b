package progressbar

/**
 * Told by SegmentedProgressBar when another segment starts and when the last one has finished.
 */
interface SegmentListener {
    fun onPageChanged(oldPageIndex: Int, newPageIndex: Int)

    /**
     * Called once, after the last segment finishes, separately from onPageChanged.
     */
    fun onCompleted()
}
