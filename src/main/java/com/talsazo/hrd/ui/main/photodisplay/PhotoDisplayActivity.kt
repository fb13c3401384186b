/*
 * Shows one remote image full screen in a zoomable view, with a close button. Callers launch it
 * through start, which stores the URL in the intent extras. onCreate injects and attaches the
 * presenter, reads that URL back, then loads the image with Glide and wires the close button. The
 * presenter's closeScreen callback finishes the activity, and the presenter is detached again in
 * onDestroy.
 */
package com.talsazo.hrd.ui.main.photodisplay

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.davemorrissey.labs.subscaleview.ImageSource
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_photo_display.*
import photoview.PhotoDisplayPresenter
import photoview.PhotoDisplayView

class PhotoDisplayActivity : BaseMvpActivity(), PhotoDisplayView {

    companion object {
        private val EXTRAS_IMG_URL: String = "EXTRAS_IMG_URL"

        fun getExtrasKey(): String {
            return EXTRAS_IMG_URL
        }

        /**
         * The URL is stored under the same key that readIntentExtras reads, so both sides stay
         * tied to EXTRAS_IMG_URL.
         */
        fun start(activity: Activity, imgUrl: String) {
            val intent = Intent(activity, PhotoDisplayActivity::class.java)
            intent.putExtra(getExtrasKey(), imgUrl)
            activity.startActivity(intent)
        }
    }

    /**
     * Stays "" when the launching intent carries no URL, and that value is what Glide is asked to
     * load.
     */
    private var imgUrl: String = ""

    @Inject
    lateinit var presenter: PhotoDisplayPresenter

    override fun getLayoutId(): Int {
        return R.layout.activity_photo_display
    }

    /**
     * Tints the close icon white with SRC_IN, so only the icon's opaque pixels take the colour;
     * the DataManager argument is not read.
     */
    override fun applyTheme(mDataManager: DataManager) {
        closeButton.setColorFilter(
            ContextCompat.getColor(this, R.color.white),
            PorterDuff.Mode.SRC_IN
        )
    }

    override fun closeScreen() {
        finish()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView because presenter is lateinit until then, and
        // readIntentExtras must run before loadImage, which reads imgUrl.
        activityComponent.injectPhotoDisplay(this)
        presenter.attachView(this)

        readIntentExtras()
        loadImage()

        onViewReady()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onViewReady() {

    }

    override fun loadImage() {
        presenter.onLoadImage()
        // Glide.with(this) ties the request to this activity's lifecycle, and the decoded bitmap
        // is wrapped as an ImageSource so the subsampling view can zoom and pan it.
        Glide.with(this)
            .asBitmap()
            .load(imgUrl)
            .into(object: SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    photoDisplayImageView.setImage(ImageSource.bitmap(resource))
                }
            })

        closeButton.setOnClickListener(this::handleBackClick)
    }

    /**
     * The click is handed to the presenter rather than finishing the activity here.
     */
    private fun handleBackClick(view: View) {
        presenter.onCloseClicked()
    }

    fun readIntentExtras() {
        intent.extras?.also { extras ->
            imgUrl = extras.getString(EXTRAS_IMG_URL) ?: ""
        }
    }
}
