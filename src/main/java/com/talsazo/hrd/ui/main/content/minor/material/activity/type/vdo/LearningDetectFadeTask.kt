/*
 * Shows the clLearningDetectSize layout fully opaque, holds it 2.5 seconds, then lowers its alpha
 * by 0.1 every 50 ms and hides it; it suspends, so it runs inside a coroutine.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

import androidx.constraintlayout.widget.ConstraintLayout

import com.talsazo.hrd.R

import kotlinx.coroutines.delay

import style.gone
import style.visible

class LearningDetectFadeTask(private val activity: MaterialVdoAudioActivity) {

    // Shows the learning-detect banner, waits, then fades it out and hides it.
    suspend fun run() {
        val cl = activity.findViewById<ConstraintLayout>(R.id.clLearningDetectSize)
        cl.alpha = 1f
        cl.visible()

        delay(2500)

        // Float steps may leave a tiny remainder, so the loop stops at or below zero rather than
        // after a fixed count.
        while (activity.findViewById<ConstraintLayout>(R.id.clLearningDetectSize).alpha > 0f) {
            delay(50)
            activity.findViewById<ConstraintLayout>(R.id.clLearningDetectSize).let { it.alpha -= 0.1f }
        }

        cl.gone()
    }
}
