/*
 * Shows a non-cancelable time-up notice that is left through its submit button, which dismisses
 * the dialog and reports to a TimeUpListener. The constructor prepares the window. show switches
 * the warning layout into its time-up state, attaches handlers to all three buttons, stores the
 * listener and displays the dialog. Every handler ends in the same onDialogConfirmed call, so
 * which button is visible changes only the look, not the outcome.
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
import con.conicle.aia.betogether.R
import style.setBackgroundTintHex

class TimeUpDialog(private val context: Context, private val dataManager: DataManager) {

    interface TimeUpListener {
        fun onDialogConfirmed()
    }

    private val dialog = Dialog(context)
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_warning_custom, null, false)
    /**
     * Assigned only through setClickListener, which show calls; a tap before that would read the
     * lateinit property unassigned and throw.
     */
    private lateinit var clickListener: TimeUpListener

    init {
        setupWindow()
    }

    /**
     * Window features must be requested before setContentView, hence this order and the call from
     * init.
     */
    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        // Not cancelable, so back press and outside taps leave it open until a button is tapped.
        dialog.setCancelable(false)
    }

    fun bindClickListeners() {
        view.findViewById<ButtonCustom>(ViewIds.tvSubmit1).setOnClickListener { onPrimaryClick(it) }
        view.findViewById<TextViewCustom>(ViewIds.tvSubmit2).setOnClickListener { onSecondaryClick(it) }
        view.findViewById<ButtonCustom>(ViewIds.tvSubmit3).setOnClickListener { onSubmitClick(it) }
    }

    /**
     * All three handlers dismiss first and then notify, so the listener runs with the dialog
     * already closed.
     */
    private fun onPrimaryClick(view: View) {
        dialog.dismiss()
        clickListener.onDialogConfirmed()
    }

    private fun onSecondaryClick(view: View) {
        dialog.dismiss()
        clickListener.onDialogConfirmed()
    }

    private fun onSubmitClick(view: View) {
        dialog.dismiss()
        clickListener.onDialogConfirmed()
    }

    /**
     * Hides the two warning buttons and the description, leaving only tvSubmit3 with the submit
     * text, the primary-color tint and white text, under the alert icon and time-up title.
     */
    fun showTimeUpState() {
        view.findViewById<ButtonCustom>(ViewIds.tvSubmit1).visibility = View.GONE
        view.findViewById<TextViewCustom>(ViewIds.tvSubmit2).visibility = View.GONE
        view.findViewById<ButtonCustom>(ViewIds.tvSubmit3).visibility = View.VISIBLE

        view.findViewById<ImageView>(ViewIds.ivIcon).setImageResource(R.drawable.ic_v2_alert)
        view.findViewById<TextViewCustom>(ViewIds.tvWarningTitle).text = dataManager.getDict("time_up")
        view.findViewById<ButtonCustom>(ViewIds.tvSubmit3).setBackgroundTintHex(dataManager.getPrimaryColor())
        view.findViewById<ButtonCustom>(ViewIds.tvSubmit3).text = dataManager.getDict("submit")
        view.findViewById<ButtonCustom>(ViewIds.tvSubmit3).setTextColor(Color.WHITE)
        view.findViewById<TextViewCustom>(ViewIds.tvWarningDescription).visibility = View.GONE
    }

    /**
     * The handlers read clickListener only when tapped, so binding them before storing the
     * listener works; a second show reapplies the state and replaces the listener.
     */
    fun show(clickListener: TimeUpListener) {
        showTimeUpState()
        bindClickListeners()
        setClickListener(clickListener)
        dialog.show()
    }

    fun setClickListener(clickListener: TimeUpListener) {
        this.clickListener = clickListener
    }
}
