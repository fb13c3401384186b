/*
 * Wraps one ExoPlayer and its PlayerView for a live or rerun session screen: setup, playback from
 * a URL with resume, full-screen switching and a running seconds counter for live sessions. init
 * or initWithCallback must run first, because they store the context, activity, playerView and
 * primaryColor and build the player. After that, bindPlayerViews, bindLiveInfo and
 * bindFullScreenButton look up controls inside the PlayerView layout. playUrl builds a progressive
 * or HLS source through createMediaSource and prepares the player at a resume position. The
 * fullScreen flag is shared by the icon click handler, enterFullScreen, exitFullScreen and
 * restoreState, while a Timer and a self-reposting runnable keep livePosition and its text moving.
 */
package com.talsazo.hrd.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.ViewPager
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Live
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.DisplayHelper
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import con.conicle.aia.betogether.R
import style.loadCircularImage
import style.setImageDrawableRes
import java.util.Timer
import java.util.TimerTask

class LivePlayerController {

    private lateinit var context: Context
    private lateinit var activity: Activity
    private lateinit var playerView: PlayerView
    private lateinit var mediaDataSourceFactory: DataSource.Factory
    private lateinit var fullScreenIcon: ImageView
    private lateinit var tvPosition: TextView
    private lateinit var btnExit: ConstraintLayout
    /**
     * Nothing in this class reassigns it, so the -1 check in playUrl always passes and the seek
     * always targets window 0.
     */
    private var windowIndex = 0
    /**
     * Held in milliseconds. playUrl sets it from a position given in seconds, and pause sets it
     * from the player's currentPosition.
     */
    private var resumePositionMs = 0L
    private var player: ExoPlayer? = null
    private var liveTimer: Timer? = null
    /**
     * Seconds counted by the Timer thread from bindPlayerViews. The main thread reads it for the
     * position text, and the setters below can also overwrite it or add to it.
     */
    private var livePosition = 0
    private var coverUrl: String? = null
    /**
     * Passed to Color.parseColor in applyCompactLayout, so init must receive a string that
     * parseColor accepts whenever the compact layout is used.
     */
    private var primaryColor = ""
    private var fullScreenButtonVisible = true
    /**
     * Only changes which icons enterFullScreen and exitFullScreen show and whether they touch the
     * comment bar and exit button; init does not write it.
     */
    private var fullScreenEnabled = false
    private var commentBarEnabled = true
    private var fullScreen = false
    private lateinit var commentBar: LinearLayout
    private lateinit var viewPager: ViewPager
    private lateinit var edtComment: EditText
    private lateinit var imgCover: ImageView

    fun setFullScreenEnabled(enabled: Boolean) {
        fullScreenEnabled = enabled
    }
    /**
     * Needs init to have run first, since it reads playerView and coverUrl. It resets fullScreen
     * to false, starts the seconds Timer, starts the position refresh loop and shows the exit
     * button.
     */
    fun bindPlayerViews(
        status: Int,
        commentBar: LinearLayout,
        edtComment: EditText,
        fullScreenEnabled: Boolean,
        commentBarEnabled: Boolean,
    ) {
        fullScreen = false
        this.commentBar = commentBar
        this.edtComment = edtComment
        this.fullScreenEnabled = fullScreenEnabled
        this.commentBarEnabled = commentBarEnabled

        btnExit = playerView.findViewById<View>(R.id.btnExit) as ConstraintLayout

        imgCover = playerView.findViewById<View>(R.id.imgCover) as ImageView
        imgCover.loadCircularImage(coverUrl)

        val exoLayoutLive = playerView.findViewById<View>(R.id.exo_layoutLive) as LinearLayout
        tvPosition = playerView.findViewById<View>(R.id.exo_live_position) as TextView
        // Starts positionUpdater, which reposts itself on this view's queue for as long as the
        // view handles posts.
        tvPosition.post(positionUpdater)

        val exoLayoutRerun = playerView.findViewById<View>(R.id.exo_layoutRerun) as LinearLayout
        val exoLayoutPlayPause = playerView.findViewById<View>(R.id.layoutPlayPause) as RelativeLayout
        val exoProgress = playerView.findViewById<View>(R.id.exo_progress) as DefaultTimeBar
        val exoPosition = playerView.findViewById<View>(R.id.exo_position) as TextView

        // Statuses 1 and 2 show the live layout and 5 shows the rerun layout. Any other status
        // leaves both layouts as the XML set them.
        if (status == 1 || status == 2) {
            exoLayoutLive.visibility = View.VISIBLE
            exoLayoutRerun.visibility = View.GONE

        } else if (status == 5) {
            exoLayoutLive.visibility = View.GONE
            exoLayoutRerun.visibility = View.VISIBLE
        }

        // Counts the seconds elapsed since binding
        liveTimer = Timer()
        // With a delay of 0 the first tick runs at once, so the counter sits one ahead of the
        // whole seconds elapsed. It runs on the Timer's own thread until cancelLiveTimer is
        // called.
        liveTimer?.schedule(object : TimerTask() {
            override fun run() {
                livePosition += 1
            }
        }, 0, 1000)

        setExitButtonVisible(true)

        btnExit.setOnClickListener { onExitClick(it) }
    }


