/*
 * Shows a non-cancelable single-button alert with a header, a description, an optional icon and a
 * button tinted in the primary color from DataManager. The window is set up once in init, while
 * show() rebinds the views on every call before displaying. Pressing the button dismisses the
 * dialog and then calls ConfirmListener.onConfirm.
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
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.dialog_alert_custom.view.*
import style.setBackgroundTintHex
import style.setImageDrawableRes

class AlertDialog2(
    private val context: Context,
    private val mDataManager: DataManager,
    private val clickListener: ConfirmListener,
    private val header: String,
    private val description: String,
    private val btnText: String,
    private val showIcon: Boolean = true
) {
    private val dialog = Dialog(context, R.style.DialogFullscreen)
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_alert_custom, null, false)

    init {
        setupDialogWindow()
    }

    fun setupDialogWindow() {
        // requestFeature has to run before setContentView below, because Android rejects window
        // features requested after content is added.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        // Back presses and outside touches do not close it, so the button is the only way out.
        dialog.setCancelable(false)
    }

    fun bindViews() {
        if (!showIcon) {
            rootView.icon.visibility = View.GONE
        }

        rootView.icon.setImageDrawableRes(R.drawable.ic_v2_alert)
        rootView.tvHeader.text = header
        rootView.tvDescription.text = description
        rootView.btnNormalText.visibility = View.VISIBLE
        // The layout's confirm section is hidden and the single normal button is shown, which
        // gives the one-button form.
        rootView.layout_dialog_confirm.visibility = View.GONE
        rootView.btnNormalText.text = btnText

        rootView.btnNormalText.setBackgroundTintHex(mDataManager.getPrimaryColor())

        rootView.btnNormalText.setOnClickListener {
            // Dismissal comes before the callback, so the listener runs with the dialog already
            // closing.
            dialog.dismiss()
            clickListener.onConfirm()
        }
    }

    fun show() {
        bindViews()
        dialog.show()
    }

    interface ConfirmListener {
        fun onConfirm()
    }
}
