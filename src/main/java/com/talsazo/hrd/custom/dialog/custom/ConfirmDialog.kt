/*
 * Shows a full-window, non-cancelable confirmation dialog with a header, HTML detail, an optional
 * styled message and cancel, confirm and close controls, and reports cancel and confirm to a
 * ConfirmListener. show() fills and wires the views. When isFreeTraditional is set, it also starts
 * a 20-second countdown that updates the confirm label and animates the progress bar each second,
 * then confirms by itself when time runs out. The single countDownTimer field is shared by the
 * countdown and every button: each button cancels and clears it before dismissing, so an automatic
 * confirm cannot follow a manual choice.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.text.Html
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import style.setBackgroundTintHex
import java.util.Locale

class ConfirmDialog(
    private val context: Context,
    private val mDataManager: DataManager
) {

    private val dialog = Dialog(context, R.style.DialogFullscreen)
    private val view = LayoutInflater.from(context)
        .inflate(R.layout.dialog_alert_new_custom, null, false)
    /**
     * Holds the running countdown, or null when none is active. Every button path that closes the
     * dialog clears it, but the timer's own finish does not.
     */
    private var countDownTimer: CountDownTimer? = null

    init {
        initWindow()
    }


    fun initWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(view)

        dialog.setCancelable(false)

    }

    private fun startCountdown(
        text_header: String,
        text_confirm: String,
        confirmListener: ConfirmListener
    ) {
        var millisInFuture: Long = 20000

        // Stops any countdown left from an earlier show(), so two timers never write to the same
        // label or fire onConfirm twice.
        countDownTimer?.cancel()
        countDownTimer = null

        // Seeds the label and fills the bar before the first tick. This first text uses a literal
        // s, while later ticks use the localized suffix.
        view.findViewById<TextViewCustom>(ViewIds.tvConfirm).text = "$text_confirm (20"+"s)"
        view.findViewById<ProgressBar>(ViewIds.progressBar).max = millisInFuture.toInt()
        view.findViewById<ProgressBar>(ViewIds.progressBar).progress = millisInFuture.toInt()

        var sec = mDataManager.getDict("sec_alias")
        // In a Thai locale, a space is put before the seconds suffix; elsewhere the suffix follows
        // the number directly.
        if (Locale.getDefault().language == Locale("th").language) {
            sec = " ${sec}"
        }

        // 1 sec == 1000 milliseconds
        countDownTimer =
            object : CountDownTimer(millisInFuture, 1000) {

                override fun onTick(millisUntilFinished: Long) {
                    // Whole seconds left are truncated: at 19,980 ms remaining, the label shows 19
                    // followed by the suffix.
                    view.findViewById<TextViewCustom>(ViewIds.tvConfirm).text =
                        String.format("%s (%s" + sec + ")", text_confirm, millisUntilFinished / 1000)

                    val progressCircle = view.findViewById<ProgressBar>(ViewIds.progressBar)
                    // Progress is measured in milliseconds against a max of 20,000, so each tick
                    // animates from the current value to the time remaining. The 1.5 s animation
                    // outlasts the 1 s tick, so each new animation starts from wherever the
                    // previous one has reached.
                    val progressAnimator = ObjectAnimator.ofInt(
                        progressCircle,
                        "progress",
                        progressCircle.progress,
                        millisUntilFinished.toInt()
                    )
                    progressAnimator.duration = 1500
                    progressAnimator.interpolator = DecelerateInterpolator()
                    progressAnimator.start()
                }

                // When the timer runs out it calls onConfirm with the header and dismisses the
                // dialog, the same as a tap on confirm.
                override fun onFinish() {
                    confirmListener.onConfirm(text_header)
                    dialog.dismiss()
                }
            }.start()
    }


    fun show(
        textHeader: String,
        textDetail: String,
        textConfirm: String,
        textCancel: String,
        clickListener: ConfirmListener,
        spannableStringBuilder: SpannableStringBuilder? = null,
        logoShow: Boolean = true,
        isCloseShow: Boolean = true,
        isFreeTraditional: Boolean = false
    ){
        view.findViewById<TextViewCustom>(ViewIds.tvHeader).text = textHeader
        // The detail text is parsed as HTML, so any markup in it is rendered rather than shown
        // literally.
        view.findViewById<TextViewCustom>(ViewIds.tvDetail).text = Html.fromHtml(textDetail)
        if (spannableStringBuilder != null) {
            view.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.VISIBLE
            view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = spannableStringBuilder
        } else {
            view.findViewById<TextViewCustom>(ViewIds.tvMessage).visibility = View.GONE
        }

        view.findViewById<TextViewCustom>(ViewIds.btnCancel).text = textCancel
        // Cancel stops the timer first, so onFinish cannot confirm after the user has cancelled.
        view.findViewById<TextViewCustom>(ViewIds.btnCancel).setOnClickListener {
            countDownTimer?.cancel()
            countDownTimer = null
            clickListener.onCancel2()
            dialog.dismiss()
        }

        view.findViewById<ConstraintLayout>(ViewIds.layoutConfirm).setBackgroundResource(R.drawable.bg_black_rad_4)
        view.findViewById<ConstraintLayout>(ViewIds.layoutConfirm).setBackgroundTintHex(
            mDataManager.getPrimaryColor()
        )
        view.findViewById<TextViewCustom>(ViewIds.tvConfirm).text = textConfirm
        view.findViewById<TextViewCustom>(ViewIds.tvConfirm).setOnClickListener {
            countDownTimer?.cancel()
            countDownTimer = null
            clickListener.onConfirm(textHeader)
            dialog.dismiss()
        }

        if (!logoShow) view.findViewById<ImageView>(ViewIds.icon).visibility = View.GONE
        // The close button dismisses the dialog without calling either listener method.
        if (!isCloseShow) view.findViewById<ImageView>(ViewIds.btnClose).visibility = View.GONE
        else {
            view.findViewById<ImageView>(ViewIds.btnClose).setOnClickListener {
                countDownTimer?.cancel()
                countDownTimer = null
                dialog.dismiss()
            }
        }

        // Without this flag no timer runs, and the dialog waits for a tap.
        if (isFreeTraditional) {
            startCountdown(textHeader, textConfirm, clickListener)
        }

        dialog.show()

    }

    interface ConfirmListener {
        fun onConfirm(text_header: String)
        fun onCancel2()
    }
}
