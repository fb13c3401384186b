/*
 * Shows a full-screen, non-cancelable prompt about camera access, with texts taken from the
 * DataManager dictionary and buttons tinted with its primary color. The constructor prepares the
 * window once. Each show call rebinds the texts, picks one of two button rows from step, and then
 * displays the dialog. Tapping the visible row dismisses the dialog and then calls the matching
 * CameraPermissionListener method.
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
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import style.setBackgroundTintHex
import style.setTextColorRes

class CameraPermissionDialog(
    private val context: Context,
    private val dataManager: DataManager,
    private val step: Int,
    private val clickListener: CameraPermissionListener
) {

    /**
     * Callbacks the host implements; one of them fires per tap, after the dialog has already been
     * dismissed.
     */
    interface CameraPermissionListener {
        fun onOpenSettings()
        fun onDismiss()
    }

    private val dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
    private val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_photo_identification_camera_1, null, false)

    init {
        // Android accepts requestFeature only before content is added, so setupWindow runs here,
        // ahead of any setContentView.
        setupWindow()
    }

    fun setupWindow() {
        dialog.window!!.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setContentView(view)
        // Back press and outside taps do not close it, so the two rows are the only way out, and
        // each reports the choice.
        dialog.setCancelable(false)
    }

    fun show() {
        bindContent()
        dialog.show()
    }

    /**
     * Runs on every show, so texts and visibilities follow step each time; the camera texts are
     * set first and replaced below when step is above 1.
     */
    fun bindContent() {
        view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("camera_allow_popup1")
        view.findViewById<TextViewCustom>(ViewIds.tvDescription).text = dataManager.getDict("camera_allow_popup2_1")
        // Appending after a newline puts popup2_1 and popup2_2 on separate lines.
        view.findViewById<TextViewCustom>(ViewIds.tvDescription).append("\n" + dataManager.getDict("camera_allow_popup2_2"))

        view.findViewById<TextViewCustom>(ViewIds.tvConfirmBtn).text = dataManager.getDict("allow")
        view.findViewById<TextViewCustom>(ViewIds.tvSetting).text = dataManager.getDict("mobile_setting_button")

        view.findViewById<TextViewCustom>(ViewIds.tvConfirmBtn).apply {
            setTextColorRes(R.color.white)
            setBackgroundResource(R.drawable.bg_black_rad_4)
            setBackgroundTintHex(dataManager.getPrimaryColor())
        }

        view.findViewById<TextViewCustom>(ViewIds.tvSetting).apply {
            setTextColorRes(R.color.white)
            setBackgroundResource(R.drawable.bg_black_rad_4)
            setBackgroundTintHex(dataManager.getPrimaryColor())
        }

        // Example: step 1, 0 or a negative value keeps the allow row and camera texts, while step
        // 2 or more shows the settings row and swaps to the settings texts.
        if (step > 1) {
            view.findViewById<ConstraintLayout>(ViewIds.layoutConfirm).visibility = View.GONE
            view.findViewById<ConstraintLayout>(ViewIds.layoutSetting).visibility = View.VISIBLE

            view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("mobile_setting_popup1")
            view.findViewById<TextViewCustom>(ViewIds.tvDescription).text = dataManager.getDict("mobile_setting_popup2_1")
            view.findViewById<TextViewCustom>(ViewIds.tvDescription).append("\n" + dataManager.getDict("mobile_setting_popup2_2"))
        } else {
            view.findViewById<ConstraintLayout>(ViewIds.layoutConfirm).visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(ViewIds.layoutSetting).visibility = View.GONE
        }

        // Both listeners are bound whatever the step, but only the visible row can be tapped.
        // layoutConfirm leads to onDismiss and layoutSetting to onOpenSettings.
        view.findViewById<ConstraintLayout>(ViewIds.layoutConfirm).setOnClickListener { onLaterClick(it) }
        view.findViewById<ConstraintLayout>(ViewIds.layoutSetting).setOnClickListener { onSettingsClick(it) }
    }

    private fun onSettingsClick(view: View) {
        // Dismissing first means the dialog is already closed when the listener runs.
        dialog.dismiss()
        clickListener.onOpenSettings()
    }

    private fun onLaterClick(view: View) {
        dialog.dismiss()
        clickListener.onDismiss()
    }
}
