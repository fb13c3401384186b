/*
 * Runs the login screen as the view half of an MVP pair: the presenter calls the view methods to
 * wire listeners, theme the screen from DataManager settings and report outcomes, while the
 * activity starts each sign-in route and passes the resulting token or credentials back to the
 * presenter. The login button's route comes from the presenter's login-account code, unless the
 * screen was opened for the local username and password form. Azure (ADAL or MSAL), web view,
 * Google, Facebook and QR flows return through callbacks or through onActivityResult, which
 * branches on the loginType field set just before launch. loginInProgress blocks a second single
 * sign-on start until a result, error or cancel clears it. After a profile loads, the screen
 * follows a pending deep link or opens the main screen.
 */
package com.talsazo.hrd.ui.login

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import con.conicle.aia.betogether.R
import app.consent.PdpaTermsDialog
import app.model.consent.PdpaResponse
import app.ui.DeepLinkHandler
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.RequestNotSuccessDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextInputEditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.MsalRequest
import com.talsazo.hrd.data.model.request.ResetPasswordRequest
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.config.ConfigResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.forgot.ForgotPasswordActivity
import com.talsazo.hrd.ui.login.lock.AccountLockActivity
import com.talsazo.hrd.ui.login.register.RegisterActivity
import com.talsazo.hrd.ui.login.reset.ResetPasswordActivity
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.cloudemy.CloudemyActivity
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import com.talsazo.hrd.util.NetworkUtils
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.microsoft.aad.adal.AuthenticationContext
import com.microsoft.aad.adal.AuthenticationResult
import com.microsoft.aad.adal.PromptBehavior
import com.microsoft.identity.client.AcquireTokenParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.IPublicClientApplication
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.Prompt
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import java.util.Arrays
import javax.inject.Inject
import logging.Logger
import style.setTextLinks
import style.loadBackgroundImage
import style.loadBackgroundImageRounded
import style.loadCircularImage
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setImageTintHex
import style.setImageTintRes
import style.setStrokeHexAndColor
import style.setStrokeResAndColor
import style.setTextColorHex
import style.setTextColorRes

/**
 * Acts as the presenter's LoginView and as the ConfirmDialog listener passed when the user
 * declines the terms, so the dialog's callbacks come back to this activity.
 */
class LoginActivity : BaseMvpActivity(), LoginView, ConfirmDialog.ConfirmListener {

    /**
     * Filled by activityComponent.injectLogin in onCreate, so nothing may touch the presenter
     * before that call.
     */
    @Inject
    lateinit var presenter : LoginPresenter2
    /**
     * Created only in showSuccess, or in showProgress2 through it. hideProgress shows the dialog
     * and showContent dismisses it, so either one called before creation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDialogProgressCustom : ProgressDialog

    /**
     * Rebuilt on every Google tile tap; handleGoogleSignInResult signs out through it after each
     * attempt.
     */
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    /**
     * Set by attachDataManager; every theming, text and routing method reads it, so that call must
     * come before them.
     */
    private lateinit var dataManager : DataManager
    /**
     * ADAL context for the configured tenant, built by initAdalContext; onActivityResult builds it
     * if it is not yet initialized when an Azure result arrives.
     */
    private lateinit var mAuthContext : AuthenticationContext
    /**
     * Stays null until createSingleAccountPublicClientApplication reports onCreated;
     * acquireMsalToken falls back to a fresh startAzureLogin while it is null.
     */
    private var msalApplication: ISingleAccountPublicClientApplication? = null

    /**
     * Flipped on every showProgress() call; true means the next call masks the password and dims
     * the eye icon.
     */
    private var passwordHidden = true
    /**
     * The activity never changes it, so presenter.login always receives true.
     */
    private var rememberMe = true
    /**
     * Replaced on each Facebook tap; onActivityResult forwards results to it only when loginType
     * is "facebook", which that tap sets.
     */
    private lateinit var mCallbackManager: CallbackManager
    /**
     * Set by the single sign-on branch of the login button; cleared by showContent,
     * onProfileLoaded, most onActivityResult branches and the ADAL and MSAL error and cancel
     * callbacks.
     */
    private var loginInProgress = false
    /**
     * Picks the onActivityResult branch for a returning activity; the empty start value matches no
     * branch, so results before any login attempt are ignored.
     */
    private var loginType = ""

    /**
     * Read from the "superduperadmin" extra, 0 when absent; the value 1 makes onCreate click the
     * QR tile automatically.
     */
    private var superAdminMode = 0

    /**
     * When true, isExternalLoginType returns true for every account code, the button shows the
     * plain login label and the local-login tile stays hidden.
     */
    private var fromTalsazoLogin = false
    /**
     * Parsed only from a non-empty extra; in onProfileLoaded it wins over any dynamic link URL
     * stored in DataManager.
     */
    private var deepLinkUri: Uri? = null
    /**
     * Holds at most one consent dialog; onLoginResult dismisses the old one before making the
     * next.
     */
    private var pendingConsentFlow: PdpaTermsDialog? = null

    /**
     * A confirm from the decline warning dialog takes no action in this activity.
     */
    override fun onConfirm(text_header: String) {}

    /**
     * When the form applies, a tap logs in with the typed username and password. Otherwise the
     * presenter's account code picks the flow: "1" Azure, "7" OAuth, "3" ptt, "12" cmu, "13" AWS
     * Cognito; "3" and "7" share startOAuthLogin, which branches on the code again.
     * isExternalLoginType returns false only for these five codes, so the else branch always
     * matches one of them.
     */
    override fun showSocialLogin() {
        findViewById<ButtonCustom>(ViewIds.btnLogin).setOnClickListener {
            if (isExternalLoginType()) {
                loginType = "default"
                handleLoginResult("default")
            } else if (!loginInProgress) {
                // Set before starting, so further taps while a flow is open fall through both
                // branches and do nothing.
                loginInProgress = true
                if (presenter.getLoginAccount() == "1") {
                    loginType = "azure"
                    startAzureLogin()
                } else if (presenter.getLoginAccount() == "7") {
                    loginType = "oauth"
                    startOAuthLogin()
                } else if (presenter.getLoginAccount() == "3") {
                    loginType = "ptt"
                    startOAuthLogin()
                } else if (presenter.getLoginAccount() == "12") {
                    loginType = "cmu"
                    startCmuLogin()
                } else if (presenter.getLoginAccount() == "13") {
                    loginType = "aws_cognito"
                    startAwsCognitoLogin()
                }
            }
        }
    }

