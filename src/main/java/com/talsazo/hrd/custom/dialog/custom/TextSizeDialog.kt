/*
 * Shows a full-screen dialog with plus and minus buttons that report a text-size change to a
 * listener while the dialog stays open. Each tap sends a fixed step of 2 or -2, and the listener
 * decides how to apply it. Closing is left to back or outside taps, since the dialog is set as
 * cancelable.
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
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R

class TextSizeDialog(private val context: Context, mDataManager: DataManager) {
    interface TextSizeClickListener {
        fun onTextSizeStep(step: Int)
    }

    companion object TextSizeDialogCompanion {

    }

    private val dialog = Dialog(context, R.style.DialogFullscreen)
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_text_size, null, false)
    /**
     * Must be set before any tap reaches onPlusClick or onMinusClick, because reading an unset
     * lateinit throws; show assigns it before the dialog is displayed.
     */
    private lateinit var clickListener: TextSizeClickListener

    init {
        initWindow()
    }

    fun initWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(view)
        dialog.setCancelable(true)
    }

    fun setClickListener(clickListener: TextSizeClickListener) {
        this.clickListener = clickListener
    }

    fun show(
        textStep: Int,
        clickListener: TextSizeClickListener
    ) {


        prepare(textStep)

        bindButtons(textStep)

        this.setClickListener(clickListener)

        dialog.show()
    }

    fun prepare(textStep: Int) {

    }

    fun bindButtons(textStep: Int) {
        view.findViewById<RelativeLayout>(ViewIds.btnPlus).setOnClickListener{ onPlusClick(it) }
        view.findViewById<RelativeLayout>(ViewIds.btnMinus).setOnClickListener{ onMinusClick(it) }
    }

    /**
     * Sends a fixed +2 on every tap, whatever the textStep was, so three taps produce three
     * separate calls with 2 rather than one call with 6.
     */
    private fun onPlusClick(view: View) {
        clickListener.onTextSizeStep(2)
    }

    private fun onMinusClick(view: View) {
        clickListener.onTextSizeStep(-2)
    }

}
