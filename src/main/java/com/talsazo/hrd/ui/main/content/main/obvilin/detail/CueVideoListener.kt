package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import hj.f_2
import ij.b_2

/**
 * Starts the given video at 0 seconds.
 */
class CueVideoListener(
    private val videoId: String
) : b_2 {
    override fun a(youTubePlayer: f_2) {
        youTubePlayer.d(videoId, 0f)
    }
}
