/*
 * Shows a full-screen dialog with a transparent background, a localized result title and
 * description, and a close icon that dismisses it. The constructor configures the window, while
 * the texts and the close handler are bound again on each show, so the dictionary is read fresh
 * every time the dialog appears.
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
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R

class ResultDialog2(private val context: Context, private val dataManager: DataManager) {

    private val dialog = Dialog(context, R.style.DialogFullscreen)
    private val view = LayoutInflater.from(context).inflate(R.layout.dialog_result, null, true)

    init {
        initWindow()
    }

    /**
     * The feature request comes before setContentView, as the platform requires. Cancelability is
     * left at the Dialog default, so back also closes the dialog as well as the close icon.
     */
    fun initWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(view)
    }

    fun show() {
        bindViews()

        dialog.show()
    }

    fun bindViews() {
        view.findViewById<TextViewCustom>(ViewIds.tvResultTitle).text = dataManager.getDict("result")
        view.findViewById<TextViewCustom>(ViewIds.tvResultDesc).text = dataManager.getDict("show_details_of_the_best_round_test_results")

        view.findViewById<ImageView>(ViewIds.imgClose).setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(view: View) {
        dialog.dismiss()
    }

}
