/*
 * Shows a blocking, transparent dialog with the progress layout that the back key and outside
 * touches cannot close, so only dismiss closes it.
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
import con.conicle.aia.betogether.R

class ProgressDialog(private val context: Context) {
    private val dialog : Dialog
    private val rootView : View

    init {
        dialog = Dialog(context)
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_progressbar, null,false)
        setupWindow()
    }

    fun dismiss() {
        // Checking isShowing lets dismiss be called when the dialog was never shown or is already
        // closed.
        if(dialog.isShowing) dialog.dismiss()
    }

    fun setupWindow() {
        // requestFeature must come before setContentView below, because Android throws if a
        // feature is requested after content is added.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.getWindow()!!.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        dialog.setCancelable(false)
    }

    fun show()  {
        dialog.show()
    }
}
