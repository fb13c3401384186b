/*
 * Shows a non-cancelable result dialog for a password flow in one of two states, picked by an Int
 * taken from the companion's getters. show binds the icon and texts for that state, wires the
 * single return-to-login button, stores the listener and then displays the dialog. Tapping the
 * button dismisses the dialog and then notifies the listener. The state values stay private, so
 * callers can only reach them through getCheckEmailState and getCompletedState.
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
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R

/**
 * Functions:
 *      1. ปรับสถานะ Popup ได้
 */
class PasswordCustomDialog(private val context: Context, private val mDataManager: DataManager) {
    /**
     * The companion is named PasswordDialogStates. Its values are 1 for the check-email state and
     * 2 for the completed state, and they are read only through the two getters.
     */
    companion object PasswordDialogStates {
        private val stateCheckEmail = 1
        private val stateCompleted = 2

        fun getCheckEmailState() = stateCheckEmail

        fun getCompletedState() = stateCompleted
    }

    // Dialog
    private lateinit var clickListener: PasswordResultListener
    private val dialog = Dialog(context)
    private val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_password_custom, null)

    init {
        setupWindow()
    }

    interface PasswordResultListener {
        fun onPasswordDialogConfirmed()
    }

    fun setupWindow() {
        dialog.window!!.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(rootView)
            dialog.setCancelable(false)
        }
    }

    fun bindClicks() {
        rootView.findViewById<LinearLayout>(ViewIds.layoutReturnLogin).setOnClickListener { onConfirmClick(it) }
    }

    private fun onConfirmClick(view: View) {
        dialog.dismiss()
        // The dialog is dismissed first, and then the listener is called; clickListener must
        // already be set by setListener or show.
        clickListener.onPasswordDialogConfirmed()
    }

    fun bindState(state: Int, email: String?) {
        rootView.apply {
            // There is no else branch, so any other state value changes no view. The dialog then
            // shows whatever the layout or an earlier bindState left there.
            when (state) {
                stateCheckEmail -> {
                    findViewById<ImageView>(ViewIds.imgAlert).apply {
                        setImageResource(R.drawable.ic_email)
                        // Color.parseColor throws IllegalArgumentException unless primaryColor is
                        // a color string it accepts, such as a #RRGGBB hex value.
                        setColorFilter(Color.parseColor(mDataManager.primaryColor))
                    }

                    findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("check_your_email")
                    findViewById<TextViewCustom>(ViewIds.tvSuggest).apply {
                        // The email is substituted into the dictionary template; a null email is
                        // formatted as the literal text "null".
                        text = String.format(mDataManager.getDict("check_your_email_suggest"), email)
                        // Only this branch sets tvSuggest's visibility. The completed branch
                        // leaves it as the layout or an earlier call set it.
                        visibility = View.VISIBLE
                    }
                    findViewById<TextViewCustom>(ViewIds.tvReturnLogin).text = mDataManager.getDict("return_login")
                }
                stateCompleted -> {
                    // This branch sets no color filter on the icon, so any filter set earlier on
                    // the same view stays.
                    findViewById<ImageView>(ViewIds.imgAlert).setImageResource(R.drawable.ic_v2_check_in)
                    findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("complete_changed_password")
                    findViewById<TextViewCustom>(ViewIds.tvReturnLogin).text = mDataManager.getDict("return_login")
                }
            }
        }
    }

    fun setListener(clickListener: PasswordResultListener) {
        this.clickListener = clickListener
    }

    fun show(state: Int, email: String?, clickListener: PasswordResultListener) {
        bindState(state, email)
        bindClicks()
        setListener(clickListener)
        dialog.show()
    }
}
