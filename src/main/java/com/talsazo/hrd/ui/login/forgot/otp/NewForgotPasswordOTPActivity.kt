/*
 * Shows the six-box one-time code screen of the forgot-password flow: it reads the masked contact,
 * reference id and verification type from the launch intent, then hands setup to the presenter,
 * which calls back into the view methods here. The key and focus listeners keep entry moving box
 * by box. The verify button joins the six boxes into one code for the presenter. A resend
 * countdown locks the resend button until it ends. Both lateinit fields must be set before first
 * use: mDataManager by attachDataManager and mDialogProgressCustom by hideProgress3.
 */
package com.talsazo.hrd.ui.login.forgot.otp

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.reset.NewResetPasswordActivity
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.KeyboardUtil
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_new_forgot_password_otp.*
import logging.Logger
import style.loadBackgroundImage
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setImageTintHex
import style.setStrokeResAndColor
import style.setTextColorHex
import style.setTextColorRes

/**
 * Several view callbacks do work other than their names suggest, for example hideProgress shows
 * the dialog and showOtpError opens the reset screen, so check each body before wiring presenter
 * calls.
 */
class NewForgotPasswordOTPActivity : BaseMvpActivity(), ForgotPasswordOTPView {

    @Inject
    lateinit var presenter: ForgotPasswordOTPPresenter

    /**
     * Set only by attachDataManager; every text, colour and countdown call below reads it and
     * throws if it is still unset.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var mDialogProgressCustom: ProgressDialog
    /**
     * The masked username or email, put into the suggestion text by showOtpInput.
     */
    private var usernameOrEmailHide = ""
    /**
     * Sent with verify and resend requests; showMessage replaces it with a newer id.
     */
    private var referenceId = ""
    /**
     * 1 selects the email texts and icon, 2 the SMS ones; any other value leaves the title,
     * suggestion and icon unchanged.
     */
    private var verificationType = 1

    override fun getLayoutId(): Int = R.layout.activity_new_forgot_password_otp

    /**
     * Injection and attachView must run before readExtras and loadData, because loadData goes
     * straight to the presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectNewForgotPasswordOtp(this)
        presenter.attachView(this)
        readExtras()
        loadData()
    }

    /**
     * setupResendButton runs last and reads mDataManager, so the presenter calls before it must
     * already have called attachDataManager.
     */
    fun loadData() {
        presenter.applyTheme()
        presenter.initTexts()
        presenter.initDialog()
        presenter.initViews()
        presenter.initListeners()
        setupResendButton()
    }

    /**
     * Hides the keyboard using layoutBG, then detaches so the presenter stops calling back into
     * this finished screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        KeyboardUtil.hideKeyboard(this, layoutBG)
        presenter.detachView()
    }

    /**
     * Dismisses the progress dialog built by hideProgress3.
     */
    override fun showContent() {
        mDialogProgressCustom.dismiss()
    }

    /**
     * Shows the progress dialog; it needs hideProgress3 to have run first.
     */
    override fun hideProgress() {
        mDialogProgressCustom.show()
    }

    /**
     * Stores the data manager and applies the login colours from it; the error banner and its icon
     * use fixed colours instead.
     */
    override fun attachDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        // set text color and background tint
        tvOtpTitle.setTextColorHex(mDataManager.getLoginTextColor())
        tvSuggest.setTextColorHex(mDataManager.getLoginTextColor())
        tvSuggest2.setTextColorHex(mDataManager.getLoginTextColor())
        btnNext.setBackgroundTintHex(mDataManager.getLoginButtonColor())
        btnNext.setTextColorHex(mDataManager.getLoginButtonTextColor())
        tvRessend.setTextColorRes(R.color.gray)
        btnResend.setTextColorHex(mDataManager.getLoginTextColor())