    override fun showProgress(errorCode: Int) {
        // Hands the numeric error code and DataManager to ServiceResult.onAlertError.
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    /**
     * Logs the message, shows it in the form error row, then lets ServiceResult react to the
     * throwable; a null message is shown as the text "null" by the string template.
     */
    override fun showError(error: Throwable) {
        Logger.error("${error.message}")
        showError("${error.message}")
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Toggles password masking. From the start value true, the first call sets
     * PasswordTransformationMethod, dims the icon to 0.5 and stores false; the next call removes
     * the transformation, restores alpha 1 and stores true.
     */
    override fun showProgress() {
        if (passwordHidden) {
            findViewById<TextInputEditTextCustom>(ViewIds.edtPassword).transformationMethod = PasswordTransformationMethod()
            findViewById<ImageView>(ViewIds.imgShowPassword).alpha = 0.5f
            passwordHidden = false
        } else {
            findViewById<TextInputEditTextCustom>(ViewIds.edtPassword).transformationMethod = null
            findViewById<ImageView>(ViewIds.imgShowPassword).alpha = 1f
            passwordHidden = true
        }
    }

    override fun hideProgress() {
        // Relies on showSuccess having created the dialog first.
        mDialogProgressCustom.show()
    }

    override fun showSuccess() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun hideProgress2() {
        // Each tap of the show-password icon is passed to presenter.showTerms.
        findViewById<ImageView>(ViewIds.imgShowPassword).setOnClickListener {
            presenter.showTerms()
        }
    }

    /**
     * After every edit of the username field the presenter's showHome runs; each extra call of
     * this method adds another watcher, so an edit would call showHome once per registration.
     */
    override fun showSplash() {
        val editText1 = object: TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                presenter.showHome()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        }

        findViewById<TextInputEditTextCustom>(ViewIds.edtUsername).addTextChangedListener(editText1)
    }

    /**
     * Same watcher as showSplash, attached to the password field, so edits in either field reach
     * presenter.showHome.
     */
    override fun showCaptcha() {
        val editText2 = object: TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                presenter.showHome()
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
        }

        findViewById<TextInputEditTextCustom>(ViewIds.edtPassword).addTextChangedListener(editText2)
    }

    override fun openTerms() {
        // Taps on the forgot-password link are passed to presenter.showLoginSuccess.
        findViewById<TextViewCustom>(ViewIds.btnForgotPassword).setOnClickListener {
            presenter.showLoginSuccess()
        }
    }

    override fun dismissDialog() {
        // The screen background always loads; the rounded form card below is shown only when its
        // image URL is non-empty and is hidden otherwise.
        findViewById<ConstraintLayout>(ViewIds.layoutBG).loadBackgroundImage(dataManager.loginBackground)

        if (dataManager.loginFormBackground.isNotEmpty()) {
            findViewById<LinearLayout>(ViewIds.layoutBGForm).visibility = View.VISIBLE
            findViewById<LinearLayout>(ViewIds.layoutBGForm).loadBackgroundImageRounded(dataManager.loginFormBackground)
        } else {
            findViewById<LinearLayout>(ViewIds.layoutBGForm).visibility = View.GONE
        }
    }

    override fun showPasswordError() {
        // Loads the configured logo image, cropped to a circle, into the logo view.
        findViewById<ImageView>(ViewIds.imgLogo).loadCircularImage(dataManager.loginLogo)
    }

    override fun onLoginResult(pdpaResponse: PdpaResponse?, type: String) {
        // Dismissing and clearing first keeps a single consent dialog on screen when the presenter
        // reports a second result.
        pendingConsentFlow?.dismiss()
        pendingConsentFlow = null

        // The dialog reports user choices as action strings; any action not listed is ignored.
        pendingConsentFlow = PdpaTermsDialog(this, dataManager, type, pdpaResponse, { action, _ ->
            when (action) {
                "ACTION_ACCEPT_TERMS_CONDITION" -> {
                    // Accepting the terms tells the presenter the terms were agreed.
                    presenter.checkTerms(true)
                }
                "ACTION_DECLINE_TERMS_CONDITION" -> {
                    // Declining the terms does not log out directly; it shows a warning with
                    // cancel and confirm buttons whose callbacks come back to this activity.
                    ConfirmDialog(this, dataManager).show(
                            dataManager.getDict("warning"),
                            dataManager.getDict("you_will_not_be_able_to_access_web_and_app"),
                            dataManager.getDict("cancel"),
                            dataManager.getDict("confirm"),
                            this)
                }
                "ACTION_DECLINE_PRIVACY_NOTICE" -> {
                    // Declining the privacy notice logs out through the presenter.
                    presenter.logout()
                }
                "ACTION_ACCEPT_PRIVACY_NOTICE" -> {
                    presenter.checkPrivacyNotice()
                }
                else -> {}
            }
        })
        // Shown only after the field holds the new dialog, so a later call can dismiss it.
        pendingConsentFlow?.show()
    }

    /**
     * detail is a dictionary key translated by getDict. The form layout shows it in layoutError;
     * single sign-on layouts use layoutErrorAzure, because showNetworkError hides the form there.
     */
    override fun showEmailError(detail: String) {
        if (isExternalLoginType()) {
            findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.VISIBLE
            findViewById<TextViewCustom>(ViewIds.tvError).text = dataManager.getDict(detail)
        } else {
            findViewById<LinearLayout>(ViewIds.layoutErrorAzure).visibility = View.VISIBLE
            findViewById<TextViewCustom>(ViewIds.tvErrorAzure).text = dataManager.getDict(detail)
        }
    }

    override fun showError(error: String) {
        // Always uses the form error row and shows the text as given, without dictionary lookup.
        findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.VISIBLE
        findViewById<TextViewCustom>(ViewIds.tvError).text = error
    }

