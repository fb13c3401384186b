/*
 * Tracks one bar segment's state and tick count: IDLE resets the count to 0, ANIMATED sets 100,
 * ANIMATING keeps it, and progressFraction maps 100 ticks to 1.0.
 */
package com.talsazo.hrd.custom.SegmentedBar

class ProgressSegment {

    private var progress = 0

    private var segmentState = SegmentState.IDLE

    val state: SegmentState
        get() = segmentState

    val progressFraction: Float
        get() = progress.toFloat() / 100

    /**
     * Returns the pre-step count; nothing caps it.
     */
    fun incrementProgress() = progress++

    fun setState(state: SegmentState) {
        progress = when (state) {
            SegmentState.IDLE -> 0
            SegmentState.ANIMATED -> 100
            else -> progress
        }
        this.segmentState = state
    }

    enum class SegmentState {
        ANIMATED, ANIMATING, IDLE;
    }

}
