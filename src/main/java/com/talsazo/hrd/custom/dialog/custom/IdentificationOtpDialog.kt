/*
 * Runs a full-screen, non-cancelable identity-check dialog built on one inflated layout, whose
 * three panels (step 1 prepare, step 2 OTP entry, result) are shown or hidden as the flow moves
 * on. A caller opens it through one of the show methods, which store the checkpoint and pick a
 * panel from the lock state and the checkpoint method. User taps and timer expiries go out through
 * IdentificationListener, and the caller feeds server replies back in through setAfterValidate or
 * setOtpResendState. The shared confirm button (layoutConfirm) gets a new click handler when a
 * panel is set up, and startCountdown drives its label, progress bar and automatic action. Three
 * CountDownTimer fields hold the running timers, and cancelTimers stops them before a dismiss or a
 * final screen.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import con.conicle.aia.betogether.R
import app.ui.anim.DialogHelper
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.ScrollViewCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.identification.ButtonOTPStatus
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.identification.SendValidateOTP
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatus
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.CameraMode
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationPhotoCameraActivity
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.FontUtils
import com.talsazo.hrd.util.KeyboardUtil
import app.ui.ChoiceFormatter
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setImageDrawableRes
import style.setImageTintHex
import style.setRadioButtonTintHex
import style.setStrokeResAndColor
import style.setTextColorRes
import logging.Logger
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Dialog ยืนยันตัวตน (Identification OTP Dialog)
 *
 * แสดงขั้นตอนยืนยันตัวตนตาม checkpoint.method:
 *   0 = OTP    → setViewOtp()
 *   1 = Random → setViewRandom()
 *   2 = Photo  → setViewPreparePhoto()
 *
 * @param context      context used to inflate the layout and build the dialog
 * @param dataManager  DataManager — provides colors, strings, user info
 * @param listener     IdentificationListener — callbacks from dialog
 */