    // A 400 at login: the server took the form as incomplete.
    override fun showTimeout() = showEmailError("error_contact_admin")

    // LoginPresenter2 makes the dialog through showSuccess; this is the other presenter's call.
    override fun showProgress2() = showSuccess()

    /**
     * Shows the dictionary's inactive-user message in the error row that belongs to the current
     * layout, chosen as in showEmailError.
     */
    override fun showOtpScreen() {
        if (isExternalLoginType()) {
            findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.VISIBLE
            findViewById<TextViewCustom>(ViewIds.tvError).text = dataManager.getDict("error_inactive_user")
        } else {
            findViewById<LinearLayout>(ViewIds.layoutErrorAzure).visibility = View.VISIBLE
            findViewById<TextViewCustom>(ViewIds.tvErrorAzure).text = dataManager.getDict("error_inactive_user")
        }
    }

    /**
     * Closes any open consent dialog and reports the terms as not agreed to the presenter.
     */
    override fun onCancel2() {
        pendingConsentFlow?.dismiss()
        presenter.checkTerms(false)
    }

    override fun showMessage(detail: String) {
        // Clearing first keeps the typed credentials off the form if the user comes back from the
        // lock screen.
        clearInputs()
        AccountLockActivity.launch(this, detail)
    }

    override fun showRegister() {
        // Shows the forgot-password link only when DataManager enables it.
        if (dataManager.isForgotPassword) {
            findViewById<TextViewCustom>(ViewIds.btnForgotPassword).visibility = View.VISIBLE
        } else {
            findViewById<TextViewCustom>(ViewIds.btnForgotPassword).visibility = View.GONE
        }
    }

    override fun showForgotPassword() {
        // Clears the typed credentials before the forgot-password screen opens.
        clearInputs()
        ForgotPasswordActivity.start(this)
    }

    override fun navigateToHome() {
        // Enables the login button only when both fields hold text. Username "a" with an empty
        // password gives false; "a" and "b" give true. Text is not trimmed here, so spaces alone
        // count as filled.
        findViewById<ButtonCustom>(ViewIds.btnLogin).isEnabled = !(findViewById<TextInputEditTextCustom>(ViewIds.edtUsername).text == null || findViewById<TextInputEditTextCustom>(ViewIds.edtUsername).text!!.isEmpty()) && !(findViewById<TextInputEditTextCustom>(ViewIds.edtPassword).text == null || findViewById<TextInputEditTextCustom>(ViewIds.edtPassword).text!!.isEmpty())
    }

    override fun resetPassword(mResetPasswordRequest: ResetPasswordRequest, detail: String) {
        // Clears the inputs, then passes the request and detail on to the reset-password screen.
        clearInputs()
        ResetPasswordActivity.start(this, mResetPasswordRequest, detail, 0)
    }

    override fun showContent() {
        // Needs the dialog from showSuccess; also allows a new single sign-on start.
        mDialogProgressCustom.dismiss()
        loginInProgress = false
    }

