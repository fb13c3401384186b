/*
 * Shows a reusable two-button confirm dialog. The constructor builds and styles the window once.
 * Each show call fills the texts from the dictionary and rebinds both buttons, so a later call
 * replaces the earlier listeners.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.Window
import android.widget.RelativeLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import style.setTextColorHex
import style.setTextColorRes

/**
 * Yes/no dialog for the material-request screens. message is a dictionary key; when it is empty
 * the code passed to show() picks the text. OK hands that code back through onOption.
 */
class ConfirmDialog3(
    private val context: Context,
    private val dataManager: DataManager,
    private val message: String = "") {

    companion object {
        const val CANCEL_REQUEST = 8
        const val SUBMIT_REQUEST = 9
    }

    private val dialog = Dialog(context)
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_custom, null, false)

    init {
        // requestFeature must run before setContentView; Android refuses it once content is set.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        // Back presses and outside touches do nothing, so only the two buttons close the dialog.
        dialog.setCancelable(false)
    }

    fun show(code: Int, listener: ConfirmListener) {
        // Example: with an empty message and code 9 the key is confirm_submit_request_form; any
        // other code leaves the key empty and the message blank.
        val key = when {
            message.isNotEmpty() -> message
            code == CANCEL_REQUEST -> "confirm_cancel_request"
            code == SUBMIT_REQUEST -> "confirm_submit_request_form"
            else -> ""
        }
        view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = if (key.isEmpty()) "" else dataManager.getDict(key)
        view.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("confirm")
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).text = dataManager.getDict("cancel")
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).setTextColorRes(R.color.gray)
        view.findViewById<TextViewCustom>(ViewIds.tvOk).setTextColorHex(dataManager.getPrimaryColor())
        // Cancel only dismisses the dialog; the listener is not told.
        view.findViewById<RelativeLayout>(ViewIds.btnCancel).setOnClickListener { dialog.dismiss() }
        view.findViewById<RelativeLayout>(ViewIds.btnOk).setOnClickListener {
            // Dismisses before onOption, so the listener runs with the dialog already closed.
            dialog.dismiss()
            listener.onOption(code)
        }
        dialog.show()
    }

    interface ConfirmListener {
        fun onOption(option: Int)
    }
}
