/*
 * Callable for the resume path: resets the timer state to 0, then a new non-daemon timer runs
 * ResumeRefreshTask 500 ms later.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import java.util.Timer

class ScheduleResumeRefreshAction(private val activity: LearningMaterialDetailActivity) :
    () -> Unit {
    override fun invoke() = scheduleResumeRefresh()

    private fun scheduleResumeRefresh() {
        activity.timerState = 0
        Timer("", false).schedule(ResumeRefreshTask(activity), 500)
    }
}
