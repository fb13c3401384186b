/*
 * Drives the screen where a user types a six-digit recovery code, one digit per box, then moves on
 * to the password reset screen. onCreate injects the presenter, attaches this view, reads the
 * launch extras and asks the presenter to set up theme, texts, dialog, background, views and
 * listeners, while the view overrides below fill in colors, texts, the progress dialog and the
 * input handlers. attachDataManager must run before any method that reads mDataManager, and
 * hideProgress3 before hideProgress or showContent, because both fields are lateinit and would
 * throw if read unset. Next joins the six boxes and sends them to the presenter with the current
 * reference id, and showMessage swaps in a new id and restarts the resend countdown.
 */
package com.talsazo.hrd.ui.login.forgot.otp

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import con.conicle.aia.betogether.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.reset.ResetPasswordActivity
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.KeyboardUtil
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_forgot_password_otp.*
import logging.Logger
import style.loadBackgroundImage
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setImageTintHex
import style.setTextColorHex
import style.setTextColorRes

class ForgotPasswordOTPActivity : BaseMvpActivity(), ForgotPasswordOTPView {

    @Inject
    lateinit var presenter: ForgotPasswordOTPPresenter

    /**
     * Set only by attachDataManager; setupResendButton, the dictionary lookups and the color
     * setters all read it, so that call has to come first.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Created by hideProgress3; hideProgress shows it and showContent dismisses it.
     */
    private lateinit var mDialogProgressCustom: ProgressDialog
    private var usernameOrEmailHide = ""
    /**
     * Sent with every verify and resend request, and replaced by showMessage so later requests use
     * the newest id.
     */
    private var referenceId = ""
    /**
     * Chooses the email (1) or SMS (2) wording in showOtpInput. Bundle.getInt gives 0 when the
     * extra is missing, and 0 matches neither branch, so the title, suggestion and icon stay as
     * they were.
     */
    private var type = 1

    override fun getLayoutId(): Int {
        return R.layout.activity_forgot_password_otp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen before attachView, since the lateinit presenter is empty until
        // then.
        activityComponent.injectForgotPasswordOtp(this)
        presenter.attachView(this)

        readExtras()
        loadData()
    }

    fun readExtras() {
        intent.extras?.let {
            it.getString("EXTRAS_USERNAME_OR_EMAIL")
            // Missing strings become empty so the later String.format calls never get null.
            usernameOrEmailHide = it.getString("EXTRAS_USERNAME_OR_EMAIL_HIDE") ?: ""
            referenceId = it.getString("EXTRAS_REFERENCE_ID") ?: ""
            type = it.getInt("EXTRAS_TYPE")
        }
    }

    fun loadData() {
        presenter.applyTheme()
        presenter.initTexts()
        presenter.initDialog()
        presenter.initBackground()
        presenter.initViews()
        presenter.initListeners()

        // Runs last so the button starts disabled and counting down once the listeners exist.
        setupResendButton()
    }

    private fun setupResendButton() {
        setResendEnabled(false)
        // The lambda handed to the countdown re-enables the button; when it runs is up to
        // DateTimeUtil.
        DateTimeUtil.startResendCountDown(mDataManager, btnResend) {
            setResendEnabled(true)
        }
    }

