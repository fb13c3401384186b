/*
 * Shows a non-cancellable warning dialog whose icon tint and button styling depend on an integer
 * type. The message argument is a dictionary key that is looked up before display, not the text
 * itself. show styles the views, wires the close area and the OK button, then displays the dialog.
 * Both controls run the optional callback and then dismiss. Because the dialog cannot be
 * cancelled, one of those two controls is the only way it closes, so a supplied callback runs on
 * every close.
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
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setTextColorRes

class WarningDialog2(
    private val context: Context,
    private val mDataManager: DataManager,
    private val callback: ((Unit) -> Unit)? = null
) {

    private val dialog: Dialog
    private val view: View

    companion object {}

    init {
        dialog = Dialog(context)
        view = LayoutInflater.from(context).inflate(
            R.layout.dialog_warning_custom,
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
        // Back press and outside touches are ignored so closing always goes through onConfirmClick
        // or onOkClick.
        dialog.setCancelable(false)
    }

    fun bindListeners() {

        view.findViewById<LinearLayout>(ViewIds.layoutClose).setOnClickListener {
            onConfirmClick()
        }

        view.findViewById<ButtonCustom>(ViewIds.tvSubmit).setOnClickListener {
            onOkClick()
        }
    }

    private fun onConfirmClick() {
        // The callback runs before dismiss, while the dialog is still showing.
        callback?.invoke(Unit)
        dialog.dismiss()
    }

    private fun onOkClick() {
        callback?.invoke(Unit)
        dialog.dismiss()
    }

    /**
     * Type 0 tints the icon and button with the login button colour, type 1 uses a red icon with
     * black text on a white button, and any other value uses the primary colour, e.g. type 5 takes
     * the else branch. The icon image, title and OK label are the same in all three.
     */
    fun populateWarning(type: Int, message: String){
        when (type) {
            0 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_new_warning)
                view.findViewById<ImageView>(ViewIds.imgIcon).setColorFilter(Color.parseColor(mDataManager.getLoginButtonColor()))
                view.findViewById<TextViewCustom>(ViewIds.tvAlert).text = mDataManager.getDict("warning")
                view.findViewById<ButtonCustom>(ViewIds.tvSubmit).text = mDataManager.getDict("ok")
                view.findViewById<ButtonCustom>(ViewIds.tvSubmit).setBackgroundTintHex(
                    mDataManager.getLoginButtonColor()
                )
                // getDict(message) means callers must pass a dictionary key; the text shown is
                // whatever the dictionary returns for that key.
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict(message)
            }
            1 -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_new_warning)
                view.findViewById<ImageView>(ViewIds.imgIcon).setColorFilter(Color.parseColor(mDataManager.getRedColor()))
                view.findViewById<TextViewCustom>(ViewIds.tvAlert).text = mDataManager.getDict("warning")
                view.findViewById<ButtonCustom>(ViewIds.tvSubmit).text = mDataManager.getDict("ok")
                // Colours here come from app resources rather than DataManager hex strings, so
                // this variant ignores the configured theme.
                view.findViewById<ButtonCustom>(ViewIds.tvSubmit).setTextColorRes(R.color.black)
                view.findViewById<ButtonCustom>(ViewIds.tvSubmit).setBackgroundTintRes(R.color.white)
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict(message)
            }
            else -> {
                view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_new_warning)
                view.findViewById<ImageView>(ViewIds.imgIcon).setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))
                view.findViewById<TextViewCustom>(ViewIds.tvAlert).text = mDataManager.getDict("warning")
                view.findViewById<ButtonCustom>(ViewIds.tvSubmit).text = mDataManager.getDict("ok")
                view.findViewById<ButtonCustom>(ViewIds.tvSubmit).setBackgroundTintHex(mDataManager.getPrimaryColor())
                view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict(message)
            }
        }
    }

    fun show(type: Int, message: String){
        // Styling is redone on each show, so one instance can be reused with a different type and
        // message.
        populateWarning(type, message)
        bindListeners()
        dialog.show()
    }
}
