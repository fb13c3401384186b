/*
 * Callable that resets the timer state to 0 and then, using a new timer on each call, sends a
 * playback update 500 ms later.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import java.util.Timer

class ScheduleRefreshAction(private val activity: LearningMaterialDetailActivity) : () -> Unit {
    override fun invoke() = scheduleRefresh()

    private fun scheduleRefresh() {
        activity.timerState = 0
        Timer("", false).schedule(RefreshTask(activity), 500)
    }
}
