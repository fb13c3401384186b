/*
 * Screen where the user types a username or email to request a password-reset OTP, driven by an
 * injected ForgotPasswordPresenter that it drives and that it serves through the
 * ForgotPasswordView methods. onCreate injects, attaches itself to the presenter, then fires a
 * fixed series of presenter calls. Two pieces of state are filled in through the view interface
 * rather than in onCreate: the DataManager, stored by applyLoginTheme, and the progress dialog,
 * built by initProgressDialog. Labels, status, background and submit all read those fields, so the
 * two setters have to run first. Outcomes reach the screen through navigateToResult, showStatus,
 * showError and the error-code overload of showProgress.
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
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import con.conicle.aia.betogether.R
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
import com.talsazo.hrd.ui.login.forgot.result.ForgotPasswordResultActivity
import com.talsazo.hrd.util.NetworkUtils
import app.forgotpassword.ForgotPasswordPresenter
import app.forgotpassword.ForgotPasswordView
import javax.inject.Inject
import style.loadBackgroundImage
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setTextColorHex
import logging.Logger

class ForgotPasswordActivity : BaseMvpActivity(), ForgotPasswordView, PasswordCustomDialog.PasswordResultListener {

    //<editor-fold defaultstate="collapsed" desc="Presenter">
    @Inject
    lateinit var presenter: ForgotPasswordPresenter
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Components">
    private lateinit var mDataManager: DataManager
    /**
     * Created only in initProgressDialog; show or dismiss before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDialogProgressCustom: ProgressDialog
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Life Cycle">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is a lateinit filled by this injection, so it has to come before
        // attachView.
        activityComponent.injectForgotPassword(this)
        presenter.attachView(this)

        // Runs only after the view is attached, so any presenter call that reaches back into this
        // view has a target.
        loadInitialData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate; runs after super.onDestroy.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The home arrow acts as back, but the method still falls through and returns the
            // superclass result rather than true.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Bind Interface">
    override fun bindReturnButton() {
        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).setOnClickListener {
            finish()
        }
    }
    override fun bindSubmitClick() {
        findViewById<ButtonCustom>(ViewIds.btnNext).setOnClickListener {
            submitEmail()
        }
    }
    override fun bindEmailInput() {
        val edtEmailTextChanged = object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // Fires after every edit, including deletions, so the presenter call repeats on
                // each keystroke.
                presenter.openContactUs()
            }
            override fun beforeTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) { }
            override fun onTextChanged(charSequence: CharSequence, p1: Int, p2: Int, p3: Int) { }
        }
        findViewById<TextInputEditTextCustom>(ViewIds.edtEmail)
            .addTextChangedListener(edtEmailTextChanged)
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Extensions">
    override fun updateSubmitButtonState() {
        val btnSubmit = findViewById<ButtonCustom>(ViewIds.btnNext)
        val edtEmail = findViewById<TextInputEditTextCustom>(ViewIds.edtEmail)
        val emailText = edtEmail.text
        // Only null or zero-length text disables the button; a field holding just " " counts as
        // filled and enables it, since isNullOrEmpty does not trim.
        if (emailText.isNullOrEmpty()) {
            btnSubmit.isEnabled = false
        }
        else {
            btnSubmit.isEnabled = true
        }
    }
    fun loadInitialData() {
        presenter.showDataManagerDetails()
        presenter.openHelp()
        presenter.openLogin()
        presenter.goBack()
        presenter.openRegister()
        presenter.openContactUs()
        presenter.openTerms()
        presenter.openPrivacy()
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="ForgotPasswordView">
    override fun getLayoutId(): Int {
        return R.layout.activity_forgot_password
    }
    override fun applyLoginTheme(mDataManager: DataManager) {
        // This is the only place mDataManager is assigned; loadLabels, showStatus, applyBackground
        // and submitEmail fail with UninitializedPropertyAccessException if they run before it.
        this.mDataManager = mDataManager
        //layoutEmail
        findViewById<android.view.View>(ViewIds.layoutEmail).setBackgroundTintHex(mDataManager.loginTextColor
        )
        //ivEmailIcon
        findViewById<ImageView>(ViewIds.ivEmailIcon).setColorFilter(
            android.graphics.Color.parseColor(mDataManager.loginTextColor),
            android.graphics.PorterDuff.Mode.SRC_IN
        )
        //tvForgotPasswordTitle
        findViewById<android.widget.TextView>(ViewIds.tvForgotPasswordTitle).setTextColorHex(mDataManager.loginTextColor
        )
        //tvForgotPasswordSuggest
        findViewById<android.widget.TextView>(ViewIds.tvForgotPasswordSuggest).setTextColorHex(mDataManager.loginTextColor
        )
        //edtEmail
        findViewById<android.widget.TextView>(ViewIds.edtEmail).setTextColorHex(mDataManager.loginTextColor)
        // The email field is looked up twice, once as a TextView for text colour and once as a
        // View for the tint, both set from loginTextColor.
        findViewById<android.view.View>(ViewIds.edtEmail).setBackgroundTintHex(mDataManager.loginTextColor)
        //btnNext
        findViewById<android.view.View>(ViewIds.btnNext).setBackgroundTintHex(mDataManager.loginButtonColor)
        // The submit button takes two separate colours, loginButtonColor for its tint and
        // loginButtonTextColor for its label.
        findViewById<android.widget.TextView>(ViewIds.btnNext).setTextColorHex(mDataManager.loginButtonTextColor)
        //btnReturnToLogin
        findViewById<android.widget.TextView>(ViewIds.btnReturnToLogin).setTextColorHex(mDataManager.loginTextColor)
        //lineEmail
        findViewById<android.view.View>(ViewIds.lineEmail).setBackgroundColorHex(mDataManager.loginTextColor)

    }
    override fun initProgressDialog() {
        mDialogProgressCustom = ProgressDialog(this)
    }
    fun showProgress() {
        mDialogProgressCustom.show()
    }
    override fun hideProgress() {
        mDialogProgressCustom.dismiss()
    }
    override fun showContent() {
        // Showing content means only dismissing the progress dialog, the same as hideProgress.
        mDialogProgressCustom.dismiss()
    }
    override fun showError(error: Throwable) {
        // A Throwable with a null message logs and toasts the literal text "null", because
        // toString on a null String? yields it.
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        // Runs after the toast, so the generic ServiceResult handling comes on top of the message
        // already shown.
        ServiceResult.onThrowableException(this, error)
    }
    override fun loadLabels() {
        findViewById<TextViewCustom>(ViewIds.tvForgotPasswordTitle).text =
            mDataManager.getDict("forgot_password")

        findViewById<TextViewCustom>(ViewIds.tvForgotPasswordSuggest).text =
            mDataManager.getDict("forgot_password_suggest")

        findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).hint =
            mDataManager.getDict("username_or_email")

        findViewById<TextViewCustom>(ViewIds.btnReturnToLogin).apply {
            text = mDataManager.getDict("return_login")
            // OR-ing keeps the existing paint flags and only adds the underline.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        findViewById<ButtonCustom>(ViewIds.btnNext).text =
            mDataManager.getDict("submit")
    }
    override fun showStatus(status: String) {
        // Nothing here hides the layout again, so once shown the status stays visible for the life
        // of the screen.
        findViewById<LinearLayout>(ViewIds.layoutStatus).visibility = View.VISIBLE
        // The status string is used as a dictionary key, not shown as is.
        findViewById<TextViewCustom>(ViewIds.tvStatus).text = mDataManager.getDict(status)
    }
    override fun showProgress(errorCode: Int) {
        // Despite the name, this overload shows no progress dialog; it hands the code and the
        // presenter's DataManager to ServiceResult's error alert.
        ServiceResult.onAlertError(this, errorCode, presenter.getDataManager())
    }
    override fun applyBackground(){
        findViewById<android.view.View>(ViewIds.layoutBG).loadBackgroundImage(mDataManager.loginBackground)
    }
    override fun navigateToResult(mForgotPassword: ForgotPassword) {
        // Mode 1 is chosen when either contact field is non-null, e.g. email null and phone set
        // still gives 1; only both null gives 2.
        if (mForgotPassword.email != null || mForgotPassword.phone != null) {
            ForgotPasswordResultActivity.start(
                this,
                findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).text.toString(),
                mForgotPassword,
                1)
        }
        else {
            ForgotPasswordResultActivity.start(
                this,
                findViewById<TextInputEditTextCustom>(ViewIds.edtEmail).text.toString(),
                mForgotPassword,
                2)
        }
    }
    override fun onPasswordDialogConfirmed() {
        // Confirming the password dialog closes this screen.
        finish()
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Methods">
    fun submitEmail() {
        // Nothing is sent when the network check fails; the check gets the data manager, so it
        // fails if applyLoginTheme has not run.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            val identity = findViewById<TextInputEditTextCustom>(ViewIds.edtEmail)
                .text.toString()
            // The raw field text goes out untrimmed, so leading or trailing spaces are part of the
            // identity.
            presenter.requestForgotPasswordOtp(identity)
        }
    }
    //</editor-fold>

    companion object Launcher {
        fun start(activity: Activity) {
            // Opens the screen with no extras, so all content comes from the presenter and
            // DataManager.
            activity.startActivity(
                Intent(activity, ForgotPasswordActivity::class.java))
        }
    }
}
