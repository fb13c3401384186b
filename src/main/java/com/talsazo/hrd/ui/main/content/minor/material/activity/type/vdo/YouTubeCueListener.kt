package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

import hj.f_2

import ij.b_2

class YouTubeCueListener(
    private val videoId: String,
    private val startSeconds: Float
) : b_2 {
    /**
     * Loads videoId starting at startSeconds.
     */
    override fun a(youTubePlayer: f_2) {
        // hands the video id and start time to the player
        youTubePlayer.d(videoId, startSeconds)
    }
}
