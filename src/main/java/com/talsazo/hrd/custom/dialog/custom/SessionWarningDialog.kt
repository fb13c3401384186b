/*
 * Tells the user which sessions could not be reserved, showing each name from the error's fully
 * reserved list as a bullet line above an OK button. show fills the texts, stores the optional
 * listener and wires OK before the dialog appears. Since the dialog is not cancelable, OK is the
 * only way to close it; it dismisses first and then calls onDismissed if a listener is set.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager.LayoutParams
import android.widget.RelativeLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.error.EnrollSessionErrorResponse
import con.conicle.aia.betogether.R

class SessionWarningDialog(
    private val context: Context,
    mDataManager: DataManager
) {
    interface SessionWarningListener {
        fun onDismissed()
    }

    private val rootView : View
    private val dialog : Dialog
    private val dataManager : DataManager
    /**
     * Nullable, so the dialog works without a listener; OK then just closes it.
     */
    private var listener: SessionWarningListener? = null

    init {
        dataManager = mDataManager
        dialog = Dialog(context)
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_session_warning_custom, null, false)
        setupWindow()
    }

    private fun bindSessions(mSessionError : EnrollSessionErrorResponse) {
        rootView.findViewById<TextViewCustom>(ViewIds.tvOk).text = dataManager.getDict("ok")
        var sessionString = ""
        for(session in mSessionError.session_fully_reserved_list) {
            // Each session adds one bullet line ending in a newline, so sessions A and B give "•
            // A\n• B\n", and an empty list leaves the text empty.
            sessionString += "\u2022 %s\n".format(session.name)
        }
        rootView.findViewById<TextViewCustom>(ViewIds.tvSessionList).text  = sessionString
    }

    fun setListener(listener: SessionWarningListener?) {
        this.listener = listener
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.getWindow()!!.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        dialog.setCancelable(false)
    }

    fun setupClickListeners() {
        rootView.findViewById<RelativeLayout>(ViewIds.btnOk).setOnClickListener {
            dialog.dismiss()
            listener?.onDismissed()
        }
    }

    fun show(mSessionError : EnrollSessionErrorResponse, listener: SessionWarningListener?) {
        bindSessions(mSessionError)
        setListener(listener)
        setupClickListeners()
        dialog.show()
    }

}
