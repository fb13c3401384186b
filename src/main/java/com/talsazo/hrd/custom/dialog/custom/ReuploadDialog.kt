/*
 * Shows a non-cancelable two-choice confirmation whose message and confirm label are chosen by an
 * integer type from 1 to 10. The constructor configures the window. show binds the texts for the
 * type, attaches click handlers, stores the listener and displays the dialog. The OK area
 * dismisses and calls ConfirmListener.onOk, while the option area dismisses and passes the same
 * type back through onOption, so one listener can tell which prompt was answered. Only types 1 and
 * 2 use the message string passed to the constructor.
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

class ReuploadDialog(private val context: Context, private val mDataManager: DataManager, private val textMassage: String) {

    /**
     * Assigned in show before dialog.show, so either click handler finds it initialized.
     */
    private lateinit var clickListener: ConfirmListener

    private val dialog: Dialog = Dialog(context)
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_custom_with_icon, null, false)

    init {
        setupWindow()
    }

    private fun onOkClick(view: View) {
        dialog.dismiss()
        clickListener.onOk()
    }

    /**
     * state is the type that was given to show, not a value read from the clicked view.
     */
    private fun onOptionClick(state: Int, view: View) {
        dialog.dismiss()
        clickListener.onOption(state)
    }

    fun setClickListener(clickListener: ConfirmListener) {
        this.clickListener = clickListener
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(contentView)
        // Not cancelable, so the dialog closes only through the OK or option areas, and each of
        // those also notifies the listener.
        dialog.setCancelable(false)

    }

    /**
     * The lambda captures type so that onOption receives the same value that chose the texts.
     */
    fun setClickListeners(type: Int) {
        contentView.findViewById<RelativeLayout>(ViewIds.layoutOk).setOnClickListener(::onOkClick)
        contentView.findViewById<RelativeLayout>(ViewIds.layoutOption).setOnClickListener { view ->
            onOptionClick(type, view)
        }
    }

    // Message and button labels depend on the dialog type
    fun bindContent(type: Int) {
        // Defaults are set first and each branch overrides only what it needs, so types 2 and 6
        // keep the ok label.
        contentView.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("ok")
        contentView.findViewById<TextViewCustom>(ViewIds.tvCancel).text = mDataManager.getDict("cancel")

        // A type outside 1 to 10 matches no branch: the buttons keep the default labels and the
        // message keeps whatever the layout or an earlier show set.
        when (type) {
            1 -> {
                contentView.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("confirm")
                // Example: type 1 with the message Course A formats confirm_enroll_xx with Course
                // A and relabels OK with the confirm text.
                contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).text = String.format(mDataManager.getDict("confirm_enroll_xx"), textMassage)
            }
            2 -> {
                contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).text = String.format(mDataManager.getDict("confirm_cancel_xx"), textMassage)
            }
            3 -> {
                contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("you_will_not_edit_after_confirm")
                contentView.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("confirm")
            }
            4 -> {
                contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("confirm_clear_all")
                contentView.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("clear_all")
            }
            5 -> {
                contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("confirm_cancel_request")
                contentView.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("confirm")
            }
            6 -> {
                contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("confirm_submit_request_form")
            }
            7 -> {
                contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("leave_form_warning")
                contentView.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("ok")
            }
            8 -> {
                contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("warning")
                // Only types 8 to 10 make the sub-message visible, and no branch hides it, so on
                // other types it stays as the layout or a previous show left it.
                contentView.findViewById<TextViewCustom>(ViewIds.tvSubMessage).visibility = View.VISIBLE
                contentView.findViewById<TextViewCustom>(ViewIds.tvSubMessage).text = mDataManager.getDict("confirm_cancel_request")
                contentView.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("confirm")
            }
            9 -> {
                contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("warning")
                contentView.findViewById<TextViewCustom>(ViewIds.tvSubMessage).visibility = View.VISIBLE
                contentView.findViewById<TextViewCustom>(ViewIds.tvSubMessage).text =  mDataManager.getDict("confirm_submit_material")

                contentView.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("confirm")
            }
            10 -> {
                contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("warning")
                contentView.findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("confirm")
                contentView.findViewById<TextViewCustom>(ViewIds.tvSubMessage).visibility = View.VISIBLE
                contentView.findViewById<TextViewCustom>(ViewIds.tvSubMessage).text = mDataManager.getDict("warning_confirm_reupload")
            }
        }

        // Applied after the when so that every type gets a gray cancel label and an OK label in
        // the primary color.
        contentView.findViewById<TextViewCustom>(ViewIds.tvCancel).setTextColorRes(R.color.gray)
        contentView.findViewById<TextViewCustom>(ViewIds.tvOk).setTextColorHex(mDataManager.getPrimaryColor())
    }

    fun show(type: Int, clickListener: ConfirmListener) {
        bindContent(type)
        setClickListeners(type)
        // Each call rebinds the texts and replaces both click handlers and the listener, so one
        // instance can be reused with a different type.
        setClickListener(clickListener)
        dialog.show()
    }

    companion object ConfirmDialogCompanion {
    }

    /**
     * onOption receives the type that was shown and runs after the dialog has been dismissed.
     */
    interface ConfirmListener {
        fun onOk()
        fun onOption(state: Int)
    }

}
