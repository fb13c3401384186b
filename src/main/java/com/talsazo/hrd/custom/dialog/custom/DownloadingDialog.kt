/*
 * Shows a download dialog with a progress bar that the user can cancel with the back key or the
 * close icon, but not by touching outside it. show fills the title, wires the close icon and
 * stores the listener before the dialog appears. Both cancel paths call the listener's onCancel,
 * so the listener must be set before the user can act.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager.LayoutParams
import android.widget.ImageView
import android.widget.ProgressBar
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R

class DownloadingDialog(
    private val context: Context,
    mDataManager: DataManager
) {
    interface DownloadCancelListener {
        fun onCancel()
    }

    private val rootView : View
    private val dialog : Dialog
    private val dataManager : DataManager
    private lateinit var clickListener: DownloadCancelListener

    init {
        dataManager = mDataManager
        dialog = Dialog(context)
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_downloading_custom, null, false)
        setupWindow()
    }


    fun setListener(clickListener: DownloadCancelListener) {
        this.clickListener = clickListener
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.getWindow()!!.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        // Runs on a back-key cancel; the close icon never reaches here because dismiss alone does
        // not cancel, so onCancel runs once per path.
        dialog.setOnCancelListener {
            clickListener.onCancel()
            dialog.dismiss()
        }
    }

    fun dismiss() {
        dialog.dismiss()
    }

    fun setupCloseButton() {
        rootView.findViewById<ImageView>(ViewIds.ivClose).setOnClickListener {
            dialog.dismiss()
            clickListener.onCancel()
        }
    }

    /**
     * ProgressBar clamps the value to its range, so values past the layout's maximum show as a
     * full bar.
     */
    fun setProgress2(progress: Int) {
        rootView.findViewById<ProgressBar>(ViewIds.progressBar).progress = progress
    }

    fun bindTitle() {
        rootView.findViewById<TextViewCustom>(ViewIds.tvDownloading).text = dataManager.getDict("downloading")
    }

    fun show(clickListener: DownloadCancelListener) {
        bindTitle()
        setupCloseButton()
        setListener(clickListener)
        dialog.show()
    }

}
