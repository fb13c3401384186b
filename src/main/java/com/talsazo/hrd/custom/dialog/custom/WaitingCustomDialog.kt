/*
 * Shows a non-cancelable status dialog for a request in one of five states, given by the
 * companion's constants. show binds the icon, message and OK label for the chosen state, then
 * wires the OK button. That button only dismisses the dialog; no listener is told. The OK label is
 * set after the when block, so it is applied in every state, including values that match no
 * branch.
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
import style.setImageDrawableRes
import style.setTextColorHex

/**
 * Functions:
 *      1. ปรับสถานะ Popup ได้
 */
class WaitingCustomDialog(private val context: Context, private val mDataManager: DataManager) {
    /**
     * Callers pass these values, 1 to 5, to show. The when block matches on value, so the order of
     * its branches does not matter.
     */
    companion object {
        const val WAITING_STATE_IN_LIST = 1
        const val WAITING_STATE_CHECK_POINT = 2
        const val WAITING_STATE_RE_ENROLL = 3
        const val WAITING_STATE_REJECT = 4
        const val WAITING_STATE_OUT_OF_DATE = 5
    }

    private val dialog = Dialog(context)
    private val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_waiting_custom, null)

    init {
        setupWindow()
    }

    fun setupWindow() {
        dialog.window!!.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.setContentView(rootView)
            // The back key cannot close it, so the OK button is the only way to dismiss it.
            dialog.setCancelable(false)
        }
    }

    private fun onDismissClick(view: View) {
        dialog.dismiss()
    }

    fun bindClicks() {
        rootView.findViewById<LinearLayout>(ViewIds.layoutOk).setOnClickListener { onDismissClick(it) }
    }

    fun bindState(state: Int, mCount: Int) {
        rootView.apply {
            when (state) {
                WAITING_STATE_IN_LIST -> {
                    // The in-list and check-point states keep the layout's image and only tint it
                    // with buttonWaitingColor. The other states swap in a different drawable
                    // instead.
                    findViewById<ImageView>(ViewIds.imgAlert).setColorFilter(Color.parseColor(mDataManager.buttonWaitingColor))
                    findViewById<TextViewCustom>(ViewIds.tvMessage).apply {
                        text = mDataManager.getDict("dialog_waiting_list")
                    }
                    // red OK text color
                    findViewById<TextViewCustom>(ViewIds.tvOk).apply {
                        // Only the two waiting states color the OK text red; the others leave the
                        // color from the layout or an earlier call.
                        setTextColorHex(mDataManager.redColor)
                    }

                    if (mCount != -1)
                        findViewById<TextViewCustom>(ViewIds.tvMessage).apply {
                            text = String.format(mDataManager.getDict("dialog_waiting_list_xx"), mCount.toString())
                        }
                }

                WAITING_STATE_CHECK_POINT -> {
                    findViewById<ImageView>(ViewIds.imgAlert).setColorFilter(Color.parseColor(mDataManager.buttonWaitingColor))
                    findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("dialog_waiting_approve")
                    // red OK text color
                    findViewById<TextViewCustom>(ViewIds.tvOk).apply {
                        setTextColorHex(mDataManager.redColor)
                    }

                }

                WAITING_STATE_REJECT -> {
                    findViewById<ImageView>(ViewIds.imgAlert).setImageDrawableRes(R.drawable.ic_cancel)
                    findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("dialog_request_reject")
                }

                WAITING_STATE_RE_ENROLL -> {
                    findViewById<ImageView>(ViewIds.imgAlert).setImageDrawableRes(R.drawable.ic_cancel)
                    findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("dialog_reject_by_admin")
                }

                WAITING_STATE_OUT_OF_DATE -> {
                    findViewById<ImageView>(ViewIds.imgAlert).setImageDrawableRes(R.drawable.ic_remove)
                    findViewById<TextViewCustom>(ViewIds.tvMessage).text = mDataManager.getDict("dialog_request_expire")
                }
            }
            // This runs after the when block, so the OK label is set even for a state value that
            // matches no branch.
            findViewById<TextViewCustom>(ViewIds.tvOk).text = mDataManager.getDict("ok")
        }
    }

    /**
     * mCount defaults to -1, and bindState reads it only in the in-list state.
     */
    fun show(state: Int, mCount: Int = -1) {
        bindState(state, mCount)
        bindClicks()
        dialog.show()
    }
}
