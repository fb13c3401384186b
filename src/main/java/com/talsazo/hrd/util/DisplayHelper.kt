/*
 * Converts between pixels and dp using the density of the context's display metrics, reports
 * screen width, and closes app tasks whose root activity belongs to the learning-material screens.
 * The metrics and density are read once, when the helper is built.
 */
package com.talsazo.hrd.util

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.util.DisplayMetrics
import logging.Logger

class DisplayHelper(private val context: Context) {
    private val metrics: DisplayMetrics = context.resources.displayMetrics
    private val density: Float = context.resources.displayMetrics.density

    fun screenWidth(): Int {
        return metrics.widthPixels
    }

    fun closeLearningTasks() {
        val am = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Checks each task of this app by its base activity's class name and removes a task when
        // the name contains either learning activity name; a task with no base activity gives an
        // empty name and is kept.
        val appTasks: List<ActivityManager.AppTask> = am.appTasks
        for (task in appTasks) {
            val taskInfo = task.taskInfo
            val baseActivity: ComponentName? = taskInfo.baseActivity
            val activity = baseActivity?.className ?: ""
            Logger.log("activity is $activity")
            if (activity.contains("MaterialVdoAudioActivity") || activity.contains("LearningMaterialDetailActivity")) {
                task.finishAndRemoveTask()
            }
        }
    }

    /**
     * Rounds half away from zero before truncating; with density 2.0, pxToDp(5) is 5/2+0.5 = 3 and
     * pxToDp(-5) is -2.5-0.5 = -3.
     */
    fun pxToDp(pxValue: Int): Int {
        return (if (pxValue > 0) pxValue / density + 0.5f else pxValue / density - 0.5f).toInt()
    }

    fun dpToPx(dpValue: Int): Int {
        return (if (dpValue > 0) dpValue * density + 0.5f else dpValue * density - 0.5f).toInt()
    }
}
