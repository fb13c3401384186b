/*
 * Gives a fixed video id to the YouTube player through the library's callback once a player
 * instance is available.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback

/**
 * Starts the given video at 0 seconds.
 */
class CueVideoListener(
    private val videoId: String
) : YouTubePlayerCallback {
    /**
     * Called with a ready player, so the load request is never sent before the player exists.
     */
    override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
        youTubePlayer.loadVideo(videoId, 0f)
    }
}