        // error banner
        layoutError.setBackgroundTintHex("#F9320C")
        imgError.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN)

        // set text incorrect
        tvError.setTextColorRes(R.color.white)
        tvFillOTP.setTextColorHex(mDataManager.getProgressCanceledColor())

        // credit
        tvCredit.setTextColorHex(mDataManager.getLoginTextColor())
        imgCredit.setImageTintHex(mDataManager.getLoginTextColor())
    }

    /**
     * Only creates the progress dialog; showContent and hideProgress fail on the lateinit field
     * until this has run.
     */
    override fun hideProgress3() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    /**
     * Wires all input listeners; it requests focus on the first box first, so the cursor starts
     * there.
     */
    override fun showTimer() {

        edtOTP1.requestFocus()

        // Returning false lets the EditText still handle the key. The else branch runs for any key
        // event other than a delete press, including key-up, so once this box holds a character
        // the next event moves focus to box 2.
        edtOTP1.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                if (edtOTP1.text.toString().isEmpty()) {
                    edtOTP1.requestFocus()
                }
            } else {
                if (edtOTP1.text.toString().isNotEmpty()) {
                    edtOTP2.requestFocus()
                }
            }
            false

        }


        // On delete in an empty box the previous box is cleared and focused, so one backspace
        // moves back and erases a digit, for example box 2 empty and box 1 holding "7" leaves box
        // 1 empty and focused.
        edtOTP2.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                if (edtOTP2.text.toString().isEmpty()) {
                    edtOTP1.setText("")
                    edtOTP1.requestFocus()
                }
            } else {
                if (edtOTP2.text.toString().isNotEmpty()) {
                    edtOTP3.requestFocus()
                }
            }
            false

        }

        edtOTP3.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                if (edtOTP3.text.toString().isEmpty()) {
                    edtOTP2.setText("")
                    edtOTP2.requestFocus()
                }
            } else {
                if (edtOTP3.text.toString().isNotEmpty()) {
                    edtOTP4.requestFocus()
                }
            }
            false
        }

        edtOTP4.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                if (edtOTP4.text.toString().isEmpty()) {
                    edtOTP3.setText("")
                    edtOTP3.requestFocus()
                }
            } else {
                if (edtOTP4.text.toString().isNotEmpty()) {
                    edtOTP5.requestFocus()
                }
            }
            false
        }

        edtOTP5.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                if (edtOTP5.text.toString().isEmpty()) {
                    edtOTP4.setText("")
                    edtOTP4.requestFocus()
                }
            } else {
                if (edtOTP5.text.toString().isNotEmpty()) {
                    edtOTP6.requestFocus()
                }
            }
            false
        }


        // The last box has no forward step. Every delete press here resets all six boxes to black,
        // clearing the red error style from showResendSuccess, even when the box is not empty.
        edtOTP6.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                setOtpBoxColor(R.color.black)
                if (edtOTP6.text.toString().isEmpty()) {
                    edtOTP5.setText("")
                    edtOTP5.requestFocus()
                }
            }
            false
        }

        // Reads the boxes at click time; if any box is empty the click does nothing, with no
        // message.
        btnNext.setOnClickListener {
            val otp1 = edtOTP1.text.toString()
            val otp2 = edtOTP2.text.toString()
            val otp3 = edtOTP3.text.toString()
            val otp4 = edtOTP4.text.toString()
            val otp5 = edtOTP5.text.toString()
            val otp6 = edtOTP6.text.toString()

            if (otp1.isNotEmpty() && otp2.isNotEmpty() && otp3.isNotEmpty() &&
                otp4.isNotEmpty() && otp5.isNotEmpty() && otp6.isNotEmpty()
            ) {
                // Joins the boxes in order, so "1","2","3","4","5","6" gives "123456".
                val otp = otp1 + otp2 + otp3 + otp4 + otp5 + otp6
                presenter.verifyOtp(referenceId, otp)
            }

        }

        // Tapping any box sends focus to the first empty one, so boxes fill in order. With boxes 1
        // to 3 filled and box 5 tapped, box 4 gets focus; when all six are filled, box 6 gets
        // focus.
        edtOTP1.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusFirstEmptyOtp()
            }
        }

        edtOTP2.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusFirstEmptyOtp()
            }
        }

        edtOTP3.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusFirstEmptyOtp()
            }
        }

        edtOTP4.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusFirstEmptyOtp()
            }
        }

        edtOTP5.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusFirstEmptyOtp()
            }
        }

        edtOTP6.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                focusFirstEmptyOtp()
            }
        }

        // Resends using the current referenceId, which showMessage may have replaced.
        btnResend.setOnClickListener {
            presenter.resendOtp(referenceId)
        }

        ivNavigateBack.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Sets the static screen texts from the dictionary; it does not clear the boxes.
     */
    override fun clearOtp() {
        tvOtpTitle.text = mDataManager.getDict("forgot_password")
        tvRessend.text = mDataManager.getDict("dont_recieve_code")
        tvSuggest.text = mDataManager.getDict("forgot_password_suggest")
        btnNext.text = mDataManager.getDict("verify")
        tvFillOTP.text = mDataManager.getDict("incorrect_verification_code")
    }

    /**
     * Loads the login background image into layoutBG.
     */
    override fun dismissDialog() {
        layoutBG.loadBackgroundImage(mDataManager.getLoginBackground())
    }

    /**
     * Logs and toasts the message, then passes the throwable on to ServiceResult for its own
     * handling.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Passes the integer to ServiceResult.onAlertError together with the presenter's data manager.
     */
    override fun showProgress(progress: Int) {
        ServiceResult.onAlertError(this, progress, presenter.getDataManager())
    }

    /**
     * Locks the button, then starts the countdown with the button as its text target; the callback
     * unlocks it when the countdown ends.
     */
    private fun setupResendButton() {
        setResendEnabled(false)
        val textView = btnResend
        DateTimeUtil.startResendCountDown(mDataManager, textView) {
            setResendEnabled(true)
        }
    }

    /**
     * Both branches set the same colour, so enabled and disabled look alike apart from the text.
     * Only the enabled branch writes "resend" back over the button text. OR-ing the underline flag
     * keeps it set across repeated calls.
     */
    private fun setResendEnabled(enabled: Boolean) {
        btnResend.paintFlags = btnResend.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        if (enabled) {
            btnResend.setTextColorHex(mDataManager.getLoginButtonColor())
            btnResend.text = mDataManager.getDict("resend")
            btnResend.isEnabled = true
        } else {
            btnResend.setTextColorHex(mDataManager.getLoginButtonColor())
            btnResend.isEnabled = false
        }
    }

    /**
     * Opens the reset-password screen with the entered code, the reference id and a mode value of
     * 1.
     */
    override fun showOtpError(referenceId: String, otp: String) {
        NewResetPasswordActivity.startWithOtp(
            this,
            otp,
            referenceId,
            mDataManager.getDict("forgot_password_suggest"),
            1
        )
    }

    /**
     * The else branch is reached only when all six boxes are filled.
     */
    private fun focusFirstEmptyOtp() {
        when {
            edtOTP1.text.toString().isEmpty() -> edtOTP1.requestFocus()
            edtOTP2.text.toString().isEmpty() -> edtOTP2.requestFocus()
            edtOTP3.text.toString().isEmpty() -> edtOTP3.requestFocus()
            edtOTP4.text.toString().isEmpty() -> edtOTP4.requestFocus()
            edtOTP5.text.toString().isEmpty() -> edtOTP5.requestFocus()
            edtOTP6.text.toString().isEmpty() -> edtOTP6.requestFocus()
            else -> edtOTP6.requestFocus()
        }
    }

    /**
     * Sets the stroke and text colour of all six boxes to one colour resource; the 2 passed here
     * is the same value showOtpInput uses for the stroke.
     */
    private fun setOtpBoxColor(colorRes: Int) {
        edtOTP1.apply {
            setStrokeResAndColor(2, colorRes)
            setTextColorRes(colorRes)
        }

        edtOTP2.apply {
            setStrokeResAndColor(2, colorRes)
            setTextColorRes(colorRes)
        }

        edtOTP3.apply {
            setStrokeResAndColor(2, colorRes)
            setTextColorRes(colorRes)
        }

        edtOTP4.apply {
            setStrokeResAndColor(2, colorRes)
            setTextColorRes(colorRes)
        }

        edtOTP5.apply {
            setStrokeResAndColor(2, colorRes)
            setTextColorRes(colorRes)
        }

        edtOTP6.apply {
            setStrokeResAndColor(2, colorRes)
            setTextColorRes(colorRes)
        }

    }

    /**
     * Picks the title, suggestion format and icon from verificationType, then sets the shared
     * texts. All boxes start with a gray stroke until setOtpBoxColor changes them.
     */
    override fun showOtpInput() {
        if (verificationType == 1) {
            tvOtpTitle.text = mDataManager.getDict("check_your_email")
            tvSuggest.text =
                String.format(mDataManager.getDict("forgot_password_email_verify_suggest"), usernameOrEmailHide)
            imgIcon.setImageDrawableRes(R.drawable.ic_mail)
            imgIcon.setImageTintHex(mDataManager.getLoginButtonColor())

        } else if (verificationType == 2) {
            tvOtpTitle.text = mDataManager.getDict("check_your_sms")
            tvSuggest.text =
                String.format(mDataManager.getDict("forgot_password_sms_verify_suggest"), usernameOrEmailHide)
            imgIcon.setImageDrawableRes(R.drawable.ic_sms)
            imgIcon.setImageTintHex(mDataManager.getLoginButtonColor())

        }

        tvSuggest2.text = mDataManager.getDict("enter_code_verify_account")
        btnResend.text = mDataManager.getDict("resend")

        //For default color box OTP
        edtOTP1.setStrokeResAndColor(2, R.color.gray)
        edtOTP2.setStrokeResAndColor(2, R.color.gray)
        edtOTP3.setStrokeResAndColor(2, R.color.gray)
        edtOTP4.setStrokeResAndColor(2, R.color.gray)
        edtOTP5.setStrokeResAndColor(2, R.color.gray)
        edtOTP6.setStrokeResAndColor(2, R.color.gray)
    }

    /**
     * Stores the new reference id and restarts the resend countdown, locking the button again.
     */
    override fun showMessage(referenceId: String) {
        this.referenceId = referenceId
        setupResendButton()
    }

    /**
     * Turns every box red, sets tvError to a fixed English string and shows tvFillOTP.
     */
    override fun showResendSuccess() {

        setOtpBoxColor(R.color.red)

        tvError.text = "Incorrect OTP code"
        tvFillOTP.visibility = View.VISIBLE

    }

    /**
     * With no extras the defaults stay: empty strings and type 1. With extras present, getInt
     * returns 0 when EXTRAS_TYPE is missing, and showOtpInput then sets neither the email nor the
     * SMS texts. The unmasked username or email is read but not used.
     */
    fun readExtras() {
        val extras = intent.extras
        if (extras != null) {
            val usernameOrEmail = extras.getString("EXTRAS_USERNAME_OR_EMAIL") ?: ""
            usernameOrEmailHide = extras.getString("EXTRAS_USERNAME_OR_EMAIL_HIDE") ?: ""
            referenceId = extras.getString("EXTRAS_REFERENCE_ID") ?: ""
            verificationType = extras.getInt("EXTRAS_TYPE")
        }
    }

    /**
     * Sets RESULT_OK before the activity finishes, so any result-aware caller sees OK on every
     * back press.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * The home item calls onBackPressed and still falls through to the super call.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The extras keys written here must match the ones readExtras reads.
     */
    companion object {
        fun start(
            activity: Activity,
            usernameOrEmail: String,
            usernameOrEmailHide: String,
            referenceId: String,
            type: Int
        ) {
            val intent = Intent(activity, NewForgotPasswordOTPActivity::class.java)
            intent.putExtra("EXTRAS_USERNAME_OR_EMAIL", usernameOrEmail)
            intent.putExtra("EXTRAS_USERNAME_OR_EMAIL_HIDE", usernameOrEmailHide)
            intent.putExtra("EXTRAS_REFERENCE_ID", referenceId)
            intent.putExtra("EXTRAS_TYPE", type)
            activity.startActivity(intent)
        }
    }
}
