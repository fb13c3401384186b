/*
 * Builds a single-button message dialog once and fills it on each show. It sets the given text and
 * the dictionary's "ok" label in the primary colour, and binds an OK click that closes the dialog
 * before it runs onAction.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.RelativeLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import style.setTextColorHex

/**
 * A message with a single OK button, which closes the dialog and runs onAction.
 */
class MessageDialog(
    private val context: Context,
    private val dataManager: DataManager,
    private val onAction: () -> Unit
) {
    private val dialog = Dialog(context)
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_custom, null, false)

    init {
        // The feature request has to come before setContentView, which Android enforces.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        // Not cancelable and with Cancel hidden, OK is the only way to close it.
        dialog.setCancelable(false)
    }

    /** type 1 is the only kind the callers show: a message with OK. */
    fun show(type: Int, message: String) {
        view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = message
        view.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("ok")
        view.findViewById<TextViewCustom>(ViewIds.tvOk).setTextColorHex(dataManager.getPrimaryColor())
        // Hiding Cancel on each call leaves the shared confirm layout with one button.
        view.findViewById<RelativeLayout>(ViewIds.btnCancel).visibility = View.GONE
        view.findViewById<RelativeLayout>(ViewIds.btnOk).setOnClickListener {
            dialog.dismiss()
            onAction()
        }
        dialog.show()
    }
}
