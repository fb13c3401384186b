package com.talsazo.hrd.ui.main.content.main.obvilin.detail

import hj.f_2
import ij.b_2

/**
 * Starts the given video at the given second offset.
 */
class LoadVideoAtListener(
    private val videoId: String,
    private val seconds: Float
) : b_2 {
    override fun a(youTubePlayer: f_2) {
        youTubePlayer.d(videoId, seconds)
    }
}
