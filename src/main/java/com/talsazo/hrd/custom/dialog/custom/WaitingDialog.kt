/*
 * Shows a non-cancellable warning dialog with a localized message and an OK button, which is the
 * only way to close it. show binds the content and the click handler, then displays the dialog.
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
import android.widget.ImageView
import android.widget.LinearLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R

class WaitingDialog(private val context: Context, private val mDataManager: DataManager) {

    companion object WaitingDialogCompanion {

    }

    private val dialog = Dialog(context)
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_waiting_custom, null, false)

    init {
        initWindow()
    }

    fun initWindow() {
        // As in the other dialogs, the feature request has to come before setContentView.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(view)
        dialog.setCancelable(false)
    }

    fun show(iconType: Int, message: String) {
        bindContent(iconType, message)
        bindCloseClick()
        dialog.show()
    }

    /**
     * Only iconType 1 sets the message, using message as a dictionary key rather than as the text
     * itself; any other value leaves the message view as it was. The warning icon and the OK label
     * are set on every call.
     */
    fun bindContent(iconType: Int, message: String) {
        if (iconType == 1) view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict(message)
        view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_warning)
        view.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("ok")
    }

    fun bindCloseClick() {
        view.findViewById<LinearLayout>(ViewIds.btnOk).setOnClickListener{ onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        dialog.dismiss()
    }

}
