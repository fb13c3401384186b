/*
 * Screen where a user enters and confirms a new password, launched either with a prepared request
 * object or with a one-time code and reference. onCreate injects and attaches the presenter, then
 * reads the launch extras into fields. The type extra then picks the route: type 0 validates
 * locally and sends the filled request, and type 1 sends the two passwords with the code and
 * reference. The overridden view methods theme and label the screen, toggle masking, show errors
 * and progress, and open the completion dialog, whose confirmation ends the screen. mDataManager
 * is assigned in applyTheme and read by most other view methods, so applyTheme must run before
 * them.
 */
package com.talsazo.hrd.ui.login.reset

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import con.conicle.aia.betogether.R
import app.resetpassword.ResetPasswordPresenter
import app.resetpassword.ResetPasswordView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.PasswordCustomDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextInputEditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ResetPasswordRequest
import com.talsazo.hrd.data.model.response.error.ResetPasswordErrorResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PasswordRuleBuilder
import javax.inject.Inject
import logging.Logger
import style.loadBackgroundImage
import style.setBackgroundTintHex
import style.setTextColorHex

class ResetPasswordActivity : BaseMvpActivity(), ResetPasswordView,
    PasswordCustomDialog.PasswordResultListener {
    companion object {
        /**
         * Key under which start stores the request parcel; readExtras reads it back with the same
         * value, so both sides stay in step.
         */
        private val resetPasswordRequestKey = "EXTRAS_RESET_PASSWORD_REQUEST"
        fun getExtrasKey(): String {
            return resetPasswordRequestKey
        }

        /**
         * Launch route that carries a prepared request; the type passed here decides in submit
         * which path runs, and only type 0 reads this request.
         */
        fun start(
            activity: Activity,
            mResetPasswordRequest: ResetPasswordRequest,
            detail: String,
            type: Int
        ) {
            val intent = Intent(activity, ResetPasswordActivity::class.java)
            intent.putExtra(getExtrasKey(), mResetPasswordRequest)
            intent.putExtra("EXTRAS_DETAIL", detail)
            intent.putExtra("EXTRAS_TYPE", type)
            activity.startActivity(intent)
        }

        /**
         * Launch route for the code-based flow; no request parcel is added, so
         * resetPasswordRequest stays null, and submit reads otp and the reference only when type
         * is 1.
         */
        fun startWithOtp(
            activity: Activity,
            otp: String,
            reference_id: String,
            detail: String,
            type: Int
        ) {
            val intent = Intent(activity, ResetPasswordActivity::class.java)
            intent.putExtra("EXTRAS_OTP", otp)
            intent.putExtra("EXTRAS_REFERNCE_ID", reference_id)
            intent.putExtra("EXTRAS_DETAIL", detail)
            intent.putExtra("EXTRAS_TYPE", type)

            activity.startActivity(intent)
        }
    }

    /**
     * Route selector read from EXTRAS_TYPE: 0 validates locally and sends resetPasswordRequest, 1
     * sends with otp and referenceId, and any other value makes submit send nothing.
     */
    private var type = 0

    @Inject
    lateinit var presenter: ResetPasswordPresenter
    /**
     * Assigned only in applyTheme; applyBackground, setLabels, validateInput and the network
     * checks read it, so reaching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    private var resetPasswordRequest: ResetPasswordRequest? = null
    private lateinit var mDialogProgressCustom: ProgressDialog
    /**
     * Both flags start true; each toggle reads and then inverts its own flag, so successive calls
     * alternate between masked and shown.
     */
    private var isNewPasswordHidden = true
    private var isConfirmPasswordHidden = true
    /**
     * Holds the dictionary key of the latest new-password error so showNewPasswordError can look
     * up its text.
     */
    private var errorMessage = ""
    private var detail = ""

    private var otp = ""
    private var referenceId = ""


    // Call On Create
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView because presenter is a lateinit filled by the
        // injector.
        activityComponent.injectLoginResetPassword(this@ResetPasswordActivity)
        presenter.attachView(this@ResetPasswordActivity)
        // Extras are read here so type, detail, otp and referenceId are set before any later step
        // reads them.
        readExtras()
        initPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_reset_password
    }

    override fun initProgressDialog() {
        mDialogProgressCustom = ProgressDialog(
            this,
        )
    }

    override fun applyBackground() {
        // Reads mDataManager, so it relies on applyTheme having run first.
        findViewById<RelativeLayout>(ViewIds.layoutBG).loadBackgroundImage(mDataManager.getLoginBackground())
    }

    /**
     * Caches the data manager for the rest of the screen, then tints the field container, texts,
     * inputs and button from its login colors; the error icon and both toggle icons use fixed
     * color resources instead.
     */
    override fun applyTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        //Password Layout
        findViewById<LinearLayout>(ViewIds.layoutPassword).setBackgroundTintHex(mDataManager.getLoginTextColor())

        //Warning
        findViewById<ImageView>(ViewIds.ivError).setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.status_error
                ), PorterDuff.Mode.SRC_IN
        )

        // Password Title
        findViewById<TextViewCustom>(ViewIds.tvResetPasswordTitle).setTextColorHex(mDataManager.getLoginTextColor())

        // Password Suggest
        findViewById<TextViewCustom>(ViewIds.tvResetPasswordSuggest).setTextColorHex(mDataManager.getLoginTextColor())

        // New Password
        findViewById<TextInputEditTextCustom>(ViewIds.edtNewPassword).setTextColorHex(mDataManager.getLoginTextColor())

        // New Password
        findViewById<TextInputEditTextCustom>(ViewIds.edtNewPassword).setBackgroundTintHex(mDataManager.getLoginTextColor())

        // Confirm Password
        findViewById<TextInputEditTextCustom>(ViewIds.edtConfirmPassword).setTextColorHex(mDataManager.getLoginTextColor())

        // Confirm Password
        findViewById<TextInputEditTextCustom>(ViewIds.edtConfirmPassword).setBackgroundTintHex(mDataManager.getLoginTextColor())

        // Toggle New Password
        findViewById<ImageView>(ViewIds.ivToggleNewPassword).setColorFilter(
            ContextCompat.getColor(this, R.color.gray68),
            PorterDuff.Mode.SRC_IN
        )

        // Toggle Confirm Password
        findViewById<ImageView>(ViewIds.ivToggleConfirmPassword).setColorFilter(
            ContextCompat.getColor(this, R.color.gray68),
            PorterDuff.Mode.SRC_IN
        )

        // Reset Password Button
        findViewById<ButtonCustom>(ViewIds.btnResetPassword).setBackgroundTintHex(mDataManager.getLoginButtonColor())
        findViewById<ButtonCustom>(ViewIds.btnResetPassword).setTextColorHex(mDataManager.getLoginButtonTextColor())

        // Return to login

        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).setTextColorHex(mDataManager.getLoginTextColor())
    }

    override fun setLabels() {
        // detail is used as a dictionary key, so the suggestion text depends on which key the
        // launcher passed.
        findViewById<TextViewCustom>(ViewIds.tvResetPasswordSuggest).setText(mDataManager.getDict(detail))
        // The link back to login is hidden for this one detail key only; every other key keeps it
        // visible.
        if (detail == "error_account_password_expired") {
            findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).setVisibility(View.GONE)
        }
        findViewById<TextViewCustom>(ViewIds.tvResetPasswordTitle).setText(mDataManager.getDict("reset_password"))
        findViewById<TextInputEditTextCustom>(ViewIds.edtNewPassword).setHint(mDataManager.getDict("new_password"))
        findViewById<TextInputEditTextCustom>(ViewIds.edtConfirmPassword).setHint(mDataManager.getDict("confirm_password"))
        findViewById<ButtonCustom>(ViewIds.btnResetPassword).setText(mDataManager.getDict("reset_password"))
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).apply {
            text = mDataManager.getDict("return_login")
            // OR keeps the existing paint flags and adds only the underline.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    fun initPresenter() {
        presenter.showOtpSent()
        presenter.openHome()
        presenter.showTimeout()
        presenter.openLogin()
        presenter.showServerError()
        presenter.showNetworkError()
        presenter.showLoading()
        presenter.showError()
        presenter.showEmptyState()
        presenter.showDismiss()
        presenter.hideKeyboard()
        presenter.showSuccess()
    }

    override fun showNotImplemented() {
        TODO("not implemented")
    }

    // User-Defined Methods
    fun readExtras() {
        // Missing string extras fall back to empty strings and a missing type to 0, getInt's
        // default; with no extras at all every field keeps its initial value.
        val extras = this.intent.extras
        if (extras != null) {
            resetPasswordRequest = extras.getParcelable(resetPasswordRequestKey)
            detail = extras.getString("EXTRAS_DETAIL") ?: ""
            otp = extras.getString("EXTRAS_OTP") ?: ""
            referenceId = extras.getString("EXTRAS_REFERNCE_ID") ?: ""
            type = extras.getInt("EXTRAS_TYPE")
        }
    }

    override fun setConfirmPasswordToggleListener() {
        findViewById<ImageView>(ViewIds.ivToggleConfirmPassword).setOnClickListener {
            presenter.showSuccess()
        }
    }

    override fun setNewPasswordToggleListener() {
        findViewById<ImageView>(ViewIds.ivToggleNewPassword).setOnClickListener {
            presenter.hideKeyboard()
        }
    }

    override fun addNewPasswordWatcher() {
        findViewById<TextInputEditTextCustom>(ViewIds.edtNewPassword).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                presenter.showRetry()
            }
        })
    }

    override fun addConfirmPasswordWatcher() {
        findViewById<TextInputEditTextCustom>(ViewIds.edtConfirmPassword).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                presenter.showRetry()
            }
        })
    }

    /**
     * Shows the last message in the server's new_password list, using it as a dictionary key; the
     * list must hold at least one entry.
     */
    override fun showNewPasswordError(mResetPasswordErrorResponse: ResetPasswordErrorResponse) {
        findViewById<LinearLayout>(ViewIds.layoutError).setVisibility(View.VISIBLE)
        errorMessage =
            mResetPasswordErrorResponse.getNew_password()
                .get(mResetPasswordErrorResponse.getNew_password().size - 1)
        findViewById<TextViewCustom>(ViewIds.tvError).setText(mDataManager.getDict(errorMessage))
    }

    /**
     * When the flag is true the field is masked and the icon dimmed to half opacity; otherwise the
     * mask is removed and the icon made fully opaque. The flag flips afterwards, so the first call
     * masks.
     */
    override fun toggleNewPasswordVisibility() {
        if (isNewPasswordHidden) {
            findViewById<TextInputEditTextCustom>(ViewIds.edtNewPassword).setTransformationMethod(
                PasswordTransformationMethod()
            )
            findViewById<ImageView>(ViewIds.ivToggleNewPassword).setAlpha(0.5f)
        } else {
            findViewById<TextInputEditTextCustom>(ViewIds.edtNewPassword).setTransformationMethod(null)
            findViewById<ImageView>(ViewIds.ivToggleNewPassword).setAlpha(1f)
        }
        isNewPasswordHidden = !isNewPasswordHidden
    }


    /**
     * Same scheme as the new-password toggle but with its own flag, so the two fields toggle
     * independently.
     */
    override fun toggleConfirmPasswordVisibility() {
        if (isConfirmPasswordHidden) {
            findViewById<TextInputEditTextCustom>(ViewIds.edtConfirmPassword).setTransformationMethod(
                PasswordTransformationMethod()
            )
            findViewById<ImageView>(ViewIds.ivToggleConfirmPassword).setAlpha(0.5f)
        } else {
            findViewById<TextInputEditTextCustom>(ViewIds.edtConfirmPassword).setTransformationMethod(null)
            findViewById<ImageView>(ViewIds.ivToggleConfirmPassword).setAlpha(1f)
        }
        isConfirmPasswordHidden = !isConfirmPasswordHidden
    }

    override fun setSubmitListener() {
        // Type 0 goes through validateInput, which calls submit only when the input passes; other
        // types call submit directly with no local checks.
        findViewById<ButtonCustom>(ViewIds.btnResetPassword).setOnClickListener {
            if (type == 0) {
                validateInput()
            } else {

                submit()
            }
        }
    }

    override fun setReturnLoginListener() {
        // Closes this screen and returns to whatever started it.
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).setOnClickListener(View.OnClickListener { finish() })
    }

    fun submit() {
        // Attaches keyboard hiding to the background layout before the request is sent.
        KeyboardUtil.setupHideKeyboard(this, findViewById<RelativeLayout>(ViewIds.layoutBG))

        // Type 0 copies both field texts into the request passed to start, then sends it; the
        // non-null assertion relies on that request having been supplied.
        if (type == 0) {
            resetPasswordRequest?.new_password = findViewById<TextInputEditTextCustom>(ViewIds.edtNewPassword).text.toString()
            resetPasswordRequest?.confirm_password =
                    findViewById<TextInputEditTextCustom>(ViewIds.edtConfirmPassword).text.toString()
            // The network check runs before each send; when it fails, nothing is sent from here.
            if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
                presenter.resetPassword(resetPasswordRequest!!)
            }

        } else if (type == 1) {
            if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
                presenter.resetPasswordWithOtp(
                    findViewById<TextInputEditTextCustom>(ViewIds.edtNewPassword).text.toString(),
                        findViewById<TextInputEditTextCustom>(ViewIds.edtConfirmPassword).text.toString(),
                    otp,
                    referenceId
                )
            }
        }
    }

    /**
     * Enables the button only when both fields hold something besides whitespace; for example "  "
     * and "abc" leave it disabled.
     */
    override fun updateButtonState() {
        val button = findViewById<ButtonCustom>(ViewIds.btnResetPassword)
        val newPass = findViewById<TextInputEditTextCustom>(ViewIds.edtNewPassword).text.toString().trim()
        val confirmPass =
            findViewById<TextInputEditTextCustom>(ViewIds.edtConfirmPassword).text.toString().trim()
        button.isEnabled = newPass.isNotEmpty() && confirmPass.isNotEmpty()
    }

    private fun validateInput() {
        val newPass = findViewById<TextInputEditTextCustom>(ViewIds.edtNewPassword).text.toString()
        val confirmPass =
            findViewById<TextInputEditTextCustom>(ViewIds.edtConfirmPassword).text.toString()

        // Blank input returns without any message, leaving the error row as it was.
        if (newPass.trim().isEmpty() || confirmPass.trim().isEmpty()) return

        // The builder returns a pair: first tells whether newPass meets the rules, second is the
        // message shown when it does not.
        val validate = PasswordRuleBuilder
            .buildValidationRule(mDataManager, newPass, true)
        if (!validate.first) {
            findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.VISIBLE
            findViewById<TextViewCustom>(ViewIds.tvError).text = validate.second
            return
        } else {
            when {
                // Compared untrimmed, so "abc1 " and "abc1" count as a mismatch even though both
                // pass the blank check.
                newPass != confirmPass -> {
                    findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.VISIBLE
                    findViewById<TextViewCustom>(ViewIds.tvError).text =
                        mDataManager.getDict("password_not_match")
                    return
                }

                else -> {
                    // Hides any earlier error before sending.
                    findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.GONE
                    submit()
                }
            }
        }
    }

    override fun showConfirmDialog() {
        // Passing this as the listener routes the dialog's confirmation to
        // onPasswordDialogConfirmed.
        PasswordCustomDialog(this, mDataManager).show(
            PasswordCustomDialog.getCompletedState(),
            null,
            this
        )
    }

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    override fun hideProgress() {
        mDialogProgressCustom.dismiss()
    }

    /**
     * Same as hideProgress: content is shown by dismissing the progress dialog.
     */
    override fun showContent() {
        mDialogProgressCustom.dismiss()
    }


    /**
     * This overload takes an error code and shows an alert through ServiceResult instead of the
     * progress dialog.
     */
    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, presenter.dataManager)
    }


    /**
     * Logs and toasts the message, then passes the throwable to ServiceResult for its own
     * handling.
     */
    override fun showError(throwable: Throwable) {
        Logger.log(throwable.message.toString())
        showToast(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }

    /**
     * After the completed dialog, the code-based flow opens login through startWithDeepLink, while
     * other types just close this screen.
     */
    override fun onPasswordDialogConfirmed() {
        if (type == 1) {
            LoginActivity.startWithDeepLink(this)
        } else {
            finish()
        }
    }
}
