/*
 * Shows the recovery screen where the user picks email or phone to receive an OTP, or, for type 2,
 * only sees a contact-the-admin message. Launcher.start packs the username, the parcelable
 * ForgotPassword and the type into the intent. onCreate injects, attaches the presenter, reads
 * those extras and runs the presenter calls in initData. The presenter answers through the
 * ForgotPasswordView callbacks: applyTheme stores the DataManager that the text, listener,
 * background and view updates read, and navigateToOtp opens the OTP screen for whichever radio
 * button is checked.
 */
package com.talsazo.hrd.ui.login.forgot.result

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.PasswordCustomDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.ForgotPassword
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.forgot.otp.ForgotPasswordOTPActivity
import com.talsazo.hrd.util.NetworkUtils
import con.conicle.aia.betogether.R
import contract2.ForgotPasswordPresenter
import contract2.ForgotPasswordView
import javax.inject.Inject
import style.loadBackgroundImage
import style.setBackgroundTintHex
import style.setRadioButtonTintHex
import style.setRadioButtonTintRes
import style.setTextColorHex
import logging.Logger

class ForgotPasswordResultActivity : BaseMvpActivity(), ForgotPasswordView, PasswordCustomDialog.PasswordResultListener {

    @Inject
    lateinit var presenter: ForgotPasswordPresenter

    private lateinit var mDialogProgressCustom: ProgressDialog

    /**
     * Assigned only in applyTheme, and read by setListeners, setTexts, setBackground and
     * updateViews. applyTheme must run before those, or the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager

    private var forgotPassword: ForgotPassword? = null
    private var usernameOrEmail: String = ""
    /**
     * 1 selects the email/phone choice in updateViews and 2 the contact-admin text. It starts at
     * 1, and readExtras overwrites it whenever the intent carries extras.
     */
    private var type: Int = 1

    /**
     * The keys are private, so start is the only code here that writes the extras readExtras
     * expects.
     */
    companion object Launcher {
        private const val EXTRAS_USERNAME_OR_EMAIL = "EXTRAS_USERNAME_OR_EMAIL"
        private const val EXTRAS_FORGOT_PASSWORD = "EXTRAS_FORGOT_PASSWORD"
        private const val EXTRAS_TYPE = "EXTRAS_TYPE"

        /**
         * forgotPassword may be null; it travels as a Parcelable extra and is read back with
         * getParcelable.
         */
        fun start(activity: Activity, usernameOrEmail: String, forgotPassword: ForgotPassword?, type: Int) {
            val intent = Intent(activity, ForgotPasswordResultActivity::class.java)
            intent.putExtra(EXTRAS_USERNAME_OR_EMAIL, usernameOrEmail)
            intent.putExtra(EXTRAS_FORGOT_PASSWORD, forgotPassword)
            intent.putExtra(EXTRAS_TYPE, type)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_forgot_password_result

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, since presenter is a lateinit field filled by the
        // component.
        activityComponent.injectForgotPasswordResult(this) // Injection
        presenter.attachView(this)
        readExtras()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun initData() {
        // navigateToOtp hands over the DataManager (applyTheme), which the other steps read.
        presenter.navigateToOtp()
        presenter.goBack()
        presenter.showHelp()
        presenter.showEmailInput()
        presenter.showOtpInput()
        presenter.showResendOtp()
    }

    override fun initDialog() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun setListeners() {
        findViewById<ButtonCustom>(ViewIds.btnBack).setOnClickListener { onBackPressed() }
        // Email maps to request type 1 and phone to 2, the same codes navigateToOtp passes to
        // ForgotPasswordOTPActivity. When neither radio is checked, as for an account with only a
        // phone before the user taps, nothing is sent.
        findViewById<ButtonCustom>(ViewIds.btnNext).setOnClickListener {
            if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
                if (findViewById<RadioButton>(ViewIds.radioButtonEmail).isChecked) {
                    presenter.requestOtp(usernameOrEmail, 1)
                } else if (findViewById<RadioButton>(ViewIds.radioButtonPhone).isChecked) {
                    presenter.requestOtp(usernameOrEmail, 2)
                }
            }
        }
        // These handlers keep the two buttons exclusive themselves. Each click unchecks the other
        // button, gives the chosen one the theme button colour and turns the other gray, matching
        // the starting tints set in applyTheme.
        findViewById<RadioButton>(ViewIds.radioButtonEmail).setOnClickListener {
            findViewById<RadioButton>(ViewIds.radioButtonPhone).isChecked = false
            findViewById<RadioButton>(ViewIds.radioButtonEmail).isChecked = true
            findViewById<RadioButton>(ViewIds.radioButtonEmail).setRadioButtonTintHex(mDataManager.getLoginButtonColor())
            findViewById<RadioButton>(ViewIds.radioButtonPhone).setRadioButtonTintRes(R.color.gray)
        }
        findViewById<RadioButton>(ViewIds.radioButtonPhone).setOnClickListener {
            findViewById<RadioButton>(ViewIds.radioButtonEmail).isChecked = false
            findViewById<RadioButton>(ViewIds.radioButtonPhone).isChecked = true
            findViewById<RadioButton>(ViewIds.radioButtonEmail).setRadioButtonTintRes(R.color.gray)
            findViewById<RadioButton>(ViewIds.radioButtonPhone).setRadioButtonTintHex(mDataManager.getLoginButtonColor())
        }
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).setOnClickListener {
            LoginActivity.startWithDeepLink(this)
        }
    }

