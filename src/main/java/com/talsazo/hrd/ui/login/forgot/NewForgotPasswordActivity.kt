/*
 * Runs the forgot-password screen. The user types a username or e-mail, and the submit click
 * checks it locally, then checks the network, then asks the injected presenter for an OTP. The
 * activity is the presenter's view, so results come back through its overrides: showStatus fills
 * the error banner with a dictionary message, navigateToResult opens the result screen, and
 * showError logs and reports failures. Colours, background and labels come from a DataManager that
 * applyLoginTheme stores in a lateinit field, and later view methods read that field. Progress
 * uses a ProgressDialog built in initProgressDialog.
 */
package com.talsazo.hrd.ui.login.forgot

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import con.conicle.aia.betogether.R
import app.forgotpassword.ForgotPasswordPresenter
import app.forgotpassword.ForgotPasswordView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.PasswordCustomDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextInputEditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.ForgotPassword
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.forgot.result.NewForgotPasswordResultActivity
import com.talsazo.hrd.util.NetworkUtils
import javax.inject.Inject
import logging.Logger
import style.loadBackgroundImage
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setImageTintHex
import style.setStrokeHexAndColor
import style.setStrokeResAndColor
import style.setTextColorHex
import style.setTextColorRes

class NewForgotPasswordActivity : BaseMvpActivity(), ForgotPasswordView, PasswordCustomDialog.PasswordResultListener {
    @Inject
    lateinit var presenter: ForgotPasswordPresenter
    /**
     * Assigned only in applyLoginTheme. applyBackground, loadLabels, bindSubmitClick, showStatus
     * and submitEmail all read it, so calling any of them first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    override fun initProgressDialog() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    /**
     * Created by initProgressDialog. showProgress, hideProgress and showContent throw if they run
     * before it.
     */
    private lateinit var mDialogProgressCustom: ProgressDialog

