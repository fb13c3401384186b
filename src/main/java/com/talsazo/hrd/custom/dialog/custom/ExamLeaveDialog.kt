/*
 * Builds a non-cancelable confirmation dialog with no title bar, on a transparent background, that
 * asks the user whether to leave an exam. The layout is inflated and attached to the Dialog once,
 * from init. Each call to show fills the title, description and button texts from DataManager's
 * dictionary, wires both buttons, stores the listener and then displays the dialog. Cancel only
 * dismisses the dialog; OK dismisses it and then calls onLeaveConfirmed.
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

/**
 * Functions:
 *      1. ยืนยันการยกเลิกการทำ Exam
 */

// Leave Exam Dialog
class ExamLeaveDialog(private val context: Context, private val mDataManager: DataManager) {
    // interface
    private lateinit var clickListener: ExamLeaveListener
    private val dialog = Dialog(context)
    /**
     * Inflated with a null parent, so the root gets its layout params only when setContentView
     * attaches it to the dialog.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_exam_leave, null)

    init {
        // Kotlin runs property initializers and init blocks in declaration order, so dialog and
        // rootView already exist here.
        setupWindow()
    }

    interface ExamLeaveListener {
        fun onLeaveConfirmed()
    }

    /**
     * clickListener is lateinit; it must be set before OK is tapped, or reading it throws. show
     * sets it before the dialog appears.
     */
    fun setClickListener(clickListener: ExamLeaveListener) {
        this.clickListener = clickListener
    }

    fun setupWindow() {
        dialog.window!!.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(rootView)
            // The back key cannot close the dialog, so only the two buttons can.
            dialog.setCancelable(false)
        }
    }

    fun bindClicks() {
        rootView.run {
            findViewById<RelativeLayout>(ViewIds.layoutCancel).setOnClickListener { onCancelClick(it) }
            findViewById<RelativeLayout>(ViewIds.layoutSubmit).setOnClickListener { onOkClick(it) }
        }
    }

    private fun onCancelClick(view: View) {
        dialog.dismiss()
    }

    private fun onOkClick(view: View) {
        dialog.dismiss()
        // The dialog is dismissed before the callback, so the listener already runs with the
        // dialog closed.
        clickListener.onLeaveConfirmed()
    }

    fun bindTexts() {
        rootView.apply {
            // Title
            findViewById<TextViewCustom>(ViewIds.tvTitle).apply {
                text = mDataManager.getDict("warning")
                setTextColorHex(mDataManager.primaryColor)
            }
            // Description
            findViewById<TextViewCustom>(ViewIds.tvDescription).apply {
                text = mDataManager.getDict("leave_page_warning")
            }
            // Cancel
            findViewById<TextViewCustom>(ViewIds.tvCancel).apply {
                text = mDataManager.getDict("cancel")
                setTextColorRes(R.color.gray)
            }
            // OK
            findViewById<TextViewCustom>(ViewIds.tvSubmit).apply {
                text = mDataManager.getDict("ok")
                setTextColorHex(mDataManager.primaryColor)
            }
        }
    }

    fun dismissIfShowing() {
        if (dialog.isShowing) dialog.dismiss()
    }

    fun show(clickListener: ExamLeaveListener) {
        // setOnClickListener replaces any earlier handler, so calling show again rebinds the texts
        // without stacking click handlers.
        bindTexts()
        bindClicks()
        setClickListener(clickListener)
        dialog.show()
    }
}
