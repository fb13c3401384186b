/*
 * Shows an image from a URL in a fullscreen, cancellable dialog. It uses a PhotoView, which
 * supports pinch zoom and panning. The constructor inflates the layout and sets up the window
 * once. Each show loads the given URL into the same view and then displays the dialog.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.talsazo.hrd.ViewIds
import com.github.chrisbanes.photoview.PhotoView
import con.conicle.aia.betogether.R
import style.loadImageWithFallback

class ZoomImageDialog(private val context: Context) {

    private val dialog: Dialog
    private val view: View

    init {
        dialog = Dialog(context, R.style.DialogFullscreen)
        view = LayoutInflater.from(context).inflate(
            R.layout.dialog_zoom,
            null,
            false
        )

        setupWindow()
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(view)
        // There is no close control in the code, so a back press or an outside touch is how the
        // user leaves.
        dialog.setCancelable(true)
    }

    fun loadImage(imageUrl: String){
        val imgZoom:PhotoView = view.findViewById(ViewIds.imgZoom)
        // The loading itself is handled by the loadImageWithFallback extension from the style
        // package.
        imgZoom.loadImageWithFallback(imageUrl)
    }

    fun show(imageUrl: String){
        // Loading starts before display, and reusing the instance replaces the previous image in
        // the same PhotoView.
        loadImage(imageUrl)
        dialog.show()
    }
}
