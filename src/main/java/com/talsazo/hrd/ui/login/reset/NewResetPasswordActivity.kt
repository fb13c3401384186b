/*
 * Hosts a screen where the user types a new password twice and submits it through an injected
 * presenter. There are two ways to submit: fill in a request object passed by the launching
 * intent, or send the two passwords with an OTP and a reference id. The companion's start methods
 * write the intent extras, and readIntentExtras reads them back in onCreate. After that, resetType
 * picks the path in submitResetPassword and in onReturnToLogin. The other overrides are view
 * callbacks. applyTheme must come before the ones that read dataManager. A server rejection comes
 * back through showNewPasswordError, which marks empty fields or shows a translated banner.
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
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat

import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.NewPasswordDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.ResetPasswordRequest
import com.talsazo.hrd.data.model.response.error.ResetPasswordErrorResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkUtils

import con.conicle.aia.betogether.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_new_reset_password.*

import app.resetpassword.ResetPasswordPresenter
import app.resetpassword.ResetPasswordView

import style.loadBackgroundImage
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setImageTintHex
import style.setStrokeHexAndColor
import style.setStrokeResAndColor
import style.setTextColorHex
import style.setTextColorRes

import logging.Logger

class NewResetPasswordActivity : BaseMvpActivity(), ResetPasswordView, NewPasswordDialog.ReturnToLoginListener {

    /**
     * Filled by activityComponent.injectNewResetPassword in onCreate; reading it before that
     * throws because it is lateinit.
     */
    @Inject lateinit var presenter: ResetPasswordPresenter
    private lateinit var dataManager: DataManager

    /**
     * Used only when resetType is 0. It stays null when the screen was opened with startWithOtp,
     * because no parcelable is written under the extra key.
     */
    private var resetPasswordRequest: ResetPasswordRequest? = null
    private lateinit var progressDialog: ProgressDialog

    /**
     * Both flags start true and flip on every toggle call. While a flag is true, the next toggle
     * masks that field and shows the closed-eye icon.
     */
    private var newPasswordHidden = true
    private var confirmPasswordHidden = true

    /**
     * Holds the last entry of the server's new_password error list, or empty when that list is
     * null.
     */
    private var newPasswordError = ""

    override fun getLayoutId(): Int = R.layout.activity_new_reset_password

    companion object {
        /**
         * getExtraKey exposes this key so the writer (startWithRequest) and the reader
         * (readIntentExtras) use the same string.
         */
        private val exrKey = "EXTRAS_RESET_PASSWORD_REQUEST"
        fun getExtraKey() = exrKey

        /**
         * Writes no OTP or reference-id extras, so otp and referenceId read back as empty strings.
         */
        fun startWithRequest(activity: Activity, mResetPasswordRequest: ResetPasswordRequest, detail: String, resetType: Int) {
            val intent = Intent(activity, NewResetPasswordActivity::class.java).apply {
                putExtra(getExtraKey(), mResetPasswordRequest)
                putExtra("EXTRAS_DETAIL", detail)
                putExtra("EXTRAS_TYPE", resetType)
            }
            activity.startActivity(intent)
        }

        /**
         * Writes no request parcelable. submitResetPassword reads otp and referenceId only when
         * resetType is 1.
         */
        fun startWithOtp(activity: Activity, otp:String, reference_id:String, detail: String, resetType: Int) {
            val intent = Intent(activity, NewResetPasswordActivity::class.java).apply {
                putExtra("EXTRAS_OTP", otp)
                // The key is spelled "EXTRAS_REFERNCE_ID" here and in readIntentExtras, and the
                // two must stay identical or the id reads back empty.
                putExtra("EXTRAS_REFERNCE_ID", reference_id)
                putExtra("EXTRAS_DETAIL", detail)
                putExtra("EXTRAS_TYPE", resetType)
            }
            activity.startActivity(intent)
        }
    }

    private var detail = ""
    private var otp = ""
    private var referenceId = ""

    // 0: reset with a request object, 1: reset with an OTP and reference id
    private var resetType = 0

    /**
     * A missing string extra becomes "". A missing EXTRAS_TYPE becomes 0 through getInt's default,
     * which selects the request path. With no extras bundle at all, every field keeps its initial
     * value.
     */
    fun readIntentExtras() {
        intent.extras?.let { extras ->
            resetPasswordRequest = extras.getParcelable(getExtraKey())
            detail = extras.getString("EXTRAS_DETAIL") ?: ""
            otp = extras.getString("EXTRAS_OTP") ?: ""
            referenceId = extras.getString("EXTRAS_REFERNCE_ID") ?: ""
            resetType = extras.getInt("EXTRAS_TYPE")
        }
    }

    /**
     * Puts both frames back to a width-2 gray stroke and hides the banner and both "required"
     * hints, so a new submit starts with no error from the previous answer. It reads dataManager,
     * so applyTheme must have run first.
     */
    fun clearErrors() {
        frameNewPassword.setStrokeResAndColor(2, R.color.gray)
        frameConfirmPassword.setStrokeResAndColor(2, R.color.gray)
        edtNewPassword.setTextColorHex(dataManager.getLoginTextColor())
        edtNewPassword.setTextColorHex(dataManager.getLoginTextColor())
        layoutError.visibility = View.GONE
        tvFillConfirmPassword.visibility = View.GONE
        tvFillNewPassword.visibility = View.GONE
    }

    override fun initProgressDialog() { progressDialog = ProgressDialog(this) }

    /**
     * Injection has to finish before attachView, because presenter is a lateinit field. Extras are
     * read before initPresenterData, since the setup steps can reach setLabels, which
     * reads detail.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectNewResetPassword(this)
        presenter.attachView(this)
        readIntentExtras()
        initPresenterData()
    }

    /**
     * The presenter is detached after super.onDestroy, so it no longer holds this view.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /**
     * This is the only place dataManager is assigned. clearErrors, setLabels,
     * applyBackground and showNewPasswordError all read it, so this must run before any of them
     * or the lateinit access throws.
     */
    override fun applyTheme(mDataManager: DataManager) {
        // Once this assignment runs, every later dataManager read in this class works.
        dataManager = mDataManager
        layoutError.setBackgroundTintHex("#F9320C")
        iv_error_common.setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN)
        tvError.setTextColorRes(R.color.white)
        tvResetPasswordTitle.setTextColorHex(mDataManager.getLoginTextColor())
        tvResetPasswordSuggest.setTextColorHex(mDataManager.getLoginTextColor())
        tilNewPassword.setTextColorHex(mDataManager.getLoginTextColor())
        tilConfirmPassword.setTextColorHex(mDataManager.getLoginTextColor())
        edtNewPassword.setTextColorRes(R.color.black)
        edtNewPassword.setBackgroundTintRes(R.color.black)
        edtConfirmPassword.setTextColorRes(R.color.black)
        edtConfirmPassword.setBackgroundTintRes(R.color.black)
        iv_eye_new.setColorFilter(ContextCompat.getColor(this, R.color.gray), PorterDuff.Mode.SRC_IN)
        iv_eye_confirm.setColorFilter(ContextCompat.getColor(this, R.color.gray), PorterDuff.Mode.SRC_IN)
        btnResetPassword.setBackgroundTintHex(mDataManager.getLoginButtonColor())
        btnResetPassword.setTextColorHex(mDataManager.getLoginButtonTextColor())
        btnReturnToLogin.setTextColorHex(mDataManager.getLoginTextColor())
        tvCredit.setTextColorHex(mDataManager.getLoginTextColor())
        imgCredit.setImageTintHex(mDataManager.getLoginTextColor())
    }

    override fun setLabels() {
        tvResetPasswordSuggest.text = dataManager.getDict("error_account_force_reset_password")
        // When detail is "error_account_password_expired", the user must set a new password and is
        // offered no way back to login.
        if (detail == "error_account_password_expired") {
            btnReturnToLogin.visibility = View.GONE
        }
        tvResetPasswordTitle.text = dataManager.getDict("reset_password")
        tilNewPassword.text = dataManager.getDict("new_password")
        tilConfirmPassword.text = dataManager.getDict("confirm_password")
        edtNewPassword.hint = dataManager.getDict("new_password")
        edtConfirmPassword.hint = dataManager.getDict("confirm_password")
        btnResetPassword.text = dataManager.getDict("reset_password")
        // Visibility is set here for both cases, so any other detail, including "", shows the
        // button again.
        btnReturnToLogin.visibility = if (detail == "error_account_password_expired") View.GONE else View.VISIBLE
        btnReturnToLogin.text = dataManager.getDict("return_login")
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint flags already set and only adds the
        // underline.
        btnReturnToLogin.setPaintFlags(btnReturnToLogin.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
    }

    /**
     * Runs a fixed sequence of presenter calls and wires the back layout partway through.
     */
    fun initPresenterData() {
        presenter.showOtpSent()
        presenter.openHome()
        presenter.openLogin()
        presenter.showTimeout()
        bindBackButton()
        presenter.showDismiss()
        presenter.showEmptyState()
        presenter.showServerError()
        presenter.showNetworkError()
        presenter.showLoading()
        presenter.showError()
        presenter.hideKeyboard()
        presenter.showSuccess()
    }

    override fun setReturnLoginListener() {
        // This button only finishes the activity. The dialog's return path in onReturnToLogin may
        // instead open the login screen.
        btnReturnToLogin.setOnClickListener(View.OnClickListener {
            onReturnToLoginClick()
        })
    }

    fun bindBackButton() {
        layout_reset_password_back.setOnClickListener { onLayoutBackClick() }
    }

    override fun setNewPasswordToggleListener() {
        iv_eye_new.setOnClickListener(View.OnClickListener { presenter.hideKeyboard() })
    }

    override fun setConfirmPasswordToggleListener() {
        iv_eye_confirm.setOnClickListener(View.OnClickListener { presenter.showSuccess() })
    }

    override fun setSubmitListener() {
        btnResetPassword.setOnClickListener { submitOnClick() }
    }

    override fun toggleConfirmPasswordVisibility() {
        // When the flag is true, assigning PasswordTransformationMethod masks the text. When it is
        // false, setting the method to null shows plain text. The flag and the icon are updated in
        // the same branch.
        if (confirmPasswordHidden) {
            edtConfirmPassword.transformationMethod = PasswordTransformationMethod()
            confirmPasswordHidden = false
            iv_eye_confirm.setImageResource(R.drawable.ic_eye_closed)
        } else {
            edtConfirmPassword.transformationMethod = null
            confirmPasswordHidden = true
            iv_eye_confirm.setImageResource(R.drawable.ic_eye)
        }
    }

    override fun toggleNewPasswordVisibility() {
        // Same scheme as toggleConfirmPasswordVisibility, applied to the new-password field and
        // iv_eye_new.
        if (newPasswordHidden) {
            edtNewPassword.transformationMethod = PasswordTransformationMethod()
            newPasswordHidden = false
            iv_eye_new.setImageResource(R.drawable.ic_eye_closed)
        } else {
            edtNewPassword.transformationMethod = null
            newPasswordHidden = true
            iv_eye_new.setImageResource(R.drawable.ic_eye)
        }
    }

    override fun showProgress() {
        // progressDialog is set only in initProgressDialog, so this, hideProgress and showContent
        // throw if called before it.
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismiss()
    }

    override fun showContent() {
        // Dismisses the same dialog as hideProgress, so showing content also ends any loading
        // indicator.
        progressDialog.dismiss()
    }

    /**
     * The button stays enabled: empty fields are reported from the server's answer
     * (showNewPasswordError).
     */
    override fun updateButtonState() {
        btnResetPassword.isEnabled = true
    }

    /**
     * Only the last message in the list counts. For example, ["x", "length"] gives "length", which
     * shows the banner with the "password_length" text. A null list gives "", which is handled
     * like "This field may not be blank.": empty fields are marked below.
     */
    override fun showNewPasswordError(mResetPasswordErrorResponse: ResetPasswordErrorResponse) {
        Logger.debug("mResetPasswordErro" + mResetPasswordErrorResponse.getNew_password())

        val error_length = mResetPasswordErrorResponse.getNew_password()
        if (error_length != null) {
            newPasswordError = mResetPasswordErrorResponse.getNew_password().get(mResetPasswordErrorResponse.getNew_password().size - 1)
        } else {
            newPasswordError = ""
        }

        if (newPasswordError == "This field may not be blank." || newPasswordError == "") {
            // Exactly one branch runs. Both fields empty marks both. Only the new field empty
            // marks it. Only the confirm field empty marks that one. If both are filled, nothing
            // is shown.
            if (edtNewPassword.text.isNullOrEmpty() && edtConfirmPassword.text.isNullOrEmpty()) {
                frameConfirmPassword.setStrokeHexAndColor(2, dataManager.getProgressCanceledColor())
                tvFillConfirmPassword.visibility = View.VISIBLE
                tvFillConfirmPassword.text = dataManager.getDict("required_confirm_password")
                tvFillConfirmPassword.setTextColorHex(dataManager.getProgressCanceledColor())
                frameNewPassword.setStrokeHexAndColor(2, dataManager.getProgressCanceledColor())
                tvFillNewPassword.visibility = View.VISIBLE
                tvFillNewPassword.text = dataManager.getDict("required_new_password")
                tvFillNewPassword.setTextColorHex(dataManager.getProgressCanceledColor())

            } else if (edtNewPassword.text!!.isEmpty()) {
                frameNewPassword.setStrokeHexAndColor(2, dataManager.getProgressCanceledColor())
                tvFillNewPassword.visibility = View.VISIBLE
                tvFillNewPassword.text = dataManager.getDict("required_new_password")
                tvFillNewPassword.setTextColorHex(dataManager.getProgressCanceledColor())

            } else if (edtConfirmPassword.text.isNullOrEmpty()) {
                frameConfirmPassword.setStrokeHexAndColor(2, dataManager.getProgressCanceledColor())
                tvFillConfirmPassword.visibility = View.VISIBLE
                tvFillConfirmPassword.text = dataManager.getDict("required_confirm_password")
                tvFillConfirmPassword.setTextColorHex(dataManager.getProgressCanceledColor())
            }
        } else {
            // Any other message is itself used as the dictionary key for the banner text. Only
            // "length" is mapped to a different key.
            layoutError.visibility = View.VISIBLE

            if (newPasswordError != "length") {
                tvError.text = dataManager.getDict(newPasswordError)
            } else {
                tvError.text = dataManager.getDict("password_length")
            }
        }
    }

    override fun showConfirmDialog() {
        val mNewPasswordDialog = NewPasswordDialog(this, dataManager)
        // Passes this as the ReturnToLoginListener, so the dialog's return action reaches
        // onReturnToLogin.
        mNewPasswordDialog.show(NewPasswordDialog.getStateCompleted(), null, this)
    }

    override fun showProgress(nErrorCode: Int) {
        // Hands the numeric error code to ServiceResult.onAlertError, using the presenter's
        // dataManager instead of this class's field.
        ServiceResult.onAlertError(this, nErrorCode, presenter.dataManager)
    }

    override fun onReturnToLogin() {
        // resetType 1 opens login through NewLoginActivity.launchWithDeepLink. Any other value
        // just finishes, returning to whatever screen started this one.
        if (resetType == 1) {
            NewLoginActivity.launchWithDeepLink(this)
        } else {
            finish()
        }
    }

    fun onDialogClosed() {
    }

    override fun applyBackground() {
        layoutBG.loadBackgroundImage(dataManager.getLoginBackground())
    }

    fun submitOnClick() {
        // Errors are cleared before the request goes out, so only the answer to this attempt can
        // mark fields again.
        clearErrors()
        submitResetPassword()
    }

    private fun onLayoutBackClick() {
        onBackPressed()
    }

    private fun onReturnToLoginClick() {
        finish()
    }

    override fun addNewPasswordWatcher() {
        edtNewPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Runs after every edit to the new password, including deletions. The before and
                // on-change hooks do nothing.
                presenter.showRetry()
            }
        })
    }

    override fun addConfirmPasswordWatcher() {
        edtConfirmPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Same presenter call as the new-password watcher, so editing either field
                // triggers it.
                presenter.showRetry()
            }
        })
    }

    override fun onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives RESULT_OK
        // even on a plain back press.
        this.setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun showError(throwable: Throwable) {
        Logger.error(throwable.message.toString())
        showToast(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar home item goes through onBackPressed, so it also sets RESULT_OK. The
            // method still returns whatever super reports.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun submitResetPassword() {
        // Calls KeyboardUtil.setupHideKeyboard with layoutBG before either path is sent.
        KeyboardUtil.setupHideKeyboard(this, layoutBG)

        when (resetType) {
            0 -> {
                // The safe calls skip the copy when the request is null. The field texts are
                // copied in even if empty, and the server's answer reports blanks.
                resetPasswordRequest?.new_password = edtNewPassword.text.toString()
                resetPasswordRequest?.confirm_password = edtConfirmPassword.text.toString()
                // When checkNetworkAvailable returns false, nothing is sent and the fields keep
                // their cleared error state.
                if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
                    presenter.resetPassword(resetPasswordRequest!!)
                }
            }

            // This path never reads resetPasswordRequest. A resetType other than 0 or 1 matches no
            // branch, and submitting then sends nothing.
            1 -> {
                if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
                    presenter.resetPasswordWithOtp(edtNewPassword.text.toString(), edtConfirmPassword.text.toString(), otp, referenceId)
                }
            }
        }
    }
}