    private fun setResendEnabled(enabled: Boolean) {
        btnResend.apply {
            // The underline is added in both states, so a disabled button is still underlined,
            // only grey.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            if (enabled) {
                setTextColorRes(R.color.black)
                // Only the enabled state resets the label; while disabled the text is whatever the
                // countdown writes into btnResend.
                text = mDataManager.getDict("resend")
                isEnabled = true
            } else {
                setTextColorRes(R.color.gray_medium)
                isEnabled = false
            }
        }
    }

    override fun hideProgress() {
        mDialogProgressCustom.show()
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        // After logging and the toast, the throwable also goes to ServiceResult for its own
        // handling.
        ServiceResult.onThrowableException(this, error)
    }

    override fun showOtpError(referenceId: String, otp: String) {
        // Passes on the entered code and the reference id together with the suggestion text from
        // the dictionary, so the reset screen can use them.
        ResetPasswordActivity.startWithOtp(
            this,
            otp,
            referenceId,
            mDataManager.getDict("forgot_password_suggest"),
            1
        )
    }

    override fun showContent() {
        mDialogProgressCustom.dismiss()
    }

    override fun showOtpInput() {
        when (type) {
            1 -> {
                tvTitle.text = mDataManager.getDict("check_your_email")
                // The masked username or email fills the placeholder in the dictionary text.
                tvSuggest.text =
                    String.format(mDataManager.getDict("forgot_password_email_verify_suggest"), usernameOrEmailHide)
                imgType.setImageResource(R.drawable.ic_mail)
            }
            2 -> {
                tvTitle.text = mDataManager.getDict("check_your_sms")
                tvSuggest.text =
                    String.format(mDataManager.getDict("forgot_password_sms_verify_suggest"), usernameOrEmailHide)
                imgType.setImageResource(R.drawable.ic_sms)
            }
        }
        tvSuggest2.text = mDataManager.getDict("enter_code_verify_account")
    }

    override fun attachDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        // Login text and button colors come from the data manager as hex strings, while the back
        // button uses fixed resources.
        tvTitle.setTextColorHex(mDataManager.getLoginTextColor())
        tvSuggest.setTextColorHex(mDataManager.getLoginTextColor())
        imgType.setImageTintHex(mDataManager.getLoginButtonColor())

        btnNext.setBackgroundTintHex(mDataManager.getLoginButtonColor())
        btnNext.setTextColorHex(mDataManager.getLoginButtonTextColor())

        btnBack.setBackgroundTintRes(R.color.gray68)
        btnBack.setTextColorRes(R.color.white)

        tvRessend.setTextColorHex(mDataManager.getLoginTextColor())
        btnResend.setTextColorHex(mDataManager.getLoginTextColor())
        tvSuggest2.setTextColorHex(mDataManager.getLoginTextColor())
        // Each box gets the same color for its text and its underline tint, so all six look alike
        // until setOtpColor changes them.
        edtOTP1.apply { setTextColorHex(mDataManager.getLoginTextColor()) ; setBackgroundTintHex(mDataManager.getLoginTextColor()) }
        edtOTP2.apply { setTextColorHex(mDataManager.getLoginTextColor()) ; setBackgroundTintHex(mDataManager.getLoginTextColor()) }
        edtOTP3.apply { setTextColorHex(mDataManager.getLoginTextColor()) ; setBackgroundTintHex(mDataManager.getLoginTextColor()) }
        edtOTP4.apply { setTextColorHex(mDataManager.getLoginTextColor()) ; setBackgroundTintHex(mDataManager.getLoginTextColor()) }
        edtOTP5.apply { setTextColorHex(mDataManager.getLoginTextColor()) ; setBackgroundTintHex(mDataManager.getLoginTextColor()) }
        edtOTP6.apply { setTextColorHex(mDataManager.getLoginTextColor()) ; setBackgroundTintHex(mDataManager.getLoginTextColor()) }
    }

    override fun hideProgress3() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun showTimer() {
        edtOTP1.requestFocus()

        // Delete on an empty box steps back; any other key on a filled box steps forward
        edtOTP1.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                if (edtOTP1.text.toString().isEmpty()) {
                    edtOTP1.requestFocus()
                }
            } else if (edtOTP1.text.toString().isNotEmpty()) {
                edtOTP2.requestFocus()
            }
            // Returning false leaves the event unconsumed, so the box still inserts or deletes the
            // character after focus moves.
            false
        }
        edtOTP2.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                if (edtOTP2.text.toString().isEmpty()) {
                    // Delete on an empty box clears the previous box and moves there. Example:
                    // boxes hold 1 and 2, box 3 is focused and empty; Delete clears box 2 and
                    // focuses it, leaving only 1.
                    edtOTP1.setText("")
                    edtOTP1.requestFocus()
                }
            } else if (edtOTP2.text.toString().isNotEmpty()) {
                edtOTP3.requestFocus()
            }
            false
        }
        edtOTP3.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                if (edtOTP3.text.toString().isEmpty()) {
                    edtOTP2.setText("")
                    edtOTP2.requestFocus()
                }
            } else if (edtOTP3.text.toString().isNotEmpty()) {
                edtOTP4.requestFocus()
            }
            false
        }
        edtOTP4.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                if (edtOTP4.text.toString().isEmpty()) {
                    edtOTP3.setText("")
                    edtOTP3.requestFocus()
                }
            } else if (edtOTP4.text.toString().isNotEmpty()) {
                edtOTP5.requestFocus()
            }
            false
        }
        edtOTP5.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                if (edtOTP5.text.toString().isEmpty()) {
                    edtOTP4.setText("")
                    edtOTP4.requestFocus()
                }
            } else if (edtOTP5.text.toString().isNotEmpty()) {
                edtOTP6.requestFocus()
            }
            false
        }
        edtOTP6.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) {
                // Any Delete in the last box sets every box back to black, which undoes the red
                // that showResendSuccess applies.
                setOtpColor(R.color.black)

                if (edtOTP6.text.toString().isEmpty()) {
                    edtOTP5.setText("")
                    edtOTP5.requestFocus()
                }
            }
            false
        }

        btnNext.setOnClickListener {
            val otp1 = edtOTP1.text.toString()
            val otp2 = edtOTP2.text.toString()
            val otp3 = edtOTP3.text.toString()
            val otp4 = edtOTP4.text.toString()
            val otp5 = edtOTP5.text.toString()
            val otp6 = edtOTP6.text.toString()

            // Next does nothing unless all six boxes have text. Example: boxes 1 to 6 holding 1,
            // 2, 3, 4, 5, 6 send "123456".
            if (otp1.isNotEmpty() && otp2.isNotEmpty() && otp3.isNotEmpty() && otp4.isNotEmpty() && otp5.isNotEmpty() && otp6.isNotEmpty()) {
                val otp = otp1 + otp2 + otp3 + otp4 + otp5 + otp6
                presenter.verifyOtp(referenceId, otp)
            }
        }

        btnBack.setOnClickListener {
            onBackPressed()
        }

        // Giving any box focus sends it on to the first empty box, so digits are entered from left
        // to right. Example: tapping box 5 while only boxes 1 and 2 are filled moves focus to box
        // 3.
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
        btnResend.setOnClickListener {
            // Asks for a new code under the current reference id; showMessage later stores the new
            // id and restarts the countdown.
            presenter.resendOtp(referenceId)
        }
    }

    /**
     * The same resource sets both the underline tint and the text color of all six boxes.
     */
    private fun setOtpColor(res: Int) {
        edtOTP1.apply { setBackgroundTintRes(res) ; setTextColorRes(res) }
        edtOTP2.apply { setBackgroundTintRes(res) ; setTextColorRes(res) }
        edtOTP3.apply { setBackgroundTintRes(res) ; setTextColorRes(res) }
        edtOTP4.apply { setBackgroundTintRes(res) ; setTextColorRes(res) }
        edtOTP5.apply { setBackgroundTintRes(res) ; setTextColorRes(res) }
        edtOTP6.apply { setBackgroundTintRes(res) ; setTextColorRes(res) }
    }

    private fun focusFirstEmptyOtp() {
        when {
            edtOTP1.text.toString().isEmpty() -> edtOTP1.requestFocus()
            edtOTP2.text.toString().isEmpty() -> edtOTP2.requestFocus()
            edtOTP3.text.toString().isEmpty() -> edtOTP3.requestFocus()
            edtOTP4.text.toString().isEmpty() -> edtOTP4.requestFocus()
            edtOTP5.text.toString().isEmpty() -> edtOTP5.requestFocus()
            else -> edtOTP6.requestFocus()
        }
    }

    override fun clearOtp() {
        // Writes the screen's fixed labels from the dictionary; the boxes themselves are left
        // untouched.
        tvTitle.text = mDataManager.getDict("forgot_password")
        tvSuggest.text = mDataManager.getDict("forgot_password_suggest")
        tvRessend.text = mDataManager.getDict("dont_recieve_code")
        btnNext.text = mDataManager.getDict("verify")
        btnBack.text = mDataManager.getDict("back")
    }

    override fun dismissDialog() {
        layoutBG.loadBackgroundImage(mDataManager.getLoginBackground())
    }

    override fun showProgress(code: Int) {
        // The code and the presenter's data manager go to ServiceResult, which raises the alert.
        ServiceResult.onAlertError(this, code, presenter.getDataManager())
    }

    override fun showMessage(referenceId: String) {
        // Storing the id before restarting the countdown means the next verify or resend already
        // uses it.
        this.referenceId = referenceId
        setupResendButton()
    }

    override fun showResendSuccess() {
        setOtpColor(R.color.red)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The keyboard is hidden while layoutBG still exists, and detachView pairs with the
        // attachView call in onCreate.
        KeyboardUtil.hideKeyboard(this, layoutBG)
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // The home item triggers the back action but still reports the result of the superclass.
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun start(activity: Activity, usernameOrEmail: String, usernameOrEmailHide: String, referenceId: String, type: Int) {
            val intent = Intent(activity, ForgotPasswordOTPActivity::class.java).apply {
                // These keys must match the ones readExtras reads; type is stored as an Int, which
                // getInt needs to find it.
                putExtra("EXTRAS_USERNAME_OR_EMAIL", usernameOrEmail)
                putExtra("EXTRAS_USERNAME_OR_EMAIL_HIDE", usernameOrEmailHide)
                putExtra("EXTRAS_REFERENCE_ID", referenceId)
                putExtra("EXTRAS_TYPE", type)
            }
            activity.startActivity(intent)
        }
    }
}
