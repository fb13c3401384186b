/*
 * Shows a QR code image and lets the user either close the dialog or pass the shown image, as a
 * Bitmap, to onSave on a QrCodeClickListener. The code to show is fixed at construction. The
 * constructor inflates the layout and configures the window. Each show call loads the image,
 * stores the listener and wires the close and save handlers, then displays the dialog. The save
 * handler reads the ImageView's drawable at tap time, so it gets whatever image is on the view at
 * that moment.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQrCode
import con.conicle.aia.betogether.R
import style.loadGifImage

class QrCodeDialog(
    private val context: Context,
    private val dataManager: DataManager,
    private val qrCode: BaseQrCode
) {
    private val dialog: Dialog
    private lateinit var clickListener: QrCodeClickListener
    private val rootView: View

    interface QrCodeClickListener {
        fun onSave(bmp: Bitmap)
    }

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_qrcode, null, false)
        dialog = Dialog(context)
        setWindow()
    }

    private fun addQrCode() {
        val imageView = rootView.findViewById<ImageView>(ViewIds.imgQrcode)
        // The image comes from qrCode.qr_code through the loadGifImage extension, and the save
        // handler reads back whatever drawable that leaves on this view.
        imageView.loadGifImage(qrCode.qr_code)
        rootView.findViewById<TextViewCustom>(ViewIds.tvSaveQr).text = dataManager.getDict("save_qr")
    }

    fun setClickListener(clickListener: QrCodeClickListener) {
        this.clickListener = clickListener
    }

    fun setWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(rootView)
        // Back presses and outside taps close this dialog as well as the close icon.
        dialog.setCancelable(true)

    }

    fun setOnClickListeners() {
        rootView.findViewById<ImageView>(ViewIds.imgClose).setOnClickListener { view: View? ->
            dialog.dismiss()
        }
        // Only a loaded BitmapDrawable can be saved; a placeholder, a GIF drawable
        // or a null drawable is ignored here.
        rootView.findViewById<LinearLayout>(ViewIds.layoutSaveQr).setOnClickListener { view: View? ->
            val bmp = (rootView.findViewById<ImageView>(
                ViewIds.imgQrcode
            ).drawable as? BitmapDrawable)?.bitmap ?: return@setOnClickListener
            // The listener receives the drawable's own bitmap; no copy is made here.
            clickListener.onSave(bmp)
        }
    }

    fun show(clickListener: QrCodeClickListener) {
        addQrCode()
        setClickListener(clickListener)
        setOnClickListeners()

        dialog.show()
    }
}