    /**
     * Picks one destination in order: the deep link from the intent, then a stored dynamic link
     * URL, then the main screen. Only the main-screen branch finishes this activity.
     */
    override fun onProfileLoaded(mProfile: Profile) {
        loginInProgress = false
        if (deepLinkUri != null) {
            val dynamicLink = DeepLinkHandler(this)
            dynamicLink.handle(this, deepLinkUri!!)
        } else {
            if (dataManager.dynamicLinkUrl != "") {
                val dynamicUrl = dataManager.dynamicLinkUrl
                // Cleared before handling, so the stored link is used once and a later login does
                // not follow it again.
                dataManager.clearDynamicLinkUrl()

                val dynamicLink = DeepLinkHandler(this)
                val deepLink = Uri.parse(dynamicUrl)
                dynamicLink.handle(this, deepLink)
            } else {
                // isFromLogin tells the main screen it was opened straight after login.
                MainActivity.launcher.start(this, isFromLogin = true)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    fun onDialogCancel() {

    }

    override fun attachDataManager(dataManager: DataManager) {
        // Stored before any other use, because every line below and later presenter-driven methods
        // read it. Colors come as hex strings from DataManager.
        this.dataManager = dataManager

        Logger.debug("LoginBackend:${dataManager.loginBackend}")
        Logger.debug("EnableRegister :${dataManager.isEnableRegister}")
        Logger.debug("RegisterRedirect :${dataManager.registerRedirect}")

        findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorHex(dataManager.loginTextColor)

        // Error icons use the fixed status_error color whatever the configured text color is.
        findViewById<ImageView>(ViewIds.imgError).setColorFilter(ContextCompat.getColor(this, R.color.status_error), PorterDuff.Mode.SRC_IN)
        findViewById<TextViewCustom>(ViewIds.tvError).setTextColorHex(dataManager.loginTextColor)

        findViewById<ImageView>(ViewIds.imgErrorAzure).setColorFilter(ContextCompat.getColor(this, R.color.status_error), PorterDuff.Mode.SRC_IN)
        findViewById<TextViewCustom>(ViewIds.tvErrorAzure).setTextColorHex(dataManager.loginTextColor)

        findViewById<TextInputEditTextCustom>(ViewIds.edtUsername).setTextColorHex(dataManager.loginTextColor)
        // The text color also tints each input's background, so the underline matches the text.
        findViewById<TextInputEditTextCustom>(ViewIds.edtUsername).setBackgroundTintHex(dataManager.loginTextColor)
        findViewById<TextInputEditTextCustom>(ViewIds.edtPassword).setTextColorHex(dataManager.loginTextColor)
        findViewById<TextInputEditTextCustom>(ViewIds.edtPassword).setBackgroundTintHex(dataManager.loginTextColor)
        findViewById<ImageView>(ViewIds.imgShowPassword).setColorFilter(ContextCompat.getColor(this, R.color.gray), PorterDuff.Mode.SRC_IN)

        findViewById<TextViewCustom>(ViewIds.btnForgotPassword).setTextColorHex(dataManager.loginButtonColor)
        findViewById<ButtonCustom>(ViewIds.btnLogin).setBackgroundTintHex(dataManager.loginButtonColor)
        findViewById<ButtonCustom>(ViewIds.btnLogin).setTextColorHex(dataManager.loginButtonTextColor)
        findViewById<TextViewCustom>(ViewIds.tvVersion).setTextColorHex(dataManager.loginTextColor)
        findViewById<View>(ViewIds.linePassword).setBackgroundColorHex(dataManager.loginTextColor)
        findViewById<View>(ViewIds.lineUsername).setBackgroundColorHex(dataManager.loginTextColor)
        findViewById<View>(ViewIds.lineOr1).setBackgroundColorHex(dataManager.loginTextColor)

        // The Facebook and QR tiles use fixed resource colors instead of configured ones.
        findViewById<LinearLayout>(ViewIds.layoutFacebook).setBackgroundTintRes(R.color.colorFacebook)
        findViewById<ImageView>(ViewIds.imgFacebook).setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_IN)
        findViewById<ImageView>(ViewIds.imgQrcode).setImageTintRes(R.color.black)
        findViewById<TextViewCustom>(ViewIds.tvQrcode).setTextColorRes(R.color.black)
        findViewById<LinearLayout>(ViewIds.layoutQrcode).setStrokeResAndColor(2, R.color.black)

        findViewById<TextViewCustom>(ViewIds.tvCredit).setTextColorHex(dataManager.loginTextColor)
        // Footer credit text and logo take their opacity from DataManager, separate from their
        // color.
        findViewById<TextViewCustom>(ViewIds.tvCredit).alpha = dataManager.loginBottomTextAlpha

        findViewById<ImageView>(ViewIds.imgCredit).setImageTintHex(dataManager.loginTextColor)
        findViewById<ImageView>(ViewIds.imgCredit).alpha = dataManager.loginBottomLogoImageAlpha

        // clearFields tints this tile again with the local-button colors, so whichever of the two
        // runs later decides its look.
        findViewById<LinearLayout>(ViewIds.layoutTalsazo).setBackgroundTintHex(dataManager.loginButtonColor)
        findViewById<TextViewCustom>(ViewIds.tvTalsazo).setTextColorHex(dataManager.loginButtonTextColor)


        if ("aiaUatFlavor" == "talsazoLitePackageFlavor") {
            findViewById<ImageView>(ViewIds.imgBack).visibility = View.VISIBLE
            // The back arrow clears the lite-package base path, sets the application's component
            // to null, opens CloudemyActivity and finishes this screen.
            findViewById<ImageView>(ViewIds.imgBack).setOnClickListener {
                dataManager.clearLitePackageBaseUrlPath()
                val app = application as BaseApplication
                app.applicationComponent = null
                CloudemyActivity.start(this)
                finish()
            }
        } else {
            findViewById<ImageView>(ViewIds.imgBack).visibility = View.GONE
        }
    }


    override fun clearFields() {
        // The title is made visible only for a non-empty login title; otherwise its layout
        // visibility stays as it is.
        if (dataManager.loginTitle.isNotEmpty()) {
            findViewById<TextViewCustom>(ViewIds.tvTitle).visibility = View.VISIBLE
            findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.loginTitle
        }
        // The username hint is the dictionary text for the configured account-login key, not a
        // fixed key.
        findViewById<EditText>(ViewIds.edtUsername).hint = dataManager.getDict(dataManager.accountLoginKey)
        findViewById<EditText>(ViewIds.edtPassword).hint = dataManager.getDict("password")
        findViewById<TextView>(ViewIds.btnForgotPassword).text = dataManager.getDict("forgot_password")
        // OR adds the underline flag while keeping the paint flags already set on the view.
        findViewById<TextView>(ViewIds.btnForgotPassword).paintFlags = findViewById<TextView>(ViewIds.btnForgotPassword).paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Codes "7" and "12" fall into the else branch and get the plain login label.
        when (presenter.getLoginAccount()) {
            "1" -> findViewById<Button>(ViewIds.btnLogin).text = dataManager.getDict("login_with_azure")
            "3" -> findViewById<Button>(ViewIds.btnLogin).text = dataManager.getDict("login_with_microsoft")
            "13" -> findViewById<Button>(ViewIds.btnLogin).text = dataManager.getDict("login_with_aws")
            else -> findViewById<Button>(ViewIds.btnLogin).text = dataManager.getDict("login")
        }

        // Show normal login button if this is talsazo login activity
        if (fromTalsazoLogin) {
            findViewById<Button>(ViewIds.btnLogin).text = dataManager.getDict("login")
        }

        findViewById<TextView>(ViewIds.tvTalsazo).text = dataManager.getDict("login_local")
        // A blank configured text color leaves the color attachDataManager set.
        if (dataManager.configLoginLocalButtonTextColor.isNotBlank()) {
            findViewById<TextViewCustom>(ViewIds.tvTalsazo).setTextColorHex(dataManager.configLoginLocalButtonTextColor)
        }
        findViewById<LinearLayout>(ViewIds.layoutTalsazo).setBackgroundTintHex(dataManager.configLoginLocalButtonColor)
        val configLoginLocalButtonTextColor = dataManager.configLoginLocalButtonTextColor
        val configLoginLocalBorderColor = dataManager.configLoginLocalBorderColor
        // Draws a 2-unit border in the configured border color, with the local-button text color
        // as the last argument.
        findViewById<LinearLayout>(ViewIds.layoutTalsazo).setStrokeHexAndColor(
            2,
            configLoginLocalBorderColor,
            null,
            configLoginLocalButtonTextColor)

        // setTextLinks makes only the "register_here" part clickable; two spaces separate it from
        // the leading phrase.
        findViewById<TextViewCustom>(ViewIds.tvRegister).text = String.format("%s  %s", dataManager.getDict("dont_have_account"), dataManager.getDict("register_here"))
        findViewById<TextViewCustom>(ViewIds.tvRegister).setTextColorHex(dataManager.loginTextColor)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // loginButtonColor must be a valid color string.
        findViewById<TextViewCustom>(ViewIds.tvRegister).setLinkTextColor(Color.parseColor(dataManager.loginButtonColor))
        findViewById<TextViewCustom>(ViewIds.tvRegister).setTextLinks(Pair(dataManager.getDict("register_here"), View.OnClickListener {
            this@LoginActivity.onRegisterLinkClick()
        }))
        findViewById<TextViewCustom>(ViewIds.tvCredit).text = dataManager.getDict("powered_by")
        findViewById<TextViewCustom>(ViewIds.tvQrcode).text = dataManager.getDict("login_with_qrcode")
        findViewById<TextViewCustom>(ViewIds.tvFacebook).text = dataManager.getDict("login_with_facebook")
        findViewById<TextViewCustom>(ViewIds.tvGoogle).text = dataManager.getDict("login_with_google")
    }

    /**
     * Views are only made visible here, never hidden: the option container appears when any option
     * is enabled, then each tile appears for its own flag.
     */
    override fun showWelcome() {

        if (dataManager.isEnableFacebookAuthentication
                || dataManager.isEnableGoogleAuthentication
                || dataManager.isEnableRegister
                || dataManager.loginQr
                || dataManager.mobileLoginTalsazoIsEnabled) {
            findViewById<LinearLayout>(ViewIds.layoutOtherLogin).visibility = View.VISIBLE
        }

        if(dataManager.isEnableFacebookAuthentication) {
            findViewById<LinearLayout>(ViewIds.layoutFacebook).visibility = View.VISIBLE
        }

        if(dataManager.isEnableGoogleAuthentication) {
            findViewById<LinearLayout>(ViewIds.layoutGoogle).visibility = View.VISIBLE
        }

        if(dataManager.isEnableRegister) {
            findViewById<TextViewCustom>(ViewIds.tvRegister).visibility = View.VISIBLE
        }

        if(dataManager.loginQr) {
            findViewById<LinearLayout>(ViewIds.layoutQrcode).visibility = View.VISIBLE
        }

        // enable talsazo login button in if condition
        if(dataManager.mobileLoginTalsazoIsEnabled && !fromTalsazoLogin) {
            // Hidden on a screen that was itself opened from this tile, so the local form cannot
            // open itself again.
            findViewById<LinearLayout>(ViewIds.layoutTalsazo).visibility = View.VISIBLE
        }

        findViewById<LinearLayout>(ViewIds.layoutFacebook).setOnClickListener {
            loginType = "facebook"
            // A new CallbackManager per tap; WEB_ONLY keeps Facebook login in a web flow, asking
            // for email and public_profile.
            mCallbackManager = CallbackManager.Factory.create()
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY)
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"))

            // Registered after login starts, which still works because the callback fires only
            // when onActivityResult forwards the result to mCallbackManager. Cancel and error only
            // log or do nothing.
            LoginManager.getInstance().registerCallback(mCallbackManager, object : FacebookCallback<LoginResult> {
                override fun onSuccess(result: LoginResult) {
                    val accessToken = result.accessToken.token
                    handleLoginResult("facebook", accessToken)
                }

                override fun onCancel() {
                }

                override fun onError(error: FacebookException) {
                    Logger.debug("Facebook onError. $error")
                }
            })
        }

        findViewById<LinearLayout>(ViewIds.layoutGoogle).setOnClickListener {
            loginType = "google"
            // Asks Google for an ID token issued for server_client_id plus the email; the ID token
            // is what handleLoginResult sends on.
            val googleOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(resources.getString(R.string.server_client_id))
                    .requestEmail()
                    .build()
            mGoogleSignInClient = GoogleSignIn.getClient(this, googleOptions)

            val signInIntent = mGoogleSignInClient.signInIntent
            // 888 is the request code that the "google" branch of onActivityResult checks.
            startActivityForResult(signInIntent, 888)
        }

        // Login with QRCode
        findViewById<LinearLayout>(ViewIds.layoutQrcode).setOnClickListener {
            // Clears the form before opening the scanner; 889 is the request code the "qr" branch
            // checks.
            clearInputs()
            loginType = "qr"
            QRCodeActivity.startForResult(this, 889)
        }

        // Talsazo login by username & password
        findViewById<LinearLayout>(ViewIds.layoutTalsazo).setOnClickListener {

            // Passes this screen's deep link extra to the new instance so it still applies after
            // the local login. No intent flags are set there, so this instance stays below it in
            // the back stack.
            val extras = intent.extras
            var deeplink: String? = null
            if (extras != null) {
                deeplink = extras.getString("EXTRAS_URI_DEEP_LINK")
            }

            startFromTalsazoLogin(this, true, deeplink)
        }
    }

    override fun showNetworkError() {
        // The form layout keeps the form visible. Single sign-on hides the form and makes the
        // option row INVISIBLE, which hides it but keeps its space in the layout.
        if (isExternalLoginType()) {
            findViewById<ConstraintLayout>(ViewIds.layoutLoginForm).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(ViewIds.layoutLoginForm).visibility = View.GONE
            findViewById<LinearLayout>(ViewIds.layoutLoginOption).visibility = View.INVISIBLE
        }
    }

    override fun showRetry() {
        // An empty footer hides the WebView; otherwise the footer HTML loads with CSS prepended.
        if (dataManager.loginFooter.isEmpty()) {
            findViewById<WebView>(ViewIds.webFooter).visibility = View.GONE
        } else {
            // A zero ARGB color makes the WebView background fully transparent over the screen
            // background.
            findViewById<WebView>(ViewIds.webFooter)?.setBackgroundColor(0x00000000)
            findViewById<WebView>(ViewIds.webFooter)?.settings?.javaScriptEnabled = true

            // The CSS loads the bundled IBM Plex Sans Medium font from app assets and uses the
            // login text color, so the footer matches the native text.
            val str = "<style type=\"text/css\">@font-face {font-family: ibmplexsansmedium;" +
                    "src: url(\"file:///android_asset/IBMPlexSans-Medium.ttf\")} " +
                    "body{text-align:center;font-size:14px !important;font-family:ibmplexsansmedium;" +
                    "color:${dataManager.loginTextColor}}</style>"

            // Loaded with an empty base URL as text/html in UTF-8; the CSS string comes first,
            // then the footer markup.
            findViewById<WebView>(ViewIds.webFooter)?.loadDataWithBaseURL("",
                "$str${dataManager.loginFooter}", "text/html", "UTF-8", "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection and attachView must come before any presenter call made below.
        activityComponent.injectLogin(this)
        presenter.attachView(this)

        // The intent extras must be read before the presenter setup, because isExternalLoginType
        // depends on fromTalsazoLogin.
        readIntentExtras()
        // Parses the presenter's config JSON; Gson throws JsonSyntaxException on malformed input,
        // which would escape onCreate.
        parseConfigJson()
        initPresenterData()
        // With maintenance mode on, a RequestNotSuccessDialog appears on top of the login screen.
        showMaintenanceIfNeeded()
        // Runs last. callOnClick does nothing unless a click listener is already on the QR tile,
        // so showWelcome must have run during presenter setup.
        autoClickQrIfNeeded()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops presenter callbacks reaching a destroyed activity.
        presenter.detachView()
    }

    /**
     * Asks the presenter to drive each part of the screen; three extra calls run only for the
     * username and password form.
     */
    fun initPresenterData() {
        presenter.showSaveSession()
        presenter.showLanguage()
        presenter.showHelp()
        presenter.showSignUp()
        presenter.showServerSelect()
        presenter.showKeyboard()
        presenter.showLoading()
        presenter.showForgotPassword()
        presenter.showTerms()
        presenter.showPrivacy()
        if (isExternalLoginType()) {
            presenter.showChangePassword()
            presenter.showRegister()
            presenter.showHome()
        }
        presenter.showError()
        presenter.showMessage()
        presenter.showSaveSession()
        presenter.showProfileSetup()
    }

    override fun hideKeyboard() {
        // Fills the version label with the dictionary's "current_version" text and the fixed
        // version string, joined by " : ".
        findViewById<TextViewCustom>(ViewIds.tvVersion).text = String.format("%s : %s", dataManager.getDict("current_version"), "4.12.255")
    }

    fun readIntentExtras() {
        // Missing keys give 0 for the int and false for the boolean; the deep link is parsed only
        // when the string is non-null and non-empty.
        val extras = intent.extras
        if (extras != null) {
            superAdminMode = extras.getInt("superduperadmin")
            fromTalsazoLogin = extras.getBoolean("EXTRAS_FROM_TALSAZO_LOGIN")
            if (extras.getString("EXTRAS_URI_DEEP_LINK")?.isNotEmpty() == true) {
                deepLinkUri = Uri.parse(extras.getString("EXTRAS_URI_DEEP_LINK"))
            }
        }
    }

    fun autoClickQrIfNeeded() {
        // Opens the QR scanner at once when the screen was launched with superAdminMode 1.
        if (superAdminMode == 1) {
            findViewById<LinearLayout>(ViewIds.layoutQrcode).callOnClick()
        }
    }

    /**
     * Launchers that build the intents whose extras readIntentExtras reads back.
     */
    companion object IntentLauncher {
        fun startWithSuperAdmin(activity: Activity, superAdminMode: Int) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("superduperadmin", superAdminMode)
            // Clear-task flags make the new login screen the only activity in the new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }

        fun startWithDeepLink(activity: Activity, deeplink: String? = null) {
            val intent = Intent(activity, LoginActivity::class.java)
            // A null deep link is stored as a null extra, and readIntentExtras ignores it.
            intent.putExtra("EXTRAS_URI_DEEP_LINK", deeplink)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }

        fun startFromTalsazoLogin(activity: Activity,
                                  fromTalsazoLogin: Boolean,
                                  deeplink: String?) {
            // Adds no flags, so the new screen sits on top of the current one.
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("EXTRAS_FROM_TALSAZO_LOGIN", fromTalsazoLogin)
            intent.putExtra("EXTRAS_URI_DEEP_LINK", deeplink)
            activity.startActivity(intent)
        }
    }

    /**
     * Branches first on loginType set before the launch, then on the request code. "ptt" expects
     * 887, "cmu" and "oauth" both expect 886, "aws_cognito" 892. Those four clear loginInProgress
     * on any result, including cancel; an empty token is ignored without a message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(loginType) {
            "google" -> {
                if (requestCode == 888) {
                    val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                    handleGoogleSignInResult(task)
                }
            }

            "facebook" -> {
                // Works only after a Facebook tap has created mCallbackManager.
                mCallbackManager.onActivityResult(requestCode, resultCode, data)
            }
            "ptt" -> {
                loginInProgress = false
                if (requestCode == 887) {
                    if (resultCode == RESULT_OK) {
                        val token = data?.getStringExtra("token") ?: ""
                        if (token.isNotEmpty()) {
                            handleLoginResult("ptt", token)
                        }
                    }
                }
            }
            "cmu" -> {
                loginInProgress = false
                if (requestCode == 886) {
                    if (resultCode == RESULT_OK) {
                        val token = data?.getStringExtra("token") ?: ""
                        if (token.isNotEmpty()) {
                            handleLoginResult("cmu", token)
                        }
                    }
                }
            }

            "oauth" -> {
                loginInProgress = false
                if (requestCode == 886) {
                    if (resultCode == RESULT_OK) {
                        val token = data?.getStringExtra("token") ?: ""
                        if (token.isNotEmpty()) {
                            handleLoginResult("oauth", token)
                        }
                    }
                }
            }

            "azure" -> {
                // The result is forwarded to the ADAL context so its acquireToken callback can
                // complete; a context is built first if none exists yet.
                if (this::mAuthContext.isInitialized) {
                    mAuthContext.onActivityResult(requestCode, resultCode, data)
                } else {
                    initAdalContext()
                    mAuthContext.onActivityResult(requestCode, resultCode, data)
                }
            }

            "qr" -> {
                if (requestCode == 889 && resultCode == RESULT_OK) {
                    // The scanner returns its value under "qrcode", and it is passed on as the QR
                    // code rather than a token.
                    val token = data?.getStringExtra("qrcode") ?: ""
                    if (token.isNotEmpty()) {
                        handleLoginResult("qr", qrCode = token)
                    }
                }
            }

            "aws_cognito" -> {
                loginInProgress = false
                if (requestCode == 892 && resultCode == RESULT_OK) {
                    val token = data?.getStringExtra("token") ?: ""
                    if (token.isNotEmpty()) {
                        // Clears an earlier error before the token goes to the presenter.
                        hideAwsError()
                        handleLoginResult("aws_cognito", token)

                    } else {
                        // With no token, the returned error description is shown; when that is
                        // empty too, the contact-admin text is used.
                        val errorDescription = data?.getStringExtra("errorDescription") ?: ""
                        if (errorDescription.isNotEmpty()) {
                            showEmailError(errorDescription)
                        } else {
                            showEmailError(dataManager.getDict("error_contact_admin"))
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared by every MSAL token request. A successful result sends its access token to the
     * presenter, then signs the single account out so the application does not keep it.
     */
    private val msalCallback = object : AuthenticationCallback{
        override fun onSuccess(result: IAuthenticationResult?) {
            Logger.debug("signInMsal success")
            result?.apply {
                loginWithAccessToken(accessToken)
                signOutMsal()
            }
        }

        override fun onError(exception: MsalException?) {
            Logger.debug("signInMsal error : ${exception?.message} ${exception?.errorCode}")
            showError("Signin error : ${exception?.message}")
            // The flag is reset on the main thread, where the rest of the screen state changes.
            runOnUiThread {
                loginInProgress = false
            }
        }

        override fun onCancel() {
            Logger.debug("signInMsal cancel")
            runOnUiThread {
                loginInProgress = false
            }
        }
    }

    /**
     * Builds the single-account MSAL client from the JSON config file without blocking; on success
     * it is stored and a token is requested at once. On failure only the in-progress flag is
     * reset.
     */
    fun initMsalClient(file: File) {
        val callback = object : IPublicClientApplication.ISingleAccountApplicationCreatedListener {
            override fun onCreated(application: ISingleAccountPublicClientApplication) {
                msalApplication = application

                acquireMsalToken()
            }

            override fun onError(exception: MsalException) {
                Logger.debug("initMsal error : $exception")
                runOnUiThread {
                    loginInProgress = false
                }
            }
        }

        PublicClientApplication.createSingleAccountPublicClientApplication(this, file, callback)
    }

    fun acquireMsalToken() {
        // With no client yet, the full Azure start runs again, rewriting the config file and
        // creating a client.
        if (msalApplication == null) {
            startAzureLogin()
        } else {
            val msalParameters = buildMsalParameters()
            msalApplication!!.acquireToken(msalParameters)
        }
    }

    fun signOutMsal() {
        // Relies on msalApplication being set; it is called only from the MSAL success callback,
        // which follows a request made on that client.
        msalApplication!!.signOut(object : ISingleAccountPublicClientApplication.SignOutCallback {
            override fun onSignOut() {
            }

            override fun onError(exception: MsalException) {
                Logger.debug("singOutMsal error : ${exception.message}")
            }
        })
    }

    fun loginWithAccessToken(accessToken: String) {
        // Sends the access token from ADAL or MSAL to the presenter for validation.
        presenter.validateToken(accessToken)
    }

    private fun initAdalContext() {
        // The authority is the azure_url string with the tenant appended directly, with no
        // separator added.
        val authority = getString(R.string.azure_url) + dataManager.loginAzureTenant
        mAuthContext = AuthenticationContext(applicationContext, authority, false)
    }

    private fun handleGoogleSignInResult(task: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when sign-in failed; that is only logged, and no login
            // is attempted.
            val account = task.getResult(ApiException::class.java)
            // A missing ID token is sent on as an empty string.
            handleLoginResult("google", account!!.idToken ?: "")
        } catch (e: ApiException) {
            Logger.error("handleSignInResult:error ${e.statusCode}")
        }
        // Runs after success or failure, so the client holds no signed-in Google account at the
        // next tap.
        mGoogleSignInClient.signOut()
    }

    private fun showMaintenanceIfNeeded() {
        if (dataManager.isMaintenance) {
            RequestNotSuccessDialog(this, dataManager).show(998)
        }
    }


    private fun buildMsalParameters(): AcquireTokenParameters {
        // The API scope is always requested. A non-empty graph scope is added and forces a fresh
        // login prompt; otherwise the user picks an account.
        val apiScope = getString(R.string.api_scope)
        val apiGraph = getString(R.string.api_graph)
        val scopes = mutableListOf(apiScope)

        val acquireTokenParameters = AcquireTokenParameters.Builder()
        acquireTokenParameters.withScopes(scopes)
        if (apiGraph.isNotEmpty()) {
            acquireTokenParameters.withOtherScopesToAuthorize(mutableListOf(apiGraph))
            acquireTokenParameters.withPrompt(Prompt.LOGIN)
        } else {
            acquireTokenParameters.withPrompt(Prompt.SELECT_ACCOUNT)
        }
        acquireTokenParameters.startAuthorizationFromActivity(this)
        acquireTokenParameters.withCallback(msalCallback)

        return acquireTokenParameters.build()
    }

    private fun startAzureLogin () {
        // All three tenant settings must be non-empty; otherwise the flag is reset and a generic
        // error shows.
        if (dataManager.loginAzureTenant.isNotEmpty()
                && dataManager.loginAzureClientID.isNotEmpty()
                && dataManager.loginAzureRedirectURI.isNotEmpty()) {
            val clientId = dataManager.loginAzureClientID
            val resourceId = getString(R.string.azure_resource_id)
            val redirectUri = dataManager.loginAzureRedirectURI

            // The "adal" type uses the ADAL library and returns early; any other value goes on to
            // MSAL.
            if (dataManager.loginAzureType == "adal") {
                initAdalContext()
                mAuthContext.acquireToken(this, resourceId, clientId, redirectUri, PromptBehavior.Always,
                        object : com.microsoft.aad.adal.AuthenticationCallback<AuthenticationResult> {
                            override fun onSuccess(result: AuthenticationResult?) {
                                if (result != null) {
                                    // A result goes on only when its ID token is non-empty, yet
                                    // the access token is what gets validated, on the main thread.
                                    if (result.idToken.isNotEmpty()) {
                                        runOnUiThread {
                                            loginWithAccessToken(result.accessToken)
                                        }
                                    }
                                }
                            }

                            override fun onError(exc: Exception?) {
                                Logger.debug("azure adal error ${exc?.message}")
                                runOnUiThread {
                                    loginInProgress = false
                                }
                            }
                        })
                return
            }

            // MSAL reads its configuration from a JSON file, so write one built from the tenant settings
            val gson = Gson()
            val msalRedirectUri = getString(R.string.azure_redirect_uri_msal)
            // One AAD authority whose audience is limited to the configured tenant's organization.
            val authorities = arrayListOf(MsalRequest.Authorities("AAD",
                    MsalRequest.Authorities.Audience("AzureADMyOrg", dataManager.loginAzureTenant)))
            val userString = gson.toJson(MsalRequest(clientId, "DEFAULT", msalRedirectUri, "SINGLE", true, true,
                    authorities))
            try {
                // The same file is rewritten on each start and marked for deletion when the JVM
                // exits.
                val file = File(filesDir, "FILE_NAME2.json")
                file.deleteOnExit()
                // Copies in 2048-byte chunks: a 3000-byte JSON is written as 2048 then 952 bytes,
                // then read returns -1 and the loop ends.
                val buffer = ByteArray(2048)
                var inputStream: InputStream? = null
                var outputStream: FileOutputStream? = null
                try {
                    inputStream = ByteArrayInputStream(userString.toByteArray(StandardCharsets.UTF_8))
                    outputStream = FileOutputStream(file)
                    var bytesRead = inputStream.read(buffer)
                    while (bytesRead != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                        bytesRead = inputStream.read(buffer)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    // Close errors are only printed, and write errors are caught above, so
                    // initMsalClient still runs with whatever file exists.
                    try {
                        inputStream?.close()
                        outputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                initMsalClient(file)
            } catch (e: IOException) {
                e.printStackTrace()
                runOnUiThread {
                    loginInProgress = false
                }
                Logger.debug("create file error = ${e.message}")
            }
            return
        }
        // Reached only when a tenant, client ID or redirect URI setting is empty.
        loginInProgress = false
        showError("Authentication error")
    }

    private fun startAwsCognitoLogin() {
        val authenUrl = dataManager.configLoginAWS.authen_url
        // Nothing starts when the authentication URL is null or empty.
        if (authenUrl != null && authenUrl.isNotEmpty()) {
            WebviewActivity.start(this, authenUrl, 4)
        }
    }

    private fun startCmuLogin() {
        WebviewActivity.start(this, dataManager.loginCMURedirectURI, 3)
    }

    private fun startOAuthLogin() {
        if (presenter.getLoginAccount() == "3") {
            // replace changes every "api" in the URL, so "host/api/v1" becomes
            // "host/saml/login/v1".
            val samlUrl = getString(R.string.api_url).replace("api", "saml/login")
            WebviewActivity.start(this, samlUrl, 1)
        } else {
            val configLoginOAuth = dataManager.configLoginOAuth
            WebviewActivity.start(this, configLoginOAuth, 2)
        }
    }

    private fun onRegisterLinkClick() {
        // Backend "7" opens the register redirect in a web view; other backends use the native
        // register screen.
        if (dataManager.loginBackend == "7") {
            val registerRedirect = dataManager.registerRedirect
            WebviewActivity.start(this, registerRedirect, 2)
        } else {
            openRegister()
        }
    }

    private fun openRegister() {
        RegisterActivity.start(this)
    }

    private fun handleLoginResult(type: String, token: String = "", qrCode: String = "") {
        // Nothing is sent when the network check fails. Google and Facebook share loginSocial, cmu
        // and ptt share loginSso, and the form login sends trimmed username and password.
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            when (type) {
                "google", "facebook" -> presenter.loginSocial(type, token)
                "qr" -> presenter.loginQrcode(qrCode)
                "cmu" -> presenter.loginSso(token)
                "ptt" -> presenter.loginSso(token)
                "oauth" -> presenter.loginOAuth(token)
                "aws_cognito" -> presenter.validateCognitoToken(token)
                "default" -> presenter.login(rememberMe,
                        findViewById<TextInputEditTextCustom>(ViewIds.edtUsername).text.toString().trim(),
                        findViewById<TextInputEditTextCustom>(ViewIds.edtPassword).text.toString().trim(),
                        fromTalsazoLogin)
            }
        }
    }

    private fun clearInputs() {
        // Focus moves to the username field before both fields and the form error row are cleared.
        findViewById<TextInputEditTextCustom>(ViewIds.edtUsername).requestFocus()
        findViewById<TextInputEditTextCustom>(ViewIds.edtUsername).setText("")
        findViewById<TextInputEditTextCustom>(ViewIds.edtPassword).setText("")
        findViewById<LinearLayout>(ViewIds.layoutError).visibility = View.GONE
    }

    private fun hideAwsError() {
        // Clears the single sign-on error row and its text, leaving the form error row alone.
        findViewById<LinearLayout>(ViewIds.layoutErrorAzure).visibility = View.GONE
        findViewById<TextViewCustom>(ViewIds.tvErrorAzure).text = ""
    }

    // True when the username/password form is used instead of a single sign-on backend
    private fun isExternalLoginType(): Boolean {
        // With fromTalsazoLogin false, code "12" gives false and code "5" gives true; with
        // fromTalsazoLogin true the result is true for any code.
        var result = true
        if (!fromTalsazoLogin) {
            when (presenter.getLoginAccount()) {
                "1", "3", "7", "12", "13" -> result = false
            }
        }
        return result
    }

    fun parseConfigJson() {
        // The TypeToken supplies ConfigResponse as the target type for Gson.
        val jsonType: Type = object : TypeToken<ConfigResponse>() {}.type
        val loginObject: ConfigResponse = Gson().fromJson<ConfigResponse>(presenter.getConfigJson(), jsonType)
    }
}
