/*
 * Displays a non-cancelable fullscreen alert saying the user left the screen, with a confirm
 * button whose progress bar and label count down to an automatic decision. show turns its nullable
 * integer flags into booleans and a duration in seconds, setupDialog fills the texts and wires the
 * key and click handlers, and startCountdown creates the nested ProgressCountdownTimer. The dialog
 * and the timer share the countDownTimer field, and every path that ends the countdown cancels and
 * clears it first. When the timer runs out, it reports onConfirm to the listener with the auto
 * flag.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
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

import style.hide
import style.show
import style.setBackgroundTintHex

import java.util.concurrent.TimeUnit

class CountdownConfirmDialog(
    private val context: Context,
    private val dataManager: DataManager,
    val listener: ConfirmListener
) {

    private var countDownTimer: CountDownTimer? = null
    val dialog = Dialog(context, R.style.DialogFullscreen)

    private var contentView: View = LayoutInflater.from(context).inflate(
        R.layout.dialog_alert_custom, null, false
    )

    init {
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))
        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.setContentView(contentView)
        dialog.setCancelable(false)
    }

    fun show(next: Int?, minute: Int?, isSystem: Int?) {
        var auto = next
        var can = minute
        val exit = isSystem
        // Only the exact value 1 makes next or isSystem true, so null or any other number means
        // false. A system exit always gets 3 seconds. Otherwise the duration is minute × 60
        // (minute = 2 gives 120 seconds), and a null minute falls back to 3 seconds.
        setupDialog(auto == 1, exit == 1, run {
            if (exit == 1) {
                3
            } else {
                if (can != null) {
                    can * 60
                } else {
                    3
                }
            }
        })

        dialog.show()
    }

    private fun setupDialog(next: Boolean, isSystem: Boolean, seconds: Int) {
        // Hides the layout's icon and reveals the progress-style confirm button, tinted with the
        // primary color.
        contentView.findViewById<ImageView>(ViewIds.icon).hide()
        contentView.findViewById<ConstraintLayout>(ViewIds.btnConfirmProgress).show()

        contentView.findViewById<ConstraintLayout>(ViewIds.btnConfirmProgress)
            .setBackgroundTintHex(dataManager.getPrimaryColor())

        contentView.findViewById<TextViewCustom>(ViewIds.txtAlertTitle).text = dataManager.getDict("not_in_screen")
        contentView.findViewById<TextViewCustom>(ViewIds.txtAlertMessage).text = if (isSystem) {
            dataManager.getDict("please_confirm_exit_system")
        } else {
            dataManager.getDict("please_confirm_continue_learning")
        }

        // Any key event closes the dialog and forwards a back press to the host activity
        dialog.setOnKeyListener { _, _, _ ->
            countDownTimer?.cancel()
            countDownTimer = null
            dialog.dismiss()
            (contentView.context as? Activity)?.onBackPressed()
            // Returning true consumes the event, so the dialog's default key handling does not run
            // as well.
            true
        }

        // A tap cancels the timer so onFinish never fires. In system mode the listener receives
        // onConfirm and the dialog stays open for it to close; otherwise onCancel is reported and
        // the dialog is dismissed here.
        contentView.findViewById<ConstraintLayout>(ViewIds.btnConfirmProgress).setOnClickListener {
            countDownTimer?.cancel()
            countDownTimer = null
            if (isSystem) {
                listener.onConfirm(next)
            } else {
                listener.onCancel()
                dialog.dismiss()
            }
        }
        startCountdown(next, seconds)
    }

    /**
     * onConfirm receives the auto-navigation flag derived from next; onCancel is reported only
     * when the user taps in non-system mode.
     */
    interface ConfirmListener {
        fun onCancel()
        fun onConfirm(nav: Boolean)
    }


    private fun startCountdown(next: Boolean, seconds: Int) {
        val tempMinutes: String = dataManager.getDict("minute_alias")
        val tempSec: String = dataManager.getDict("sec_alias")
        val tempConfirm: String = dataManager.getDict("confirm")
        // The progress bar counts in milliseconds and starts full; for example, 180 seconds sets
        // both max and progress to 180000.
        val milliseconds = seconds * 1_000
        contentView.findViewById<ProgressBar>(ViewIds.progressBar).max = milliseconds
        contentView.findViewById<ProgressBar>(ViewIds.progressBar).progress = milliseconds

        // Cancels any earlier timer so that calling show again never leaves two timers updating
        // the same views.
        countDownTimer?.cancel()
        countDownTimer = ProgressCountdownTimer(
            tempSec, tempMinutes, contentView, tempConfirm, this, next, 1_000L * seconds
        ).apply { start() }
    }

    /**
     * Progress Countdown Timer
     */
    class ProgressCountdownTimer(private val secAlias: String,
                                 private val minuteAlias: String,
                                 private val contentView: View,
                                 private val confirmLabel: String,
                                 private val owner: CountdownConfirmDialog,
                                 private val autoConfirm: Boolean, milliseconds: Long) : CountDownTimer(milliseconds, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // The remaining time is cut to whole seconds. For example, 125400 ms becomes 125 s,
            // which splits into 2 minutes and 5 seconds and displays as 02:05 followed by the
            // minute alias. Under one minute only the bare seconds appear, such as 45 followed by
            // the second alias.
            val timeMillis = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished).toInt()
            val minutes = timeMillis / 60
            val seconds: Int = timeMillis % 60
            val finalTime =
                if (minutes == 0) seconds.toString() else "${if (minutes < 10) "0$minutes" else "$minutes"}:${
                    if (seconds < 10) "0$seconds" else "$seconds"
                }"

            val finalLabel = if (minutes == 0) secAlias else minuteAlias

            contentView.findViewById<TextViewCustom>(ViewIds.txtConfirmProgress).text = "$confirmLabel (${finalTime}${finalLabel})"


            // Each tick animates the bar over 1.5 s from its current value down to the remaining
            // milliseconds. That is longer than the 1 s tick interval, so consecutive animations
            // overlap.
            val startMillis = 1500
            val progressBar = contentView.findViewById<ProgressBar>(ViewIds.progressBar)
            //Durations for which the Animation should run
            val progressAnimator = ObjectAnimator.ofInt(
                progressBar, "progress", progressBar.progress,
                millisUntilFinished.toInt()
            )
            progressAnimator.duration = startMillis.toLong()
            progressAnimator.interpolator = DecelerateInterpolator()
            progressAnimator.start()
        }

        /**
         * The owner's field is cleared before notifying, so the dialog holds no finished timer.
         * The dialog is not dismissed here, which leaves closing it to the listener.
         */
        override fun onFinish() {
            owner.countDownTimer?.cancel()
            owner.countDownTimer = null
            owner.listener.onConfirm(autoConfirm)
        }
    }
}
