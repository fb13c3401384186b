/*
 * Asks for a passcode in a full-screen dialog and hands any non-empty entry to PasscodeListener.
 * show binds the labels and all three button actions, optionally shows an incorrect-passcode
 * message, stores the listener and then displays the dialog. Close and cancel dismiss without any
 * callback, so the listener hears only about submitted passcodes.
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
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R

class PasscodeDialog(
    private val context: Context,
    private val dataManager: DataManager) {

    private val dialog = Dialog(context, R.style.DialogFullscreen)
    /**
     * With a null parent the attach flag has no effect; the view is attached when setupWindow sets
     * it as content.
     */
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_passcode, null, true)

    private lateinit var clickListener: PasscodeListener

    init {
        setupWindow()
    }

    // view is the dialog's root view, not the clicked button
    private fun onSubmitClicked(view: View) {
        // Any non-empty text passes, including text made only of spaces. An empty field keeps the
        // dialog open and shows a prompt in the error line.
        if (view.findViewById<EditTextCustom>(ViewIds.etPasscode).text.toString().isNotEmpty()) {
            clickListener.onPasscodeEntered(view.findViewById<EditTextCustom>(ViewIds.etPasscode).text.toString())
            dialog.dismiss()
        } else {
            view.findViewById<TextViewCustom>(ViewIds.tvPasscodeError).text = dataManager.getDict("enter_passcode_to_access_the_test")
        }
    }

    private fun onCloseClicked(view: View) {
        dialog.dismiss()
    }

    private fun onCancelClicked(view: View) {
        dialog.dismiss()
    }

    fun setClickListener(clickListener: PasscodeListener){
        this.clickListener = clickListener
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // setCancelable is never called, so the Dialog default applies and the back button also
        // closes the dialog without a callback.
        dialog.setContentView(view)
    }

    fun bindContent(passcodeIncorrect: Boolean) {
        // With false, the error line is left as it is rather than cleared.
        if (passcodeIncorrect) view.findViewById<TextViewCustom>(ViewIds.tvPasscodeError).text = dataManager.getDict("the_passcode_you_entered_is_incorrect")
        view.findViewById<TextViewCustom>(ViewIds.tvPasscodeCancel).text = dataManager.getDict("cancel")
        view.findViewById<ButtonCustom>(ViewIds.btnSubmit).text = dataManager.getDict("submit")
        view.findViewById<TextViewCustom>(ViewIds.tvPasscodeTitle).text = dataManager.getDict("enter_passcode_to_access_the_test")
        view.findViewById<TextViewCustom>(ViewIds.tvPasscodeLabel).text = dataManager.getDict("passcode")

        // Unlike the other dialogs, the button actions are bound here, so every show call rebinds
        // them.
        view.findViewById<ButtonCustom>(ViewIds.btnSubmit).setOnClickListener {
            onSubmitClicked(view)
        }
        view.findViewById<ImageView>(ViewIds.ivClose).setOnClickListener {
            onCloseClicked(it)
        }
        view.findViewById<TextViewCustom>(ViewIds.tvPasscodeCancel).setOnClickListener {
            onCancelClicked(it)
        }
    }

    fun show(passcodeIncorrect: Boolean, clickListener: PasscodeListener) {
        bindContent(passcodeIncorrect)
        // The listener is stored before the dialog becomes visible, and its buttons can only be
        // pressed once it is, so submit always finds a listener.
        setClickListener(clickListener)
        dialog.show()
    }

    interface PasscodeListener {
        fun onPasscodeEntered(passcode: String)
    }

}
