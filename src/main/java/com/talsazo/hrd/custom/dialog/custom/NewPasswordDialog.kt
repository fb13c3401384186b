/*
 * Shows a non-cancellable fullscreen dialog with one of three password-reset outcome screens, then
 * sends the user back to login through a listener. The constructor inflates the layout and sets up
 * the window once. show fills the views for the requested state, attaches the button handler,
 * stores the listener and then displays the dialog. The login button always dismisses the dialog
 * and then calls the listener. In the auto-return state a countdown clicks that same button in
 * code, so both paths end the same way.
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
import android.widget.RelativeLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.setBackgroundTintHex
import style.setTextColorHex

class NewPasswordDialog(
    private val context: Context,
    private val mDataManager: DataManager,
) {

    private val dialog: Dialog
    val view: View
    /**
     * Read only when the button is clicked, so the assignment in show can come after
     * bindListeners; a click before show has ever run would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var clickListener: ReturnToLoginListener

    /**
     * State codes accepted by showState. STATE_EMAIL_SENT (1) has no getter, unlike the other two.
     */
    companion object{
        private val STATE_EMAIL_SENT = 1
        fun getStateCompleted(): Int {
            return STATE_COMPLETED
        }
        fun getStateAutoReturn(): Int {
            return STATE_AUTO_RETURN
        }
        private val STATE_COMPLETED = 2
        private val STATE_AUTO_RETURN = 3
    }

    init {
        dialog = Dialog(context, R.style.DialogFullscreen)
        view = LayoutInflater.from(context).inflate(
            R.layout.dialog_new_password_custom,
            null,
            false
        )

        setupWindow()

    }

    fun setupWindow() {

        // requestFeature must run before setContentView below, or Android throws because content
        // has already been added.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        // A transparent window background lets the inflated layout draw its own shape instead of
        // the default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(view)

        // Back press and outside touches do nothing, so the return-to-login button is the only way
        // to close the dialog.
        dialog.setCancelable(false)

    }

    fun bindListeners() {

        val backToLoginBtn = view.findViewById<RelativeLayout>(ViewIds.btnReturnToLogin)

        backToLoginBtn.setOnClickListener {
            // Dismissing before notifying lets the listener start login navigation without this
            // dialog still on screen.
            dialog.dismiss()
            clickListener.onReturnToLogin()
        }

    }

    /**
     * Each branch reapplies the same button tint, text colour and label; a state other than 1, 2
     * or 3 changes nothing and leaves the layout as inflated.
     */
    fun showState(state: Int, email: String?) {

        if (state == STATE_EMAIL_SENT) {
            view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_email)
            view.findViewById<ImageView>(ViewIds.imgIcon)
                .setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))
            view.findViewById<TextViewCustom>(ViewIds.tvStatus).text = mDataManager.getDict("check_your_email")
            view.findViewById<TextViewCustom>(ViewIds.tvAlert).visibility = View.GONE
            // The email is substituted into the dictionary template, so the template must carry a
            // matching format specifier.
            view.findViewById<TextViewCustom>(ViewIds.tvEmailSuggest).text = String.format(
                mDataManager.getDict("check_your_email_suggest"),
                email
            )
            view.findViewById<TextViewCustom>(ViewIds.tvEmailSuggest).visibility = View.VISIBLE

            val backToLoginBtn = view.findViewById<RelativeLayout>(ViewIds.btnReturnToLogin)
            backToLoginBtn.setBackgroundTintHex(mDataManager.getLoginButtonColor())

            val returnToLoginTV = view.findViewById<TextViewCustom>(ViewIds.tvSubmit)
            returnToLoginTV.setTextColorHex(mDataManager.getLoginButtonTextColor())
            returnToLoginTV.text = mDataManager.getDict("return_login")

        } else if (state == STATE_COMPLETED) {
            // Completed shows tvAlert and recolours both status and alert text with the login text
            // colour. tvEmailSuggest is left as the layout defines it.
            view.findViewById<TextViewCustom>(ViewIds.tvAlert).visibility = View.VISIBLE
            view.findViewById<TextViewCustom>(ViewIds.tvStatus).text = mDataManager.getDict("complete")
            view.findViewById<TextViewCustom>(ViewIds.tvStatus)
                .setTextColorHex(mDataManager.getLoginTextColor())
            view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_newcheck)
            view.findViewById<ImageView>(ViewIds.imgIcon).setColorFilter(Color.parseColor("#009688"))
            view.findViewById<TextViewCustom>(ViewIds.tvAlert).text =
                mDataManager.getDict("complete_changed_password")
            view.findViewById<TextViewCustom>(ViewIds.tvAlert)
                .setTextColorHex(mDataManager.getLoginTextColor())

            val backToLoginBtn = view.findViewById<RelativeLayout>(ViewIds.btnReturnToLogin)
            backToLoginBtn.setBackgroundTintHex(mDataManager.getLoginButtonColor())

            val returnToLoginTV = view.findViewById<TextViewCustom>(ViewIds.tvSubmit)
            returnToLoginTV.setTextColorHex(mDataManager.getLoginButtonTextColor())
            returnToLoginTV.text = mDataManager.getDict("return_login")

        } else if (state == STATE_AUTO_RETURN) {
            // Same content as STATE_COMPLETED but without the text recolouring, followed by a
            // timed return.
            view.findViewById<TextViewCustom>(ViewIds.tvAlert).visibility = View.VISIBLE
            view.findViewById<TextViewCustom>(ViewIds.tvStatus).text = mDataManager.getDict("complete")

            view.findViewById<ImageView>(ViewIds.imgIcon).setImageResource(R.drawable.ic_newcheck)
            view.findViewById<ImageView>(ViewIds.imgIcon).setColorFilter(Color.parseColor("#009688"))
            view.findViewById<TextViewCustom>(ViewIds.tvAlert).text =
                mDataManager.getDict("complete_changed_password")

            val backToLoginBtn = view.findViewById<RelativeLayout>(ViewIds.btnReturnToLogin)
            backToLoginBtn.setBackgroundTintHex(mDataManager.getLoginButtonColor())

            val returnToLoginTV = view.findViewById<TextViewCustom>(ViewIds.tvSubmit)
            returnToLoginTV.setTextColorHex(mDataManager.getLoginButtonTextColor())
            returnToLoginTV.text = mDataManager.getDict("return_login")

            // Counts down on the button, then returns to login automatically
            DateTimeUtil.startFormatCountDown(
                mDataManager,
                3,
                view.findViewById<TextViewCustom>(ViewIds.tvSubmit),
                "%s (%d)",
                mDataManager.getDict("return_login")
            ) {
                DateTimeUtil.cancelCountDown()
                // performClick reaches the handler only if bindListeners has attached it, which
                // show does straight after showState. The handler then dismisses the dialog and
                // calls the listener as for a manual tap.
                view.findViewById<RelativeLayout>(ViewIds.btnReturnToLogin).performClick()
            }
        }
    }

    /**
     * showState must run before dialog.show so the first frame already has the state's content.
     */
    fun show(state: Int, email: String?, clickListener: ReturnToLoginListener) {
        showState(state, email)
        bindListeners()
        this.clickListener = clickListener
        dialog.show()
    }

    interface ReturnToLoginListener {
        fun onReturnToLogin()
    }
}
