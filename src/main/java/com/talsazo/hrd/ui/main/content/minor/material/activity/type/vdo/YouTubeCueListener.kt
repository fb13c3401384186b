/*
 * Callback that runs once the YouTube player is ready, loading the given video at startSeconds;
 * with this library, loadVideo also starts playback.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback

class YouTubeCueListener(
    private val videoId: String,
    private val startSeconds: Float
) : YouTubePlayerCallback {
    override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
        // hands the video id and start time to the player
        youTubePlayer.loadVideo(videoId, startSeconds)
    }
}
