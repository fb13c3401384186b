/*
 * Shows the second step of password recovery: it either lets the user pick whether a one-time code
 * goes to their email or their phone, or asks them to contact an administrator. The companion
 * start method packs the account identifier, the ForgotPassword data and a type into the intent.
 * onCreate injects and attaches the presenter, reads those extras back and then runs a fixed
 * series of presenter calls. The Next button asks the presenter for a code over the checked
 * channel, and the presenter's navigateToOtp callback forwards the reference id to the OTP screen.
 * applyTheme stores the DataManager that setTexts, setBackground, the listeners and updateViews
 * later read.
 */
package com.talsazo.hrd.ui.login.forgot.result

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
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
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.login.forgot.otp.NewForgotPasswordOTPActivity
import com.talsazo.hrd.util.NetworkUtils
import con.conicle.aia.betogether.R
import contract2.ForgotPasswordPresenter
import contract2.ForgotPasswordView
import javax.inject.Inject
import logging.Logger
import style.loadBackgroundImage
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setRadioButtonTintHex
import style.setRadioButtonTintRes
import style.setTextColorHex
import style.setTextColorRes

class NewForgotPasswordResultActivity : BaseMvpActivity(), ForgotPasswordView,
    PasswordCustomDialog.PasswordResultListener {

    companion object {

        /**
         * These three keys are written by start and read by readIntentExtras, so both sides must
         * keep using the same constants.
         */
        const val EXTRAS_USERNAME_OR_EMAIL = "EXTRAS_USERNAME_OR_EMAIL"
        const val EXTRAS_FORGOT_PASSWORD = "EXTRAS_FORGOT_PASSWORD"
        const val EXTRAS_TYPE = "EXTRAS_TYPE"

        /**
         * password may be null, and putExtra stores the null; readIntentExtras then gets null back
         * and updateViews hides both the email row and the phone row.
         */
        fun start(
            activity: Activity,
            usernameOrEmail: String,
            password: ForgotPassword?,
            type: Int
        ) {
            val intent = Intent(activity, NewForgotPasswordResultActivity::class.java)
            intent.putExtra(EXTRAS_USERNAME_OR_EMAIL, usernameOrEmail)
            intent.putExtra(EXTRAS_FORGOT_PASSWORD, password)
            intent.putExtra(EXTRAS_TYPE, type)
            activity.startActivity(intent)
        }
    }

    @Inject
    lateinit var presenter: ForgotPasswordPresenter

    /**
     * Assigned only in applyTheme; any method that reads it before applyTheme has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager
    /**
     * Created in initDialog, and the show and dismiss calls below need that to have happened
     * first.
     */
    private lateinit var progressDialog: ProgressDialog
    private var forgotPassword: ForgotPassword? = null
    // 1: choose email or phone to reset the password, 2: contact the admin
    private var type = 1
    private var usernameOrEmail = ""

    override fun getLayoutId(): Int = R.layout.activity_new_forgot_password_result

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before attachView, because presenter is a lateinit field that only
        // the injector fills.
        this.activityComponent.injectNewForgotPasswordResult(this)
        this.presenter.attachView(this)
        // The extras must be read before loadData, so that presenter callbacks such as
        // updateViews see the real type, forgotPassword and usernameOrEmail.
        this.readIntentExtras()
        this.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching here stops the presenter from calling back into a destroyed activity.
        presenter.detachView()
    }

    /**
     * Calls the presenter in this fixed order once per onCreate, so a recreated activity runs the
     * whole series again.
     */
    fun loadData() {
        this.presenter.goBack()
        this.presenter.navigateToOtp()
        this.presenter.showEmailInput()
        this.presenter.showHelp()
        this.presenter.showResendOtp()
        this.presenter.showOtpInput()
    }

    override fun initDialog() {
        this.progressDialog = ProgressDialog(this)
    }

    override fun applyTheme(dataManager: DataManager) {
        this.dataManager = dataManager

        findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorHex(dataManager.loginTextColor)
        findViewById<TextViewCustom>(ViewIds.tvSuggest).setTextColorHex(dataManager.loginTextColor)
        findViewById<ButtonCustom>(ViewIds.btnNext).run {
            setBackgroundTintHex(dataManager.loginButtonColor)
            setTextColorHex(dataManager.loginButtonTextColor)
        }
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).setTextColorHex(dataManager.loginTextColor)
        // The email radio gets the button colour and the phone radio gets grey, which matches
        // email being the preselected choice in updateViews.
        findViewById<RadioButton>(ViewIds.radioButtonEmail).setRadioButtonTintHex(dataManager.loginButtonColor)
        findViewById<RadioButton>(ViewIds.radioButtonPhone).setRadioButtonTintRes(R.color.gray)
        findViewById<TextViewCustom>(ViewIds.tvEmailTitle).setTextColorRes(R.color.gray)
        findViewById<TextViewCustom>(ViewIds.tvEmail).setTextColorHex(dataManager.loginTextColor)
        findViewById<TextViewCustom>(ViewIds.tvPhoneTitle).setTextColorRes(R.color.gray)
        findViewById<TextViewCustom>(ViewIds.tvPhone).setTextColorHex(dataManager.loginTextColor)
        findViewById<TextViewCustom>(ViewIds.tvCredit).setTextColorHex(dataManager.loginTextColor)
        findViewById<ImageView>(ViewIds.imgCredit).setImageTintHex(dataManager.loginTextColor)
    }

    override fun setTexts() {
        findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("forgot_password")

        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).run {
            // The link starts hidden, so its click listener can only fire after something makes it
            // visible.
            visibility = View.GONE
            text = dataManager.getDict("return_login")
            // The or keeps the paint flags already set and only adds underlining.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        findViewById<ButtonCustom>(ViewIds.btnNext).text = dataManager.getDict("next")
        findViewById<ButtonCustom>(ViewIds.btnBack).text = dataManager.getDict("back")
    }

    override fun setBackground() {
        findViewById<RelativeLayout>(ViewIds.layoutBG).loadBackgroundImage(dataManager.loginBackground)
    }

    override fun setListeners() {
        findViewById<ButtonCustom>(ViewIds.btnBack).setOnClickListener { onBackPressed() }
        findViewById<ButtonCustom>(ViewIds.btnNext).setOnClickListener {
            // When the network check fails, no code is requested at all.
            if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
                // 1: send the OTP by email, 2: send it by phone
                if (findViewById<RadioButton>(ViewIds.radioButtonEmail).isChecked) {
                    presenter.requestOtp(usernameOrEmail, 1)
                } else if (findViewById<RadioButton>(ViewIds.radioButtonPhone).isChecked) {
                    presenter.requestOtp(usernameOrEmail, 2)
                }
            }
        }
        // Each radio's click unchecks the other one and swaps the tints, so at most one radio is
        // checked and the checked one shows the button colour.
        findViewById<RadioButton>(ViewIds.radioButtonEmail).setOnClickListener {
            findViewById<RadioButton>(ViewIds.radioButtonPhone).isChecked = false
            findViewById<RadioButton>(ViewIds.radioButtonEmail).isChecked = true

            findViewById<RadioButton>(ViewIds.radioButtonPhone).setRadioButtonTintRes(R.color.gray)
            findViewById<RadioButton>(ViewIds.radioButtonEmail).setRadioButtonTintHex(dataManager.loginButtonColor)
        }
        findViewById<RadioButton>(ViewIds.radioButtonPhone).setOnClickListener {
            findViewById<RadioButton>(ViewIds.radioButtonEmail).isChecked = false
            findViewById<RadioButton>(ViewIds.radioButtonPhone).isChecked = true

            findViewById<RadioButton>(ViewIds.radioButtonEmail).setRadioButtonTintRes(R.color.gray)
            findViewById<RadioButton>(ViewIds.radioButtonPhone).setRadioButtonTintHex(dataManager.loginButtonColor)
        }
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).setOnClickListener { NewLoginActivity.launchFromTalsazo(this, true, null) }
        findViewById<ImageView>(ViewIds.imgBack).setOnClickListener { onBackPressed() }
    }

    override fun showError(error: Throwable) {
        // error.message can be null, and in that case toString() logs and shows the text "null".
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun hideProgress() {
        progressDialog.show()
    }

    override fun showContent() {
        progressDialog.dismiss()
    }

    override fun showProgress() {
        progressDialog.dismiss()
    }

    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this, code, presenter.mDataManager)
    }

    override fun updateViews() {
        when (type) {
            // Example: email present and phone null gives a visible and checked email row, and the
            // phone row is gone.
            1 -> {
                findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("forgot_password")
                findViewById<TextViewCustom>(ViewIds.tvSuggest).text = dataManager.getDict("forgot_password_choose_identify_suggest")
                findViewById<LinearLayout>(ViewIds.layoutIdentifyChoice).visibility = View.VISIBLE

                // This method only checks the email radio. When only a phone is present, whether
                // the phone radio is checked depends on the layout's starting state or on the user
                // tapping it.
                if (forgotPassword?.email != null) {
                    findViewById<TextViewCustom>(ViewIds.tvEmailTitle).text = dataManager.getDict("email")
                    // The !! relies on the null check just above, and nothing in between reassigns
                    // forgotPassword.
                    findViewById<TextViewCustom>(ViewIds.tvEmail).text = forgotPassword!!.email
                    findViewById<LinearLayout>(ViewIds.layoutEmail).visibility = View.VISIBLE
                    findViewById<RadioButton>(ViewIds.radioButtonEmail).setRadioButtonTintHex(dataManager.loginButtonColor)
                    findViewById<RadioButton>(ViewIds.radioButtonEmail).isChecked = true
                    // If a phone is also present, the phone block below runs after this one and
                    // tints the phone radio with the button colour.
                    findViewById<RadioButton>(ViewIds.radioButtonPhone).setRadioButtonTintRes(R.color.gray68)
                } else {
                    findViewById<LinearLayout>(ViewIds.layoutEmail).visibility = View.GONE
                }
                if (forgotPassword?.phone != null) {
                    findViewById<TextViewCustom>(ViewIds.tvPhoneTitle).text = dataManager.getDict("phone_number")
                    findViewById<TextViewCustom>(ViewIds.tvPhone).text = forgotPassword!!.phone
                    findViewById<RadioButton>(ViewIds.radioButtonPhone).setRadioButtonTintHex(dataManager.loginButtonColor)
                    findViewById<LinearLayout>(ViewIds.layoutPhone).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(ViewIds.layoutPhone).visibility = View.GONE
                }
            }
            // With type 2 the whole choice section is hidden, so Next has no checked radio to act
            // on unless the layout checks one by default.
            2 -> {
                findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("contact_admin")
                findViewById<TextViewCustom>(ViewIds.tvSuggest).text = dataManager.getDict("forgot_password_contact_admin_suggest")
                findViewById<LinearLayout>(ViewIds.layoutIdentifyChoice).visibility = View.GONE
            }
        }
    }

    /**
     * The channel is read from the radio state when this callback arrives, not when Next was
     * tapped. A missing address is passed on as an empty string.
     */
    override fun navigateToOtp(referenceId: String) {
        if (findViewById<RadioButton>(ViewIds.radioButtonEmail).isChecked) {
            NewForgotPasswordOTPActivity.start(
                this,
                usernameOrEmail,
                forgotPassword?.email ?: "",
                referenceId,
                1)
        } else if (findViewById<RadioButton>(ViewIds.radioButtonPhone).isChecked) {
            NewForgotPasswordOTPActivity.start(
                this,
                usernameOrEmail,
                forgotPassword?.phone ?: "",
                referenceId,
                2)
        }
    }

    /**
     * Confirming the password dialog closes this screen.
     */
    override fun onPasswordDialogConfirmed() {
        finish()
    }

    fun readIntentExtras() {
        intent.extras?.let {
            // Stays null when the extra is missing or was stored as null.
            forgotPassword = it.getParcelable(EXTRAS_FORGOT_PASSWORD)
            usernameOrEmail = it.getString(EXTRAS_USERNAME_OR_EMAIL) ?: ""
            // getInt returns 0 when the type extra is missing, which replaces the default of 1.
            // updateViews then matches neither branch and changes no views. The default of 1
            // holds only when there are no extras at all.
            type = it.getInt(EXTRAS_TYPE)
        }
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the calling
        // screen receives RESULT_OK.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow goes through onBackPressed, so it also sets RESULT_OK, and
            // then super still handles the item.
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
