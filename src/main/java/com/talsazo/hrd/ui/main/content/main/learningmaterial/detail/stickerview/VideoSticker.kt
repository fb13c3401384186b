/*
 * Plays a video inside a sticker through a CardVideoView that is created on first use and fills
 * the sticker. Setting a path or URI starts playback and registers a completion listener that
 * calls start again. On layout it stores on the player, as a tag, the ratio of the sticker's area
 * to a share of its parent's area.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.stickerview

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import con.conicle.aia.betogether.R
import video.CardVideoView

class VideoSticker(context: Context?) : StickerView(context!!) {

    private var videoPlayer: CardVideoView? = null
    var ownerId: String? = null

    override fun getMainView(): View {
        if (videoPlayer == null) {
            videoPlayer = CardVideoView(context)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            videoPlayer!!.layoutParams = params
        }
        return videoPlayer!!
    }

    override fun onStickerLayout(ignoreWidthHeightRatio: Boolean, stickerView: StickerView) {

        // Throws if the sticker has no parent or its parent is not a View.
        val liveViewHeight = (stickerView.parent as View).height
        val liveViewWidth = (stickerView.parent as View).width
        // height and width here are this view's own, taken as percentages of the parent, and may
        // differ from stickerView's.
        val parentHeight = liveViewHeight * height / 100
        val parentWidth = liveViewWidth * width / 100

        // All operands are Int, so the quotient is a whole number, and a zero parent size or zero
        // sticker size makes the divisor zero and throws.
        val scaleRatio = (stickerView.width * stickerView.height) / (parentWidth * parentHeight)
        videoPlayer!!.setTag(R.string.view_scale, scaleRatio)
        super.onStickerLayout(ignoreWidthHeightRatio, stickerView)

    }

    /**
     * Throws unless getMainView has already created the player.
     */
    fun setVideoPath(res_id: String) {
        videoPlayer!!.setVideoPath(res_id)
        videoPlayer!!.start()
        videoPlayer!!.setOnCompletionListener { mp ->
            replayVideoOnComplete(this, mp)
        }
    }


    /**
     * Calls start on the given sticker's player; the MediaPlayer argument is not read.
     */
    private fun replayVideoOnComplete(videoSticker: VideoSticker, mp: MediaPlayer) {

        videoSticker.videoPlayer!!.start()
    }

    private fun replayVideoResourceOnComplete(
        videoSticker: VideoSticker,
        mp: MediaPlayer?
    ) {

        videoSticker.videoPlayer!!.start()
    }

    fun setVideoResource(res_id: Uri) {
        // Same sequence as setVideoPath, taking a Uri instead of a path string.
        videoPlayer!!.setVideoURI(res_id)
        videoPlayer!!.start()
        videoPlayer!!.setOnCompletionListener { mp ->
            replayVideoResourceOnComplete(this, mp)
        }
    }


}
