/*
 * Shows a two-button confirmation dialog whose message and confirm-button label are chosen by an
 * integer code, and reports the user's choice through ConfirmListener. The constructor's message
 * is inserted only into the enrolment texts. show fills the texts for the code, binds both buttons
 * to that same code, stores the listener and then displays the dialog. Back presses and outside
 * taps cannot close it, and each button path dismisses the dialog before calling the listener.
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
import android.widget.RelativeLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import style.setTextColorHex
import style.setTextColorRes

class ConfirmDialog2(
    private val context: Context,
    private val dataManager: DataManager,
    private val message: String = "") {

    private val dialog = Dialog(context)
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_custom, null, false)

    private lateinit var clickListener: ConfirmListener

    init {
        setupWindow()
    }

    companion object {
        /**
         * The code given to show is echoed unchanged to onOptionSelected, so one listener can tell
         * which confirmation was accepted.
         */
        const val LEAVE_CLAIM_RESUBMIT = 0
        const val ENROLL_SUBMIT = 1
        const val ENROLL_CANCEL = 2
        const val LEAVE_ENQUIRY_SUBMIT = 3
        const val LEAVE_ENQUIRY_CLEAR_ALL = 4
        const val CLAIMS_CANCEL_REQUEST = 5
        const val CLAIMS_SUBMIT_REQUEST = 6
        const val DIALOG_DISMISS = 7
    }

    private fun onCancelClicked(view: View) {
        dialog.dismiss()
        clickListener.onCancel3()
    }

    private fun onOkClicked(msg: Int, view: View) {
        dialog.dismiss()
        clickListener.onOptionSelected(msg)
    }

    /**
     * The isShowing check makes a call on an already closed dialog do nothing.
     */
    fun dismissDialog() {
        if (dialog.isShowing) dialog.dismiss()
    }

    fun setClickListener(clickListener: ConfirmListener) {
        this.clickListener = clickListener
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(view)

        // With cancel disabled, only a button or dismissDialog closes the dialog, so a user-closed
        // dialog always ends in one of the two callbacks.
        dialog.setCancelable(false)
    }

    fun bindClickListeners(msg: Int) {
        view.findViewById<RelativeLayout>(ViewIds.btnCancel).setOnClickListener {
            onCancelClicked(it)
        }
        view.findViewById<RelativeLayout>(ViewIds.btnOk).setOnClickListener {
            onOkClicked(msg, it)
        }
    }

    fun bindContent(msg: Int) {
        // Defaults are set first, and each branch below overrides only what differs; for example,
        // CLAIMS_SUBMIT_REQUEST keeps the ok label while ENROLL_SUBMIT swaps it for confirm.
        view.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("ok")
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).text = dataManager.getDict("cancel")
        // LEAVE_CLAIM_RESUBMIT and any unlisted code have no branch, so tvMessage keeps whatever
        // text the layout or an earlier show left in it.
        when(msg) {
            ENROLL_SUBMIT -> {
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("confirm")
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    String.format(dataManager.getDict("confirm_enroll_xx"), message)
            }
            ENROLL_CANCEL -> {
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    String.format(dataManager.getDict("confirm_cancel_xx"), message)
            }
            LEAVE_ENQUIRY_SUBMIT -> {
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("you_will_not_edit_after_confirm")
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("confirm")
            }
            LEAVE_ENQUIRY_CLEAR_ALL -> {
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("confirm_clear_all")
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text =
                    dataManager.getDict("clear_all")
            }
            CLAIMS_CANCEL_REQUEST -> {
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("confirm_cancel_request")
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text =
                    dataManager.getDict("confirm")
            }
            CLAIMS_SUBMIT_REQUEST -> {
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("confirm_submit_request_form")
            }
            DIALOG_DISMISS -> {
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict("leave_form_warning")
                view.findViewById<TextViewCustom>(ViewIds.tvOk).text =
                    dataManager.getDict("ok")
            }
        }
        // Colors are applied after the switch so they hold for every code: gray for cancel and the
        // primary color for ok.
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).setTextColorRes(R.color.gray)
        view.findViewById<TextViewCustom>(ViewIds.tvOk).setTextColorHex(dataManager.getPrimaryColor())
    }

    fun show(msg: Int, clickListener: ConfirmListener) {
        bindContent(msg)
        bindClickListeners(msg)
        setClickListener(clickListener)
        dialog.show()
    }

    interface ConfirmListener {
        fun onOptionSelected(option: Int)
        fun onCancel3()
    }

}