    override fun setTexts() {
        with (findViewById<TextViewCustom>(ViewIds.tvTitle)) {
            text = mDataManager.getDict("forgot_password")
        }
        with (findViewById<TextViewCustom>(ViewIds.btnReturnToLogin)) {
            text = mDataManager.getDict("return_login")
            // The or keeps any existing paint flags and adds underlining.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        with (findViewById<ButtonCustom>(ViewIds.btnNext)) {
            text = mDataManager.getDict("next")
        }
        with (findViewById<ButtonCustom>(ViewIds.btnBack)) {
            text = mDataManager.getDict("back")
        }
    }

    override fun setBackground() {
        val backgroundPath = mDataManager.getLoginBackground()
        val imageView: RelativeLayout = findViewById(ViewIds.layoutBG)

        imageView.loadBackgroundImage(backgroundPath)
    }

    /**
     * Bundle.getInt returns 0 for an absent key, so extras without EXTRAS_TYPE set type to 0, and
     * updateViews then changes nothing. A null username becomes an empty string.
     */
    fun readExtras() {
        intent.extras?.let {
            forgotPassword = it.getParcelable(EXTRAS_FORGOT_PASSWORD)
            usernameOrEmail = it.getString(EXTRAS_USERNAME_OR_EMAIL)?: ""
            type = it.getInt(EXTRAS_TYPE)
        }
    }