    /**
     * Shrinks the player to a 60dp strip and hides the video frame. A show timeout of 0 with
     * hide-on-touch off keeps the controls on screen, and play, pause and the time bar are tinted
     * with primaryColor.
     */
    fun applyCompactLayout() {
        val layoutParams = playerView.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = DisplayHelper(context).dpToPx(60)
        playerView.layoutParams = layoutParams
        playerView.setControllerHideOnTouch(false)
        playerView.setControllerShowTimeoutMs(0)

        val exoContentFrame =
            playerView.findViewById<AspectRatioFrameLayout>(R.id.exo_content_frame)
        exoContentFrame.visibility = View.GONE
        val exoPlay = playerView.findViewById<View>(R.id.exo_play) as ImageButton
        exoPlay.setColorFilter(Color.parseColor(primaryColor))
        val exoPause = playerView.findViewById<View>(R.id.exo_pause) as ImageButton
        exoPause.setColorFilter(Color.parseColor(primaryColor))

        val exoProgress = playerView.findViewById<View>(R.id.exo_progress) as DefaultTimeBar
        exoProgress.setPlayedColor(Color.parseColor(primaryColor))
        exoProgress.setScrubberColor(Color.parseColor(primaryColor))
    }

    private fun onExitClick(v: View?) {
        activity.onBackPressed()
    }

