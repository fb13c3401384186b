/*
 * Holds a video id and offset, and asks the player to load that video from there once the player
 * is ready.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback

/**
 * Starts the given video at the given second offset.
 */
class LoadVideoAtListener(
    private val videoId: String,
    private val seconds: Float
) : YouTubePlayerCallback {
    override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
        // The offset is in seconds, so 90f starts playback at 1:30.
        youTubePlayer.loadVideo(videoId, seconds)
    }
}
