/*
 * Shows a cancellable dialog with a session count and a date, closed by its close icon, a back
 * press or an outside touch. show binds the text and attaches the close handler each time before
 * displaying.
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
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import app.ui.ChoiceFormatter
import con.conicle.aia.betogether.R
import android.widget.ImageView

class SessionDialog(
    private val context: Context,
    private val mDataManager: DataManager,
    private val sessionNumber: Int,
    private val date: String
) {

    private val dialog: Dialog
    private val view: View

    init {
        dialog = Dialog(context)
        view = LayoutInflater.from(context).inflate(
            R.layout.dialog_session,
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

        // Unlike the close icon, back or outside dismissal goes through the Dialog itself; neither
        // path notifies anything.
        dialog.setCancelable(true)

    }

    fun bindListeners(){
        view.findViewById<ImageView>(ViewIds.imgClose).setOnClickListener {
            onCloseClick()
        }
    }

    private fun onCloseClick() {
        dialog.dismiss()
    }

    private fun bindData(){
        // The dictionary's session-unit pattern and sessionNumber are passed to ChoiceFormatter to
        // build the label.
        view.findViewById<TextViewCustom>(ViewIds.tvSession).text = ChoiceFormatter.formatChoice(mDataManager.getDict("session_unit"), sessionNumber)
        view.findViewById<TextViewCustom>(ViewIds.tvDate).text = date
    }

    fun show() {
        // Text is rebound on every show, but sessionNumber and date are fixed at construction, so
        // the result never changes between calls.
        bindData()
        bindListeners()
        dialog.show()
    }
}
