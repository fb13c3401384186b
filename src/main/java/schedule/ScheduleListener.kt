package schedule

/**
 * Implemented by the screens that host a content fragment inside a schedule; the fragment asks
 * them to open the previous or next slot, by the current slot's index.
 */
interface ScheduleListener {
    /**
     * Both take the index of the slot being shown now, not of the slot to open.
     */
    fun onPreviousSchedule(index: Int)
    fun onNextSchedule(index: Int)
}