    /**
     * Closes this screen when the password dialog is confirmed.
     */
    override fun onPasswordDialogConfirmed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is an injected lateinit field, so injection must happen before attachView
        // touches it.
        activityComponent.injectNewForgotPassword(this)
        presenter.attachView(this)
        initPresenterState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches after super.onDestroy, so the presenter stops holding this view once the
        // activity is gone.
        presenter.detachView()
    }



    override fun applyLoginTheme(mDataManager: DataManager) {
        this.mDataManager=mDataManager

        // Most colours come from the data manager's theme values.
        findViewById<LinearLayout>(ViewIds.layoutEmail).setBackgroundTintHex(mDataManager.loginTextColor)
        (findViewById<TextViewCustom>(ViewIds.tvFillEmail)).setTextColorHex(mDataManager.progressCanceledColor)


        // The error banner and its icon and text use fixed red and white, whatever the theme.
        findViewById<LinearLayout>(ViewIds.layoutError).setBackgroundTintHex("#F9320C")
        findViewById<ImageView>(ViewIds.ivInvalid).setColorFilter(ContextCompat.getColor(this, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN)
        findViewById<TextViewCustom>(ViewIds.tvError).setTextColorRes(R.color.white)
        (findViewById<TextViewCustom>(ViewIds.tvForgotPasswordTitle)).setTextColorHex(mDataManager.loginTextColor)
        (findViewById<TextViewCustom>(ViewIds.tvForgotPasswordSuggest)).setTextColorHex(mDataManager.loginTextColor)
        (findViewById<TextViewCustom>(ViewIds.tilEmail)).setTextColorHex(mDataManager.loginTextColor)
        (findViewById<TextInputEditTextCustom>(ViewIds.edtEmail)).setBackgroundTintRes(R.color.gray)
        (findViewById<ButtonCustom>(ViewIds.btnNext)).setBackgroundTintHex(mDataManager.loginButtonColor)


        (findViewById<ButtonCustom>(ViewIds.btnNext)).setTextColorHex(mDataManager.loginButtonTextColor)

        (findViewById<TextViewCustom>(ViewIds.btnReturnToLogin)).setTextColorHex(mDataManager.loginTextColor)
        (findViewById<TextViewCustom>(ViewIds.tvCredit)).setTextColorHex(mDataManager.loginTextColor)
        (findViewById<ImageView>(ViewIds.imgCredit)).setImageTintHex(mDataManager.loginTextColor)
    }
    override fun applyBackground() {
        (findViewById<RelativeLayout>(ViewIds.layoutBG)).loadBackgroundImage(mDataManager.loginBackground)
    }
    override fun loadLabels() {
        findViewById<TextViewCustom>(ViewIds.tvForgotPasswordTitle).text =
            mDataManager.getDict("forgot_password")
        findViewById<TextViewCustom>(ViewIds.tvForgotPasswordSuggest).text =
            mDataManager.getDict("forgot_password_suggest")
        // The label and the hint both use the dictionary key returned by getAccountLoginKey, so
        // the field can ask for a username or an e-mail depending on the account setup.
        findViewById<TextViewCustom>(ViewIds.tilEmail).text =
            mDataManager.getDict(mDataManager.getAccountLoginKey())

        findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).hint =
            mDataManager.getDict(mDataManager.getAccountLoginKey())

        // The return link is hidden here, although bindReturnButton still gives it a click
        // handler.
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).visibility = View.GONE
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).text =
            mDataManager.getDict("return_login")
        // OR-ing UNDERLINE_TEXT_FLAG into the current flags keeps any flags already set on the
        // view.
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).setPaintFlags(
            findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG
        )



        findViewById<ButtonCustom>(ViewIds.btnNext).text =
            mDataManager.getDict("submit")

    }

    fun setupBackClick() {
        // Goes through onBackPressed, so leaving by the arrow also sets RESULT_OK.
        findViewById<ImageView>(ViewIds.ivBack).setOnClickListener {
            onBackPressed()
        }
    }

    override fun bindReturnButton() {
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin)
            .setOnClickListener { finish() }
    }

    override fun bindSubmitClick() {
        findViewById<ButtonCustom>(ViewIds.btnNext).setOnClickListener {
            // Only null or zero-length text counts as empty. A single space passes this check and
            // is submitted.
            if (findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).text.isNullOrEmpty()) {
                // Local validation hides any server banner from an earlier showStatus, then shows
                // the inline message and a width-2 stroke in the theme's progressCanceledColor.
                findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.GONE
                findViewById<TextViewCustom>(ViewIds.tvFillEmail).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.tvFillEmail).text =
                    mDataManager.getDict("required_username_or_email")
                findViewById<FrameLayout>(ViewIds.frameUser).setStrokeHexAndColor(2,
                    mDataManager.progressCanceledColor
                )
            } else {
                // Clears both messages before the request, so old errors do not stay on screen
                // while it runs.
                findViewById<TextViewCustom>(ViewIds.tvFillEmail).visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.GONE
                submitEmail()
            }
        }
    }

    /**
     * The status string is used as a dictionary key. The shown text is its translation, and the
     * field gets the same width-2 error stroke as the empty-input case.
     */
    override fun showStatus(status: String) {
        findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.VISIBLE
        findViewById<TextViewCustom>(ViewIds.tvError).text = mDataManager.getDict(status)
        findViewById<FrameLayout>(ViewIds.frameUser).setStrokeHexAndColor(2,
            mDataManager.progressCanceledColor
        )
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        // After logging and the toast, ServiceResult receives the throwable for further handling.
        ServiceResult.onThrowableException(this, error)
    }

    fun showProgress() {
        mDialogProgressCustom.show()
    }

    override fun hideProgress() {
        mDialogProgressCustom.dismiss()
    }

    override fun showContent() {
        mDialogProgressCustom.dismiss()
    }

    /**
     * The submit button stays enabled: its click reports an empty field itself (see bindSubmitClick).
     */
    override fun updateSubmitButtonState() {
        findViewById<ButtonCustom>(ViewIds.btnNext).isEnabled = true
    }

    /**
     * This overload does not use the progress dialog. It passes the dialog id and the presenter's
     * data manager to ServiceResult.onAlertError.
     */
    override fun showProgress(dialogId: Int) {
        ServiceResult.onAlertError(this, dialogId, presenter.getDataManager())
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_new_forgot_password
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * RESULT_OK is set before super finishes the activity, so the caller sees OK even when the
     * user simply backs out.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun navigateToResult(mForgotPassword: ForgotPassword) {
        // Mode 2 when the account has neither e-mail nor phone, otherwise mode 1
        if (mForgotPassword.email == null && mForgotPassword.phone == null) {
            // The identifier is read from the field when navigation happens, so an edit made after
            // submitting would be the text passed on.
            NewForgotPasswordResultActivity.start(
                this@NewForgotPasswordActivity,
                findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).text.toString(),
                mForgotPassword,
                2
            )
        } else {
            NewForgotPasswordResultActivity.start(
                this@NewForgotPasswordActivity,
                findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).text.toString(),
                mForgotPassword,
                1
            )
        }
    }

    /**
     * Presenter calls run in a fixed order. Theme must come before background and texts, because
     * applyLoginTheme stores mDataManager and applyBackground/loadLabels read it; reversing them would
     * hit an uninitialised lateinit. Dialog setup comes first so progress calls find
     * mDialogProgressCustom ready.
     */
    fun initPresenterState() {
        // Besides the presenter calls, this sets up only the back arrow. The other click and input
        // handlers come from the bind overrides.
        presenter.openHelp()
        presenter.showDataManagerDetails()
        presenter.openLogin()
        presenter.goBack()
        presenter.openContactUs()
        presenter.openTerms()
        presenter.openRegister()
        presenter.openPrivacy()
        setupBackClick()
    }

    override fun bindEmailInput() {
        findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
            // Each edit clears the error styling and then calls presenter.openContactUs again.
            override fun afterTextChanged(editable: Editable) {
                resetEmailState()
                presenter.openContactUs()
            }
        })
    }

    /**
     * Undoes what bindSubmitClick and showStatus set: both messages hidden, a gray width-2 stroke
     * and black input text.
     */
    fun resetEmailState() {
        findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.GONE
        findViewById<TextViewCustom>(ViewIds.tvFillEmail).visibility = View.GONE
        findViewById<FrameLayout>(ViewIds.frameUser).setStrokeResAndColor(2,
            R.color.gray
        )
        findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).setTextColorRes(R.color.black)
    }

    fun submitEmail() {
        // The request goes out only when this check returns true. Otherwise nothing further
        // happens here.
        if (NetworkUtils.checkNetworkAvailable(
                this,
                true,
                mDataManager
            )
        ) {

            presenter.requestForgotPasswordOtp(
                findViewById<TextInputEditTextCustom>(
                    ViewIds.edtEmail
                ).text.toString()
            )
        }
    }

    companion object {
        /*Opens the forgot-password screen*/
        fun start(activity: Activity) {
            // The intent carries no extras, so the screen takes all its setup from injection and
            // the DataManager.
            val intent = Intent(activity, NewForgotPasswordActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
