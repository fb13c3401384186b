/*
 * Shows a non-cancelable alert asking the user to contact an admin, with the message chosen by
 * warningType and a confirm strip that counts down from 30 seconds. show() calls bindContent(),
 * which fills the views, starts the countdown and installs a key handler, and then displays the
 * dialog. ContactAdminCountdown updates the strip's label and animates the progress bar each
 * second, and it hides the strip when time runs out. Tapping the strip hides it and stops the
 * timer early.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.animation.ObjectAnimator
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setImageTintHex
import java.util.Locale
import java.util.concurrent.TimeUnit

class ContactAdminDialog(
    private val context: Context,
    private val mDataManager: DataManager,
    private val warningType: Int
) {

    private val dialog = Dialog(context, R.style.DialogFullscreen)
    private val view = LayoutInflater.from(context)
        .inflate(R.layout.dialog_alert_custom, null, false)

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

    fun startCountdown(sec: Long) {
        var ok = mDataManager.getDict("confirm")
        // Seconds become milliseconds for both the timer and the bar's range; the fixed 30 used by
        // bindContent gives 30,000.
        val millisInFuture: Long = sec * 1000

        var secText = mDataManager.getDict("sec_alias")
        if (Locale.getDefault().language == Locale("th").language) {
            secText = " ${secText}"
        }


        // 1 sec == 1000 milliseconds
        var countDownTimer = ContactAdminCountdown(
            millisInFuture,
            view,
            secText,
            ok
        ).start()

        // The bar's max and starting value are in milliseconds, matching the millisUntilFinished
        // values each tick animates to.
        view.findViewById<ProgressBar>(ViewIds.progressBar).max = millisInFuture.toInt()
        view.findViewById<ProgressBar>(ViewIds.progressBar).progress = millisInFuture.toInt()

        view.findViewById<ConstraintLayout>(ViewIds.layoutConfirm).setOnClickListener {
            view.findViewById<ConstraintLayout>(ViewIds.layoutConfirm).visibility = View.GONE
            countDownTimer.cancel()
            countDownTimer = null
        }
    }

    fun bindContent() {
        view.findViewById<ImageView>(ViewIds.icon).setImageDrawableRes(R.drawable.ic_v2_alert)
        view.findViewById<ImageView>(ViewIds.icon).setImageTintHex(mDataManager.getPrimaryColor())
        view.findViewById<TextViewCustom>(ViewIds.tvAlertTitle).text =
            mDataManager.getDict("contact_admin")
        // A value of -2 asks for a phone number, -1 asks for an email address, and any other value
        // asks for both.
        view.findViewById<TextViewCustom>(ViewIds.tvMessage).text = when (warningType) {
            -2 -> {
                mDataManager.getDict("warning_contact_admin_add_phone")
            }

            -1 -> {
                mDataManager.getDict("warning_contact_admin_add_email")
            }

            else -> {
                mDataManager.getDict("warning_contact_admin_add_email_phone")
            }
        }

        view.findViewById<TextViewCustom>(ViewIds.tvSubDetail).visibility = View.GONE

        view.findViewById<ConstraintLayout>(ViewIds.layoutConfirm).visibility = View.VISIBLE
        view.findViewById<ConstraintLayout>(ViewIds.layoutConfirm).setBackgroundTintHex(
            mDataManager.getPrimaryColor()
        )

        startCountdown(30)

        // Any key event, not only back, dismisses the dialog and forwards a back press to the
        // hosting Activity; returning true consumes the event. view.context must be an Activity,
        // or the cast throws.
        dialog.setOnKeyListener { di, keyCode, event ->
            dialog.dismiss()
            (view.context as Activity).onBackPressed()
            true
        }
    }

    fun show() {
        bindContent()
        // show dialog
        dialog.show()
    }

    /**
     * Takes the inflated view rather than the dialog, so it can only change views: it writes to
     * tvCountdown and the progress bar and hides layoutConfirm.
     */
    internal class ContactAdminCountdown(
        millisInFuture: Long,
        private val view: View,
        private val secText: String,
        private val ok: String
    ) :
        CountDownTimer(millisInFuture, 1000) {
        override fun onTick(millisUntilFinished: Long) {

            // TimeUnit truncates to whole seconds, so with 29,400 ms left the label shows 29 after
            // the confirm word.
            view.findViewById<TextViewCustom>(ViewIds.tvCountdown).text =
                String.format(
                    "%s (%d" + secText + ")",
                    ok,
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                )

            val progressCircle = view.findViewById<ProgressBar>(ViewIds.progressBar)
            val progressAnimator = ObjectAnimator.ofInt(
                progressCircle,
                "progress",
                progressCircle.progress,
                millisUntilFinished.toInt()
            )
            // Each animation runs for 1.5 s, longer than the 1 s tick, so the next tick restarts
            // from the bar's current in-between value.
            progressAnimator.duration = 1500
            progressAnimator.interpolator = DecelerateInterpolator()
            progressAnimator.start()

        }

        /**
         * Hides the confirm strip when time runs out. No callback or dismissal follows, so the
         * alert stays up.
         */
        override fun onFinish() {
            view.findViewById<ConstraintLayout>(ViewIds.layoutConfirm).visibility = View.GONE
            cancel()
        }
    }

}
