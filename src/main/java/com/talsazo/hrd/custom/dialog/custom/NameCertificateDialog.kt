/*
 * Shows a cancelable popup whose header, body and close label the caller supplies at show time.
 * The window is configured once in init. setContent then fills the views, wires the close label to
 * dismiss the dialog, and displays it.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import con.conicle.aia.betogether.R
import dialogs.adjustLayout

class NameCertificateDialog(
    private val context: Context
) {

    private val dialog = Dialog(context)
    private val view =
        LayoutInflater.from(context).inflate(R.layout.dialog_name_e_certificate, null, false)

    init {
        setupWindow()
    }

    fun setupWindow() {
        dialog.apply {
            // requestFeature must come before setContentView; because of that order, this setup
            // cannot be repeated once the content is set.
            window!!.requestFeature(Window.FEATURE_NO_TITLE)
            window!!.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(view)
            // Besides the close label, back presses and outside taps also close this dialog.
            setCancelable(true)
        }
    }

    private fun onCloseClick(view: View) {
        dialog.dismiss()
    }

    /**
     * A non-null content spannable takes priority over contentStr; with neither given, the body is
     * empty. adjustLayout runs before show, and each call reattaches the close handler.
     */
    fun setContent(headerText: String, closeText: String, content: SpannableStringBuilder? = null, contentStr: String = "") {
        view.findViewById<TextViewCustom>(ViewIds.tv_header).text = headerText
        view.findViewById<TextViewCustom>(ViewIds.tv_s).text = content ?: contentStr
        view.findViewById<TextViewCustom>(ViewIds.tv_c).text = closeText
        view.findViewById<TextViewCustom>(ViewIds.tv_c).setOnClickListener {
            onCloseClick(it)
        }
        dialog.adjustLayout()
        dialog.show()
    }

}
