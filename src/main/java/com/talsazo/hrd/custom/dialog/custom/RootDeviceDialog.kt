/*
 * Shows a non-cancelable, untitled popup that blocks the app with a rooted-device message and a
 * single button that closes the application. The constructor inflates the layout and configures
 * the window. show then fills the texts, adjusts the title's margins, binds the close button and
 * displays the dialog. Because back presses and outside taps cannot dismiss it, the close button
 * is the only way out that the code provides.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.app.ActivityCompat

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager

import con.conicle.aia.betogether.R

import kotlin.system.exitProcess

class RootDeviceDialog(
    private val context: Context, private val dataManager: DataManager
) {

    private var contentView: View
    private var dialog: Dialog

    init {
        contentView = LayoutInflater.from(context).inflate(
            R.layout.dialog_request_not_success,
            null,
            false
        )
        dialog = Dialog(context)

        setupWindow()
    }

    fun setupWindow() {
        // The no-title feature must be requested before setContentView, or the platform throws.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )

        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(contentView)
        dialog.setCancelable(false)

    }

    fun bindListeners() {
        contentView.findViewById<RelativeLayout>(ViewIds.btnCloseApplication).setOnClickListener {
            // finishAffinity finishes this activity and those below it in the same task, and
            // exitProcess(0) then ends the process. The context must be an Activity, otherwise the
            // cast throws ClassCastException.
            ActivityCompat.finishAffinity(context as Activity)
            exitProcess(0)
        }
    }

    fun populateViews() {
        // GONE removes the icon from the layout entirely, and the title's margins are reset below
        // so it sits 64 px from the top with no side or bottom margin.
        contentView.findViewById<ImageView>(ViewIds.imgRequestIcon).visibility = View.GONE
        val txtTitle = contentView.findViewById<TextViewCustom>(ViewIds.txtRequestTitle)
        txtTitle.text = dataManager.getDict("root_device_title")
        val l = txtTitle.layoutParams as LinearLayout.LayoutParams
        l.marginStart = 0
        l.topMargin = 64
        l.marginEnd = 0
        l.bottomMargin = 0

        contentView.findViewById<TextViewCustom>(ViewIds.txtRequestDescription).text =
            dataManager.getDict("root_device_desc")
        contentView.findViewById<TextViewCustom>(ViewIds.txtCloseApplication).text =
            dataManager.getDict("close_application")
    }

    fun show() {
        // Texts and listeners are applied on every show, just before display, so the dialog is
        // populated when it first draws.
        populateViews()
        bindListeners()
        dialog.show()
    }

    companion object
}