    /**
     * fullScreenIcon is only assigned here. This runs from setupCoverImage, so in practice only
     * when init gets fullScreenEnabled true.
     */
    fun bindFullScreenButton() {
        fullScreenIcon = playerView.findViewById(R.id.btnFullScreen)
        fullScreenIcon.setOnClickListener { onFullScreenClick(it) }
        if (fullScreenButtonVisible) {
            fullScreenIcon.visibility = View.VISIBLE
        } else {
            fullScreenIcon.visibility = View.GONE
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun onFullScreenClick(view: View) {
        // The keyboard is hidden only if a comment field was bound. The orientation request comes
        // before the layout change in both directions.
        if (!fullScreen) {
            if (this::edtComment.isInitialized) {
                KeyboardUtil.hideKeyboard(context, edtComment)
            }
            setLandscape()
            enterFullScreen()
        } else {
            setPortrait()
            exitFullScreen()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateLivePositionText() {
        if (this::tvPosition.isInitialized) {
            // Example: livePosition 75 gives m=1, s=15 and "01:15"; 45 gives "00:45"; 3725 gives
            // h=1, m=2, s=5 and "1:02:05".
            val h = livePosition / 3600
            val m = livePosition % 3600 / 60
            val s = livePosition % 60
            val position = when (livePosition) {
                in 0..59 -> String.format("00:%02d", s)
                in 60..3599 -> String.format("%02d:%02d", m, s)
                else -> String.format("%d:%02d:%02d", h, m, s)
            }
            tvPosition.text = position
        }
    }

    // Reposts itself so the live position text keeps refreshing
    private val positionUpdater = object : Runnable {
        // Reads tvPosition without an isInitialized guard. That works because only bindPlayerViews
        // posts this runnable, and it assigns tvPosition first.
        override fun run() {
            updateLivePositionText()
            tvPosition.post(this)
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. The
     * fullScreenEnabled argument only chooses between the cover-and-button setup and the compact
     * strip; it is not stored in the field.
     */
    fun init(
        context: Context,
        primaryColor: String,
        playerView: PlayerView,
        fullScreenEnabled: Boolean,
        fullScreenButtonVisible: Boolean,
        coverUrl: String?
    ) {
        this.context = context
        this.activity = context as Activity
        this.primaryColor = primaryColor
        this.playerView = playerView
        this.fullScreenButtonVisible = fullScreenButtonVisible
        this.coverUrl = coverUrl

        if (fullScreenEnabled) {
            setupCoverImage()
        } else {
            applyCompactLayout()
        }

        val mainHandler = Handler()

        val bandwidthMeter: BandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        // Used only for the HLS branch of createMediaSource, with a user agent built from the app
        // name.
        mediaDataSourceFactory = DefaultDataSourceFactory(
            context, Util.getUserAgent(
                context,
                context.getString(R.string.app_name)
            )
        )
        val trackSelector = DefaultTrackSelector(context)
        // The player is attached to playerView here, so playUrl, pause, resume and restoreState do
        // nothing until one of the init methods has run.
        player = ExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
        playerView.requestFocus()
        playerView.player = player
    }

    /**
     * Does the same as init, then sets the volume to 0 when muted and registers a ReadyListener
     * that passes readiness to readyCallback.
     */
    fun initWithCallback(
        context: Context,
        primaryColor: String,
        playerView: PlayerView,
        fullScreenEnabled: Boolean,
        fullScreenButtonVisible: Boolean,
        coverUrl: String?,
        isMuted: Boolean,
        readyCallback: (isReady: Boolean) -> Unit
    ) {
        this.context = context
        this.activity = context as Activity
        this.primaryColor = primaryColor
        this.playerView = playerView
        this.fullScreenButtonVisible = fullScreenButtonVisible
        this.coverUrl = coverUrl

        if (fullScreenEnabled) {
            setupCoverImage()
        } else {
            applyCompactLayout()
        }

        val mainHandler = Handler()

        val bandwidthMeter: BandwidthMeter = DefaultBandwidthMeter.Builder(context).build()
        mediaDataSourceFactory = DefaultDataSourceFactory(
            context, Util.getUserAgent(
                context,
                context.getString(R.string.app_name)
            )
        )
        val trackSelector = DefaultTrackSelector(context)
        player = ExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
        if (isMuted) {
            player?.setVolume(0F)
        } else {
            val volume = player?.getVolume()!!
            player?.setVolume(volume)
        }
        playerView.requestFocus()
        playerView.player = player
        playerView.player?.addListener(ReadyListener(readyCallback))
    }


    /**
     * The flag it reports is inverted relative to playWhenReady. On reaching STATE_READY, playing
     * sends false and paused-but-ready sends true, and other states send nothing.
     */
    class ReadyListener(private var action: (Boolean) -> Unit) : Player.Listener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_READY) {
                if (playWhenReady) {
                    action(false)
                } else {
                    action(true)
                }
            }
        }
    }

    /**
     * exo_shutter is the image shown before the first video frame. Binding the full-screen button
     * here is what lets enterFullScreen and exitFullScreen use fullScreenIcon, which they read
     * without a guard.
     */
    fun setupCoverImage() {
        val shutterImage = playerView.findViewById<View>(R.id.exo_shutter) as ImageView
        if (coverUrl != null) {
            shutterImage.loadCircularImage(coverUrl)
        }

        bindFullScreenButton()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun setLandscape() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
    }

    @SuppressLint("SourceLockedOrientationActivity")
    fun setPortrait() {
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * btnExit is assigned only in bindPlayerViews, so that must run before this is called
     * directly.
     */
    fun setExitButtonVisible(visible: Boolean) {
        if (visible) {
            btnExit.visibility = View.VISIBLE
        } else {
            btnExit.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    fun exitFullScreen() {
        fullScreen = false
        if (fullScreenEnabled) {
            if (commentBarEnabled && this::commentBar.isInitialized) {
                commentBar.visibility = View.VISIBLE
            }
            fullScreenIcon.setImageDrawableRes(R.drawable.ic_new_full_screen)
            if (this::btnExit.isInitialized) setExitButtonVisible(true)
        } else {
            fullScreenIcon.setImageDrawableRes(R.drawable.ic_fullscreen)
        }

        val layoutParams = playerView.layoutParams
        // When the parent is a ConstraintLayout, a size of 0 means "match constraints", so the
        // view returns to its constrained size, such as the ratio from setAspectRatio.
        layoutParams.width = 0
        layoutParams.height = 0
        playerView.layoutParams = layoutParams

        if (this::viewPager.isInitialized) {
            // The comment bar is only adjusted again when the ViewPager shows page index 1.
            if (viewPager.currentItem == 1) {
                if (commentBarEnabled && this::commentBar.isInitialized) {
                    commentBar.visibility = View.VISIBLE
                } else {
                    commentBar.visibility = View.GONE
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun enterFullScreen() {
        fullScreen = true

        if (fullScreenEnabled) {
            if (this::commentBar.isInitialized) {
                commentBar.visibility = View.GONE
            }
            fullScreenIcon.setImageDrawableRes(R.drawable.ic_new_mini_screen)
            if (this::btnExit.isInitialized) setExitButtonVisible(false)
        } else {
            fullScreenIcon.setImageDrawableRes(R.drawable.ic_fullscreen_exit)
        }

        val layoutParams = playerView.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        playerView.layoutParams = layoutParams

        if (this::viewPager.isInitialized) {
            if (viewPager.currentItem == 1) {
                if (this::commentBar.isInitialized) {
                    commentBar.visibility = View.GONE
                }
            }
        }
    }

    /**
     * position and duration are in seconds. Within 10 seconds of the end, playback restarts from
     * 0. Example: position 120 with duration 600 resumes at 119000 ms; position 595 with duration
     * 600 gives 5 <= 10, so it starts at 0. A null url only updates resumePositionMs.
     */
    fun playUrl(url: String?, play: Boolean, position: Int = 0, duration: Int = 0) {
        if (position != 0) {
            resumePositionMs = if (duration - position <= 10) {
                0
            } else {
                1000 * (position - 1).toLong()
            }
        } else {
            resumePositionMs = 0
        }

        url?.let { nUrl ->
            val videoUri: Uri = Uri.parse(nUrl)
            val mediaSource: MediaSource = createMediaSource(videoUri)

            if (player != null) {
                if (windowIndex != -1) {
                    // The seek happens before prepare. Preparing with resetPosition false keeps
                    // that seek; the one-argument prepare resets to the default position, which is
                    // fine only when the resume point is 0.
                    playerView.player?.seekTo(windowIndex, resumePositionMs)
                }
                if (resumePositionMs != 0L) {
                    player?.prepare(mediaSource, false, false)
                } else {
                    player?.prepare(mediaSource)
                }
                if (play) {
                    player?.setPlayWhenReady(true)
                }
            }
        }
    }

    fun createMediaSource(uri: Uri): MediaSource {
        // A last path segment ending in .mp3 or .mp4 plays progressively over plain HTTP; anything
        // else, such as index.m3u8, is treated as HLS. A URI with no path segment throws on the
        // !!.
        val mediaSource: MediaSource = if (uri.lastPathSegment!!.endsWith(".mp3") || uri.lastPathSegment!!.endsWith(".mp4")) {
            val dataSourceFactory: DataSource.Factory = DefaultHttpDataSource.Factory()
            ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
        } else {
            val dataSourceFactory: DataSource.Factory = mediaDataSourceFactory
            HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri))
        }
        return mediaSource
    }

    /**
     * Resumes or pauses the PlayerView's video surface, not the player's playWhenReady.
     */
    fun setPlaying(value: Boolean) {
        if (this::playerView.isInitialized) {
            if (value) {
                playerView.onResume()
            } else {
                playerView.onPause()
            }
        }
    }

    /**
     * While the cover is shown, touching the player does not hide the controls.
     */
    fun setCoverVisible(value: Boolean) {
        if (this::imgCover.isInitialized) {
            val shutterImage = playerView
            imgCover.visibility = if (value) View.VISIBLE else View.GONE
            shutterImage.setControllerHideOnTouch(!value)
        }
    }

    fun setFullScreen(value: Boolean) {
        fullScreen = value
    }

    fun isFullScreen(): Boolean {
        return fullScreen
    }

    /**
     * Stores the ViewPager and comment views that enterFullScreen and exitFullScreen check.
     * Statuses 1 and 2 hide the position and play/pause controls; status 5 shows them and relabels
     * the live badge with the "rerun" dictionary text.
     */
    fun bindLiveInfo(
        dataManager: DataManager,
        live: Live,
        viewPager: ViewPager,
        commentBar: LinearLayout,
        edtComment: EditText
    ) {
        this.viewPager = viewPager
        this.commentBar = commentBar
        this.edtComment = edtComment

        val layoutPosition = playerView.findViewById<View>(R.id.layoutPosition) as LinearLayout
        val layoutPlayPause = playerView.findViewById<View>(R.id.layoutPlayPause) as RelativeLayout
        val layoutLiveStatus = playerView.findViewById<View>(R.id.layoutLiveStatus) as LinearLayout

        // This is a local lookup, separate from the btnExit field set in bindPlayerViews.
        val btnExit = playerView.findViewById<View>(R.id.btnExit) as ImageView

        val tvLive = playerView.findViewById<View>(R.id.tvLive) as TextViewCustom

        when (live.status) {
            1, 2 -> {
                layoutPosition.visibility = View.INVISIBLE
                layoutPlayPause.visibility = View.GONE
                layoutLiveStatus.visibility = View.VISIBLE
            }

            5 /* Rerun */ -> {
                layoutPosition.visibility = View.VISIBLE
                layoutPlayPause.visibility = View.VISIBLE
                layoutLiveStatus.visibility = View.VISIBLE
                tvLive.background = context.getDrawable(R.drawable.stroke_white_rad_3)
                tvLive.text = dataManager.getDict("rerun")
            }
        }

        btnExit.setOnClickListener { onBackClick(it) }
    }

    /**
     * Keeps the position in milliseconds, so getResumePosition returns milliseconds after a pause.
     */
    fun pause() {
        player?.let {
            it.setPlayWhenReady(false)
            resumePositionMs = it.currentPosition
            it.getPlaybackState()
        }
    }


    fun resume() {
        player?.let {
            it.setPlayWhenReady(true)
            it.getPlaybackState()
        }
    }

    /**
     * Setting player to null makes pause, resume and restoreState no-ops afterward, and playUrl
     * skips prepare.
     */
    fun release() {
        player?.let {
            it.release()
            player = null
        }
    }

    /**
     * Does nothing once the player is released or before init. resumePosition is in milliseconds
     * within the current window, and the full-screen branch needs fullScreenIcon bound.
     */
    fun restoreState(fullScreen: Boolean, resumePosition: Long) {
        player?.let {
            setFullScreen(fullScreen)
            if (fullScreen) {
                enterFullScreen()
            } else {
                exitFullScreen()
            }

            it.seekTo(resumePosition)
        }
    }

    private fun onBackClick(view: View?) {
        activity.onBackPressed()
    }

    /**
     * Only stops the counting. positionUpdater keeps reposting, so the text stays frozen at the
     * last value.
     */
    fun cancelLiveTimer() {
        liveTimer?.cancel()
    }

    /**
     * Example: wr 16 and hr 9 give "16:9", applied to the R.id.playerView child of the given
     * layout.
     */
    fun setAspectRatio(layout: ConstraintLayout, wr: Int, hr: Int) {
        val set = ConstraintSet()
        val ratio = String.format("%d:%d", wr, hr)
        set.clone(layout)
        set.setDimensionRatio(R.id.playerView, ratio)
        set.applyTo(layout)
    }

    fun getResumePosition(): Long {
        return resumePositionMs
    }

    fun getLivePosition(): Int {
        return livePosition
    }

    fun setLivePosition(position: Int) {
        livePosition = position
    }

    /**
     * Adds to the same counter that the Timer thread increments once per second.
     */
    fun advanceLivePosition(lapsed: Int) {
        livePosition += lapsed
    }

    /**
     * Returns null before init and after release.
     */
    fun getPlayer(): ExoPlayer? {
        return player
    }
}
