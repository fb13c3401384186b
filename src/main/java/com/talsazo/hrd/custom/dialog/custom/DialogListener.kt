/*
 * Shows a non-cancelable, untitled dialog with a transparent window background reporting one
 * outcome of a check-in or check-out. Construction creates the dialog and inflates its layout
 * once, and setupWindow attaches that view. show then binds the content for an integer type code,
 * stores the caller's ResultDialogListener and displays the dialog. Titles and the close text come
 * from DataManager.getDict by key; the message argument is a date-time string for the two success
 * types, a dictionary key for the failure types and ignored for the already-done types. Tapping
 * the close text dismisses the dialog and calls onClosed or onFailureClosed depending on the
 * outcome.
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
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.setTextColorHex

class DialogListener(private val context: Context, private val dataManager:DataManager) {

    /**
     * One dialog and one view are reused for every show call, so each bind overwrites what the
     * previous one set.
     */
    private val dialog: Dialog = Dialog(context)
    /**
     * Inflated without a parent; setupWindow makes it the dialog's content.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_warning_custom, null, false)
    /**
     * show assigns this before the dialog appears; the click handlers read it without a check.
     */
    private lateinit var clickListener: ResultDialogListener

    init {
        setupWindow()
    }

    /**
     * Type codes accepted by show and bindContent; any other value matches no branch and leaves
     * the previous content in place.
     */
    companion object {
        val TYPE_CHECK_IN_FAILED = 0
        val TYPE_CHECK_IN_SUCCESS = 1
        val TYPE_CHECK_OUT_SUCCESS = 2
        val TYPE_ALREADY_CHECKED_IN = 3
        val TYPE_ALREADY_CHECKED_OUT = 4
        val TYPE_FAILED_MESSAGE = 5
        val TYPE_CHECK_OUT_FAILED = 6
    }

    /**
     * Success and already-done outcomes end in onClosed, the three failure outcomes in
     * onFailureClosed.
     */
    interface ResultDialogListener {
        fun onClosed()
        fun onFailureClosed()
    }

    fun setClickListener(clickListener: ResultDialogListener) {
        this.clickListener = clickListener
    }

    fun setupWindow() {
        // requestFeature must come before setContentView, or the window throws.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        // Transparent window background, so only the inflated layout's own drawing shows.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        // Back presses and outside touches do not dismiss it; only the close text does.
        dialog.setCancelable(false)
    }

    fun bindContent(type : Int, message: String) {
        // Every type uses the close text and hides the button, so these are set once before the
        // branch.
        view.findViewById<TextViewCustom>(ViewIds.tvSubmit2).visibility = View.VISIBLE
        view.findViewById<ButtonCustom>(ViewIds.btnSubmit).visibility = View.GONE
        view.findViewById<TextViewCustom>(ViewIds.tvSubmit2).setTextColorHex("#A9A9A9")
        when {
            type == TYPE_CHECK_IN_SUCCESS -> {
                view.findViewById<ImageView>(ViewIds.ivStatus)
                    .setImageResource(R.drawable.ic_v2_check_in)
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    dataManager.getDict("check_in_complete")
                // An empty message hides the body; otherwise it is normalized, formatted and
                // wrapped in parentheses, e.g. a formatted value X shows as (X).
                if (message.isNotEmpty()) {
                    val result = DateTimeUtil.normalizeDateTime(message)
                    view.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.VISIBLE
                    view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                        String.format("(%s)", DateTimeUtil.formatDateTime(result))
                } else
                    view.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.GONE
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit2).text =
                    dataManager.getDict("close")
                view.findViewById<View>(ViewIds.viewDivider).visibility = View.VISIBLE
                // Every branch installs its own click listener, replacing the one from the
                // previous show.
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit2)
                    .setOnClickListener { onCheckInCompleteClick(it) }
            }

            type == TYPE_CHECK_OUT_SUCCESS -> {
                view.findViewById<ImageView>(ViewIds.ivStatus)
                    .setImageResource(R.drawable.ic_v2_check_in)
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    dataManager.getDict("check_out_complete")
                // Same date handling as the check-in success branch.
                if (message.isNotEmpty()) {
                    val result = DateTimeUtil.normalizeDateTime(message)
                    view.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.VISIBLE
                    view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                        String.format("(%s)", DateTimeUtil.formatDateTime(result))
                } else
                    view.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.GONE
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit2).text =
                    dataManager.getDict("close")
                view.findViewById<View>(ViewIds.viewDivider).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit2)
                    .setOnClickListener { onCheckOutCompleteClick(it) }
            }

            // The message is ignored for both already-done types; the body is hidden.
            type == TYPE_ALREADY_CHECKED_IN -> {
                view.findViewById<ImageView>(ViewIds.ivStatus)
                    .setImageResource(R.drawable.ic_v2_check_in)
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    dataManager.getDict("already_check_in")
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.GONE
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit2).text =
                    dataManager.getDict("close")
                view.findViewById<View>(ViewIds.viewDivider).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit2)
                    .setOnClickListener { onAlreadyCheckedInClick(it) }
            }

            type == TYPE_ALREADY_CHECKED_OUT -> {
                view.findViewById<ImageView>(ViewIds.ivStatus)
                    .setImageResource(R.drawable.ic_v2_check_in)
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    dataManager.getDict("already_check_out")
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.GONE
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit2).text =
                    dataManager.getDict("close")
                view.findViewById<View>(ViewIds.viewDivider).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit2)
                    .setOnClickListener { onAlreadyCheckedOutClick(it) }
            }

            type == TYPE_CHECK_IN_FAILED -> {
                view.findViewById<ImageView>(ViewIds.ivStatus)
                    .setImageResource(R.drawable.ic_cancel)
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    dataManager.getDict("check_in_failed")
                // Here the message is not shown as is but used as a dictionary key for the body
                // text.
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict(message)
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit2).text =
                    dataManager.getDict("close")
                view.findViewById<View>(ViewIds.viewDivider).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit2)
                    .setOnClickListener { onCheckInFailedClick(it) }
            }

            type == TYPE_FAILED_MESSAGE -> {
                view.findViewById<ImageView>(ViewIds.ivStatus)
                    .setImageResource(R.drawable.ic_cancel)
                // For this type the message is the dictionary key for the title, and no body is
                // shown.
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    dataManager.getDict(message)
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.GONE
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit2).text =
                    dataManager.getDict("close")
                view.findViewById<View>(ViewIds.viewDivider).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit2)
                    .setOnClickListener { onFailureMessageClick(it) }
            }

            type == TYPE_CHECK_OUT_FAILED -> {
                view.findViewById<ImageView>(ViewIds.ivStatus)
                    .setImageResource(R.drawable.ic_cancel)
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                    dataManager.getDict("check_out_failed")
                // As with a failed check-in, the message is looked up as a key.
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text =
                    dataManager.getDict(message)
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit2).text =
                    dataManager.getDict("close")
                view.findViewById<View>(ViewIds.viewDivider).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit2)
                    .setOnClickListener { onCheckOutFailedClick(it) }
            }
        }
    }

    /**
     * Binding runs before the listener is stored and the dialog shown; the default empty message
     * hides the body for success types and is used as the lookup key for failure types.
     */
    fun show(type: Int, message: String = "", clickListener: ResultDialogListener) {
        bindContent(type, message)
        setClickListener(clickListener)
        dialog.show()
    }

    /**
     * Each handler dismisses first, then calls back, so the dialog is gone when the callback runs;
     * the four success and already-done handlers call onClosed.
     */
    private fun onCheckInCompleteClick(view: View) {
        dialog.dismiss()
        clickListener.onClosed()
    }

    private fun onCheckOutCompleteClick(view: View) {
        dialog.dismiss()
        clickListener.onClosed()
    }

    private fun onAlreadyCheckedInClick(view: View) {
        dialog.dismiss()
        clickListener.onClosed()
    }

    private fun onAlreadyCheckedOutClick(view: View) {
        dialog.dismiss()
        clickListener.onClosed()
    }

    /**
     * The three failure handlers call onFailureClosed instead.
     */
    private fun onCheckInFailedClick(view: View) {
        dialog.dismiss()
        clickListener.onFailureClosed()
    }

    private fun onFailureMessageClick(view: View) {
        dialog.dismiss()
        clickListener.onFailureClosed()
    }

    private fun onCheckOutFailedClick(view: View) {
        dialog.dismiss()
        clickListener.onFailureClosed()
    }

}