class IdentificationOtpDialog(
    private val context: Context,
    private val dataManager: DataManager,
    val listener: IdentificationListener,
    private var logoutOnFinish: Boolean?,
    private val identifyStep: Int,
    private var identifyStatus: IdentifyStatus
) {

    /**
     * Callback interface ของ dialog
     */
    interface IdentificationListener {
        /**
         * เรียกเมื่อ dialog ปิดลง
         */
        fun onIdentifyResult(identifyStep: Int, logoutOnFinish: Boolean)

        /** เรียกเมื่อต้องเริ่มยืนยันตัวตนใหม่ */
        fun onRestartIdentify(identifyStep: Int)

        /** ส่งผลการยืนยัน (OTP หรือ status) */
        fun validateIdentify(
            identifyId: Int,
            checkpointId: Int,
            sendValidateOTP: SendValidateOTP?,
            sendValidateStatus: SendValidateStatus?,
            identify:Int
        )

        /**
         * Called from the prepare screen when the user taps confirm or its countdown ends; method
         * carries the chosen channel, 0 for email and 1 for phone, or the tag of the checked radio
         * button.
         */
        fun startOtp(
            checkPointId: Int,
            method: Int?,
            identifyStep: Int
        )

        /**
         * Called by the request-OTP button with the current status id, the checkpoint id and the
         * checkpoint's user_send_method (0 when null); the button stays disabled until the caller
         * pushes a new ButtonOTPStatus.
         */
        fun requestOtp(identifyId: Int, checkPointId: Int, method: Int)

        /**
         * Raised by the OTP screen's back button and by the hardware Back key on the fail and
         * restart screens; the dialog only stops its timers afterwards and stays open, so closing
         * it is left to the listener.
         */
        fun onBackPressed()
    }

    // -----------------------------------------------------------------------
    // State
    // -----------------------------------------------------------------------

    private var checkpoint: Checkpoint? = null
    /**
     * Written with the sent method when a prepare countdown sends automatically; the manual
     * confirm paths pass the method straight to startOtp and leave this field as it was.
     */
    private var userSendMethod: Int = 0

    // Countdown timers (nullable, cancel ใน cancelTimers())
    private var confirmTimer: CountDownTimer? = null
    /**
     * Re-enables the request-OTP button when datetime_resend_otp is reached; replaced on each
     * setOtpResendState call.
     */
    private var resendTimer: CountDownTimer? = null
    /**
     * Refreshes the unlock countdown text on the fail screen each second and switches to the
     * restart flow when it ends.
     */
    private var lockTimer: CountDownTimer? = null
    /**
     * Both the dialog and the view are created once per instance and reused for every screen, so
     * each setView method has to reset visibility and handlers left by the one before it.
     */
    private val dialog: Dialog
    private val view: View

    init {
        // Inflated with no parent because the view becomes the dialog's content in setupWindow
        // rather than part of an existing hierarchy.
        view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_identification_otp, null, false)
        dialog = Dialog(context, R.style.DialogFullscreen)
        // Must run after both fields are assigned: setupWindow calls requestFeature, which Android
        // allows only before setContentView adds the view to the window.
        setupWindow()
    }

    // -----------------------------------------------------------------------
    // Public API
    // -----------------------------------------------------------------------

    /**
     * Dialog เปิดขึ้น แสดง identification method ตาม checkpoint
     */
    fun showDialog(
        mCheckpoint: Checkpoint,
        i: Int,
        mButtonOTPStatus: ButtonOTPStatus
    ) {
        Logger.debug("--------------------- showDialog -------------- mCheckPoint " + mCheckpoint)
        Logger.debug("--------------------- showDialog -------------- userSendMethod " + i)
        // Stored before branching, because setViewResultFail, setViewOtp and the handlers they
        // attach all read checkpoint rather than the argument.
        this.checkpoint = mCheckpoint

        // is_locked is nullable, so only an explicit true counts as locked and null is treated as
        // unlocked; the fail screen here is shown with vertifyNextStep false, which hides the
        // warning bar.
        if (identifyStatus.is_locked == true) {
            Logger.debug("----------------------------------- mIdentifyStatus.is_locked setViewResultFail")
            setViewResultFail(checkpoint?.attempt ?: 0, false)
        } else {
            // A null checkpoint method or a value outside 0..2 matches no branch, so the panels
            // keep their previous state while the dialog is still shown below.
            when (checkpoint?.method) {
                0 -> {
                    Logger.debug("----------------------------------- method IDEN_METHOD_OTP setViewOTP")
                    // i is passed on as the contact method: 1 fills the SMS texts and phone
                    // number, any other value the email texts.
                    setViewOtp(mButtonOTPStatus, i)
                }  // OTP
                1 -> {
                    Logger.debug("----------------------------------- method IDEN_METHOD_RANDOM setViewRandom")
                    setViewRandom()
                }   // Random
                2 -> {
                    Logger.debug("----------------------------------- method IDEN_METHOD_PHOTO setActivityPhoto")
                    // Passing null means the camera launch receives a null auto-logout flag from
                    // this entry point.
                    setViewPreparePhoto(null)
                }  // Photo
            }
        }
        // Undoes showLoading by making the scroll view visible and hiding the loading spinner,
        // which a previous submit may have left showing.
        showScrollView()
        DialogHelper.attachToDialog(dialog)
        dialog.show()
    }

    /**
     * Only a locked status shows the dialog here; i is the attempt count given to the fail
     * message.
     */
    fun showLockDialog(
        mIdentifyStatus: IdentifyStatus,
        i: Int,
    ) {
        Logger.debug("--------------------- showLockDialog -------------- mIdentifyStatus " + mIdentifyStatus)
        // Replaces the stored status, so later reads of datetime_unlock, is_auto_logout and id use
        // this one.
        this.identifyStatus = mIdentifyStatus

        if (identifyStatus.is_locked == true) {
            setViewResultFail(i, true)
            DialogHelper.attachToDialog(dialog)
            dialog.show()
        }
        // Runs whether or not the status is locked, so an unlocked call only resets the spinner
        // and the scroll view without opening the dialog.
        showScrollView()
        Logger.debug("----------------------------------- showwwwwwwwwwwwwwwwwwww showLockDialog")
    }

    /**
     * i picks the send channel on the prepare screen: 0 email, 1 phone, any other value lets the
     * user choose with radio buttons.
     */
    fun showPrepareOtpDialog(
        mCheckPoint: Checkpoint,
        i: Int
    ) {
        Logger.debug("--------------------- showPrepareOTPDialog -------------- mCheckPoint " + mCheckPoint)
        this.checkpoint = mCheckPoint

        // Checks the stored identifyStatus, so the caller has to update it first, for example
        // through showLockDialog or setAfterValidate, for a new lock to take effect.
        if (identifyStatus.is_locked == true){
            setViewResultFail(checkpoint?.attempt ?: 0, true)
        } else {
            setViewPrepareOtp(i)
        }
        showScrollView()
        DialogHelper.attachToDialog(dialog)
        dialog.show()
        Logger.debug("----------------------------------- showwwwwwwwwwwwwwwwwwww showPrepareOTPDialog")
    }

    /**
     * The lock check reads the stored identifyStatus field; mIdentifyStatus only supplies
     * is_auto_logout to the camera launch and may be null.
     */
    fun showPreparePhotoDialog(
        mCheckPoint: Checkpoint,
        mIdentifyStatus: IdentifyStatus?
    ) {
        Logger.debug("--------------------- showPreparePhotoDialog -------------- mCheckPoint " + mCheckPoint)
        this.checkpoint = mCheckPoint

        if (identifyStatus.is_locked == true){
            setViewResultFail(checkpoint?.attempt ?: 0, true)
        } else {
            setViewPreparePhoto(mIdentifyStatus)
        }
        showScrollView()
        DialogHelper.attachToDialog(dialog)
        dialog.show()
        Logger.debug("----------------------------------- showwwwwwwwwwwwwwwwwwww showPreparePhotoDialog")
    }


    /**
     * Hides the content with INVISIBLE, which keeps its space in the layout, while the spinner
     * runs until showScrollView or a setView method brings the content back.
     */
    fun showLoading(){
        view.findViewById<ScrollViewCustom>(R.id.scrollView)!!.visibility = View.INVISIBLE
        view.findViewById<LinearLayout>(R.id.layoutWarning)!!.visibility = View.INVISIBLE
        view.findViewById<ProgressBar>(R.id.progressLoading)!!.visibility = View.VISIBLE
        DialogHelper.attachToDialog(dialog)
        dialog.show()
    }

    /**
     * Same swap as showLoading but with GONE, so the content gives up its space; it shows the
     * dialog without the DialogHelper call the other show paths make first.
     */
    fun showProgress(){
        view.findViewById<ScrollViewCustom>(R.id.scrollView)!!.visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.layoutWarning)!!.visibility = View.GONE
        view.findViewById<ProgressBar>(R.id.progressLoading)!!.visibility = View.VISIBLE
        dialog.show()
    }

    /**
     * อัปเดต dialog หลังได้ IdentifyStatus ใหม่จากการ validate
     */
    fun setAfterValidate(mIdentifyStatus: IdentifyStatus) {
        Logger.debug("----------------------------------- setAfterValidate")
        this.identifyStatus = mIdentifyStatus
        // Re-reads the current checkpoint by id from the fresh list; when no entry matches,
        // checkpoint becomes null, no branch below runs and only showScrollView follows.
        this.checkpoint = mIdentifyStatus.checkpoint_list.firstOrNull { it.id == checkpoint?.id }
        Logger.debug("----------------------------------- setAfterValidate mIdentifyStatus" + mIdentifyStatus)
        Logger.debug("----------------------------------- setAfterValidate nowCheckpoint" + checkpoint)

        // The Random branch decides from the overall status, while the OTP and Photo branches
        // decide from the checkpoint's own status.
        when (checkpoint?.method) {
            // Random
            1 -> {
                if (mIdentifyStatus.is_locked == true) {
                    setViewResultFail(checkpoint?.attempt ?: 0, true)
                } else if (mIdentifyStatus.status == 30) {
                    setViewResultSuccess()
                } else {
                    // Any other unlocked Random reply closes the dialog and reports the step to
                    // the listener.
                    dismissAndNotify()
                }
            }

            // OTP
            0 -> {
                // -5 shows the fail screen with next-step controls and 30 the success screen; any
                // other value keeps the OTP screen, refreshes the attempt warning and rebuilds the
                // confirm and resend buttons from the checkpoint's resend time and is_active_otp.
                when (checkpoint?.status) {
                    -5 -> setViewResultFail(checkpoint?.attempt ?: 0, true)
                    30 -> {
                        setViewResultSuccess()
                    }
                    else -> {
                        setWarningText(null)
                        // Builds a ButtonOTPStatus from the refreshed checkpoint fields, so the
                        // caller need not pass one in this path.
                        setOtpResendState(ButtonOTPStatus(checkpoint?.datetime_resend_otp, checkpoint?.is_active_otp))
                    }
                }
            }

            // Photo
            2 -> {
                if (checkpoint?.status == -5) {
                    // The photo flow dismisses the dialog before launching the camera, so it has
                    // to be shown again before the fail screen can appear.
                    dialog.show()
                    setViewResultFail(checkpoint?.attempt ?: 0, true)
                } else {
                    // Any photo result other than -5 ends the dialog and reports the step through
                    // onIdentifyResult.
                    dismissAndNotify()
                }
            }
        }
        showScrollView()
    }

    /**
     * Read only by dismissAndNotify, which treats null the same as false.
     */
    fun setLogoutOnFinish(value: Boolean?) {
        this.logoutOnFinish = value
    }

    /**
     * Closes without telling the listener; the isShowing guard lets it run when the dialog is
     * already gone, and timers are stopped so none fires after closing.
     */
    fun dismissDialog() {
        Logger.debug("----------------------------------- dialogDismiss2")
        cancelTimers()
        if (dialog.isShowing) dialog.dismiss()
    }

    /**
     * Like dismissDialog, then reports the step; logoutOnFinish == true turns a null flag into
     * false.
     */
    fun dismissAndNotify() {
        Logger.debug("----------------------------------- dialogDismiss")
        cancelTimers()
        if (dialog.isShowing) dialog.dismiss()
        listener.onIdentifyResult(identifyStep,logoutOnFinish == true)
    }

    // -----------------------------------------------------------------------
    // setViewPrepareOtp — รอส่ง OTP
    //
    // method:
    //   0    → email
    //   1    → phone
    //   อื่น ๆ → ให้ user เลือก email หรือ phone
    // -----------------------------------------------------------------------
    private fun setViewPrepareOtp(method: Int) {
        // Builds the step 1 panel for sending an OTP; the confirm tap and the countdown's end both
        // call startOtp, so each handler cancels the countdown first to avoid a second call.
        Logger.debug("----------------------------------- setViewPrepareOTP")

        // show layoutStep1, hide layoutStep2 / layoutResult
        view.findViewById<View>(R.id.layoutStep1)!!.visibility = View.VISIBLE
        view.findViewById<View>(R.id.layoutStep2)!!.visibility = View.GONE
        view.findViewById<View>(R.id.layoutResult)!!.visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.layoutWarning)!!.visibility = View.VISIBLE
        view.findViewById<TextViewCustom>(R.id.btnBack)!!.visibility = View.GONE
        // The confirm area is forced visible here because a result screen or loading state may
        // have been shown on this reused view before.
        view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.visibility = View.VISIBLE

        when (method) {
            // Phone — auto send, no user choice
            1 -> {
                // Phone path: with seconds 5 and millis 5000 the progress bar starts full (5 ×
                // 1000 = 5000 of max 5000) and the label counts down in seconds because
                // isTimeString is false; at zero it sends through the phone channel.
                view.findViewById<View>(R.id.layoutStep1)!!.apply {
                    findViewById<TextViewCustom>(R.id.tvIdentifyTitle)!!.text =
                        dataManager.getDict("identify")
                    findViewById<TextViewCustom>(R.id.tvIdentifyDesc)!!.text =
                        dataManager.getDict("warning_start_otp_phone")
                    // ซ่อน radio group
                    findViewById<RadioGroup>(R.id.radioGroup)!!.visibility = View.GONE
                }

                // Clears whatever handler an earlier screen attached to the shared confirm area
                // before this screen's handler is set.
                view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener(null)
                view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener {
                    // Stops the 5-second auto-send so a tap does not lead to a second startOtp
                    // call when the timer would have ended.
                    cancelTimers()
                    showLoading()
                    //method 1 = phone
                    listener.startOtp(checkpoint!!.id,1,identifyStep)
                }

                // Auto-trigger after 5s
                startCountdown(
                    seconds = 5L,
                    millis = 5000,
                    isTimeString = false,
                    isTryAgain = false,
                    onFinish = {
                        showLoading()
                        userSendMethod = 1
                        listener.startOtp(checkpoint!!.id,1,identifyStep)
                    }
                )
            }

            // Email — auto send, no user choice
            0 -> {
                // Email path mirrors the phone path with the email texts and channel 0, including
                // the same 5-second automatic send.
                view.findViewById<View>(R.id.layoutStep1)!!.apply {
                    findViewById<TextViewCustom>(R.id.tvIdentifyTitle)!!.text =
                        dataManager.getDict("identify")
                    findViewById<TextViewCustom>(R.id.tvIdentifyDesc)!!.text =
                        dataManager.getDict("warning_start_otp_email")
                    // ซ่อน radio group
                    findViewById<RadioGroup>(R.id.radioGroup)!!.visibility = View.GONE
                }
                view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener(null)
                view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener {
                    // Cancels the automatic send before sending by hand, as in the phone path.
                    cancelTimers()
                    showLoading()
                    //method 0 = email
                    listener.startOtp(checkpoint!!.id,0,identifyStep)
                }

                // Auto-trigger after 5s — userSendMethod = 0 (email)
                startCountdown(
                    seconds = 5L,
                    millis = 5000,
                    isTimeString = false,
                    isTryAgain = false,
                    onFinish = {
                        showLoading()
                        userSendMethod = 0
                        listener.startOtp(checkpoint!!.id,0,identifyStep)
                    }
                )
            }

            // Hybrid — radio buttons for user to choose
            else -> {
                // Choice path: both radio buttons show a label and the profile value on two lines,
                // the email one is checked first, and a 30-second countdown sends with whichever
                // button is checked when it ends.
                view.findViewById<View>(R.id.layoutStep1)!!.apply {
                    findViewById<TextViewCustom>(R.id.tvIdentifyTitle)!!.text =
                        dataManager.getDict("identify")
                    findViewById<TextViewCustom>(R.id.tvIdentifyDesc)!!.text =
                        dataManager.getDict("warning_select_email_phone_send_otp")
                    findViewById<RadioGroup>(R.id.radioGroup)!!.visibility = View.VISIBLE

                    // Email option — tag 0
                    view.findViewById<RadioButton>(R.id.radioEmail)!!.also {
                        // Produces "label:" on one line and the profile value on the next, for
                        // example the email dictionary text followed by the user's email.
                        it.text = String.format("%s:\n%s", dataManager.getDict("email"), dataManager.getEmailProfile())
                        // The tag is the channel sent to startOtp; it has to stay an Int because
                        // both send paths cast it with as Int.
                        it.tag = 0
                        it.setRadioButtonTintHex(dataManager.primaryColor)
                        it.typeface = FontUtils.getAppTypeface(it.context)
                        it.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            it.getResources().getDimension(R.dimen.text_14)
                        )
                    }

                    // Phone option — tag 1
                    view.findViewById<RadioButton>(R.id.radioPhone)!!.also {
                        // Phone option uses tag 1, matching the channel number the phone-only path
                        // sends.
                        it.text = String.format("%s:\n%s", dataManager.getDict("phone_number"), dataManager.getPhoneNumberProfile())
                        it.tag = 1
                        it.setRadioButtonTintHex(dataManager.primaryColor)
                        it.typeface = FontUtils.getAppTypeface(it.context)
                        it.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            it.getResources().getDimension(R.dimen.text_14)
                        )
                    }

                    // Pre-select email
                    findViewById<RadioGroup>(R.id.radioGroup)!!.check(findViewById<RadioButton>(R.id.radioEmail)!!.id)
                }


                //confirm — ส่ง OTP ตาม method ที่เลือก
                view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener(null)
                // Reads the checked radio button and sends its tag as the channel; email is
                // checked above so the lookup has a button even if the user changes nothing.
                view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener {
                    cancelTimers()
                    showLoading()
                    // checkedRadioButtonId is the id of the button now checked in the group; that
                    // id is then looked up in the root view to reach its tag.
                    val selectedId = view.findViewById<RadioGroup>(R.id.radioGroup)!!.checkedRadioButtonId
                    val selectedBtn = view.findViewById<RadioButton>(selectedId)

                    var useMethod = selectedBtn.tag as Int

                    Logger.debug("--------------------------------- userSendMethod" + selectedBtn.tag as Int)

                    // The tag sent here is 0 or 1 as set above, so startOtp gets the same channel
                    // numbers as the single-channel paths.
                    listener.startOtp(checkpoint!!.id,selectedBtn.tag as Int,identifyStep)
                }

                // timeout 30s → auto-send ด้วย method ที่เลือกอยู่
                startCountdown(
                    seconds = 30L,
                    millis = 30000,
                    isTimeString = false,
                    isTryAgain = false,
                    onFinish = {
                        showLoading()
                        val selectedId =
                            view.findViewById<RadioGroup>(R.id.radioGroup)!!.checkedRadioButtonId
                        val selectedBtn2 = view.findViewById<RadioButton>(selectedId)
                        Logger.debug("--------------------------------- userSendMethod" + selectedBtn2.tag as Int)
                        userSendMethod = selectedBtn2.tag as Int
                        listener.startOtp(checkpoint!!.id, selectedBtn2.tag as Int, identifyStep)
                    }
                )
            }
        }

        // key events are not consumed in prepare state
        dialog.setOnKeyListener { _, _, _ -> false }

        // The key listener just above returns false so keys pass on, yet setCancelable(false) in
        // setupWindow keeps Back from closing the dialog on this screen.
        showScrollView()
    }

    // -----------------------------------------------------------------------
    // setViewOTP — แสดง OTP input field
    //
    // แสดง layoutStep2:
    //   - tvMessageTemplate: แสดงเมื่อมี message_template
    //   - ปุ่ม "ขอรหัส OTP"
    //   - edtOTPField + ปุ่ม Back
    // -----------------------------------------------------------------------
    private fun setViewOtp(status: ButtonOTPStatus, method: Int) {
        // Shows the step 2 panel where the user types the OTP; the confirm area submits the code,
        // a countdown to datetime_end submits a timeout, and the request button asks the listener
        // for a new code.
        Logger.debug("----------------------------------- setViewOTP")

        view.findViewById<View>(R.id.layoutStep1)!!.visibility   = View.GONE
        view.findViewById<View>(R.id.layoutStep2)!!.visibility   = View.VISIBLE
        view.findViewById<View>(R.id.layoutResult)!!.visibility  = View.GONE
        view.findViewById<LinearLayout>(R.id.layoutWarning)!!.visibility = View.VISIBLE
        view.findViewById<TextViewCustom>(R.id.btnBack)!!.visibility = View.VISIBLE
        view.findViewById<TextViewCustom>(R.id.btnBack)!!.text = dataManager.getDict("back")
        view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.visibility = View.VISIBLE
        // The warning text starts hidden; setWarningText(null) further down shows it again only
        // when attempt_count is above 0.
        view.findViewById<TextViewCustom>(R.id.tvWarning)!!.visibility = View.GONE

        view.findViewById<View>(R.id.layoutStep2)!!.apply {

            // Title
            findViewById<TextViewCustom>(R.id.tvStartTitle)!!.text =
                dataManager.getDict("started_identity_verification")
            // Title text depends only on the identifyStep given to the constructor.
            findViewById<TextViewCustom>(R.id.tvStepLabel)!!.text = stepLabel(identifyStep)

            // method 1 = SMS, otherwise e-mail
            if (method == 1) {
                // method 1 uses the SMS wording and the profile phone number, matching the phone
                // channel on the prepare screen.
                findViewById<TextViewCustom>(R.id.tvPasswordHint)!!.text =
                    dataManager.getDict("press_password_sms_verification")
                findViewById<TextView>(R.id.tvContactLabel)!!.text =
                    String.format("%s:", dataManager.getDict("phone_number"))
                findViewById<TextViewCustom>(R.id.tvContactValue)!!.text =
                    dataManager.getPhoneNumberProfile()
                findViewById<TextViewCustom>(R.id.tvOtpHint)!!.text =
                    dataManager.getDict("please_input_sms_otp")
            } else {
                findViewById<TextViewCustom>(R.id.tvPasswordHint)!!.text =
                    dataManager.getDict("press_password_email_verification")
                findViewById<TextView>(R.id.tvContactLabel)!!.text =
                    String.format("%s:", dataManager.getDict("email"))
                findViewById<TextViewCustom>(R.id.tvContactValue)!!.text =
                    dataManager.getEmailProfile()
                findViewById<TextViewCustom>(R.id.tvOtpHint)!!.text =
                    dataManager.getDict("please_input_email_otp")
            }

            // The request button's label is set on every OTP screen; its enabled look is set later
            // by setOtpResendState.
            findViewById<TextViewCustom>(R.id.btnRequestOtp)!!.text =
                dataManager.getDict("request_otp")

            // Message template — show when available
            val template = checkpoint?.message_template
            // Both null and an empty template hide the line, so it is shown only when there is
            // text.
            if (template.isNullOrEmpty()) {
                findViewById<TextViewCustom>(R.id.tvMessageTemplate)!!.visibility = View.GONE
            } else {
                findViewById<TextViewCustom>(R.id.tvMessageTemplate)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvMessageTemplate)!!.text = checkpoint?.message_template
            }

            // OTP input field
            val setStroke = findViewById<EditTextCustom>(R.id.edtOTPField)
            // Resets the field border to the gray style, since a blank submit on an earlier OTP
            // screen may have left it red.
            setStroke.setStrokeResAndColor(5, R.color.gray, R.color.white)
        }

        // Confirm button — validate OTP
        view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener(null)
        // Reads the field at tap time, not when the handler is attached, so the latest typed code
        // is sent.
        view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener {
            val otp = view.findViewById<View>(R.id.layoutStep2)!!
                .findViewById<EditTextCustom>(R.id.edtOTPField)!!.text.toString()
            // A code of only spaces counts as blank and turns the border red without sending
            // anything.
            if (otp.isNotBlank()){
                Logger.debug("----------------------------------- onIdentifyFinish btnConfirmProgress.setOnClickListener setViewOTP")
                // Because a code is passed, mSubmit sends only the SendValidateOTP and drops this
                // status value.
                mSubmit(555, otp)
                // Clears the field and restores the gray border right after sending, so a later
                // wrong code starts from an empty input.
                view.findViewById<View>(R.id.layoutStep2)!!
                    .findViewById<EditTextCustom>(R.id.edtOTPField)!!.setText("")
                val setStroke = view.findViewById<View>(R.id.layoutStep2)!!.findViewById<EditTextCustom>(R.id.edtOTPField)
                setStroke.setStrokeResAndColor(5, R.color.gray, R.color.white)
            } else
            {
                val setStroke = view.findViewById<View>(R.id.layoutStep2)!!.findViewById<EditTextCustom>(R.id.edtOTPField)
                setStroke.setStrokeResAndColor(5, R.color.red, R.color.white)
            }
        }

        Logger.debug("-------------------- setViewOTP --------------- nowCheckpoint?.datetime_end " + checkpoint?.datetime_end)

        // Seconds left until datetime_end, or 0 when it is null; a value of 0 or below gives the
        // button a plain label with no timer and no automatic timeout submit.
        val delay = checkpoint?.datetime_end?.let { DateTimeUtil.secondsUntil(it) } ?: 0L
        // validate_timeout is in seconds → milliseconds for the progress bar
        setWarningText(null)
        // Worked case: datetime_end 90 s away and validate_timeout 120 give a 90 000 ms timer on a
        // bar with max 120 000 that starts three quarters full, and the label shows a clock
        // because isTimeString is true; when it ends, -5 is submitted.
        startCountdown(
            seconds = delay, millis = (checkpoint?.validate_timeout ?: 0)*1000,
            isTimeString = true, isTryAgain = false,
            onFinish = {
                Logger.debug("----------------------------------- onIdentifyFinish setBtnConfirmProgress setViewOTP")
                mSubmit(-5) // STATUS_TIMEOUT
            }
        )

        // Must come after startCountdown, which always marks the confirm button enabled; this call
        // then applies is_active_otp and the resend timing, and it also comes after
        // setOnClickListener, which in Android marks a view clickable again.
        setOtpResendState(status)

        // ปุ่ม "ขอรหัส"
        view.findViewById<TextViewCustom>(R.id.btnRequestOtp)!!.setOnClickListener {
            // checkpoint is read at tap time with !!, so it has to be non-null whenever this
            // button can be tapped.
            val chkId = checkpoint!!.id
            listener.requestOtp(identifyStatus.id, chkId, checkpoint!!.user_send_method ?: 0)

            // The button stays disabled until the caller reports the new resend time through
            // setOtpResendState or setAfterValidate.
            setRequestOtpEnabled(false)

        }

        // Back button on OTP screen
        view.findViewById<TextViewCustom>(R.id.btnBack)!!.setOnClickListener {
            Logger.debug("------------------------------------- onIdentifyBackPressed 1111111111111")
            // The listener is told first, then the countdowns stop; the dialog itself is not
            // dismissed here.
            listener.onBackPressed()
            cancelTimers()
        }

        showScrollView()
    }

    /**
     * A non-null text is shown as given; null with attempt_count above 0 shows the retry counter,
     * for example attempt_count 1 and attempt 3 give "… (1/3)"; null with attempt_count 0 leaves
     * the warning as it was.
     */
    fun setWarningText(text: String?) {
        if (text != null) {
            view.findViewById<LinearLayout>(R.id.layoutWarning)!!.visibility = View.VISIBLE
            view.findViewById<TextViewCustom>(R.id.tvWarning)!!.text = text
            view.findViewById<TextViewCustom>(R.id.tvWarning)!!.visibility = View.VISIBLE
        } else if (checkpoint?.attempt_count!! > 0) {
            // resend OTP remaining attempts
            Logger.debug("----------------------------------- setViewOTPWarningText")
            view.findViewById<LinearLayout>(R.id.layoutWarning)!!.visibility = View.VISIBLE

            view.findViewById<View>(R.id.layoutStep2)!!.let {
                it.findViewById<TextView>(R.id.tvWarning)!!.text =
                    String.format("%s (%d/%d)",
                        dataManager.getDict("please_new_code_otp"),
                        checkpoint?.attempt_count,
                        checkpoint?.attempt
                    )
                it.findViewById<TextViewCustom>(R.id.tvWarning)!!.visibility = View.VISIBLE
            }
        }
    }

    // -----------------------------------------------------------------------
    // setViewPreparePhoto — camera photo step
    //
    // แสดง layoutStep1 แบบ Photo:
    //   - tvIdentifyDesc: "press button to identify"
    //   - ไม่มี radio group
    //   - confirm button หรือหมดเวลา → IdentificationPhotoCameraActivity
    // -----------------------------------------------------------------------
    private fun setViewPreparePhoto(mIdentifyStatus: IdentifyStatus?) {
        // Shows step 1 for the photo check; a tap or the end of a 30-second countdown closes the
        // dialog and opens the camera activity with this checkpoint and step.
        Logger.debug("----------------------------------- setViewPreparePhoto")

        view.findViewById<View>(R.id.layoutStep1)!!.visibility   = View.VISIBLE
        view.findViewById<View>(R.id.layoutStep2)!!.visibility   = View.GONE
        view.findViewById<View>(R.id.layoutResult)!!.visibility  = View.GONE
        view.findViewById<LinearLayout>(R.id.layoutWarning)!!.visibility = View.VISIBLE
        view.findViewById<TextViewCustom>(R.id.btnBack)!!.visibility = View.GONE
        view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.visibility = View.VISIBLE

        view.findViewById<View>(R.id.layoutStep1)!!.apply {
            findViewById<TextViewCustom>(R.id.tvIdentifyTitle)!!.text =
                dataManager.getDict("identify")
            findViewById<TextViewCustom>(R.id.tvIdentifyDesc)!!.text =
                dataManager.getDict("press_to_identity_verification")
            findViewById<RadioGroup>(R.id.radioGroup)!!.visibility = View.GONE

            // The small icon is tinted with the app's primary color, as on the Random screen.
            val mIcon = findViewById<ImageView>(R.id.imgIconMini)

            // Apply primary color tint
            mIcon.setImageTintHex(dataManager.primaryColor)
        }

        view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener(null)
        // The view's context is cast to Activity to start the camera screen, so the dialog must be
        // built with an Activity context or the cast throws ClassCastException.
        view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener {
            dismissDialog()
            // dismissDialog above already cancels the timers; this call finds them all null and
            // changes nothing.
            cancelTimers()
            val activity = view.context as Activity
            // checkpoint!! means the photo screen cannot be launched without a stored checkpoint;
            // the auto-logout flag is null when no status was passed in.
            IdentificationPhotoCameraActivity.launchWithAutoLogout(
                activity,
                CameraMode.ContentEnroll,
                checkpoint!!,
                identifyStep,
                mIdentifyStatus?.is_auto_logout
            )
        }
        // Progress bar → auto-launch photo capture
        startCountdown(
            seconds = 30L, millis = 30000,
            isTimeString = false,
            isTryAgain = false,
            onFinish = {
                dismissDialog()
                cancelTimers()
                val activity = view.context as Activity
                IdentificationPhotoCameraActivity.launchWithAutoLogout(
                    activity,
                    CameraMode.ContentEnroll,
                    checkpoint!!,
                    identifyStep,
                    mIdentifyStatus?.is_auto_logout
                )
            }
        )

        // As on the OTP prepare screen, keys are not consumed here and the non-cancelable dialog
        // stays open on Back.
        dialog.setOnKeyListener { _, _, _ -> false }
        showScrollView()
    }

    // -----------------------------------------------------------------------
    // setViewRandom — รอ user กดยืนยัน countdown
    //
    // แสดง layoutStep1 แบบ Random:
    //   - tvIdentifyDesc: "press button to identify"
    //   - ไม่มี radio group
    //   - confirm button → submit status 30
    //   - หมดเวลา → submit status -5
    // -----------------------------------------------------------------------
    private fun setViewRandom() {
        // Shows step 1 for the Random check, where the user only has to tap before datetime_end; a
        // tap submits 30 and an expired countdown submits -5.
        Logger.debug("----------------------------------- setViewRandom")

        view.findViewById<View>(R.id.layoutStep1)!!.apply {
            findViewById<TextViewCustom>(R.id.tvIdentifyTitle)!!.text =
                dataManager.getDict("identify")
            findViewById<TextViewCustom>(R.id.tvIdentifyDesc)!!.text =
                dataManager.getDict("press_to_identity_verification")
            findViewById<RadioGroup>(R.id.radioGroup)!!.visibility = View.GONE

            val mIcon = findViewById<ImageView>(R.id.imgIconMini)
            // The tint is applied through the library helper with the primary color string from
            // DataManager.
            mIcon.setImageTintHex(dataManager.primaryColor)

        }

        // Panel visibility is set after the texts; the order does not matter because nothing is
        // drawn until the dialog runs its next layout pass.
        view.findViewById<View>(R.id.layoutStep1)!!.visibility   = View.VISIBLE
        view.findViewById<View>(R.id.layoutStep2)!!.visibility   = View.GONE
        view.findViewById<View>(R.id.layoutResult)!!.visibility  = View.GONE
        view.findViewById<LinearLayout>(R.id.layoutWarning)!!.visibility = View.VISIBLE

        view.findViewById<TextViewCustom>(R.id.btnBack)!!.visibility = View.GONE
        view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.visibility = View.VISIBLE

        // tap → submit status 30
        view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener(null)
        // A tap sends status 30 only; no code is involved, so mSubmit sends SendValidateStatus.
        view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener {
            Logger.debug("----------------------------------- onIdentifyFinish btnConfirmProgress.setOnClickListener setViewRandom")
            mSubmit(30) // STATUS_SUCCESS = 30
        }

        // auto-submit เมื่อหมดเวลา
        // validate_timeout is in seconds → milliseconds for the progress bar
        val delay = checkpoint?.datetime_end?.let { DateTimeUtil.secondsUntil(it) } ?: 0L
        // Uses the same timing rule as the OTP screen: seconds until datetime_end drive the timer,
        // validate_timeout × 1000 sets the bar's max, and a time of 0 or less shows a plain label
        // with no timeout.
        startCountdown(
            seconds = delay, millis = (checkpoint?.validate_timeout ?: 0)*1000,
            isTimeString = true,
            isTryAgain = false,
            onFinish = {
                Logger.debug("----------------------------------- onIdentifyFinish setBtnConfirmProgress setViewRandom")
                mSubmit(-5)
            }
        )
        showScrollView()
    }

    /**
     * Shows the spinner and sends exactly one payload: mSubmit(30) sends (null,
     * SendValidateStatus(30)), while mSubmit(555, "1234") sends (SendValidateOTP("1234"), null).
     */
    private fun mSubmit(status: Int, otpCode: String? = null) {
        showLoading()
        //send otpCode null when status non OTP
        listener.validateIdentify(
            identifyStatus.id,
            checkpoint!!.id,
            if (otpCode == null) null else SendValidateOTP(token = otpCode),
            if (otpCode == null) SendValidateStatus(status = status) else null,
            identifyStep
        )
        // The OTP field is looked up even for status-only submits, and the keyboard is requested
        // for it on every call.
        val key = view.findViewById<View>(R.id.layoutStep2)!!.findViewById<EditTextCustom>(R.id.edtOTPField)!!
        KeyboardUtil.showKeyboard(context, key)
    }

    // -----------------------------------------------------------------------
    // setViewRestartIdentify — ให้ user กด restart
    //
    // แสดง layoutResult แบบ "please re-identify":
    //   - tvResultTitle: "please_re_identify"
    //   - tvResultMessage: ซ่อน
    //   - IMG_ALERT icon
    //   - confirm → dismiss + onRestartIdentify()
    // -----------------------------------------------------------------------
    private fun setViewRestartIdentify() {
        // Timers stop first, because the lock timer's onFinish is one of the paths that reaches
        // this screen.
        Logger.debug("----------------------------------- setViewRestartIdentify")
        cancelTimers()

        view.findViewById<View>(R.id.layoutStep1)!!.visibility   = View.GONE
        view.findViewById<View>(R.id.layoutStep2)!!.visibility   = View.GONE
        view.findViewById<View>(R.id.layoutResult)!!.visibility  = View.VISIBLE

        view.findViewById<LinearLayout>(R.id.layoutWarning)!!.visibility = View.VISIBLE
        view.findViewById<View>(R.id.layoutResult)!!.apply {
            val iconLarge = findViewById<ImageView>(R.id.imgIconLarge)
            iconLarge.setImageDrawableRes(R.drawable.ic_v2_alert)
            // Color.parseColor throws IllegalArgumentException when primaryColor is not a color
            // string Android can parse.
            iconLarge.setColorFilter(Color.parseColor(dataManager.primaryColor))

            findViewById<TextViewCustom>(R.id.tvResultTitle)!!.text = dataManager.getDict("please_re_identify")
            findViewById<TextViewCustom>(R.id.tvResultMessage)!!.visibility = View.GONE
        }

        // hide backButton
        view.findViewById<TextViewCustom>(R.id.btnBack)!!.visibility = View.GONE
        view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.visibility = View.VISIBLE

        // Countdown 0 = no timer
        startCountdown(0L, 0,false, false, onFinish = {})

        // The startCountdown(0, …) call above takes the no-timer path, so the confirm button shows
        // a plain label and its empty onFinish is never run.
        view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener(null)
        // The dialog closes without onIdentifyResult; the listener is asked to start the
        // identification again for the same step.
        view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener {
            dismissDialog()
            listener.onRestartIdentify(identifyStep)
        }

        // Android back-button → onBackPressed; all key events are consumed
        dialog.setOnKeyListener { _, keyCode, _ ->
            if(keyCode == KeyEvent.KEYCODE_BACK){
                Logger.debug("------------------------------------- onIdentifyBackPressed 444444444444444444")
                // The key listener returns true for every key, so all keys are consumed; Back
                // reports to the listener and stops the timers but leaves the dialog open.
                listener.onBackPressed()
                cancelTimers()}
            true
        }

        showScrollView()
    }

    // -----------------------------------------------------------------------
    // setViewResultFail — แสดงผล fail
    //
    // แสดง layoutResult แบบ "verification failed":
    //   - tvResultTitle: "identity_verification_failed"
    //   - tvResultMessage: locked message + unlock countdown
    //   - vertifyNextStep: ซ่อนแถบ warning หลัง 5s
    // -----------------------------------------------------------------------
    private fun setViewResultFail(attempt: Int, vertifyNextStep: Boolean) {
        // Shows the locked result; attempt feeds the count in the message, and vertifyNextStep
        // decides whether the warning bar and the 5-second "next" countdown appear.
        Logger.debug("----------------------------------- setViewResultFail")

        view.findViewById<View>(R.id.layoutStep1)!!.visibility   = View.GONE
        view.findViewById<View>(R.id.layoutStep2)!!.visibility   = View.GONE
        view.findViewById<View>(R.id.layoutResult)!!.visibility  = View.VISIBLE

        view.findViewById<View>(R.id.layoutResult)!!.apply {
            val iconLarge = findViewById<ImageView>(R.id.imgIconLarge)
            iconLarge.setImageDrawableRes(R.drawable.ic_v2_content_lock)
            // The lock icon is tinted with the primary color, so the same parseColor rule applies
            // as on the restart screen.
            iconLarge.setColorFilter(Color.parseColor(dataManager.primaryColor))
            findViewById<TextViewCustom>(R.id.tvResultTitle)!!.text = dataManager.getDict("identity_verification_failed")
            // A null datetime_unlock chooses the wait-for-checking texts and a set one the
            // wait-for-unlock texts; both put attempt through ChoiceFormatter with the "times"
            // dictionary entry.
            findViewById<TextViewCustom>(R.id.tvResultMessage)!!.visibility = View.VISIBLE

            // Message based on lock type
            val message = if (identifyStatus.datetime_unlock == null) {
                // admin-lock
                String.format("%s %s\n%s\n%s",
                    dataManager.getDict("please_wait_for_admin_checking1"),
                    ChoiceFormatter.formatChoice(dataManager.getDict("times"),attempt),
                    dataManager.getDict("please_wait_for_admin_checking2"),
                    dataManager.getDict("please_wait_for_admin_checking3"))
            } else {
                // time-lock
                String.format("%s %s\n%s\n%s",
                    dataManager.getDict("please_wait_for_unlock1"),
                    ChoiceFormatter.formatChoice(dataManager.getDict("times"),attempt),
                    dataManager.getDict("please_wait_for_unlock2"),
                    dataManager.getDict("please_wait_for_unlock3")
                )
            }

            // For a Thai locale a space goes before the minute word, the same rule startCountdown
            // uses for its unit label.
            val timeUnit = if (Locale.getDefault().language == Locale("th").language) {
                " " + (dataManager.getDict("minute_alias"))
            } else {
                dataManager.getDict("minute_alias")
            }

            // With no unlock time the message is static; otherwise a countdown to datetime_unlock
            // is appended below.
            if (identifyStatus.datetime_unlock == null) {
                // ไม่มี datetime_unlock → admin-lock, no countdown
                findViewById<TextViewCustom>(R.id.tvResultMessage)!!.text = message
            } else {
                Logger.debug("-------------------- setViewResultFail --------------- mIdentifyStatus.datetime_unlock " + checkpoint?.datetime_end)

                // has datetime_unlock → show countdown message (cancel existing lockTimer)
                val duration = DateTimeUtil.secondsUntil(identifyStatus.datetime_unlock!!) * 1000
                // Worked case: unlock 125 s away gives 125 000 ms and a tick every second that
                // rewrites the clock; an unlock time already passed gives 0 or less and the static
                // message only.
                if (duration > 0) {
                    // Any earlier lock countdown is stopped so repeated fail screens do not leave
                    // two timers writing the same text.
                    lockTimer?.cancel(); lockTimer = null
                    lockTimer = object : CountDownTimer(duration, 1000) {
                        override fun onTick(t: Long) {
                            // Each tick rebuilds the text as message plus the remaining clock in
                            // brackets with the minute word, replacing the previous tick's text.
                            view.findViewById<TextViewCustom>(R.id.tvResultMessage)!!.text =
                                String.format("%s (%s" + timeUnit + ")", message,
                                    DateTimeUtil.formatClock(TimeUnit.MILLISECONDS.toSeconds(t).toInt()))
                        }

                        override fun onFinish() {
                            // When the lock ends, step 3 closes the dialog and asks the listener
                            // to restart at once; any other step shows the restart screen inside
                            // the dialog.
                            if (identifyStep == 3) {
                                dismissDialog()
                                listener.onRestartIdentify(identifyStep)
                            } else {
                                setViewRestartIdentify()
                            }
                        }
                    }.start()
                } else {
                    findViewById<TextViewCustom>(R.id.tvResultMessage)!!.text = message
                }
            }
        }


        // With vertifyNextStep the warning bar is shown and hidden again by a confirm tap or after
        // 5 seconds; without it the bar is hidden and no new confirm handler is set.
        if (vertifyNextStep) {
            view.findViewById<LinearLayout>(R.id.layoutWarning)!!.visibility = View.VISIBLE

            view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener(null)
            view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener {
                view.findViewById<LinearLayout>(R.id.layoutWarning)!!.visibility = View.GONE
            }
            // Both branches hide btnBack; the non-zero branch also gives it its text and a handler
            // that report Back to the listener.
            if (identifyStep == 0 /*STEP_IDENTIFY_ON_ENROLL*/){
                view.findViewById<TextViewCustom>(R.id.btnBack)!!.visibility = View.GONE
                view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.visibility = View.VISIBLE
                // isTryAgain true sets the label to the "next" dictionary entry, and the 5-second
                // timer only hides the warning bar.
                startCountdown(seconds = 5L, millis = 5000, isTimeString = false, isTryAgain = true, onFinish = {
                    view.findViewById<LinearLayout>(R.id.layoutWarning)!!.visibility = View.GONE
                })
            } else{
                view.findViewById<TextViewCustom>(R.id.btnBack)!!.visibility = View.GONE
                view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(R.id.btnBack)!!.text = dataManager.getDict("back")
                view.findViewById<TextViewCustom>(R.id.btnBack)!!.setOnClickListener(null)
                view.findViewById<TextViewCustom>(R.id.btnBack)!!.setOnClickListener {
                    Logger.debug("------------------------------------- onIdentifyBackPressed 22222222222")
                    listener.onBackPressed()
                    cancelTimers()
                }

                startCountdown(seconds = 5L, millis = 5000, isTimeString = false, isTryAgain = true, onFinish = {
                    view.findViewById<LinearLayout>(R.id.layoutWarning)!!.visibility = View.GONE
                })
            }
        }
        else {
            view.findViewById<LinearLayout>(R.id.layoutWarning)!!.visibility = View.GONE
        }
        showScrollView()

        // Android back-button → onBackPressed; all key events are consumed
        dialog.setOnKeyListener { _, keyCode, _ ->
            if(keyCode == KeyEvent.KEYCODE_BACK){
                Logger.debug("------------------------------------- onIdentifyBackPressed 333333333333333")
                // Consumes every key like the restart screen; Back informs the listener and stops
                // the timers without closing the dialog.
                listener.onBackPressed()
                cancelTimers()}
            true
        }
    }

    // -----------------------------------------------------------------------
    // setViewResultSuccess — แสดงผลสำเร็จ auto-dismiss 5s
    // -----------------------------------------------------------------------
    private fun setViewResultSuccess() {
        // Timers stop first so an OTP timeout, resend or lock countdown cannot fire after success
        // is shown.
        Logger.debug("----------------------------------- setViewResultSuccess")
        cancelTimers()

        view.findViewById<View>(R.id.layoutStep1)!!.visibility   = View.GONE
        view.findViewById<View>(R.id.layoutStep2)!!.visibility   = View.GONE
        view.findViewById<View>(R.id.layoutResult)!!.visibility  = View.VISIBLE

        view.findViewById<LinearLayout>(R.id.layoutWarning)!!.visibility = View.VISIBLE

        view.findViewById<View>(R.id.layoutResult)!!.apply {
            val iconLarge = findViewById<ImageView>(R.id.imgIconLarge)
            // Unlike the fail and restart screens, no color filter is applied to this icon.
            iconLarge.setImageDrawableRes(R.drawable.ic_v2_check_in)
            findViewById<TextViewCustom>(R.id.tvResultTitle)!!.text = dataManager.getDict("identity_verification_complete")
            findViewById<TextViewCustom>(R.id.tvResultMessage)!!.visibility = View.VISIBLE
            findViewById<TextViewCustom>(R.id.tvResultMessage)!!.text = dataManager.getDict("identity_verification_success")
        }

        view.findViewById<TextViewCustom>(R.id.btnBack)!!.visibility = View.GONE
        view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.visibility = View.VISIBLE

        view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener(null)
        // A tap or the 5-second countdown both end in dismissAndNotify; the tap's cancelTimers
        // stops the countdown, so the listener is told only once.
        view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.setOnClickListener {
            Logger.debug("----------------------------------- dialogDismiss setViewResultSuccess btnConfirmProgress.setOnClickListener")
            dismissAndNotify()
        }

        startCountdown(
            seconds = 5L, millis = 5000,
            isTimeString = false, isTryAgain = false,
            onFinish = {
                Logger.debug("----------------------------------- dialogDismiss setViewResultSuccess setBtnConfirmProgress(PREPARE_TIME)")
                dismissAndNotify()
            }
        )

        showScrollView()
    }

    // -----------------------------------------------------------------------
    // Step2 (OTP) helpers
    // -----------------------------------------------------------------------

    /** สถานะปุ่มยืนยันและปุ่มขอ OTP ใหม่ */
    fun setOtpResendState(mButtonOTPStatus: ButtonOTPStatus) {
        // Applies the server's button state: is_active_otp decides whether confirm can be tapped,
        // and datetime_resend_otp decides how long the request button waits.
        Logger.debug("--------------------------------------- datetimeRequestOTP " + mButtonOTPStatus.datetime_resend_otp)
        Logger.debug("--------------------------------------  isActiveOTP " + mButtonOTPStatus.is_active_otp)
        // hasTime is true whenever the checkpoint has a datetime_end, which picks the progress-bar
        // style over the red plain button.
        setConfirmButtonState(mButtonOTPStatus.is_active_otp, checkpoint?.datetime_end != null)
        // Drops the previous resend countdown so only the latest resend time controls the button.
        resendTimer?.cancel(); resendTimer = null
        if (mButtonOTPStatus.datetime_resend_otp != null) {
            // Worked case: 42 seconds left disables the button and starts a 42 000 ms timer that
            // re-enables it; 0 or less, or a null resend time, enables it at once.
            val diffSeconds = DateTimeUtil.secondsUntil(mButtonOTPStatus.datetime_resend_otp!!)
            if (diffSeconds > 0) {
                setRequestOtpEnabled(false)
                resendTimer = object : CountDownTimer(diffSeconds * 1000, 1000) {
                    // Ticks are ignored; only the end of the wait matters here.
                    override fun onTick(t: Long) {}
                    override fun onFinish() { setRequestOtpEnabled(true) }
                }.start()
            } else {
                setRequestOtpEnabled(true)
            }
        } else {
            setRequestOtpEnabled(true)
        }
    }

    /**
     * Sets one of three looks: enabled with time shows the progress bar behind white text, enabled
     * without time uses a red rounded background, and disabled uses the disable color with faded
     * text.
     */
    private fun setConfirmButtonState(enabled: Boolean?, hasTime: Boolean) {
        // enabled == true → click ได้, enabled == false/null → disabled
        if (enabled == true) {
            view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.isClickable = true
            if (hasTime){
                view.findViewById<ProgressBar>(R.id.progressConfirm)!!.visibility = View.VISIBLE
                // The text's background is removed so the progress bar behind it shows through as
                // the countdown fill.
                view.findViewById<TextViewCustom>(R.id.tvConfirmBtn)!!.background = null
                view.findViewById<TextViewCustom>(R.id.tvConfirmBtn)!!.setTextColorRes(R.color.white)
            }
            else {
                view.findViewById<ProgressBar>(R.id.progressConfirm)!!.visibility = View.GONE
                view.findViewById<TextViewCustom>(R.id.tvConfirmBtn)!!.setBackgroundResource(R.drawable.bg_black_rad_4)
                view.findViewById<TextViewCustom>(R.id.tvConfirmBtn)!!.setBackgroundTintRes(R.color.red)
                view.findViewById<TextViewCustom>(R.id.tvConfirmBtn)!!.setTextColorRes(R.color.white)
            }
        } else {
            // isClickable false stops taps only until setOnClickListener is called on the view
            // again, since Android marks a view clickable when a listener is set.
            view.findViewById<ConstraintLayout>(R.id.layoutConfirm)!!.isClickable = false
            view.findViewById<ProgressBar>(R.id.progressConfirm)!!.visibility = View.GONE
            view.findViewById<TextViewCustom>(R.id.tvConfirmBtn)!!.setBackgroundResource(R.drawable.bg_black_rad_4)
            view.findViewById<TextViewCustom>(R.id.tvConfirmBtn)!!.setBackgroundTintHex(dataManager.getButtonDisableColor())
            view.findViewById<TextViewCustom>(R.id.tvConfirmBtn)!!.setTextColorRes(R.color.black_transparent)
        }
    }

    /**
     * Switches the request-OTP button in step 2 between the information color with white text and
     * the disable color with faded text, together with its clickable flag.
     */
    private fun setRequestOtpEnabled(enabled: Boolean) {
        val btnPhone = view.findViewById<View>(R.id.layoutStep2)!!.findViewById<TextView>(R.id.btnRequestOtp)!!
        if (enabled) {
            btnPhone.setBackgroundTintHex(dataManager.getInformationColor())
            btnPhone.setTextColorRes(R.color.white)
            btnPhone.isClickable = true
        } else {
            btnPhone.setBackgroundTintHex(dataManager.getButtonDisableColor())
            btnPhone.setTextColorRes(R.color.black_transparent)
            btnPhone.isClickable = false
        }
    }

    // -----------------------------------------------------------------------
    // Countdown on the confirm button
    //
    // seconds = จำนวนวินาทีที่เหลือ; millis = ค่า max ของ progress bar
    // ใช้ ObjectAnimator เพื่อให้ bar ลดลงอย่าง smooth
    // -----------------------------------------------------------------------
    private fun startCountdown(
        seconds: Long,
        millis: Int,
        isTimeString: Boolean,
        isTryAgain: Boolean,
        onFinish: () -> Unit
    ) {
        // isTryAgain picks the dictionary key: "next" on the fail screen, "confirm" everywhere
        // else.
        val labelRes = if (isTryAgain) "next" else "confirm"
        val label = dataManager.getDict(labelRes)
        val hasTime = seconds > 0
        // Always marks the confirm button enabled; callers that need it disabled, such as
        // setViewOtp, apply setOtpResendState afterwards.
        setConfirmButtonState(true,hasTime = hasTime)

        // Only one confirm countdown runs at a time; starting a new screen's countdown stops the
        // previous screen's.
        confirmTimer?.cancel(); confirmTimer = null
        view.findViewById<TextViewCustom>(R.id.tvConfirmBtn)!!.apply {
            setTextColorRes(R.color.white)
            setBackgroundResource(R.drawable.bg_black_rad_4)
            // The primary color here overrides the red background setConfirmButtonState gives an
            // enabled button without time.
            setBackgroundTintHex(dataManager.primaryColor)
        }

        // A seconds value of 0 or less never starts a timer, so onFinish is not called and the
        // button just shows its label.
        if (!hasTime) {
            // no timer → hide progress, show plain label
            view.findViewById<ProgressBar>(R.id.progressConfirm)!!.visibility = View.GONE
            view.findViewById<TextViewCustom>(R.id.tvConfirmBtn)!!.text = label
        } else {
            if (seconds == 0L && checkpoint?.datetime_end != null) {
                onFinish()
                return
            }

            val totalMillis = seconds * 1000
            // The bar's max is millis and its start is seconds × 1000; for example 5 and 5000
            // start full, while 90 s against a 120 s timeout start at three quarters.
            view.findViewById<ProgressBar>(R.id.progressConfirm)!!.max = millis
            view.findViewById<ProgressBar>(R.id.progressConfirm)!!.progress = (totalMillis.toInt())
            // isTimeString picks a clock with the minute word, used for OTP and Random timeouts,
            // over a plain second count.
            val unitRes = if (isTimeString) "minute_alias" else "sec_alias"
            val unit = dataManager.getDict(unitRes)
            // Thai formatting adds a space before the unit
            val unitLabel = if (Locale.getDefault().language == Locale("th").language) " $unit" else unit

            // Ticks come about every 1000 ms with the remaining time; for example 4300 ms left and
            // isTimeString false give the label followed by " (4" plus the unit in brackets.
            confirmTimer = object : CountDownTimer(totalMillis, 1000) {
                override fun onTick(millisUntilNext: Long) {
                    val text = if (isTimeString) {
                        String.format(
                            "%s (%s$unitLabel)",
                            label,
                            DateTimeUtil.formatClock(TimeUnit.MILLISECONDS.toSeconds(millisUntilNext).toInt())
                        )
                    } else {
                        String.format("%s (%d$unitLabel)", label, TimeUnit.MILLISECONDS.toSeconds(millisUntilNext))
                    }
                    view.findViewById<TextViewCustom>(R.id.tvConfirmBtn)!!.text = text

                    // Update progress bar with 1.5s animation duration
                    val mProgressBar = view.findViewById<ProgressBar>(R.id.progressConfirm)
                    mProgressBar!!.let {
                        // Each tick animates from the bar's current value to the remaining ms over
                        // 1.5 s, longer than the tick interval, so every new tick starts its
                        // animation from the middle of the last one.
                        val animator = ObjectAnimator.ofInt(
                            it,
                            "progress",
                            it.progress,
                            millisUntilNext.toInt()
                        )
                        animator.duration = 1500
                        animator.interpolator = DecelerateInterpolator()
                        animator.start()
                    }
                }

                // time-string countdown with auto logout and no attempts left → submit -9 and close
                override fun onFinish() {
                    // A clock countdown that ends with is_auto_logout true and attempt_count 0
                    // submits -9 and closes the dialog without the listener's onIdentifyResult;
                    // every other countdown runs its own onFinish.
                    if (isTimeString && identifyStatus.is_auto_logout == true && checkpoint?.attempt_count == 0) {
                        mSubmit(-9)
                        dismissDialog()
                    } else {
                        onFinish.invoke()
                    }
                }
            }.start()
        }
    }

    // -----------------------------------------------------------------------
    // Helpers
    // -----------------------------------------------------------------------

    fun setupWindow() {
        // dialog.window is non-null for a Dialog built with a context, and requestFeature has to
        // run before setContentView, so this may only run once, before any content is added.
        val window = dialog.window!!
        window.requestFeature(Window.FEATURE_NO_TITLE)
        // Translucent status and navigation flags let the full-screen layout draw behind the
        // system bars, and the transparent background leaves all drawing to the layout.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        // Back and outside touches cannot close the dialog, so only the dismiss methods end it.
        dialog.setCancelable(false)
    }

    /**
     * Reverses showLoading and showProgress; every screen calls it last so its panels are visible
     * once set up.
     */
    fun showScrollView() {
        view.findViewById<ScrollViewCustom>(R.id.scrollView)!!.visibility = View.VISIBLE
        view.findViewById<ProgressBar>(R.id.progressLoading)!!.visibility = View.GONE
    }

    /**
     * Maps step 0 to "enroll_step", 1 to "start_section_step" and any other step to
     * "learning_step" for the OTP screen title.
     */
    private fun stepLabel(step: Int): String = when (step) {
        0 -> dataManager.getDict(
            "enroll_step"
        )
        1 -> dataManager.getDict("start_section_step")
        else -> dataManager.getDict("learning_step")
    }

    /**
     * Stops all three timers and clears the fields so the next screen starts its own; a second
     * call finds them null and does nothing more.
     */
    private fun cancelTimers() {
        confirmTimer?.cancel(); confirmTimer = null
        lockTimer?.cancel(); lockTimer = null
        resendTimer?.cancel(); resendTimer = null
    }

    companion object
}
