/*
 * Collects a note for approving or rejecting an enrollment and passes it to a NoteClickListener,
 * together with the caller's type and enrollStatus. The constructor inflates the layout and
 * configures a cancelable window. Each show call sets the texts for the given type, attaches the
 * character counter, wires the buttons and stores the listener, then displays the dialog. Submit
 * checks the note only for a reject. An empty reject note triggers a shake animation and the
 * dialog stays open; otherwise the listener gets the text and the dialog closes.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.base.ContentTypeConfig
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R

class NoteInputDialog(private val context: Context, val dataManager: DataManager) {
    private val dialog: Dialog
    private lateinit var clickListener: NoteClickListener
    /**
     * Root of the inflated layout; every view lookup in this class goes through it.
     */
    val view: View

    init {
        view = LayoutInflater.from(context).inflate(R.layout.dialog_note_custom, null, false)
        dialog = Dialog(context)
        this.setWindow()

    }

    fun setWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        // Back presses and outside taps close this dialog without calling the listener.
        dialog.setCancelable(true)
    }

    fun setClickListener(clickListener: NoteClickListener) {
        this.clickListener = clickListener
    }

    interface NoteClickListener {
        fun onSubmit(type: Int, enrollStatus: Int, content: String)
    }

    /**
     * The submit handler captures type and enrollStatus and passes them back unchanged in
     * onSubmit.
     */
    fun clickOkCancel(type: Int, enrollStatus: Int) {

        this.view.findViewById<RelativeLayout>(ViewIds.btnSubmit).setOnClickListener { view1: View ->
            val text = view.findViewById<EditTextCustom>(ViewIds.edtNote).text.toString()
            // A reject needs a note; shake the input instead of submitting
            if (text.length == 0 && type == 1) {
                // The shake runs on the note container, and the dialog stays open so the user can
                // type a note.
                val animation = AnimationUtils.loadAnimation(view.context, R.anim.shake)
                view.findViewById<LinearLayout>(ViewIds.layoutNote).startAnimation(animation)
            } else {
                // The note is read again here and passed untrimmed, so a note of only spaces has a
                // nonzero length and passes even for a reject. The dialog is dismissed only after
                // onSubmit returns.
                clickListener.onSubmit(
                    type,
                    enrollStatus,
                    view.findViewById<EditTextCustom>(ViewIds.edtNote).text.toString()
                )
                dialog.dismiss()
            }
        }
        // Cancel closes the dialog without notifying the listener.
        this.view.findViewById<RelativeLayout>(ViewIds.btnCancel).setOnClickListener { view ->
            dialog.dismiss()
        }
    }

    /**
     * Refreshes the counter label on every change to the note field.
     */
    private fun addCharCounter() {
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                // Shows the current length out of 200, then the character_limit label; for
                // example, 12 typed characters give "12/200 " followed by that label. Nothing in
                // this watcher stops input past 200.
                view.findViewById<TextViewCustom>(ViewIds.tvCharCount).text = String.format("%d/%d %s",
                    charSequence.length, 200,
                    dataManager.getDict("character_limit"))
            }

            override fun afterTextChanged(editable: Editable) {

            }
        }
        this.view.findViewById<EditTextCustom>(ViewIds.edtNote).addTextChangedListener(textWatcher)
    }

    /**
     * Only ENROLL_APPROVE and ENROLL_REJECT change the title and description; any other type
     * leaves the layout's own texts in place.
     */
    fun setValue(type: Int, contentTypeCode: String) {
        view.findViewById<TextViewCustom>(ViewIds.tvNote).text = dataManager.getDict("note")
        when (type) {
            ENROLL_APPROVE -> {
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                        dataManager.getDict("approve")
                // Media content types, as listed in ContentTypeConfig, fill the placeholder in
                // confirm_approve_xx with the learning_request text; every other type uses
                // registrant.
                if (ContentTypeConfig.instance.mediaTypes.contains(contentTypeCode)){
                    view.findViewById<TextViewCustom>(ViewIds.tvDescription).text = String.format(dataManager.getDict("confirm_approve_xx"), dataManager.getDict("learning_request"))
                }else {
                    view.findViewById<TextViewCustom>(ViewIds.tvDescription).text = String.format(dataManager.getDict("confirm_approve_xx"), dataManager.getDict("registrant"))
                }
            }
            ENROLL_REJECT -> {
                view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
                        dataManager.getDict("reject")
                // Shows the required marker only for a reject, which matches the empty-note check
                // on submit.
                view.findViewById<TextViewCustom>(ViewIds.tvRequired).visibility = View.VISIBLE
                // For media types the reject description is filled in; for all other types it is
                // hidden.
                if (ContentTypeConfig.instance.mediaTypes.contains(contentTypeCode))
                    view.findViewById<TextViewCustom>(ViewIds.tvDescription).text = String.format(dataManager.getDict("confirm_reject_xx"), dataManager.getDict("learning_request"))
                else view.findViewById<TextViewCustom>(ViewIds.tvDescription).visibility = View.GONE
            }
        }
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).text = dataManager.getDict("cancel")
        view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = dataManager.getDict("confirm")
        // Sets the counter to 0 up front, because the watcher fires only when the text changes.
        view.findViewById<TextViewCustom>(ViewIds.tvCharCount).text = String.format("%d/%d %s", 0, 200,
            dataManager.getDict("character_limit"))
    }

    /**
     * Texts are set first, then the counter and the button handlers; the listener is stored before
     * the dialog becomes visible.
     */
    fun show(type: Int, enrollStatus: Int, contentTypeCode: String, clickListener: NoteClickListener) {
        setValue( type, contentTypeCode)
        addCharCounter()
        clickOkCancel(type, enrollStatus)
        setClickListener(clickListener)
        dialog.show()
    }

    companion object {
        /**
         * Values for type; ENROLL_REJECT equals the literal 1 that the submit handler tests.
         */
        const val ENROLL_APPROVE = 0
        const val ENROLL_REJECT = 1
    }
}
