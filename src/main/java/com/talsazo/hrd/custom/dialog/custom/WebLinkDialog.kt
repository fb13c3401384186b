package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import style.setBackgroundTintHex

class WebLinkDialog(
    private val context: Context,
    private val mDataManager: DataManager,
    private val clickListener: LinkSubmitListener
) {

    private val dialog: Dialog
    private val view: View


    init {
        dialog = Dialog(context)
        view = LayoutInflater.from(context).inflate(
            R.layout.dialog_discussion_weblink_custom,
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
        // Only cancel, close or a non-blank submit can close the dialog.
        dialog.setCancelable(false)

    }


    fun bindListeners() {
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).setOnClickListener {
            onCancelClick()
        }

        view.findViewById<ImageView>(ViewIds.imgClose).setOnClickListener {
            onCloseClick()
        }
    }

    fun populateViews(){
        // The title uses the dictionary key "Insert Link" exactly as written.
        view.findViewById<TextViewCustom>(ViewIds.tvAlert).text = mDataManager.getDict("Insert Link")
        view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = mDataManager.getDict("confirm")
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).text = mDataManager.getDict("cancel")
        view.findViewById<TextViewCustom>(ViewIds.tvUrlLabel).text = "URL"

        view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setBackgroundTintHex(mDataManager.getPrimaryColor())

        val weburl: EditTextCustom = view.findViewById(ViewIds.edtUrl)
        // Assigning filters replaces any input filters the layout already gave the field.
        weburl.filters = arrayOf(WhitespaceInputFilter())

        // The submit handler is attached here rather than in bindListeners; show calls both before
        // displaying.
        view.findViewById<TextViewCustom>(ViewIds.tvSubmit).setOnClickListener {
            onSubmitClick()
        }
    }

    fun show()
    {
        populateViews()
        bindListeners()
        dialog.show()
    }

    private fun onCancelClick() {
        dialog.dismiss()
    }

    private fun onCloseClick() {
        dialog.dismiss()
    }

    private fun onSubmitClick() {
        val weblink = view.findViewById<EditTextCustom>(ViewIds.edtUrl)
        // Whitespace-only input trims to empty and is ignored, so the dialog stays open with
        // nothing sent.
        if (weblink.text.toString().trim().length > 0){
            var urlStr = weblink.text.toString().trim()
            // Links without a scheme are treated as http
            if (!urlStr.startsWith("http://") && !urlStr.startsWith("https://")){
                urlStr = "http://" + urlStr
            }
            // The same string is sent as both url and label.
            clickListener.onLinkSelected(urlStr, urlStr)
            dialog.dismiss()
        }
    }

    interface LinkSubmitListener {
        fun onLinkSelected(url:String, label:String)
    }

    // Rejects a single typed whitespace character
    internal class WhitespaceInputFilter : InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int, end: Int, dest: Spanned?,
            dstart: Int, dend: Int
        ): CharSequence? {
            // Only a one-character replacement is checked, so a typed space is dropped, while
            // pasted "a b" (end 3) passes unchanged; the trim on submit handles spaces at the
            // ends. Returning "" discards the input and null accepts it unchanged, per the
            // InputFilter contract.
            if (end == 1) {
                if (Character.isWhitespace(source?.get(0)!!)) {
                    return ""
                }
            }

            return null
        }
    }
}
