/*
 * Shows an untitled popup with a transparent window background that offers two ways to add an
 * e-certificate: uploading a file or entering a URL link. The constructor sets up the window once;
 * show then fills the labels from the localized dictionary, wires the close button and the two
 * choice buttons, and displays the dialog. Each choice runs its optional callback and then
 * dismisses, so a null callback simply closes the popup.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView

import app.ui.anim.DialogHelper

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom

import con.conicle.aia.betogether.R

import localization.LocalizedStrings

import style.setDebouncedClickListener

class AddCertificateDialog(
    private val context: Context,
    private val dictionary: LocalizedStrings
) {
    val dialog = Dialog(context)
    private val contentView: View = LayoutInflater.from(context).inflate(
        R.layout.dialog_add_e_certificate, null, false
    )

    init {
        setupWindow()
    }

    fun setupWindow() {
        // requestFeature has to run before setContentView further down, otherwise the platform
        // throws; the window is assumed non-null right after the Dialog is constructed.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        // A color of 0 is fully transparent, so only the inflated layout's own background shows
        // around the content.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog.setContentView(contentView)
        dialog.setCancelable(true)
    }

    fun show(
        onClickUploadFile: (() -> Unit)?,
        onClickUrlLink: (() -> Unit)?
    ) {
        // The add_xx entry is used as a format pattern with the e_certification text as its one
        // argument; if the pattern has no placeholder, String.format ignores the argument.
        contentView.findViewById<TextViewCustom>(ViewIds.txtAddCertificateTitle).text = String.format(dictionary.get("add_xx"),dictionary.get("e_certification"))
        contentView.findViewById<TextViewCustom>(ViewIds.txtOr).text = dictionary.get("or")
        contentView.findViewById<TextViewCustom>(ViewIds.txtUrlLink).text = dictionary.get("url")+" "+dictionary.get("link")
        contentView.findViewById<TextViewCustom>(ViewIds.txtUploadFile).text = dictionary.get("upload_file")
        contentView.findViewById<AppCompatImageView>(ViewIds.closeButton).setDebouncedClickListener {
            dialog.dismiss()
        }
        // The callback runs before dismiss, so it executes while the dialog is still showing.
        contentView.findViewById<AppCompatImageView>(ViewIds.uploadFile).setDebouncedClickListener {
            onClickUploadFile?.invoke()
            dialog.dismiss()
        }
        contentView.findViewById<AppCompatImageView>(ViewIds.urlLink).setDebouncedClickListener {
            onClickUrlLink?.invoke()
            dialog.dismiss()
        }
        DialogHelper.attachToDialog(dialog)
        dialog.show()
    }
}
