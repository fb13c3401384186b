/*
 * Sets the confirm button's label, click action and an optional countdown that ticks once per
 * second, shrinks a progress bar and, on expiry, acts according to a numeric timer type. State is
 * shared through the object: one CountDownTimer lives in timer and the remaining seconds in
 * timerSeconds, so binding again with a timer cancels the previous countdown before starting a new
 * one. cancelTimer stops it early; otherwise it runs on and acts on the activity and views it
 * captured. updateConfirmButtonState enables or disables the same button apart from the countdown.
 */
package com.talsazo.hrd.util

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.CameraMode
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoCameraActivity
import con.conicle.aia.betogether.R
import style.setBackgroundTintHex
import style.setTextColorRes
import java.util.Locale
import java.util.concurrent.TimeUnit
import logging.Logger

/**
 * Drives the confirm button of the camera screens and its optional countdown timer.
 */
object ConfirmButtonHelper {

    /**
     * Readable outside but written only here: set from each tick and reset to 0 when the countdown
     * finishes or a type-3 click closes the activity.
     */
    var timerSeconds: Int = 0
        private set
    /**
     * The single live countdown, replaced rather than stacked by each bind with a non-zero
     * timerEnroll.
     */
    private var timer: CountDownTimer? = null

    /**
     * Shows the error alert for HTTP status 401 through ServiceResult; used when a type-2
     * countdown ends on the home-page identification screen.
     */
    fun handleUnauthorized(activity: Activity, mDataManager: DataManager) {
        ServiceResult.onAlertError(activity, 401, mDataManager)
    }

