/*
 * Shows a hint for a learning material inside a supplied view, in one of four forms: an image with
 * text, a video player, an audio player, or a button that opens a document or web link. Each bind
 * method first calls bindViews to look up every child view and hide them all. It then calls one
 * show method to choose the visible groups, and finally fills in content and click handlers. The
 * show and hide methods touch lateinit fields, so they work only after bindViews has run. Media
 * playback is handed to the passed LivePlayerController, together with the activity and the chosen
 * PlayerView.
 */
package com.talsazo.hrd.util

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.doc.MaterialDocActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.weblink.MaterialWeblinkActivity
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity
import com.google.android.exoplayer2.ui.PlayerView
import con.conicle.aia.betogether.R
import style.loadImage
import style.setBackgroundTintHex

class MaterialHintView(
    private val context: Context,
    private val mDataManager: DataManager
) {

    /**
     * The constructor's context is cast to Activity when the object is created, so a non-Activity
     * context throws ClassCastException right away. The activity is used to start other screens
     * and to initialize the player.
     */
    private var activity: Activity = context as Activity

    private lateinit var hintImage: ImageView
    private lateinit var hintText: TextView
    private lateinit var layoutHintMaterial: LinearLayout

    private lateinit var hintVdo: ConstraintLayout
    private lateinit var hintVdoPlayerView: PlayerView
    private lateinit var hintAudio: ConstraintLayout
    private lateinit var hintAudioPlayerView: PlayerView

    private lateinit var iconAudioHint: ImageView
    private lateinit var tvNameAudioHint: TextView

    private lateinit var layoutHintButton: LinearLayout
    private lateinit var iconBtnHint: ImageView
    private lateinit var tvNameBtnHint: TextView
    private lateinit var btnHint: Button

    /**
     * This must run before any show or hide method. It fills every lateinit field from view, tints
     * the button with the primary color, and ends with all groups hidden. Every bind method calls
     * it again, so one instance can be rebound to a new view.
     */
    fun bindViews(view: View) {

        hintImage = view.findViewById(R.id.hintImage)
        hintText = view.findViewById(R.id.hintText)
        layoutHintMaterial = view.findViewById(R.id.layoutHintMaterial)

        hintVdo = view.findViewById(R.id.constraintVdo)
        hintVdoPlayerView = view.findViewById(R.id.playerView)
        hintAudio = view.findViewById(R.id.constraintAudio)
        hintAudioPlayerView = view.findViewById(R.id.playerViewAudio)

        iconAudioHint = view.findViewById(R.id.iconAudioHint)
        tvNameAudioHint = view.findViewById(R.id.tvNameAudioHint)

        layoutHintButton = view.findViewById(R.id.layoutHintButton)
        iconBtnHint = view.findViewById(R.id.iconBtnHint)
        tvNameBtnHint = view.findViewById(R.id.tvNameBtnHint)
        btnHint = view.findViewById(R.id.btnHint)

        btnHint.setBackgroundTintHex(mDataManager.primaryColor)

        hideHints()
    }

    /**
     * Each show method sets all six groups, so the result never depends on what was visible
     * before.
     */
    fun showImageHint() {
        hintText.visibility = View.VISIBLE
        hintImage.visibility = View.VISIBLE
        layoutHintMaterial.visibility = View.GONE

        hintVdo.visibility = View.GONE
        hintAudio.visibility = View.GONE

        layoutHintButton.visibility = View.GONE
    }

    /**
     * Leaves only the material container and the video layout visible.
     */
    fun showVideoHint() {
        hintText.visibility = View.GONE
        hintImage.visibility = View.GONE
        layoutHintMaterial.visibility = View.GONE

        layoutHintMaterial.visibility = View.VISIBLE
        hintVdo.visibility = View.VISIBLE
        hintAudio.visibility = View.GONE

        layoutHintButton.visibility = View.GONE
    }

    fun showAudioHint() {
        hintText.visibility = View.GONE
        hintImage.visibility = View.GONE
        layoutHintMaterial.visibility = View.VISIBLE

        hintVdo.visibility = View.GONE
        hintAudio.visibility = View.VISIBLE

        layoutHintButton.visibility = View.GONE
    }

    /**
     * The button form shows the text view together with the button row; bindDocument and
     * bindWeblink use it.
     */
    fun showButtonHint() {
        hintText.visibility = View.VISIBLE
        hintImage.visibility = View.GONE
        layoutHintMaterial.visibility = View.GONE

        hintVdo.visibility = View.GONE
        hintAudio.visibility = View.GONE

        layoutHintButton.visibility = View.VISIBLE
    }

    fun hideHints() {
        hintText.visibility = View.GONE
        hintImage.visibility = View.GONE
        layoutHintMaterial.visibility = View.GONE

        hintVdo.visibility = View.GONE
        hintAudio.visibility = View.GONE

        layoutHintButton.visibility = View.GONE
    }

    /**
     * The button shows the document icon, the content name, and the dictionary label for
     * "open_document". A tap opens the document screen with this content.
     */
    fun bindDocument(view: View, mContent: Content) {
        bindViews(view)
        showButtonHint()

        iconBtnHint.setImageResource(R.drawable.ic_v2_document)
        tvNameBtnHint.text = mContent.name
        btnHint.text = mDataManager.getDict("open_document")

        btnHint.setOnClickListener {
            MaterialDocActivity.startWithContent(activity, mContent, 5)
        }
    }

    /**
     * A null imageUrl still shows the image view, but tapping it does nothing.
     */
    fun bindImage(view: View, imageUrl: String?) {
        bindViews(view)
        showImageHint()
        hintImage.loadImage(imageUrl)

        // The listener is set even when imageUrl is null; the null check happens on each tap.
        hintImage.setOnClickListener {
            imageUrl?.let { PhotoDisplayActivity.start(activity, it) }
        }
    }

    fun bindMedia(
        view: View,
        materialType: String,
        mContent: Content,
        exoPlayer: LivePlayerController
    ) {
        bindViews(view)
        // Only the exact string "video.video" selects video, and any other materialType is treated
        // as audio. isVideo is also passed as fullScreenEnabled, so full screen is enabled for
        // video only. The full-screen button stays hidden in both cases.
        val isVideo = materialType == "video.video"

        if (isVideo) {
            showVideoHint()
            // The audio icon and name live outside the show methods' six groups, so each branch
            // sets their visibility itself.
            iconAudioHint.visibility = View.GONE
            tvNameAudioHint.visibility = View.GONE

            exoPlayer.init(
                activity,
                mDataManager.primaryColor,
                hintVdoPlayerView,
                fullScreenEnabled = isVideo,
                fullScreenButtonVisible = false,
                coverUrl = null
            )
            exoPlayer.playUrl(mContent.url, false)
            // After playback is started, the video layout is sized to a 16:9 ratio.
            exoPlayer.setAspectRatio(hintVdo, 16, 9)
        } else {
            showAudioHint()
            iconAudioHint.visibility = View.VISIBLE
            tvNameAudioHint.visibility = View.VISIBLE

            // The audio icon is tinted opaque black regardless of the primary color.
            iconAudioHint.setColorFilter(0xFF000000.toInt(), PorterDuff.Mode.SRC_IN)
            tvNameAudioHint.text = mContent.name

            // Audio passes the content image as the player cover, whereas video passes none.
            exoPlayer.init(
                activity,
                mDataManager.primaryColor,
                hintAudioPlayerView,
                fullScreenEnabled = isVideo,
                fullScreenButtonVisible = false,
                coverUrl = mContent.image
            )
            exoPlayer.playUrl(mContent.url, false)
        }
    }

    /**
     * Mirrors bindDocument but uses the web-link icon and the "open_link" label. A tap opens the
     * web-link screen with this content.
     */
    fun bindWeblink(view: View, mContent: Content) {
        bindViews(view)
        showButtonHint()

        iconBtnHint.setImageResource(R.drawable.ic_v2_weblinks)
        tvNameBtnHint.text = mContent.name
        btnHint.text = mDataManager.getDict("open_link")

        btnHint.setOnClickListener {
            MaterialWeblinkActivity.startWithContent(activity, mContent)
        }
    }
}
