/*
 * Shows a cancelable info dialog with a header, a description, an optional circular icon and a
 * close button. Window setup runs once, from init. Unlike a separate show method, bindContent both
 * fills the views and displays the dialog, so each call rebinds all the content, applies
 * DialogHelper to the dialog and shows it.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import con.conicle.aia.betogether.R
import app.ui.anim.DialogHelper
import style.loadCircularResourceImage

// InfoPlaylistRole Dialog
class InfoPlaylistRoleDialog(private val context: Context) {
    private val dialog = Dialog(context)
    private val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_info_playlist_role, null)

    init {
        setupWindow()
    }

    fun setupWindow() {
        dialog.window!!.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(rootView)
            // Cancelable, so the back key dismisses it as well as the close button.
            dialog.setCancelable(true)
        }
    }

    private fun onCloseClick(view: View) {
        dialog.dismiss()
    }

    fun bindContent(headerText: String,
                    closeText: String,
                    descriptionSpannable: SpannableStringBuilder? = null,
                    descriptionText: String? = "",
                    imageResource: Int? = null) {

        rootView.apply {
            // image view
            imageResource?.let {
                val courseIconImg = findViewById<ImageView>(ViewIds.icon)
                courseIconImg.loadCircularResourceImage(it)
            }

            // course title
            findViewById<TextViewCustom>(ViewIds.courseTitle).apply {
                text = headerText
            }

            // message title
            findViewById<TextViewCustom>(ViewIds.courseDesc).apply {
                // A spannable is preferred when given, so its styling survives. Otherwise the
                // plain descriptionText is used, which defaults to an empty string and may be
                // null.
                text = if (descriptionSpannable!= null) descriptionSpannable else descriptionText
            }

            // cancel button
            findViewById<TextViewCustom>(ViewIds.cancelButton).apply {
                text = closeText
            }
            findViewById<TextViewCustom>(ViewIds.cancelButton).setOnClickListener {
                onCloseClick(it)
            }

            // set dialog style
            DialogHelper.attachToDialog(dialog)

            // Called from inside bindContent, so callers never call show separately. Calling
            // bindContent on a dialog that is already showing only updates its content.
            dialog.show()
        }

    }

}