    /**
     * timerEnroll is the countdown length in seconds, with 0 meaning no timer; timerType picks the
     * finish action; callbackValue is handed to listener unchanged.
     */
    fun bindConfirmButton(
        activity: Activity,
        mDataManager: DataManager,
        btnConfirmProgress: ConstraintLayout,
        tvConfirmBtn: TextViewCustom,
        progressBar: ProgressBar,
        timerEnroll: Int,
        timerType: Int,
        type: CameraMode,
        callbackValue: Int,
        isTimeOnly: Boolean = false,
        listener: CountdownListener?,
        confirmTextDict: String = "confirm"
    ) {
        // The click acts only on home-page identification or content enroll screens with timer
        // type 3, where it zeroes timerSeconds and closes the activity; every other combination
        // leaves the click without effect.
        btnConfirmProgress.setOnClickListener {
            if (type == CameraMode.HomePageIdentification || type == CameraMode.ContentEnroll) {
                if (timerType == 3) {
                    timerSeconds = 0
                    activity.finish()
                }
            }
        }

        // With no timer the label is only the plain dictionary text and no countdown is started.
        if (timerEnroll == 0) {
            tvConfirmBtn.text = mDataManager.getDict(confirmTextDict)
        } else {
            Logger.log("----setTimerStart$timerType")
            Logger.log("----setTimerStarttype$type")
            Logger.log("----setTimerStarttype time: $timerEnroll")
            // Cancelled before replacing so two timers never drive the same button.
            timer?.cancel()
            timer = null

            val confirmText = mDataManager.getDict(confirmTextDict)

            tvConfirmBtn.text = String.format("%s (%ss)", confirmText, timerEnroll)
            tvConfirmBtn.text = String.format("%s (%ss)", confirmText, timerEnroll)

            // Milliseconds for both timer and progress bar, e.g. timerEnroll 30 gives m 30000, so
            // the bar starts full at 30000 of 30000.
            val m = timerEnroll * 1000
            btnConfirmProgress.setBackgroundResource(R.drawable.bg_gray_rad_4)
            btnConfirmProgress.setBackgroundTintHex(mDataManager.primaryColor)
            progressBar.max = m
            progressBar.progress = m

            // The minute alias is picked only above 61 seconds, e.g. 60 still shows the seconds
            // alias.
            val unit = if (timerEnroll > 61) {
                mDataManager.getDict("minute_alias")
            } else {
                mDataManager.getDict("sec_alias")
            }
            // Thai gets a space before the unit; other languages append it directly.
            val timeUnitText = if (Locale.getDefault().language == Locale("th").language) " $unit" else unit

            // Counts down from m in 1000 ms steps; onTick receives the remaining milliseconds.
            val countDown = object : CountDownTimer(m.toLong(), 1000) {
                override fun onTick(ms: Long) {
                    // Truncates to whole seconds, e.g. 29850 ms gives 29.
                    val sec = TimeUnit.MILLISECONDS.toSeconds(ms).toInt()
                    timerSeconds = sec
                    val timeText = if (isTimeOnly) {
                        DateTimeUtil.formatSecondsOnly(sec)
                    } else {
                        DateTimeUtil.formatClock(sec)
                    }
                    tvConfirmBtn.text = String.format("%s (%s$timeUnitText)", confirmText, timeText)

                    // Each animation runs 1500 ms, longer than the 1000 ms tick, so a new one
                    // starts from wherever the bar has reached and glides to the remaining
                    // milliseconds.
                    val anim = ObjectAnimator.ofInt(progressBar, "progress", progressBar.progress, ms.toInt())
                    anim.duration = 1500
                    anim.interpolator = DecelerateInterpolator()
                    anim.start()
                }

                override fun onFinish() {
                    timerSeconds = 0
                    // Type 1 closes this activity and reopens the camera screen in the same mode;
                    // type 2 shows the 401 alert on home-page identification and otherwise
                    // notifies listener; type 3 always notifies listener; a null listener makes
                    // those notifications do nothing.
                    when (timerType) {
                        1 -> {
                            Logger.log("----------------onFinish()TimerType1")
                            activity.finish()
                            IdentificationPhotoCameraActivity.navigator.open(activity, type)
                        }
                        2 -> {
                            Logger.log("----setTimerStart2$timerType")
                            Logger.log("----setTimerStarttype2$type")
                            Logger.log("----------------onFinish()TimerType2")
                            if (type == CameraMode.HomePageIdentification) {
                                handleUnauthorized(activity, mDataManager)
                            } else {
                                Logger.log("------")
                                listener?.onCountdownFinished(callbackValue)
                            }
                        }
                        3 -> {
                            Logger.log("----setTimerStart3$timerType")
                            Logger.log("----setTimerStarttype3$type")
                            Logger.log("----------------onFinish()TimerType3")
                            Logger.log("------")
                            listener?.onCountdownFinished(callbackValue)
                        }
                        else -> { }
                    }
                }
            }
            countDown.start()
            // Stored after start so cancelTimer and the next bind can reach it.
            timer = countDown
        }
    }

    /**
     * Stops the countdown without running any finish action; timerSeconds keeps its last tick
     * value.
     */
    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Both states reuse the same rounded background; only the tint, text color, enabled flag and
     * progress bar visibility differ.
     */
    fun updateConfirmButtonState(
        isEnable: Boolean,
        mDataManager: DataManager,
        btnConfirmProgress: ConstraintLayout,
        tvConfirmBtn: TextViewCustom,
        progressBar: ProgressBar
    ) {
        if (isEnable) {
            btnConfirmProgress.isEnabled = true
            btnConfirmProgress.setBackgroundResource(R.drawable.bg_gray_rad_4)
            btnConfirmProgress.setBackgroundTintHex(mDataManager.primaryColor)
            tvConfirmBtn.setTextColorRes(R.color.white)
            progressBar.visibility = View.VISIBLE
        } else {
            btnConfirmProgress.isEnabled = false
            btnConfirmProgress.setBackgroundResource(R.drawable.bg_gray_rad_4)
            btnConfirmProgress.setBackgroundTintHex(mDataManager.buttonDisableColor)
            tvConfirmBtn.setTextColorRes(R.color.black_transparent)
            progressBar.visibility = View.GONE
        }
    }

    /**
     * Receives the callbackValue given to bindConfirmButton when a countdown of type 3, or of type
     * 2 off the home-page identification screen, ends.
     */
    interface CountdownListener {
        fun onCountdownFinished(callbackValue: Int)
    }
}
