/*
 * Shows a confirmation dialog for a cancellation in which the user must type a reason before
 * confirming. The constructor inflates the layout and configures the window. show then fills the
 * texts, wires the buttons, stores the listener and displays the dialog, in that order. Confirm
 * dismisses the dialog and hands the typed note to CancelListener.onConfirm2, while cancel and
 * close only dismiss it. A text watcher on the note field keeps the character counter current and
 * decides whether confirm can be pressed.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import style.bindTextChangedCallback
import style.setBackgroundTintRes
import style.setStrokeResAndColor

class CancelDialog(private val context: Context, private val mDataManager: DataManager, private val textMassage: String) {

    private val dialog: Dialog = Dialog(context, R.style.DialogFullscreen)
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_cancel_content, null, false)

    /**
     * Assigned by show before dialog.show, so the lateinit is initialized before any confirm click
     * can read it.
     */
    private lateinit var clickListener: CancelListener

    init {
        setupWindow()
    }

    private fun onCancelClick(view: View) {
        dialog.dismiss()
    }

    /**
     * Confirm is enabled only while the note field has text, so the note passed on is normally
     * non-empty; the dialog is already dismissed when the listener runs.
     */
    private fun onConfirmClick(view: View) {
        dialog.dismiss()
        clickListener.onConfirm2(contentView.findViewById<EditTextCustom>(ViewIds.edtNote).text.toString())
    }

    private fun onCloseClick(view: View) {
        dialog.dismiss()
    }

    fun getDataManager(): DataManager{
        return mDataManager
    }

    fun setClickListener(clickListener: CancelListener) {
        this.clickListener = clickListener
    }

    fun setupWindow() {
        // Window features must be requested before setContentView or Android throws; the
        // transparent background leaves only the inflated layout visible.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(contentView)
        // Back presses and outside touches do not dismiss, so the dialog closes only through
        // cancel, close or confirm.
        dialog.setCancelable(false)
    }

    fun setClickListeners() {
        contentView.findViewById<TextViewCustom>(ViewIds.tvCancel).setOnClickListener(::onCancelClick)
        contentView.findViewById<TextViewCustom>(ViewIds.tvConfirm).setOnClickListener(::onConfirmClick)
        contentView.findViewById<ImageView>(ViewIds.imgClose).setOnClickListener(::onCloseClick)
    }

    fun bindContent() {
        contentView.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("cancel_enroll")
        contentView.findViewById<TextView>(ViewIds.tvWarning).text = String.format("%s!", mDataManager.getDict("warning"))
        // The entities decode to curly double quotes around the message, and the result is
        // inserted into the dictionary template as plain text.
        contentView.findViewById<TextView>(ViewIds.tvDescription).text = String.format(mDataManager.getDict("confirm_cancel_xx"), Html.fromHtml("&ldquo; ".plus(textMassage).plus(" &rdquo;")))

        contentView.findViewById<TextViewCustom>(ViewIds.tvCancel).text = mDataManager.getDict("cancel")
        contentView.findViewById<TextViewCustom>(ViewIds.tvConfirm).text = mDataManager.getDict("confirm")
        contentView.findViewById<TextViewCustom>(ViewIds.tvReasonLabel).text = mDataManager.getDict("please_specify_reason_below")

        val str = SpannableString("*")
        // Colors the single asterisk red and appends it to the reason label; Color.parseColor
        // throws IllegalArgumentException if the color string cannot be parsed.
        str.setSpan(ForegroundColorSpan(Color.parseColor(mDataManager.getRedColor())), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentView.findViewById<TextViewCustom>(ViewIds.tvReasonLabel).append(str)

        contentView.findViewById<TextView>(ViewIds.tvReasonInstruction).text = String.format("%s", mDataManager.getDict("please_specify_reason_below"))
        // The counter starts at 0/200 followed by the limit text.
        contentView.findViewById<TextView>(ViewIds.tvCharacterCount).text = String.format("%d/%s %s", 0, "200", mDataManager.getDict("character_limit"))

        // Disabled until the text watcher sees at least one character.
        contentView.findViewById<TextViewCustom>(ViewIds.tvConfirm).isEnabled = false
        val defaultContent = mDataManager.getDict("reason_for_cancel_content").toLowerCase()
        contentView.findViewById<EditTextCustom>(ViewIds.edtNote).setStrokeResAndColor(2, R.color.gray, R.color.white, null)
        // defaultContent is already lowercase, so this second toLowerCase changes nothing.
        contentView.findViewById<EditTextCustom>(ViewIds.edtNote).hint = String.format(mDataManager.getDict("input_xx"), defaultContent.toLowerCase())

        // Updates the character counter and enables confirm only once a reason is entered
        contentView.findViewById<EditTextCustom>(ViewIds.edtNote).bindTextChangedCallback { editable ->
            contentView.findViewById<TextView>(ViewIds.tvCharacterCount).text = String.format("%d/%s %s", editable?.length, "200", getDataManager().getDict("character_limit"))
            // Example: typing abc shows 3/200, enables confirm and tints it red; deleting back to
            // empty shows 0/200, disables it and tints it gray.
            if (editable != null && editable.isNotEmpty()) {
                contentView.findViewById<TextViewCustom>(ViewIds.tvConfirm).isEnabled = true
                contentView.findViewById<TextViewCustom>(ViewIds.tvConfirm).setBackgroundTintRes(R.color.red)
            } else {
                contentView.findViewById<TextViewCustom>(ViewIds.tvConfirm).isEnabled = false
                contentView.findViewById<TextViewCustom>(ViewIds.tvConfirm).setBackgroundTintRes(R.color.gray)
            }
        }
    }

    fun show(clickListener: CancelListener) {
        bindContent()
        setClickListeners()
        setClickListener(clickListener)
        dialog.show()
    }

    companion object CancelDialogCompanion {
    }

    /**
     * Receives the typed reason after the dialog has already been dismissed.
     */
    interface CancelListener {
        fun onConfirm2(note: String)
    }

}