    override fun updateViews() {
        // Each contact row is shown only when its value is present, and only the email radio is
        // pre-checked. With a phone alone, the user must tap the phone button before Next does
        // anything.
        if (type == 1) {
            findViewById<TextViewCustom>(ViewIds.tvSuggest).text = mDataManager.getDict("forgot_password_choose_identify_suggest")
            findViewById<LinearLayout>(ViewIds.layoutIdentify).visibility = View.VISIBLE

            if (forgotPassword?.email != null) {
                findViewById<TextViewCustom>(ViewIds.tvEmailTitle).text = mDataManager.getDict("email")
                findViewById<TextViewCustom>(ViewIds.tvEmailTitle).setTextColorHex(mDataManager.getLoginTextColor())
                findViewById<TextViewCustom>(ViewIds.tvEmail).text = forgotPassword!!.email
                findViewById<TextViewCustom>(ViewIds.tvEmail).setTextColorHex(mDataManager.getLoginTextColor())
                findViewById<LinearLayout>(ViewIds.layoutEmail).visibility = View.VISIBLE
                findViewById<RadioButton>(ViewIds.radioButtonEmail).isChecked = true
            } else {
                findViewById<LinearLayout>(ViewIds.layoutEmail).visibility = View.GONE
            }

            if (forgotPassword?.phone != null) {
                findViewById<TextViewCustom>(ViewIds.tvPhoneTitle).text = mDataManager.getDict("phone")
                findViewById<TextViewCustom>(ViewIds.tvPhoneTitle).setTextColorHex(mDataManager.getLoginTextColor())
                findViewById<TextViewCustom>(ViewIds.tvPhone).text = forgotPassword!!.phone
                findViewById<TextViewCustom>(ViewIds.tvPhone).setTextColorHex(mDataManager.getLoginTextColor())
                findViewById<LinearLayout>(ViewIds.layoutPhone).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(ViewIds.layoutPhone).visibility = View.GONE
            }
        } else if (type == 2) {
            // Overwrites tvTitle with the contact-admin text and hides the identify section, so no
            // radio can be chosen on this path.
            findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict("contact_admin")
            findViewById<TextViewCustom>(ViewIds.tvSuggest).text = mDataManager.getDict("forgot_password_contact_admin_suggest")
            findViewById<LinearLayout>(ViewIds.layoutIdentify).visibility = View.GONE
        }
    }

    override fun onPasswordDialogConfirmed() {
        finish()
    }

    /**
     * Takes an HTTP error code and passes it to ServiceResult.onAlertError with the presenter's
     * DataManager, not this activity's field.
     */
    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, presenter.mDataManager)
    }

    /**
     * The mode passed on (1 email, 2 phone) and the contact value follow the checked radio. A
     * missing email or phone is sent as an empty string, and with neither radio checked no screen
     * opens.
     */
    override fun navigateToOtp(referenceId: String) {
        if (findViewById<RadioButton>(ViewIds.radioButtonEmail).isChecked) {
            ForgotPasswordOTPActivity.start(
                this,
                usernameOrEmail,
                forgotPassword?.email ?: "",
                referenceId,
                1
            )
        } else if (findViewById<RadioButton>(ViewIds.radioButtonPhone).isChecked) {
            ForgotPasswordOTPActivity.start(
                this,
                usernameOrEmail,
                forgotPassword?.phone ?: "",
                referenceId,
                2
            )
        }
    }

    /**
     * error.message may be null, and toString then turns it into the text "null" for both the log
     * and the toast.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    /**
     * hideProgress and showContent both dismiss the same dialog, which initDialog must already
     * have created because the field is lateinit.
     */
    override fun hideProgress() {
        mDialogProgressCustom.dismiss()
    }

    override fun showContent() {
        mDialogProgressCustom.dismiss()
    }

    /**
     * The DataManager is stored before it is used, which makes the lateinit field readable
     * elsewhere. Email starts with the theme tint and phone starts gray, matching the email-first
     * check in updateViews.
     */
    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        with (findViewById<TextViewCustom>(ViewIds.tvTitle)) {
            setTextColorHex(mDataManager.getLoginTextColor())
        }
        with (findViewById<TextViewCustom>(ViewIds.tvSuggest)) {
            setTextColorHex(mDataManager.getLoginTextColor())
        }
        with (findViewById<ButtonCustom>(ViewIds.btnNext)) {
            setBackgroundTintHex(mDataManager.getLoginButtonColor())
            setTextColorHex(mDataManager.getLoginButtonTextColor())
        }
        with (findViewById<TextViewCustom>(ViewIds.btnReturnToLogin)) {
            setTextColorHex(mDataManager.getLoginTextColor())
        }

        with (findViewById<RadioButton>(ViewIds.radioButtonEmail)) {
            setRadioButtonTintHex(mDataManager.getLoginButtonColor())
        }

        with (findViewById<RadioButton>(ViewIds.radioButtonPhone)) {
            setRadioButtonTintRes(R.color.gray)
        }
    }
}
