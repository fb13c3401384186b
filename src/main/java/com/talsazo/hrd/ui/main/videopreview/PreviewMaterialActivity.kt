package com.talsazo.hrd.ui.main.videopreview

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.view_exoplayer_only.*
import preview.PreviewPresenter
import preview.PreviewView
import style.loadImage
import javax.inject.Inject

class PreviewMaterialActivity : BaseMvpActivity(), PreviewView {

    /**
     * Stays empty unless readExtras finds an extras bundle, since both fields start as "" and are
     * set only there.
     */
    private var videoUrl: String = ""
    private var videoImage: String = ""

    @Inject
    lateinit var presenter: PreviewPresenter

    @Inject
    lateinit var exoPlayer: LivePlayerController

    /**
     * Set only through setDataManager. setupView reads primaryColor from it, so setDataManager
     * must have run first or this lateinit access throws.
     */
    private lateinit var mDataManager: DataManager

    override fun getLayoutId(): Int = R.layout.view_exoplayer_only

    companion object {
        /**
         * Sends the URL and image under the same keys readExtras reads, and uses request code 999
         * so the caller can match the result.
         */
        fun start(activity: Activity, image: String, url: String) {
            val intent = Intent(activity, PreviewMaterialActivity::class.java)
            intent.putExtra("EXTRAS_VIDEO_URL", url)
            intent.putExtra("EXTRAS_VIDEO_IMAGE", image)
            activity.startActivityForResult(intent, 999)
        }
    }

    /**
     * Shows the cover image over the player area and prepares the player with the URL. Playback
     * resumes only when layout_play is clicked.
     */
    override fun setupView() {
        video_area.visibility = View.VISIBLE
        img_cover.loadImage(videoImage)
        val primaryColor = mDataManager.primaryColor
        exoPlayer.init(this, primaryColor, playerView, true, true, videoImage)
        exoPlayer.playUrl(videoUrl, false, 0, 0)
        layout_play.setOnClickListener { showPlayer(it) }
        img_back.setOnClickListener { onBackButtonClick(it) }
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    fun readExtras() {
        intent.extras?.let {
            // If the bundle exists but a key is missing, !! throws here.
            videoUrl = it.getString("EXTRAS_VIDEO_URL")!!
            videoImage = it.getString("EXTRAS_VIDEO_IMAGE")!!
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The pause runs after super.onBackPressed, which normally starts finishing the activity.
        exoPlayer.pause()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape switches to fullscreen. Any other orientation clears the flag.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first because presenter and exoPlayer are lateinit. readExtras must
        // run before setupView so the URL and image are set.
        activityComponent.injectPreviewMaterial(this)
        presenter.attachView(this)
        readExtras()
        presenter.openWithSession()
        setupView()
    }

    // Hides the cover overlay and starts playback
    private fun showPlayer(view: View) {
        video_area.visibility = View.GONE
        playerView.visibility = View.VISIBLE
        exoPlayer.resume()
    }

    private fun onBackButtonClick(view: View) {
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's resources when the activity is destroyed.
        exoPlayer.release()
    }

}
